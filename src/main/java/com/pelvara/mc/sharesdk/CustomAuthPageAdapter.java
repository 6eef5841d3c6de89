/*
 * Replaces the title bar of the share SDK's QQ web page with the app's own action bar, taking its
 * title and background color from app resources.
 */
package com.pelvara.mc.sharesdk;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import cn.sharesdk.framework.TitleLayout;
import cn.sharesdk.tencent.qq.QQWebShareAdapter;

import com.pelvara.mc.widgets.MCActionBar;
import com.pelvara.me.R;

public class CustomAuthPageAdapter extends QQWebShareAdapter{
    @Override
    public void onCreate() {
        TitleLayout titleLayout = getTitleLayout();
        Context context = titleLayout.getContext();
        try {
            MCActionBar actionBar = new MCActionBar(context);
            actionBar.setTitle(context.getString(R.string.ssdk_share_to_qq));
            actionBar.setBackgroundColor(context.getResources().getColor(R.color.action_bar_bg_color));
            // The SDK's own title views are cleared only here, after the new bar has been built.
            titleLayout.removeAllViews();
            // -1 is MATCH_PARENT for width and height, so the bar fills the title layout.
            titleLayout.addView(actionBar, new LinearLayout.LayoutParams(-1, -1));
        }catch (Exception e){
            e.printStackTrace();
            // Any failure while building or adding the bar hides the whole title area.
            titleLayout.setVisibility(View.GONE);
        }
    }
}
