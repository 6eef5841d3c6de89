/*
 * Registration screen: the user enters a phone number, asks for an SMS or voice code, then submits
 * the phone number, the code and a password. Click, key and editor listeners all call back into
 * requestVerifyCode or submit. RequestCodeCallback starts the countdown thread, and
 * RegisterCallback logs the user in after registering. The counting flag is shared with
 * RegisterCountdownThread, which reads it on its own thread. sendCodeButton and
 * setVoiceCaptchaEnabled are package-private so that callbacks and updaters can reach them.
 */
package com.pelvara.mc.main;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvara.mcchart.utils.Utils;
import com.pelvara.me.R;

import java.util.regex.Pattern;

/**
 * 注册页面
 */
public class RegisterFragment extends LoginResultHandler  {

    private EditText phoneEditText;
    private EditText codeEditText;
	private EditText passwordEditText;
    private TextView voiceCaptchaView;
	/**
	 * Package-private so the countdown updater and the request callback can change its text and
	 * enabled state.
	 */
	Button sendCodeButton;

	/**
	 * volatile because the countdown thread reads it outside the UI thread; setting it to false
	 * ends that thread's loop.
	 */
	volatile boolean counting = false;
	private RegisterCountdownThread countdownThread;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so layout parameters on the XML root are not resolved
		// against the container.
		View rootView = inflater.inflate(R.layout.fragment_register, null);
		phoneEditText = (EditText)rootView.findViewById(R.id.edittext_cellphone);
        codeEditText = (EditText)rootView.findViewById(R.id.verificationCodeEditText);
		passwordEditText = (EditText)rootView.findViewById(R.id.edittext_username_pwd);
        sendCodeButton = (Button)rootView.findViewById(R.id.request_verify_code_button);
		Button registerButton = (Button)rootView.findViewById(R.id.button_register);
        voiceCaptchaView = (TextView) rootView.findViewById(R.id.tv_voice_captcha);

		registerButton.setOnClickListener(new RegisterSubmitClick(this));
		codeEditText.setOnEditorActionListener(new RegisterEditorActionListener(this));
		// The key listener also submits on Enter, alongside the editor listener that submits on
		// the IME Done action.
		codeEditText.setOnKeyListener(new RegisterKeyListener(this));
		sendCodeButton.setOnClickListener(new RegisterRequestCodeClick(this));
        voiceCaptchaView.setOnClickListener(new RegisterVoiceCaptchaClick(this));
		return rootView;
	}

    @Override
	protected void fetchData() {

    }

	/**
	 * voice is true from the voice captcha link and false from the send button. A valid phone
	 * number clears the code field, shows the sending label and disables both code controls until
	 * RequestCodeCallback either starts the countdown or enables them again.
	 */
	void requestVerifyCode(boolean voice) {
		// An empty phone field stops here with a toast, and no request is sent.
		if (phoneEditText == null || phoneEditText.getText().toString().equals("")) {
			Toast.makeText(context, getString(R.string.please_input_cellphonenumber), Toast.LENGTH_SHORT).show();
            phoneEditText.requestFocus();
			return;
		}
		// Utils.isMobileNo decides which formats are accepted; a rejected number also leaves focus
		// in the phone field.
		if(!Utils.isMobileNo(phoneEditText.getText().toString())) {
			Toast.makeText(context, getString(R.string.invalid_cellphone_number), Toast.LENGTH_SHORT).show();
            phoneEditText.requestFocus();
			return;
		}

        codeEditText.requestFocus();
        codeEditText.setText("");
        sendCodeButton.setText(getResources().getString(R.string.verification_code_sending));
		sendCodeButton.setEnabled(false);
        // 请求验证码期间禁用语音验证码控件
        setVoiceCaptchaEnabled(false);
		
        // Passes "1" as the second argument, where SmsLoginFragment passes "2" for its login
        // codes.
        dataManager.sendSmsCode(phoneEditText.getText().toString(), "1", voice, new RequestCodeCallback(this));
	}

    // 设置语音验证码是否可以点击
    void setVoiceCaptchaEnabled(boolean enabled) {
        // When enabled, the tip is underlined and drawn in the highlight colour; when disabled,
        // the plain tip is drawn in the hint colour.
        voiceCaptchaView.setEnabled(enabled);
        String html = enabled ? "<u>" + getString(R.string.voice_captcha_click_tip) + "</u>" : getString(R.string.voice_captcha_click_tip);
        voiceCaptchaView.setText(Html.fromHtml(html));
        int colorResId = R.color.login_edittext_text_color_hint;
        if (enabled) {
            colorResId = R.color.login_forget_pwd_right_button_text_color;
        }
        voiceCaptchaView.setTextColor(getResources().getColor(colorResId));
    }

	/**
	 * Checks the fields in order and stops at the first failure: an empty phone number, an empty
	 * code, then a password that is shorter than 8 or made only of digits or only of letters. For
	 * example, "abc12345" passes, while "12345678" and "abcdefgh" fail. Only a valid form shows
	 * the loading dialog, which RegisterCallback dismisses.
	 */
	final void submit() {
        String cellphoneNumber = phoneEditText.getText().toString().trim();
        String verificationCode = codeEditText.getText().toString().trim();
		String password = passwordEditText.getText().toString().trim();
        if (cellphoneNumber.length() == 0) {
			phoneEditText.requestFocus();
            Toast.makeText(context, getString(R.string.please_input_cellphonenumber), Toast.LENGTH_SHORT).show();
            phoneEditText.requestFocus();
		} else if(verificationCode.length() == 0) {
            codeEditText.requestFocus();
            Toast.makeText(context, getString(R.string.please_input_verification_code), Toast.LENGTH_SHORT).show();
            codeEditText.requestFocus();
        }else if (password.length() < 8 || isDigits(password) || isLetters(password)) {
            passwordEditText.requestFocus();
            Toast.makeText(context, getString(R.string.err_reset_password_tipinfo), Toast.LENGTH_SHORT).show();
        } else {
			com.pelvara.mc.widgets.datetimefilter.LoadingUtils.show(context, false, false);
            // The phone number and password are kept in the callback so it can log in
            // automatically after success.
            dataManager.registerUser(cellphoneNumber, password, verificationCode, new RegisterCallback(this, cellphoneNumber, password));
		}
	}

	/**
	 * Called by RequestCodeCallback on success; counting is set before start so the thread's loop
	 * condition holds on its first check.
	 */
	protected void startCountdown() {
		counting = true;
		countdownThread = new RegisterCountdownThread(this);
		countdownThread.start();
	}

	
	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		// Clearing the flag before the interrupt lets the thread leave its loop after the
		// interrupted sleep instead of ticking on.
		counting = false;
		if (countdownThread != null) {
			countdownThread.interrupt();
			countdownThread = null;
		}
		super.onDestroyView();
	}

	
	/**
	 * Matches the whole string; an empty string would also match, but the length check in submit
	 * runs first.
	 */
	private boolean isDigits(String pswd) {
		Pattern pattern = Pattern.compile("[0-9]*");
		return pattern.matcher(pswd).matches();
	}
	/**
	 * Accepts only ASCII letters, so any digit, symbol or non-ASCII letter makes this return
	 * false.
	 */
	private boolean isLetters(String pswd) {
		Pattern pattern = Pattern.compile("[a-zA-Z]*");
		return pattern.matcher(pswd).matches();
	}
}
