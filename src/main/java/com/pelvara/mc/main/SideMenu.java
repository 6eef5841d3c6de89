/*
 * Builds and drives the main screen's side menu. setupViews wraps the activity's page in a
 * MenuDrawer with the menu layout behind it on the left, wires the items and fills them through
 * refreshViews. Most taps go through one shared listener to onItemClick, which routes by view id
 * to open a page, fold a sub-list, switch language or skin, or show a dialog. The refresh methods
 * read the user from UserSession on each call, so they can run again after the user, cellphone or
 * gesture changes; they look views up in menuView, so setupViews must have run first.
 * onConfirmDialog ends the session and returns to the sign-in page.
 */
package com.pelvara.mc.main;

import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvara.mc.cellphone.CellPhoneBindActivity;
import com.pelvara.mc.color.AppDataPrefs;
import com.pelvara.mc.color.LanguageUtils;
import com.pelvara.mc.color.MapStyleLoader;
import com.pelvara.mc.color.UserSession;
import com.pelvara.mc.color.ViewSkinUtils;
import com.pelvara.mc.gestureLock.SetupLockActivity;
import com.pelvara.mc.gestureLock.UnlockActivity;
import com.pelvara.mc.member.MemberIntroductionActivity;
import com.pelvara.mc.member.invitation.InvitationDetailWebViewActivity;
import com.pelvara.mc.member.invitation.InvitationDialog;
import com.pelvara.mc.model.common.UserModel;
import com.pelvara.mc.net.ResponseCallback;
import com.pelvara.mc.widgets.datetimefilter.LoadingUtils;
import com.pelvara.mc.widgets.datetimefilter.UniformAlertDialog;
import com.pelvara.me.R;
import com.google.gson.JsonObject;

import cn.skin.core.manager.loader.ThemeManager;

import net.simonvt.menudrawer.MenuDrawer;
import net.simonvt.menudrawer.Position;

/**
 * The main screen's side menu, in a MenuDrawer around the screen's page: the user and membership,
 * password and cellphone, gesture lock, membership, language, skin, the user's activity, update
 * check, version and log out.
 */
public class SideMenu {

    final MainActivity activity;
    final Resources resources;
    private final int layoutRes;
    private MenuDrawer menuDrawer;
    private View menuView;

