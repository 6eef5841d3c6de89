/*
 * Shows a tip bar inside one container inflated from chart_data_update_block, in one of two modes:
 * a data-update row or a no-network message. show and hide manage the data-update row, with an
 * optional slide-in from the top. showNoNetwork replaces that row with the no-network message, and
 * hideNoNetwork hides the whole container. show and showNoNetwork each hide the other row before
 * revealing their own. setOnRetryListener makes the data-update row clickable, handing the
 * callback and dismiss flag to a DismissClickListener.
 */
package com.pelvara.mc.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvara.me.R;

import java.text.SimpleDateFormat;

/**
 * 所有提示条
 */
public class StatusTipBarWidget extends RelativeLayout {
    Context context;
    RelativeLayout tipBarContainer;
    private LinearLayout dataUpdateContainer;
    private LinearLayout noNetworkTip;
    private TextView noNetworkText;

    public StatusTipBarWidget(Context context) {
        super(context);
        initView(context);
    }

    public StatusTipBarWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public StatusTipBarWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        View v = View.inflate(context, R.layout.chart_data_update_block, this);
        tipBarContainer = (RelativeLayout) v.findViewById(R.id.tip_bar_container);
        dataUpdateContainer = (LinearLayout) v.findViewById(R.id.chart_data_update_container);
        noNetworkTip = (LinearLayout)v.findViewById(R.id.tip_no_network);
        noNetworkText = (TextView)v.findViewById(R.id.tip_no_newwork_tv);
    }

    /**
     * Shows the data-update row. isShown is also false while any ancestor is hidden. When the bar
     * is already on screen the slide-in does not replay.
     */
    public void show(boolean shouldAnimate) {
        noNetworkTip.setVisibility(GONE);
        dataUpdateContainer.setVisibility(VISIBLE);
        if (!tipBarContainer.isShown()) {
            tipBarContainer.setVisibility(VISIBLE);

            if (shouldAnimate) {
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.in_from_top);
                tipBarContainer.startAnimation(animation);
            }
        }
    }

    public void hide() {
        // Because isShown also checks ancestors, hide does nothing while an ancestor is hidden,
        // and it leaves the no-network row as it is.
        if (tipBarContainer.isShown()) {
            tipBarContainer.setVisibility(GONE);
            dataUpdateContainer.setVisibility(GONE);
        }
    }

    public void showNoNetwork(long lastCacheTime) {

        // The container is made visible directly, with no animation, whether or not it was already
        // showing.
        tipBarContainer.setVisibility(VISIBLE);
        if (dataUpdateContainer.getVisibility() == VISIBLE) {
            dataUpdateContainer.setVisibility(GONE);
        }
        noNetworkTip.setVisibility(VISIBLE);
        String tipText;
        // A zero time selects the message without a timestamp. Any other value is taken as epoch
        // milliseconds and formatted in the default time zone as year-month-day
        // hours:minutes:seconds.
        if (lastCacheTime == 0) {
            tipText = getResources().getString(R.string.tip_no_network_no_cache_data);
        } else {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String timeStr = formatter.format(lastCacheTime);
            tipText = getResources().getString(R.string.tip_no_network, timeStr);
        }
        noNetworkText.setText(tipText);
    }

    public void hideNoNetwork() {
        // Hiding the container also hides any data-update row inside it, although that row's own
        // visibility stays set.
        tipBarContainer.setVisibility(GONE);
        noNetworkTip.setVisibility(GONE);
    }

    public void setOnRetryListener(DismissCallback callback, boolean shouldDismiss) {
        // Each call replaces the row's previous click listener.
        dataUpdateContainer.setOnClickListener(new DismissClickListener(this, shouldDismiss, callback));
    }
}
