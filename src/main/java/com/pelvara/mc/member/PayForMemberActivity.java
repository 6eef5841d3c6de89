/*
 * Runs the member payment. The user picks a package from the list passed by the introduction
 * screen and a channel (WeChat or Alipay); submitOrder asks the server for an order, and
 * PaySubmitCallback launches the chosen SDK with the returned parameters. WeChat reports back
 * through the WxPayResultReceiver broadcast, and Alipay through AlipayRunnable and
 * AlipayResultHandler. On success both ask the server for the final status via checkPaymentStatus,
 * and showPayResult presents the dialog. The selected indexes, payChannel, orderId and the last
 * payment parameters are kept as shared state so the failure dialog can retry without rebuilding
 * the order.
 */
package com.pelvara.mc.member;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.pelvara.mc.color.DateUtils;
import com.pelvara.mc.main.BaseActivity;
import com.pelvara.mc.model.bean.MemberPackageBean;
import com.pelvara.mc.net.ApiClient;
import com.pelvara.mc.report.CrashReporter;
import com.pelvara.mc.widgets.datetimefilter.LoadingUtils;
import com.pelvara.me.R;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;

/**
 * 会员支付页面
 */
public class PayForMemberActivity extends BaseActivity {
    /**
     * Page index from the introduction screen: 0 for silver, any other value for golden.
     */
    int memberType;
    /**
     * Both indexes start at 0, matching the first package checked in initData and the WeChat row,
     * which is created checked.
     */
    int selectedPackageIndex;
    int selectedChannelIndex;
    ApiClient api;
    /**
     * Set by PaySubmitCallback and read by WxPayResultReceiver; the Alipay path takes the order
     * number from the SDK result instead.
     */
    String orderId;
    private IWXAPI wxApi;

    //微信支付参数
    JsonObject wxPayParams;
    //支付宝支付参数
    String alipayOrderInfo;

    /**
     * Null until the first submitOrder; ResultDialogClickListener uses null to choose a fresh
     * order over a relaunch.
     */
    String payChannel;

