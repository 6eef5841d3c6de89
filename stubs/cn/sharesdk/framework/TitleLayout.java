// Stand-in for the share SDK's title bar of its own pages: a plain horizontal bar.
package cn.sharesdk.framework;

import android.content.Context;
import android.widget.LinearLayout;

public class TitleLayout extends LinearLayout {
    public TitleLayout(Context context) {
        super(context);
    }
}
