package com.pelvara.mc.main;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.pelvara.mc.widgets.datetimefilter.LoadingUtils;
import com.pelvara.me.R;

/**
 * Username and password login form; login result handling comes from LoginResultHandler.
 */
public class UsernameLoginFragment extends LoginResultHandler {

  private EditText usernameEdit;
  private EditText passwordEdit;
  private Button forgetPwdButton;
  private Button loginButton;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    // Inflated with a null parent, so the root element's layout params are not applied.
    View view = inflater.inflate(R.layout.fragment_username_login, null);
    usernameEdit = (EditText) view.findViewById(R.id.edittext_username);
    passwordEdit = (EditText) view.findViewById(R.id.edittext_username_pwd);
    forgetPwdButton = (Button) view.findViewById(R.id.button_forget_pwd);
    loginButton = (Button) view.findViewById(R.id.button_login_via_username);

    // auto fill the username field.
    String lastLoginUsername = userManager.getLastUserName();
    // The username is prefilled only when an earlier login stored one.
    if (lastLoginUsername != null) {
      usernameEdit.setText(lastLoginUsername);
    }

    // This listener and the key listener both send Done or Enter on the password field to
    // attemptLogin.
    passwordEdit.setOnEditorActionListener(new LoginEditorActionListener(this));

    passwordEdit.setOnKeyListener(new LoginKeyListener(this));

    forgetPwdButton.setOnClickListener(new ForgetPwdClickListener(this));

    loginButton.setOnClickListener(new LoginClickListener(this));

    return view;
  }

  @Override
  protected void onLoginFinished() {

  }


  /**
   * Checks trimmed input, username before password. Only when both are non-empty is the loading
   * indicator shown and login started.
   */
  final void attemptLogin() {
    String username = usernameEdit.getText().toString().trim();
    // The password is trimmed too, so leading or trailing spaces never reach loginWithCredentials.
    String password = passwordEdit.getText().toString().trim();
    if (username.length() == 0) {
      usernameEdit.requestFocus();
      Toast.makeText(context, getResources().getString(R.string.err_login_need_username),
          Toast.LENGTH_SHORT).show();
      usernameEdit.requestFocus();
    } else if (password.length() == 0) {
      passwordEdit.requestFocus();
      Toast.makeText(context, getResources().getString(R.string.err_login_need_password),
          Toast.LENGTH_SHORT).show();
      passwordEdit.requestFocus();
    } else {
      LoadingUtils.show(context, false, false);

      loginWithCredentials(username, password, false);
    }

  }


  /**
   * Builds a new forget-password popup every time it opens.
   */
  final void showForgetPwdPopup() {
    final LayoutInflater layoutInflater = (LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View forgetPwdPopupWindow = layoutInflater.inflate(R.layout.login_forget_pwd_popup_window, null);
    // focusable=true lets the popup take key events, which PopupBackKeyListener relies on.
    final PopupWindow popupWindow = new PopupWindow(forgetPwdPopupWindow,
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true); // 创建popupWindow
    forgetPwdPopupWindow.setFocusableInTouchMode(true); // 设置获取到焦点
    forgetPwdPopupWindow.setOnKeyListener(new PopupBackKeyListener(this, popupWindow));

    View viaCellPhoneButton = forgetPwdPopupWindow.findViewById(R.id.button_via_cellphone);
    viaCellPhoneButton.setOnClickListener(new PopupViaCellphoneClickListener(this, popupWindow));
    View viaEmailButton = forgetPwdPopupWindow.findViewById(R.id.button_via_email);
    viaEmailButton.setOnClickListener(new PopupViaEmailClickListener(this, popupWindow));

    forgetPwdPopupWindow.setOnTouchListener(new PopupTouchListener(this, popupWindow));

    // 在style文件中自定义的动画效果
    popupWindow.setAnimationStyle(R.style.forget_pwd_popup_window_anim);

    // Anchored on this fragment's view, which is attached to the window and so has its token.
    popupWindow.showAtLocation(getView(), 0, 0, 0);
  }

}
