/*
 * Screen-lock check backed by UserSession: it loads the saved pattern, marks the app as being in
 * the lock-screen state and compares each finished gesture with that pattern. A match resets the
 * screen-lock try counter, clears the lock-screen state, refreshes the active time and closes the
 * screen. Mismatches count down a separately saved try counter, and either the fifth mismatch or
 * the forgot-gesture path clears the lock data and sends the user to the login screen.
 */
package com.pelvara.mc.gestureLock;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

import com.pelvara.mc.main.LoginUserActivity;
import com.pelvara.mc.net.ApiClient;
import com.pelvara.mc.color.UserSession;
import com.pelvara.mc.widgets.datetimefilter.ButtonMode;
import com.pelvara.mc.widgets.datetimefilter.UniformAlertDialog;
import com.pelvara.me.R;

import java.util.List;

public class VerifyLockActivity extends cn.skin.core.base.SkinFragmentActivity implements PatternListener {
    LockPatternView lockPatternView;
    private TextView tipTextView;
    private UserSession gestureSettings;

    private List<PatternCell> patterns;
    private int failCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gestureSettings = UserSession.getInstance(getApplicationContext());
        String lastLock = gestureSettings.getLastUserData();
        // With no saved pattern the screen closes before the lock-screen state is ever set.
        if (lastLock == null) {
            finish();
            return;
        }
        patterns = LockPatternView.parsePattern(lastLock);
        setContentView(R.layout.activity_lock_check);
        tipTextView = (TextView) findViewById(R.id.gesture_tip_tv);
        Button loginPwdButton = (Button) findViewById(R.id.screen_lock_check_login_pwd_button);
        loginPwdButton.setOnClickListener(new VerifyForgotPwdClickListener(this));
        lockPatternView = (LockPatternView) findViewById(R.id.lock_pattern);
        lockPatternView.setOnPatternListener(this);
        lockPatternView.reset();
        // number of the next attempt, continuing after earlier failed tries
        failCount = 5 - gestureSettings.getRemainingScreenLockGestureTries() + 1;
        // Set last, once the view is ready; it is cleared again on a match or by clearGestureLock.
        gestureSettings.setInLockScreenState(true);
    }

    final void showForgotPwdDialog() {
        UniformAlertDialog alertDialog = new UniformAlertDialog(this);
        alertDialog.setContentText(getString(R.string.forget_gesture_please_resign_in));
        alertDialog.setConfirmText(getString(R.string.re_sign_in));
        alertDialog.setConfirmClickListener(new VerifyResignInClickListener(this, alertDialog));
        alertDialog.show();
    }

    /**
     * Besides dropping the pattern and the session, this turns off the lock-screen state set in
     * onCreate.
     */
    final void clearGestureLock() {
        gestureSettings.resetScreenLockGestureTries();
        gestureSettings.clearLastUserData();
        gestureSettings.setInLockScreenState(false);
        gestureSettings.clearSession();
    }

    final void logoutAndJump() {
        // Local lock data is cleared before the logout request, whose result VerifyLoginCallback
        // ignores; CLEAR_TASK with NEW_TASK then removes every activity in the task.
        clearGestureLock();
        ApiClient.getInstance(this).logoutUser(new VerifyLoginCallback(this));
        Intent intent = new Intent(this, LoginUserActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so the lock screen cannot be dismissed without passing it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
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
        // Order-sensitive list equality over PatternCell values.
        if (pattern.equals(patterns)) {
            gestureSettings.resetScreenLockGestureTries();
            gestureSettings.setInLockScreenState(false);
            gestureSettings.updateActiveTime();
            finish();
            return;
        }
        onWrongPattern();
    }

    private void onWrongPattern() {
        // For example, failCount 4 gives 1 try left, and a restart then computes 5 - 1 + 1 = 5,
        // the last attempt.
        int tries = 5 - failCount;
        tipTextView.setText(getString(R.string.wrong_gesture_password_try, tries));
        gestureSettings.setRemainingScreenLockGestureTries(tries);
        // At failCount 5 the lock data is cleared, and an alert that cannot be cancelled leaves
        // re-sign-in as the only choice.
        if (failCount == 5) {
            clearGestureLock();
            UniformAlertDialog alertDialog = new UniformAlertDialog(this, ButtonMode.ONE_BUTTON);
            alertDialog.setContentText(getString(R.string.gesture_code_tries_excceeded_please_re_sign_in));
            alertDialog.setConfirmClickListener(new VerifyDialogClickListener(this, alertDialog));
            alertDialog.setCancelable(false);
            alertDialog.show();
        }
        failCount++;
        lockPatternView.setDisplayMode(PatternDisplayMode.Wrong);
        // The wrong state stays for 2000 ms before VerifyClearPatternRunnable clears the view.
        new Handler().postDelayed(new VerifyClearPatternRunnable(this), 2000);
    }
}
