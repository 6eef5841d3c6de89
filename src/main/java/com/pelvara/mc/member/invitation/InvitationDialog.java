/*
 * An invitation AlertDialog built from a custom layout inflated in the constructor. Its close icon
 * is wired at once to dismiss through InvitationDialogDismissListener. Text setters hide their
 * view when the text is null or empty. The slogan icon is hidden with -1 or styled through
 * ViewSkinUtils. The detail button does only what the caller's listener does.
 */
package com.pelvara.mc.member.invitation;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvara.mc.color.ViewSkinUtils;
import com.pelvara.me.R;

public class InvitationDialog extends AlertDialog {

    private LayoutInflater inflater;
    private Context context;

    private TextView contentText;
    private TextView otherText;
    private ImageView sloganIcon;
    private TextView detailButton;
    private ImageView closeButton;

    public InvitationDialog(Context context) {
        super(context);
        this.context = context;
        inflater = LayoutInflater.from(context);// 初始化Inflater
        initViews();
    }

    private void initViews() {
        View view = inflater.inflate(R.layout.dialog_invitation, null);
        sloganIcon = (ImageView) view.findViewById(R.id.slogon_iv);

        contentText = (TextView) view.findViewById(R.id.tip_content);
        otherText = (TextView) view.findViewById(R.id.tip_other);
        detailButton = (TextView) view.findViewById(R.id.btn_detail);
        closeButton = (ImageView) view.findViewById(R.id.btn_close);
        // The close icon is wired here, so the dialog can always be dismissed without any caller
        // setup.
        closeButton.setOnClickListener(new InvitationDialogDismissListener(this));

        setView(view);
    }

    /**
     * null and "" both hide the view, and any non-empty text shows it again.
     */
    private void setTextOrHide(String content,TextView textView){
        if(TextUtils.isEmpty(content)){
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(content);
        }
    }

    public void setContentText(String title){
        setTextOrHide(title,contentText);
    }

    public void setOtherText(String content){
        setTextOrHide(content,otherText);
    }


    /**
     * The detail button does not dismiss the dialog by itself, so the listener must call dismiss
     * if the dialog should close.
     */
    public void setDetailListener(View.OnClickListener listener){
        detailButton.setOnClickListener(listener);
    }

    /**
     * -1 hides the slogan. Any other value is treated as a resource and handed to
     * ViewSkinUtils.applyBackground.
     */
    public void setSloganIcon(int resId){
        if(resId == -1){
            sloganIcon.setVisibility(View.GONE);
        } else {
            sloganIcon.setVisibility(View.VISIBLE);
            ViewSkinUtils.applyBackground(sloganIcon,resId);
        }
    }
}
