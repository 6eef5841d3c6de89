// Stand-in for the share SDK's QQ web-share page, shown where no QQ app is installed: a title bar
// and a note that no QQ account can be reached here. The adapter class named by the meta-data
// "QQWebShareAdapter" of MobUIShell in the app's manifest gets the title bar to dress.
package cn.sharesdk.tencent.qq;

import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.TitleLayout;

import com.mob.tools.FakeActivity;
import com.mob.tools.MobUIShell;

public class QQWebSharePage extends FakeActivity {
    @Override
    public void onCreate() {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        TitleLayout title = new TitleLayout(activity);
        TextView name = new TextView(activity);
        name.setText("QQ");
        title.addView(name);
        root.addView(title);
        TextView note = new TextView(activity);
        note.setText("No QQ account can be reached here.");
        root.addView(note);
        activity.setContentView(root);
        try {
            ActivityInfo info = activity.getPackageManager().getActivityInfo(
                    new ComponentName(activity, MobUIShell.class), PackageManager.GET_META_DATA);
            String adapterName = info.metaData == null ? null : info.metaData.getString("QQWebShareAdapter");
            if (adapterName != null) {
                QQWebShareAdapter adapter = (QQWebShareAdapter) Class.forName(adapterName).newInstance();
                adapter.titleLayout = title;
                adapter.onCreate();
            }
        } catch (Exception e) {
            Log.w("ShareSDK", "QQ web-share adapter", e);
        }
    }
}
