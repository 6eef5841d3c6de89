/*
 * Shows the silver and golden member rights in a two-tab pager and lets the user go on to pay for
 * the tier on the current tab. onCreate reads the caller's VIP level to choose the first tab,
 * builds the pager with an empty rights list, then requests the package description from the
 * server. VipInfoCallback feeds the response back through parseVipPackages, which refills the
 * rightsLists instance shared with RightsPagerAdapter and returns the per-tier package map that
 * UpgradeClickListener reads. The upgrade button is rewired by updateUpgradeButton whenever a page
 * refreshes, since its action depends on the user's stored level and on the tab shown.
 */
package com.pelvara.mc.member;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelvara.mc.color.ViewSkinUtils;
import com.pelvara.mc.main.BaseActivity;
import com.pelvara.mc.model.bean.MemberPackageBean;
import com.pelvara.mc.net.ApiClient;
import com.pelvara.mc.report.CrashReporter;
import com.pelvara.mc.widgets.datetimefilter.LoadingUtils;
import com.pelvara.mcchart.utils.Utils;
import com.pelvara.me.R;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 会员权益介绍页
 */
public class MemberIntroductionActivity extends BaseActivity {
    /**
     * Set in onCreate and used by this screen's listeners and toasts.
     */
    Context context;
    private ApiClient api;
    /**
     * Index 0 holds the silver rights and index 1 the golden ones, matching tab order; the pager
     * adapter keeps a reference to this same list.
     */
    ArrayList<ArrayList<String>> rightsLists = new ArrayList<>();
    private ArrayList<String> tabTitles = new ArrayList<>();

    RightsPagerAdapter adapter;

    /**
     * Null until VipInfoCallback stores the parsed map; keys 0 and 1 are page indexes.
     */
    HashMap<Integer, ArrayList<MemberPackageBean>> vipPackages;

    ViewPager viewPager;

    private Button upgradeButton;

    private int vipLevel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_introduction);
        context = this;
        api = ApiClient.getInstance(context);
        // readVipLevel must come before initViews, which picks the starting tab from it. initViews
        // must come before loadVipPackages so the adapter exists when the response arrives.
        readVipLevel();
        initViews();
        loadVipPackages();
    }

    /**
     * 提取当前vip等级信息
     */
    private void readVipLevel() {
        Intent intent = getIntent();
        // A missing extra counts as level 1, which opens the silver tab.
        vipLevel = intent.getIntExtra("bundle_vip_level", 1);
    }


    /**
     * 从服务端读取vip套餐信息
     */
    private void loadVipPackages() {
        // Dismissed by VipInfoCallback on both success and failure.
        LoadingUtils.show(context, false, false);
        api.getVipPayDescription(new VipInfoCallback(this));
    }

    /**
     * 解析vip套餐信息
     */
    HashMap<Integer, ArrayList<MemberPackageBean>> parseVipPackages(JsonObject object) {
        // Cleared first because the adapter holds this list, so refilling it in place is what
        // updates the pages.
        rightsLists.clear();
        HashMap<Integer, ArrayList<MemberPackageBean>> vipPackages = new HashMap<>();
        try {
            if (object.has("vip_info")) {
                JsonArray packages = object.get("vip_info").getAsJsonArray();
                // Any array length other than 2 yields an empty map and no rights, which
                // VipInfoCallback reports as a load error.
                if (packages.size() == 2) {
                    for (int i = 0; i < packages.size(); i++) {
                        ArrayList<MemberPackageBean> members = new ArrayList<>();
                        ArrayList<String> detail = new ArrayList<>();
                        JsonObject p = packages.get(i).getAsJsonObject();
                        // A missing detail, price, title or type field makes get return null, so
                        // the following call throws and control lands in the catch below.
                        JsonArray d = p.get("detail").getAsJsonArray();
                        for (JsonElement j : d) {
                            detail.add(j.getAsString());
                        }
                        JsonArray array = p.get("price").getAsJsonArray();
                        for (JsonElement a : array) {
                            MemberPackageBean memberPackageBean = new MemberPackageBean();
                            JsonObject mo = a.getAsJsonObject();
                            memberPackageBean.setContent(mo.get("title").getAsString());
                            if (mo.has("show_icon")) {
                                memberPackageBean.setHasDiscount(mo.get("show_icon").getAsBoolean());
                            }
                            if (mo.has("delete_title")) {
                                memberPackageBean.setOldContent(mo.get("delete_title").getAsString());
                            }
                            // The numeric type is kept as text, e.g. 12 becomes "12", and
                            // submitOrder later sends it as the price parameter.
                            memberPackageBean.setType(mo.get("type").getAsInt() + "");
                            members.add(memberPackageBean);
                        }
                        rightsLists.add(detail);
                        vipPackages.put(i, members);
                    }
                }
            } else {
                showLoadError();
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().reportResponseError(object);
            showLoadError();
        }
        return vipPackages;
    }

    /**
     * Toasts the error, closes the screen and plays the slide-out animation.
     */
    final void showLoadError() {
        Toast.makeText(context, getString(R.string.vip_info_error), Toast.LENGTH_SHORT).show();
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
    }

    private void initViews() {
        actionBar.setTitle(R.string.member_introduction_title);
        actionBar.setLeftActionImageRes(R.drawable.ico_clear_black);

        viewPager = (ViewPager) findViewById(R.id.pager);
        tabTitles.add(getString(R.string.member_introduction_silver_privilege));
        tabTitles.add(getString(R.string.member_introduction_golden_privilege));
        adapter = new RightsPagerAdapter(this, getSupportFragmentManager(), tabTitles, rightsLists);
        viewPager.setAdapter(adapter);
        int pageMargin = (int) Utils.convertDpToPixel(8);
        viewPager.setPageMargin(pageMargin);
        TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(viewPager);
        // With two tabs, level 1 opens tab 0, level 2 opens tab 1, and level 3 falls back to tab
        // 0.
        int index = vipLevel - 1 < adapter.getCount() ? vipLevel - 1 : 0;
        setupTabIndicator(viewPager, indicator, "switch_pageer", index, true);

        upgradeButton = (Button) findViewById(R.id.upgrade);
        // Sets the initial button state; pages call updateUpgradeButton again later through
        // RightsFragment.
        updateUpgradeButton();
    }

    /**
     * 当黄金会员查看白银页时，禁用升级按钮
     */
    public void updateUpgradeButton() {
        // Uses the level saved in appSettings, not the intent extra. A level 2 member on page 0
        // gets the disabled look and the tip listener; every other case gets the upgrade listener.
        // Each call replaces the previous listener.
        if (appSettings.getUserModel().getVipLevel() == 2 && viewPager.getCurrentItem() == 0) {
            upgradeButton.setText(getString(R.string.member_degradation));
            ViewSkinUtils.applyBackground(upgradeButton, R.color.member_introduction_upgrade_unclick_bg);
            upgradeButton.setOnClickListener(new DegradationTipListener(this));
        } else {
            ViewSkinUtils.applyBackground(upgradeButton, R.drawable.upgrade_button_selector);
            upgradeButton.setText(getString(R.string.member_introduction_upgrade));
            upgradeButton.setOnClickListener(new UpgradeClickListener(this));
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        api.configure(this, true);
    }
}
