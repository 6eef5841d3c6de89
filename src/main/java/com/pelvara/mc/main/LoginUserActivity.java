package com.pelvara.mc.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvara.mc.color.UserSession;
import com.pelvara.me.R;

/**
 * Sign-in page. It hosts the user name, SMS code and registration forms in one place holder;
 * the tabs switch between signing in and registering, and the switch button between the two ways
 * to sign in. It opens on the way the user signed in last.
 */
public class LoginUserActivity extends SplashBaseActivity {

    Fragment currentFragment;
    UsernameLoginFragment userLoginFragment;
    SmsLoginFragment smsLoginFragment;
    RegisterFragment registerFragment;

    private UserSession userSession;
    private TextView loginTab;
    private TextView registerTab;
    private View underLine;
    private TextView switchButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_user;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userSession = UserSession.getInstance(getApplicationContext());
        // Every way here (start without a token, a refused token, a lost gesture, a changed
        // password) means the user is signed out, so a token still held is dropped.
        userSession.clearSession();

        FragmentManager fragmentManager = getSupportFragmentManager();
        userLoginFragment = (UsernameLoginFragment) fragmentManager.findFragmentByTag(UsernameLoginFragment.class.getName());
        if (userLoginFragment == null) {
            userLoginFragment = new UsernameLoginFragment();
        }
        smsLoginFragment = (SmsLoginFragment) fragmentManager.findFragmentByTag(SmsLoginFragment.class.getName());
        if (smsLoginFragment == null) {
            smsLoginFragment = new SmsLoginFragment();
        }
        registerFragment = (RegisterFragment) fragmentManager.findFragmentByTag(RegisterFragment.class.getName());
        if (registerFragment == null) {
            registerFragment = new RegisterFragment();
        }

        loginTab = (TextView) findViewById(R.id.tv_login);
        registerTab = (TextView) findViewById(R.id.tv_register);
        underLine = findViewById(R.id.login_under_line);
        switchButton = (TextView) findViewById(R.id.login_switch_btn);
        loginTab.setOnClickListener(new LoginUserActionClickListener(this));
        registerTab.setOnClickListener(new LoginUserSubmitClickListener(this));
        switchButton.setOnClickListener(new LoginUserToggleClickListener(this));
        findViewById(R.id.tv_domain_change).setOnClickListener(new DomainChangeClickListener(this));

        Fragment shown = null;
        for (Fragment f : new Fragment[]{userLoginFragment, smsLoginFragment, registerFragment}) {
            if (f.isAdded() && !f.isHidden()) {
                shown = f;
            }
        }
        switchFragment(null, shown != null ? shown
                : (userSession.isUsernameLogin() ? userLoginFragment : smsLoginFragment));
    }

    /**
     * Shows the sign-in form the user used last, when the registration form is showing.
     */
    void showLoginForm() {
        if (currentFragment == registerFragment) {
            switchFragment(currentFragment, userSession.isUsernameLogin() ? userLoginFragment : smsLoginFragment);
        }
    }

    /**
     * Hides from and shows to in the place holder, adding to on its first showing, then marks the
     * tab and the switch button for it.
     */
    void switchFragment(Fragment from, Fragment to) {
        if (from == to) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (from != null) {
            transaction.hide(from);
        }
        if (to.isAdded()) {
            transaction.show(to);
        } else {
            transaction.add(R.id.loginPlaceHolder, to, to.getClass().getName());
        }
        transaction.commitNow();
        currentFragment = to;

        boolean registering = to == registerFragment;
        loginTab.setTextColor(getResources().getColor(registering
                ? R.color.login_page_title_label_text_color : R.color.login_page_title_label_selected_text_color));
        registerTab.setTextColor(getResources().getColor(registering
                ? R.color.login_page_title_label_selected_text_color : R.color.login_page_title_label_text_color));
        ((LinearLayout) underLine.getParent()).setGravity(registering ? Gravity.END : Gravity.START);
        switchButton.setText(to == userLoginFragment ? R.string.login_via_sms : R.string.login_via_username);
    }
}
