/*
 * Shows one tier's rights as a list with a tier icon. When fetchData runs, it asks the activity to
 * refresh the shared upgrade button for the page now shown. RightsPagerAdapter.getItem always sets
 * its argument bundle, with rights_type and, once loaded, rights_data.
 */
package com.pelvara.mc.member;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.pelvara.mc.chart.ChartLazyFragment;
import com.pelvara.me.R;

import java.util.ArrayList;

public class RightsFragment extends ChartLazyFragment {
    private MemberIntroductionActivity activity;

    private Button upgradeButton;

    @Override
    protected void fetchData() {
        refreshUpgradeButton();
    }

    private void refreshUpgradeButton() {
        if (upgradeButton == null && activity == null) {
            return;
        }
        activity.updateUpgradeButton();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_member_rights, null);
        activity = (MemberIntroductionActivity) getActivity();
        Bundle bundle = getArguments();
        ArrayList<String> data = bundle.getStringArrayList("rights_data");
        if (data == null) {
            data = new ArrayList<>();
        }
        // Type 0 picks the silver diamond; any other value picks the golden one.
        int type = bundle.getInt("rights_type", 0);
        ListView listView = (ListView) v.findViewById(R.id.rights_lv);
        RightsAdapter adapter = new RightsAdapter(this, getActivity(), data);
        listView.setAdapter(adapter);
        ImageView diamond = (ImageView) v.findViewById(R.id.diamond);
        diamond.setImageResource(type == 0 ? R.drawable.ico_bg_silver_diamond : R.drawable.ico_bg_golden_diamond);
        // The upgrade button belongs to the activity's layout, not this fragment's view, so every
        // page looks up the same button.
        upgradeButton = (Button) activity.findViewById(R.id.upgrade);
        return v;
    }
}