    /**
     * One instance serves every id in setupViews' items array and the unbound cellphone item; it
     * passes on only the view id, so all routing lives in onItemClick.
     */
    private final View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onItemClick(v.getId());
        }
    };

    public SideMenu(MainActivity activity, int layoutRes) {
        this.activity = activity;
        this.resources = activity.getResources();
        this.layoutRes = layoutRes;
    }

    /**
     * Sets the page as the activity's content (inside the action bar frame) and moves it into a
     * drawer with the menu on the left.
     */
    public void setupViews() {
        activity.setContentView(layoutRes);
        // The page is the first child of the content frame right after setContentView; it is kept
        // here so it can be handed to the drawer as its content once the drawer is attached.
        View page = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        menuDrawer = MenuDrawer.attach(activity, MenuDrawer.Type.BEHIND, Position.LEFT, MenuDrawer.MENU_DRAG_CONTENT);
        menuDrawer.setContentView(page);
        menuDrawer.setMenuView(R.layout.sidemenu);
        menuView = menuDrawer.getMenuView();

        // Each id here must exist in the sidemenu layout, because the loop calls
        // setOnClickListener on whatever findViewById returns. The cellphone item is left out
        // because refreshCellphone picks its listener, and the password item gets its own listener
        // below.
        int[] items = {R.id.gesture_switch_layout, R.id.gesture_code_tv,
                R.id.pay_member_linear_layout, R.id.setting_language_select, R.id.setting_language_select_cn,
                R.id.setting_language_select_en, R.id.setting_theme_select, R.id.setting_theme_select_light,
                R.id.setting_theme_select_dark, R.id.activity_bdp_linear_layout,
                R.id.check_update_bdp_linear_layout, R.id.logout_linear_layout};
        for (int id : items) {
            menuView.findViewById(id).setOnClickListener(itemClickListener);
        }
        menuView.findViewById(R.id.change_pwd_linear_layout).setOnClickListener(new ResetPasswordClickListener(this));
        TextView versionView = (TextView) menuView.findViewById(R.id.about_bdp_linear_layout);
        // The stored version name is read with an empty-string default and turned into text for
        // the version format string.
        versionView.setText(resources.getString(R.string.side_menu_version,
                String.valueOf(AppDataPrefs.loadAppData(activity, "versionName", ""))));
        // This runs last because it reads the items that menuView holds only after the drawer is
        // set up.
        refreshViews();
    }

    public MenuDrawer getMenuDrawer() {
        return menuDrawer;
    }

    /** Every item that depends on the user, the language or the skin. */
    void refreshViews() {
        refresh();
        String language = LanguageUtils.loadSavedLanguage(activity);
        // When no language is saved, or a code other than the US one is saved, Chinese is
        // highlighted; only a US code marks English.
        boolean english = language != null && LanguageUtils.isUsCode(language);
        highlight(R.id.setting_language_select_en, english);
        highlight(R.id.setting_language_select_cn, !english);
        applyTheme();
    }

    /** The items that depend on the signed-in user, after the user's data was loaded again. */
    public void refresh() {
        UserModel user = UserSession.getInstance(activity).getUserModel();
        TextView userName = (TextView) menuView.findViewById(R.id.sidebarTxtUserName);
        TextView memberType = (TextView) menuView.findViewById(R.id.member_type);
        TextView activityItem = (TextView) menuView.findViewById(R.id.activity_bdp_linear_layout);
        // With no signed-in user, the name and membership text are blanked and the activity item
        // is hidden.
        if (user == null) {
            userName.setText("");
            memberType.setText("");
            activityItem.setVisibility(View.GONE);
        } else {
            userName.setText(user.getUserName());
            // The type stays empty for any VIP level other than silver or gold. For example, a
            // gold member whose deadline flag is 1 and whose deadline is not empty gets the golden
            // label, a line break, then the expiration text.
            String type = "";
            if (user.getVipLevel() == UserModel.SILVER_MEMBER) {
                type = resources.getString(R.string.silver_member);
            } else if (user.getVipLevel() == UserModel.GOLD_MEMBER) {
                type = resources.getString(R.string.golden_member);
            }
            if (user.isVip() && user.getShowVipDeadLine() == 1 && !TextUtils.isEmpty(user.getVipDeadLine())) {
                type += "\n" + resources.getString(R.string.member_expiration_time, user.getVipDeadLine());
            }
            memberType.setText(type);
            activityItem.setVisibility(user.hasActivity() ? View.VISIBLE : View.GONE);
            activityItem.setText(user.getActivityName());
        }
        // These also run here, so one call to refresh updates every user-dependent item.
        refreshCellphone();
        refreshGesture();
    }

    /** Bind a number when none is bound, otherwise change it. */
    public void refreshCellphone() {
        UserModel user = UserSession.getInstance(activity).getUserModel();
        TextView item = (TextView) menuView.findViewById(R.id.bind_cellphone_linear_layout);
        // The listener is set again on each refresh, so a tap follows the current state. With a
        // number bound it opens the modify flow; without one, the shared listener sends the tap to
        // the bind branch of onItemClick.
        if (user != null && !TextUtils.isEmpty(user.getMobile())) {
            item.setText(R.string.setting_modify_cellphone_no);
            item.setOnClickListener(new CellPhoneModifyClickListener(this));
        } else {
            item.setText(R.string.setting_bind_cellphone_no);
            item.setOnClickListener(itemClickListener);
        }
    }

    /** The switch shows whether a gesture is set; only a set gesture can be reset. */
    public void refreshGesture() {
        // The same hasLastUserData check decides in onItemClick whether a tap on the switch
        // unlocks or sets up a gesture.
        boolean hasGesture = UserSession.getInstance(activity).hasLastUserData();
        ImageView switchButton = (ImageView) menuView.findViewById(R.id.gesture_switch_button);
        switchButton.setImageResource(hasGesture ? R.drawable.switch_on : R.drawable.switch_off);
        menuView.findViewById(R.id.gesture_code_tv).setVisibility(hasGesture ? View.VISIBLE : View.GONE);
    }

    /** Marks the skin in use. */
    void applyTheme() {
        boolean dark = ThemeManager.getInstance().isDarkSkin();
        highlight(R.id.setting_theme_select_dark, dark);
        highlight(R.id.setting_theme_select_light, !dark);
    }

    /** The log-out dialog was confirmed. */
    void onConfirmDialog() {
        // Both callbacks are empty. The session is cleared and the sign-in page opened at once,
        // whatever the server answers.
        activity.getApiClient().logoutUser(new ResponseCallback() {
            @Override
            public void onSuccess(String data, JsonObject json) {
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
            }
        });
        UserSession.getInstance(activity).clearSession();
        Intent intent = new Intent(activity, LoginUserActivity.class);
        // NEW_TASK with CLEAR_TASK removes the main screen and everything below it, so back cannot
        // return to signed-in pages.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    private void highlight(int id, boolean selected) {
        // A selected item gets the highlight colour and any other item the normal item colour;
        // both language and skin markers use this.
        ViewSkinUtils.applyTextColor(menuView.findViewById(id),
                selected ? R.color.sidemenu_language_highlight_text_color : R.color.sidemenu_item_text_color);
    }

    private void toggleItems(int id) {
        View items = menuView.findViewById(id);
        // Only VISIBLE switches to GONE; any other state, INVISIBLE included, becomes VISIBLE.
        items.setVisibility(items.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    private void open(Intent intent) {
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
    }

    /** The invitation dialog's detail button: the invitation page at the user's activity link. */
    void openInvitation(InvitationDialog dialog, String url) {
        dialog.dismiss();
        open(new Intent(activity, InvitationDetailWebViewActivity.class).putExtra("link_url", url));
    }

    private void onItemClick(int id) {
        // The bind page opens without forcing a bind and carries the current access token.
        if (id == R.id.bind_cellphone_linear_layout) {
            Intent intent = new Intent(activity, CellPhoneBindActivity.class);
            intent.putExtra("FORCE_CELLPHONE_BIND", false);
            intent.putExtra("ACCESS_TOKEN", UserSession.getInstance(activity).getAccessToken());
            open(intent);
        } else if (id == R.id.gesture_switch_layout) {
            // Turning the lock off asks for the gesture first (UnlockActivity mode 4).
            if (UserSession.getInstance(activity).hasLastUserData()) {
                open(new Intent(activity, UnlockActivity.class).putExtra("MODE", 4));
            } else {
                open(new Intent(activity, SetupLockActivity.class));
            }
        } else if (id == R.id.gesture_code_tv) {
            // Mode 3 is for resetting the gesture; refreshGesture shows this item only while a
            // gesture is set.
            open(new Intent(activity, UnlockActivity.class).putExtra("MODE", 3));
        } else if (id == R.id.pay_member_linear_layout) {
            UserModel user = UserSession.getInstance(activity).getUserModel();
            // A member's own tier opens first (bundle_vip_level 1 silver, 2 golden).
            open(new Intent(activity, MemberIntroductionActivity.class)
                    .putExtra("bundle_vip_level", user != null && user.isVip() ? user.getVipLevel() : 1));
        } else if (id == R.id.setting_language_select) {
            toggleItems(R.id.setting_language_items);
        } else if (id == R.id.setting_language_select_cn || id == R.id.setting_language_select_en) {
            String code = id == R.id.setting_language_select_en ? "US" : "CN";
            // Tapping the language already saved does nothing. A different code is saved and the
            // activity is recreated so the screens load again in that language.
            if (!code.equals(LanguageUtils.loadSavedLanguage(activity))) {
                LanguageUtils.saveLanguage(activity.getApplicationContext(), code, true);
                activity.recreate();
            }
        } else if (id == R.id.setting_theme_select) {
            toggleItems(R.id.setting_theme_items);
        } else if (id == R.id.setting_theme_select_dark) {
            if (!ThemeManager.getInstance().isDarkSkin()) {
                // The dark skin is applied only when it is not already in use, with a loading
                // dialog shown while SkinDownloadTask runs.
                LoadingUtils.show(activity, false);
                new SkinDownloadTask(this).execute();
            }
        } else if (id == R.id.setting_theme_select_light) {
            if (ThemeManager.getInstance().isDarkSkin()) {
                // Switching back to light restores the default theme, loads the map style again
                // with style 1 and updates the skin markers in the menu.
                ThemeManager.getInstance().restoreDefaultTheme();
                MapStyleLoader.loadMapStyle(activity, 1);
                applyTheme();
            }
        } else if (id == R.id.activity_bdp_linear_layout) {
            UserModel user = UserSession.getInstance(activity).getUserModel();
            // The invitation dialog opens only when the user has an activity; its detail button
            // passes the activity link to openInvitation.
            if (user != null && user.hasActivity()) {
                InvitationDialog dialog = new InvitationDialog(activity);
                dialog.setContentText(user.getActivityName());
                dialog.setOtherText(resources.getString(R.string.invitation_tip_content, user.getActivityPersonCount()));
                dialog.setDetailListener(new InvitationDetailClickListener(this, dialog, user.getActivityUrl()));
                dialog.show();
            }
        } else if (id == R.id.check_update_bdp_linear_layout) {
            activity.getApiClient().getAppVersion(new VersionCheckCallback(activity, true));
        } else if (id == R.id.logout_linear_layout) {
            UniformAlertDialog dialog = new UniformAlertDialog(activity);
            dialog.setTitleText(resources.getString(R.string.setting_item_logout));
            dialog.setContentText(resources.getString(R.string.confirm_to_exit));
            // The confirm listener gets both this menu and the dialog, so it can close the dialog
            // and hand back to the menu.
            dialog.setConfirmClickListener(new ConfirmDismissClickListener(this, dialog));
            dialog.show();
        }
    }
}
