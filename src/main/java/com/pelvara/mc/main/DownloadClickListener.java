/*
 * Click handler for the update download. It shows a downloading toast, disables the activity's
 * update button until UmengUpdateListener.onStatus enables it again, and passes the URL to
 * ApkDownloader.
 */
package com.pelvara.mc.main;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.pelvara.me.R;

class DownloadClickListener implements View.OnClickListener {

    final MainActivity activity;
    final boolean dismissDialog;
    final AlertDialog dialog;
    final Context context;
    final ApkDownloader downloader;
    final String downloadUrl;

    DownloadClickListener(
            MainActivity activity,
            boolean dismissDialog,
            AlertDialog dialog,
            Context context,
            ApkDownloader downloader,
            String downloadUrl) {
        this.activity = activity;
        this.dismissDialog = dismissDialog;
        this.dialog = dialog;
        this.context = context;
        this.downloader = downloader;
        this.downloadUrl = downloadUrl;
    }

    @Override
    public void onClick(View v) {
        // The dialog is closed only when dismissDialog is false; when it is true, the dialog stays
        // open.
        if (!dismissDialog) {
            dialog.dismiss();
        }
        Toast.makeText(context, activity.getString(R.string.update_downloading), Toast.LENGTH_LONG).show();
        // No null check here, so updateNowButton must be set before this click can fire.
        activity.updateNowButton.setEnabled(false);
        downloader.download(downloadUrl);
    }

}
