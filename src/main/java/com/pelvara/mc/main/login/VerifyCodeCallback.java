/*
 * Handles the code-verification reply. It dismisses the loading indicator first on either outcome.
 * If the JSON has a "token", it opens ResetPwdViaSMSActivity with it; a reply without one gets an
 * API-failure toast and is reported to CrashReporter.
 */
package com.pelvara.mc.main.login;

import android.content.Intent;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.pelvara.mc.net.ResponseCallback;
import com.pelvara.mc.report.CrashReporter;
import com.pelvara.mc.widgets.datetimefilter.LoadingUtils;
import com.pelvara.me.R;

class VerifyCodeCallback implements ResponseCallback {
  final SMSCheckActivity activity;

  VerifyCodeCallback(SMSCheckActivity activity) {
    this.activity = activity;
  }
  @Override
  public void onSuccess(String apiTag, JsonObject json) {
    LoadingUtils.dismiss();
    if (!json.has("token")) {
      Toast.makeText(activity,
              activity.getString(R.string.err_api_failure), Toast.LENGTH_SHORT).show();
      CrashReporter.getInstance().reportResponseError(json,
              "token");
    } else {
      String resetToken = json.get("token").getAsString();
      Intent intent = new Intent(activity, ResetPwdViaSMSActivity.class);
      // The key must match the "TOKEN" extra read in ResetPwdViaSMSActivity.onCreate.
      intent.putExtra("TOKEN", resetToken);
      activity.startActivity(intent);
    }
  }

  @Override
  public void onFailure(String apiTag, String error) {
    LoadingUtils.dismiss();
  }
}