    ArrayList<MemberPackageBean> packages = new ArrayList<>();
    ArrayList<MemberPackageBean> channels = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_pay);
        api = ApiClient.getInstance(this);
        registerWxReceiver();
        initData();
        initViews();
    }

    private void initData() {
        Intent intent = getIntent();
        memberType = intent.getIntExtra("member_type", 0);
        // Replaces the initial empty list with the caller's list, which can be null if the extra
        // is missing.
        packages = (ArrayList<MemberPackageBean>) intent.getSerializableExtra("packages_data");
        if (packages != null && packages.size() > 0) {
            packages.get(0).setCheckedFlag(true);
        }
        // Channel rows reuse the package bean for its checked flag and label. submitOrder tells
        // the channels apart by label, so the two labels must differ.
        channels.add(new MemberPackageBean(true, getString(R.string.ssdk_wechat)));
        channels.add(new MemberPackageBean(false, getString(R.string.ssdk_alipay)));

        //微信初始化
        wxApi = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID", true);
        // The app is registered with WeChat before any PayReq is sent.
        wxApi.registerApp("WECHAT_APP_ID");
    }

    private void initViews() {
        actionBar.setTitle(memberType == 0 ? R.string.member_upgrade_silver_diamond : R.string.member_upgrade_golden_diamond);
        actionBar.setLeftActionImageRes(R.drawable.ico_clear_black);

        ListView packageLv = (ListView) findViewById(R.id.package_lv);
        MemberPackageAdapter packageAdapter = new MemberPackageAdapter(this, this, packages);
        packageLv.setAdapter(packageAdapter);
        // Each listener gets its adapter so selectItem can push the new checked flags back to that
        // list.
        packageLv.setOnItemClickListener(new PackageItemClickListener(this, packageAdapter));

        ListView channelLv = (ListView) findViewById(R.id.channel_lv);
        MemberPackageAdapter channelAdapter = new MemberPackageAdapter(this, this, channels);
        channelLv.setAdapter(channelAdapter);
        channelLv.setOnItemClickListener(new ChannelItemClickListener(this, channelAdapter));

        Button upgradeBtn = (Button) findViewById(R.id.upgrade);
        upgradeBtn.setText(getString(R.string.member_introduction_pay));
        upgradeBtn.setOnClickListener(new SubmitOrderClickListener(this));
    }

    /**
     * 提交订单到后台生成订单
     */
    final void submitOrder() {
        MemberPackageBean pb = packages.get(selectedPackageIndex);
        MemberPackageBean mb = channels.get(selectedChannelIndex);

        // memberType 0 sends vipType "1"; any other value sends "2".
        String vipType = memberType == 0 ? "1" : "2";
        String price = pb.getType();
        if (mb.getContent().equals(getString(R.string.ssdk_alipay))) {
            payChannel = "alipay";
        } else {
            payChannel = "wechat";
        }

        // PaySubmitCallback dismisses this on both success and failure.
        LoadingUtils.show(this, false, true);
        api.getVipPayParam(vipType, price, payChannel, new PaySubmitCallback(this));
    }

    /**
     * 完成订单后启动微信支付
     */
    void launchWxPay(JsonObject object) {
        // Stored before the checks so a retry from the failure dialog reuses these parameters.
        wxPayParams = object;
        try {
            if (wxApi.isWXAppInstalled() && wxApi.isWXAppSupportAPI()) {
                requestWxPay(object);
            } else {
                Toast.makeText(this, getString(R.string.wx_not_support), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().reportResponseError(object);
        }
    }

    /**
     * 微信支付请求
     */
    private void requestWxPay(JsonObject object) {
        PayReq req = new PayReq();
        req.appId = object.get("appid").getAsString();
        req.partnerId = object.get("partnerid").getAsString();
        req.prepayId = object.get("prepayid").getAsString();
        req.nonceStr = object.get("noncestr").getAsString();
        req.timeStamp = object.get("timestamp").getAsString();
        req.packageValue = object.get("package").getAsString();
        req.sign = object.get("sign").getAsString();
        // The outcome comes back later as the action_wx_pay_result broadcast, not as a return
        // value.
        wxApi.sendReq(req);
    }

    /**
     * 完成订单后启动支付宝支付
     */
    void launchAlipay(String orderInfo) {
        // Kept for a retry from the failure dialog.
        alipayOrderInfo = orderInfo;
        Runnable payRunnable = new AlipayRunnable(this, orderInfo);
        // A new thread is started per call, since payV2 blocks until the Alipay UI finishes.
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    void selectItem(MemberPackageAdapter adapter, ArrayList<MemberPackageBean> items, int index) {
        // Exactly one row is checked when index is in range, e.g. index 1 of two channels gives
        // false, true. An out-of-range index unchecks every row.
        for (int i = 0; i < items.size(); i++) {
            if (i == index) {
                items.get(i).setCheckedFlag(true);
            } else {
                items.get(i).setCheckedFlag(false);
            }
        }
        adapter.setItems(items);
    }

    /**
     * 注册微信支付结果接收器
     */
    private void registerWxReceiver() {
        // Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_wx_pay_result");
        // The result comes from this app only (its WeChat pay callback), so the receiver is not
        // exported where Android asks for a choice.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(wxPayResultReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(wxPayResultReceiver, filter);
        }
    }

    private void unregisterWxReceiver() {
        unregisterReceiver(wxPayResultReceiver);
    }

    /**
     * 微信支付结果接收器
     */
    private BroadcastReceiver wxPayResultReceiver = new WxPayResultReceiver(this);

    /**
     * Created during construction on the main thread and bound to its looper, so Alipay results
     * posted from the worker thread are handled on the main thread.
     */
    Handler alipayHandler = new AlipayResultHandler(this);

    /**
     * 支付完成后从服务端查询支付结果
     */
    void checkPaymentStatus(String orderId) {
        // Shows loading while PayResultCallback waits for the server.
        LoadingUtils.show(this, false, false);
        api.getPayResult(orderId, new PayResultCallback(this));
    }

    /**
     * 显示支付结果
     */
    void showPayResult(int level, Long time) {
        String expirationTime = null;
        // A null or zero time leaves out the expiration line.
        if (time != null && time != 0) {
            expirationTime = DateUtils.formatDate(time);
        }
        String title, tipContent, actionContent;
        int imgRes;
        PayResultDialog dialog = new PayResultDialog(this);
        // Levels 1 and 2 show the silver or golden success dialog. Any other value shows the
        // failure dialog, with a cancel button on the left and a pay-again action on the right.
        if (level == 1) {
            title = getString(R.string.member_upgrade_silver_diamond_success);
            imgRes = R.drawable.pay_result_type_silver;
            if (expirationTime != null) {
                dialog.setTipTitle(getString(R.string.member_expiration_time, expirationTime));
            }
            tipContent = getString(R.string.member_pay_success_tip_content);
            dialog.setTipOther(getString(R.string.member_pay_success_tip_other));
            actionContent = getString(R.string.back_main_page);
        } else if (level == 2) {
            title = getString(R.string.member_upgrade_golden_diamond_success);
            imgRes = R.drawable.pay_result_type_golden;
            if (expirationTime != null) {
                dialog.setTipTitle(getString(R.string.member_expiration_time, expirationTime));
            }
            tipContent = getString(R.string.member_pay_success_tip_content);
            dialog.setTipOther(getString(R.string.member_pay_success_tip_other));
            actionContent = getString(R.string.back_main_page);
        } else {
            title = getString(R.string.member_upgrade_failure);
            tipContent = getString(R.string.member_pay_failure_tip_content);
            actionContent = getString(R.string.pay_again);
            dialog.setTipTitle((String) null);
            dialog.setTipOther((String) null);
            dialog.setLeftButtonText(getString(R.string.pay_cancel));
            dialog.setLeftButtonListener(new PayDialogDismissListener(this, dialog));
            imgRes = R.drawable.pay_result_type_failure;
        }
        dialog.setTitleText(title);
        dialog.setTypeIcon(imgRes);
        dialog.setTipContent(tipContent);
        dialog.setRightButtonText(actionContent);

        // The level is passed on so the right button can retry on 0 or open the main screen
        // otherwise.
        dialog.setRightButtonListener(new ResultDialogClickListener(this, level, dialog));
        // Outside taps do not close the dialog, so the user must pick a button.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending Alipay result so it is not handled after the activity is gone.
        alipayHandler.removeCallbacksAndMessages(null);
        api.configure(this, true);
        // Pairs with registerWxReceiver in onCreate.
        unregisterWxReceiver();
    }
}
