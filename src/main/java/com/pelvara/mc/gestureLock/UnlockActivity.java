/*
 * Gesture check screen: it loads the saved pattern from appSettings, compares each finished
 * gesture with it and, on a match, acts on the MODE extra by returning, opening SetupLockActivity
 * or removing the gesture. Each mismatch lowers a persisted try counter, and the fifth clears the
 * gesture data and forces a re-login through an alert that cannot be cancelled. A login-password
 * dialog offers a second way through, and the back key is swallowed so the screen cannot be
 * skipped.
 */
package com.pelvara.mc.gestureLock;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvara.mc.main.BaseActivity;
import com.pelvara.mc.main.LoginUserActivity;
import com.pelvara.mc.net.ApiClient;
import com.pelvara.mc.widgets.datetimefilter.ButtonMode;
import com.pelvara.mc.widgets.datetimefilter.InputDialog;
import com.pelvara.mc.widgets.datetimefilter.UniformAlertDialog;
import com.pelvara.me.R;

import java.util.List;

public class UnlockActivity extends BaseActivity implements PatternListener {

    LockPatternView lockPatternView;
    /**
     * Used by SignInPwdConfirmListener for the password check and released in onDestroy.
     */
    ApiClient accountManager;
    private TextView tipTextView;

    private List<PatternCell> pattern;
    /**
     * Stays -1 until onCreate reads MODE, which defaults to 2; SignInPwdCallback forwards it to
     * setup.
     */
    int mode = -1;
    private int failCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accountManager = ApiClient.getInstance(this);
        String lastLock = appSettings.getLastUserData();
        // Without a saved pattern there is nothing to check against, so the screen closes at once.
        if (lastLock == null) {
            finish();
            return;
        }
        mode = getIntent().getIntExtra("MODE", 2);
        pattern = LockPatternView.parsePattern(lastLock);
        setContentView(R.layout.activity_lock);
        actionBar.setTitle(R.string.check_gesture_code);
        tipTextView = (TextView) findViewById(R.id.gesture_tip_tv);
        Button loginPwdButton = (Button) findViewById(R.id.check_login_pwd_button);
        loginPwdButton.setText(R.string.check_login_pwd);
        loginPwdButton .setOnClickListener(new UnlockForgotPwdClickListener(this));
        lockPatternView = (LockPatternView) findViewById(R.id.lock_pattern);
        lockPatternView.setOnPatternListener(this);
        // number of the next attempt, continuing after earlier failed tries
        failCount = 5 - appSettings.getRemainingGestureTries() + 1;
    }

    final void showSignInPwdDialog() {
        InputDialog dialog = new InputDialog(this);
        dialog.setTitleText(getString(R.string.please_input_sign_in_pwd));
        dialog.applyPasswordInput();
        dialog.setConfirmClickListener(new SignInPwdConfirmListener(this, dialog));
        dialog.show();
    }

    /**
     * Used when tries run out, so a later start of this screen finds no pattern and finishes
     * immediately.
     */
    private void clearGestureData() {
        appSettings.clearLastUserData();
        appSettings.resetGestureTries();
        appSettings.clearSession();
    }

    /**
     * The logout result is ignored; local data is cleared and the login screen opened right away,
     * and NEW_TASK plus CLEAR_TASK removes every activity in the task, this one included.
     */
    final void logoutAndJump() {
        accountManager.logoutUser(new UnlockLoginCallback(this));
        clearGestureData();
        Intent intent = new Intent(this, LoginUserActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming back keeps the user from leaving without a correct gesture or password.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    // ---------------------------- pattern listener methods ---------------------------------

    @Override
    public void onPatternStart() {
        Log.d("LockActivity", "onPatternStart");
    }

    @Override
    public void onPatternCleared() {
        Log.d("LockActivity", "onPatternCleared");
    }

    @Override
    public void onPatternCellAdded(List<PatternCell> pattern) {
        Log.d("LockActivity", "onPatternCellAdded");
    }

    @Override
    public void onPatternDetected(List<PatternCell> pattern) {
        Log.d("LockActivity", "onPatternDetected");
        // List equality compares cell by cell in order, so the same cells drawn in a different
        // order do not match.
        if (pattern.equals(this.pattern)) {
            // Any mode other than 2, 3 or 4 leaves a matching gesture on screen and does nothing.
            switch (mode) {
                case 2:
                    appSettings.resetGestureTries();
                    finish();
                    break;
                case 3:
                    appSettings.resetGestureTries();
                    Intent intent = new Intent(this, SetupLockActivity.class);
                    intent.putExtra("MODE", mode);
                    startActivity(intent);
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
                    finish();
                    break;
                case 4:
                    appSettings.resetGestureTries();
                    appSettings.clearLastUserData();
                    Toast.makeText(getApplicationContext(), R.string.gesture_removed_success, Toast.LENGTH_SHORT).show();
                    finish();
                    break;
            }
            return;
        }
        onWrongPattern();
    }

    private void onWrongPattern() {
        // Remaining tries after this failure: failCount 3 gives 2, which is shown and saved, and a
        // restart then computes 5 - 2 + 1 = 4 as the next attempt.
        int tries = 5 - failCount;
        tipTextView.setText(getString(R.string.wrong_gesture_password_try, tries));
        appSettings.setRemainingGestureTries(tries);
        // On the fifth failure tries is 0; clearGestureData resets the counter after that 0 is
        // saved, and the alert leaves re-sign-in as the only way out.
        if (failCount == 5) {
            clearGestureData();
            UniformAlertDialog alertDialog = new UniformAlertDialog(this, ButtonMode.ONE_BUTTON);
            alertDialog.setContentText(getString(R.string.gesture_code_tries_excceeded_please_re_sign_in));
            alertDialog.setConfirmClickListener(new UnlockDialogClickListener(this, alertDialog));
            alertDialog.setCancelable(false);
            alertDialog.show();
        }
        failCount++;
        // The wrong state stays for 2000 ms before the posted runnable clears the view and
        // re-enables input.
        lockPatternView.setDisplayMode(PatternDisplayMode.Wrong);
        new Handler().postDelayed(new UnlockClearPatternRunnable(this), 2000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (accountManager != null) {
            accountManager.configure(this, true);
            accountManager = null;
        }
    }
}
