/*
 * A payment-result AlertDialog built from a custom layout that is inflated once in the
 * constructor. Field references let callers fill it later. Each text setter shows the view with
 * its text, or hides it when the text is null or empty. Button clicks go only to the listeners
 * callers attach. setTypeIcon uses -1 to hide the icon.
 */
package com.pelvara.mc.member;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvara.me.R;

public class PayResultDialog extends AlertDialog {

    private LayoutInflater inflater;
    private Context context;

    private TextView titleText;
    private ImageView typeIcon;
    private TextView tipTitleText;
    private TextView tipContentText;
    private TextView tipOtherText;
    private TextView rightButton;
    private TextView leftButton;

    public PayResultDialog(Context context) {
        super(context);
        this.context = context;
        inflater = LayoutInflater.from(context);// 初始化Inflater
        initViews();
    }

    private void initViews() {
        // The layout is inflated with a null parent because the dialog has no parent view yet.
        // setView is reached from the constructor, so it always precedes show().
        View view = inflater.inflate(R.layout.dialog_pay_result, null);

        titleText = (TextView) view.findViewById(R.id.title);
        typeIcon = (ImageView) view.findViewById(R.id.type_iv);
        tipTitleText = (TextView) view.findViewById(R.id.tip_title);
        tipContentText = (TextView) view.findViewById(R.id.tip_content);
        tipOtherText = (TextView) view.findViewById(R.id.tip_other);
        rightButton = (TextView) view.findViewById(R.id.btn_right);
        leftButton = (TextView) view.findViewById(R.id.btn_left);

        setView(view);
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so passing either hides the view instead
     * of blanking it. A later non-empty call makes the view visible again, which lets one dialog
     * instance be reconfigured.
     */
    private void setTextOrHide(String content,TextView textView){
        if(TextUtils.isEmpty(content)){
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(content);
        }
    }

    public void setTitleText(String title){
        setTextOrHide(title,titleText);
    }

    public void setTipTitle(String title){
        setTextOrHide(title,tipTitleText);
    }

    public void setTipContent(String content){
        setTextOrHide(content,tipContentText);
    }

    public void setTipOther(String other){
        setTextOrHide(other,tipOtherText);
    }

    public void setRightButtonText(String text){
        setTextOrHide(text,rightButton);
    }

    /**
     * These buttons are plain TextViews, not AlertDialog buttons, so a click does not dismiss the
     * dialog unless the listener does it, as PayDialogDismissListener does. A hidden button keeps
     * its listener.
     */
    public void setRightButtonListener(View.OnClickListener listener){
        rightButton.setOnClickListener(listener);
    }

    public void setLeftButtonText(String text){
        setTextOrHide(text,leftButton);
    }

    public void setLeftButtonListener(View.OnClickListener listener){
        leftButton.setOnClickListener(listener);
    }

    /**
     * -1 is the hide signal. Any other value is used as a drawable resource and set as the
     * background, not as the image source.
     */
    public void setTypeIcon(int resId){
        if(resId == -1){
            typeIcon.setVisibility(View.GONE);
        } else {
            typeIcon.setVisibility(View.VISIBLE);
            typeIcon.setBackgroundResource(resId);
        }
    }
}
