/*
 * Provides a shared title bar inflated from one layout. It holds a left icon, a bold title with an
 * optional arrow, a body area that can host custom views, and three right icons. Each setter
 * touches a single child view; setting an icon image also makes that icon visible, and each
 * listener setter replaces whatever listener was attached before. The left icon gets a default
 * LeftClickListener at construction, and setRootClickListener wires a DoubleClickListener to the
 * inflated root.
 */
package com.pelvara.mc.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvara.mc.widgets.mcSkinSupport.MCImageView;
import com.pelvara.me.R;

/**
 * Description: 公共actionBar
 */
public class MCActionBar extends LinearLayout {

    /**
     * Inflated with attachToRoot true, so this holds the bar itself rather than a child, and the
     * root click listener covers the whole bar.
     */
    private View rootView;
    private LinearLayout bodyLayout;
    private ImageView titleArrow;
    ///标题栏
    private MCImageView rightImage;// 右边icon
    private MCImageView secondRightImage;
    private MCImageView thirdRightImage;
    private TextView titleView;// 标题
    private MCImageView leftImage;// 左边icon

    public MCActionBar(Context context) {
        super(context);
        initView(context);
    }

    public MCActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MCActionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    long[] clickTimes = new long[2];

    public void setRootClickListener(final DoubleClickCallback callback) {
        // DoubleClickListener receives this bar and the callback; what counts as a double click is
        // decided inside that class.
        rootView.setOnClickListener(new DoubleClickListener(this,callback));
    }

    private void initView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.mc_action_bar, this, true);

        leftImage = (MCImageView) rootView.findViewById(R.id.action_bar_left_image);
        rightImage = (MCImageView) rootView.findViewById(R.id.action_bar_right_image);
        secondRightImage = (MCImageView) rootView.findViewById(R.id.action_bar_second_right_image);
        thirdRightImage = (MCImageView) rootView.findViewById(R.id.action_bar_third_right_image);
        bodyLayout = (LinearLayout) rootView.findViewById(R.id.action_bar_body);
        ///默认显示的标题
        titleView = (TextView) rootView.findViewById(R.id.action_bar_title);
        // Fake bold draws the title text bold without needing a bold typeface.
        titleView.getPaint().setFakeBoldText(true);
        titleArrow = (ImageView)rootView.findViewById(R.id.action_bar_title_arrow);
        // This is the default behavior; setLeftActionListener replaces it, because a view keeps
        // only one OnClickListener.
        leftImage.setOnClickListener(new LeftClickListener(this));
        // Centers the inflated children vertically within the bar.
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * 设置左部按钮
     * @param resId
     */
    public void setLeftActionImageRes(int resId) {
        leftImage.setSkinImageResource(resId);
    }

    /**
     * 设置左部按钮的左边距
     *
     * @param leftMargin
     */
    public void setLeftActionImagePaddingLeft(int leftMargin) {
        // Only the left padding changes; the other three sides keep their current values.
        leftImage.setPadding(leftMargin, leftImage.getPaddingTop(), leftImage.getPaddingRight(), leftImage.getPaddingBottom());
    }

    /**
     * 设置左部按钮的点击回调
     *
     * @param clickListener
     */
    public void setLeftActionListener(OnClickListener clickListener) {
        leftImage.setOnClickListener(clickListener);
    }

    /**
     * 设置右边按钮
     *
     * @param resId
     */
    public void setRightActionImageRes(int resId) {
        // Goes through the public visibility setter, which callers can also use later to hide the
        // right icon again.
        setRightActionImageVisitility(VISIBLE);
        rightImage.setSkinImageResource(resId);
    }

    public void setRightActionImageVisitility(int visitility) {
        rightImage.setVisibility(visitility);
    }

    /**
     * 设置右边按钮的点击回调
     *
     * @param clickListener
     */
    public void setRightActionListener(OnClickListener clickListener) {
        rightImage.setOnClickListener(clickListener);
    }

    /**
     * 设置第二右边按钮
     *
     * @param resId
     */
    public void setSecondRightActionImageRes(int resId) {
        secondRightImage.setVisibility(VISIBLE);
        secondRightImage.setSkinImageResource(resId);
    }

    /**
     * 设置第二右边按钮回调
     *
     * @param clickListener
     */
    public void setSecondRightActionListener(OnClickListener clickListener) {
        secondRightImage.setOnClickListener(clickListener);
    }

    /**
     * 设置第三右边按钮
     *
     * @param resId
     */
    public void setThirdRightActionImageRes(int resId) {
        thirdRightImage.setVisibility(VISIBLE);
        thirdRightImage.setSkinImageResource(resId);
    }

    public void setThirdRightActionImageVisibility(int visibility){
        thirdRightImage.setVisibility(visibility);
    }

    /**
     * 设置第三右边按钮点击回调
     *
     * @param clickListener
     */
    public void setThirdRightActionListener(OnClickListener clickListener) {
        thirdRightImage.setOnClickListener(clickListener);
    }

    //region ///title相关设置

    /**
     * 设置标题
     *
     * @param titleRes
     */
    public void setTitle(int titleRes) {
        // Setting a title always makes the title view visible, for both the resource and the
        // string overloads.
        titleView.setVisibility(VISIBLE);
        titleView.setText(titleRes);
    }

    /**
     * 设置标题
     *
     * @param title
     */
    public void setTitle(String title) {
        titleView.setVisibility(VISIBLE);
        titleView.setText(title);
    }

    /**
     * 设置标题字体颜色
     *
     * @param colorRes
     */
    public void setTitleColorRes(int colorRes) {
        // The resource is resolved to a color value here; setTitleColor takes such a value
        // directly.
        titleView.setTextColor(getResources().getColor(colorRes));
    }

    /**
     * 设置标题字体颜色
     *
     * @param color
     */
    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    /**
     * 设置标题点击事件
     *
     * @param clickListener
     */
    public void setTitleClickListener(OnClickListener clickListener) {
        titleView.setOnClickListener(clickListener);
    }

    /**
     * 设置自定义布局
     */
    public void setBodyView(View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Views without layout params get width 0, weight 1 and full height, so they take up the
        // body's remaining width.
        if(layoutParams == null){
            layoutParams = new LayoutParams(0,LayoutParams.MATCH_PARENT,1);
        }
        // Views are appended rather than replaced; calling again places another view after the
        // previous one.
        bodyLayout.addView(view,layoutParams);
    }

    /**
     * 标题区域点击事件
     * @param clickListener
     */
    public void setTitleBodyClickListener(OnClickListener clickListener){
        // The listener sits on the body container rather than on the title text, unlike
        // setTitleClickListener.
        bodyLayout.setOnClickListener(clickListener);
    }

    /**
     * 展示标题右方的箭头
     */
    public void showTitleArrow(){
        // Only shows the arrow; callers use getTitleArrow to hide or restyle it.
        titleArrow.setVisibility(VISIBLE);
    }

    public ImageView getTitleArrow(){
        return titleArrow;
    }
    //endregion
}
