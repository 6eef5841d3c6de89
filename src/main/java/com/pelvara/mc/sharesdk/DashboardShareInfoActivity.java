/*
 * Shows a sliding panel of actions for one dashboard share, or shares at once when no share id was
 * passed. onCreate reads the intent, then wires each panel button to a listener class that calls
 * back into exitPage, shareDashboard or the package-visible fields. Confirm and the direct-share
 * path set result 1001, cancel sets 1002, and opening the link sets 1003. The dashboard id is
 * stored in the static ShareSession.
 */
package com.pelvara.mc.sharesdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.skin.core.base.SkinFragmentActivity;

import com.pelvara.me.R;

public class DashboardShareInfoActivity extends SkinFragmentActivity {
    private Context appContext;
    String dashboardName;
    String sdoId;
    String shareLink;
    private boolean shareIdMissing;
    private int unreadCommentCount;

    LinearLayout shareContainer;
    private Animation showAnimation;
    private Animation hideAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before initViews: exitPage returns without finishing while hideAnimation is
        // null, so the direct-share path would otherwise leave the page open.
        initAnimations();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_share_info);
        appContext = getApplicationContext();
        readIntentExtras();
        initViews();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        dashboardName = intent.getStringExtra("dashboard_name");
        String dashboardId = intent.getStringExtra("dashboard_id");
        sdoId = intent.getStringExtra("sdo_id");
        unreadCommentCount = intent.getIntExtra("dashboard_share_unread_com_count", 0);
        ShareSession.dashboardId = dashboardId;

        // An empty or missing sdo_id sends initViews down the direct-share path, and shareLink
        // then stays null.
        if (TextUtils.isEmpty(sdoId)) {
            shareIdMissing = true;
        } else {
            shareIdMissing = false;
            shareLink = buildShareUrl(sdoId);
        }
    }

    /**
     * The id is appended as given, without encoding, as the shareId query value.
     */
    public static String buildShareUrl(String sdoId) {
        return "https://app.example/share/index.html?shareId=" + sdoId;
    }

    private void initViews() {
        shareContainer = (LinearLayout) findViewById(R.id.ll_share);
        TextView cancelTextView = (TextView) findViewById(R.id.top_cancel);
        TextView shareDoTextView = (TextView) findViewById(R.id.tv_share_do);
        RelativeLayout shareViewLayout = (RelativeLayout) findViewById(R.id.rl_share_view);
        TextView shareViewsCountTextView = (TextView) findViewById(R.id.tv_share_view_count);
        TextView cancelShareTextView = (TextView) findViewById(R.id.tv_share_delete);

        boolean shouldDirectShare = shareIdMissing;

        if (shouldDirectShare) {
            // Direct share: the panel is never wired up, and the page closes without animation
            // right after handing off to ShareManager.
            shareDashboard();
            setResult(1001);
            exitPage(false);
        } else {
            // A count of 0 hides the badge; any other value, e.g. 3, shows the text "3".
            if (unreadCommentCount == 0) {
                shareViewsCountTextView.setVisibility(View.GONE);
            } else {
                shareViewsCountTextView.setVisibility(View.VISIBLE);
                shareViewsCountTextView.setText(unreadCommentCount + "");
            }

            shareContainer.setAnimation(showAnimation);
            cancelTextView.setOnClickListener(new ConfirmClickListener(this));
            shareDoTextView.setOnClickListener(new ShareClickListener(this));
            shareViewLayout.setOnClickListener(new OpenShareLinkClickListener(this));
            cancelShareTextView.setOnClickListener(new CancelShareClickListener(this));
        }
    }

    void exitPage(boolean withAnimation) {
        if (shareContainer == null || hideAnimation == null) {
            return;
        }

        if (!withAnimation) {
            finish();
        } else {
            // With animation, finishing is left to ExitAnimationListener, which hides the
            // container and calls finish when the slide-down ends.
            hideAnimation.setAnimationListener(new ExitAnimationListener(this));
            shareContainer.clearAnimation();
            shareContainer.setAnimation(hideAnimation);
        }
    }

    public void shareDashboard() {
        ShareSession.shareType = "share_type_dashboard";
        // The share text is the share_text resource formatted with the dashboard name; shareLink
        // is null on the direct-share path.
        ShareManager.getInstance(appContext).share(dashboardName, shareLink, getString(R.string.share_text, dashboardName));
    }

    @Override
    public void onBackPressed() {
        // Uses normal back handling until the panel and hide animation exist. After that, back
        // slides the panel out like confirm but sets no result.
        if (shareContainer == null || hideAnimation == null) {
            super.onBackPressed();
            return;
        }
        exitPage(true);
    }

    private void initAnimations() {
        // Moves from one own height below its resting place up to rest, over 300 ms.
        showAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        showAnimation.setDuration(300);

        // Mirrors the show animation: moves from rest down by one own height, over 300 ms.
        hideAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f);
        hideAnimation.setDuration(300);
    }
}
