/*
 * Collects error reports and sends them through Logger.reportError, each made of a formatted stack
 * trace, device details and the skin and language settings; user name and type are added only on
 * debuggable builds. It is a lazy singleton, and init must be given a context first: every report
 * method does nothing while the context is null. init also installs a ChainedExceptionHandler as
 * the default uncaught handler, so crashes flow into report before reaching the previous handler.
 * reportResponseError and the JSON variants describe bad API responses, and reportEvent tags SDK
 * errors with an event name.
 */
package com.pelvara.mc.report;

import android.content.Context;

import cn.skin.core.manager.loader.ThemeManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pelvara.mc.color.LanguageUtils;
import com.pelvara.mc.color.UserSession;
import com.crashlog.sdk.Logger;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 异常收集器
 */
public class CrashReporter {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private volatile static CrashReporter instance;

    private Context context;

    private CrashReporter() {
    }

    public static CrashReporter getInstance() {
        if (instance == null) {
            synchronized (CrashReporter.class) {
                if (instance == null) {
                    instance = new CrashReporter();
                }
            }
        }
        return instance;
    }

    /**
     * Until this runs, every report is dropped; calling it also replaces the default uncaught
     * handler.
     */
    public void init(Context context) {
        this.context = context;

        installUncaughtHandler();
    }


    /**
     * 上报response error
     */
    public void reportResponseError(JsonObject json, String... operations) {

        // With no operation names the report holds only the serialized JSON; otherwise the names
        // are joined in order and named as the fields the response lacked.
        if (operations == null || operations.length == 0) {
            report(new RuntimeException("API Service Response Error: " + new Gson().toJson(json)));
        } else {
            StringBuilder sb = new StringBuilder();
            int operLength = operations.length;

            if (operLength == 1) {
                sb.append(operations[0]);
            } else {
                int k = 0;
                while (k < operLength) {
                    int last = operLength - 1;
                    if (k != 0) {
                        if (k == last) {
                            sb.append("");
                        } else {
                            sb.append(" , ");
                        }
                    }
                    sb.append(operations[k]);
                    k++;
                }
            }
            RuntimeException e = new RuntimeException("API Service Response Error: " + new Gson().toJson(json) + "response have no " + sb.toString() + " !");
            report(e);
        }

    }

    public void report(Throwable exception) {
        reportWithExtra(exception, null);
    }

    /**
     * Reports the exception together with the device and setting info.
     */
    public void reportWithExtra(Throwable exception, String appendInfo) {
        // Reports raised before init are dropped silently, and nothing is queued for later.
        if (context != null) {
            StringBuilder sb = new StringBuilder();

            // User identity is added only on debuggable builds, so release reports carry no user
            // name.
            if (DeviceInfo.isDebuggable(context)) {
                sb.append("The user info is:")
                        .append(describeUser())
                        .append("\n\t");

            }
            sb.append(formatStackTrace(exception))
                    .append("\n\t The device info is:")
                    .append(DeviceDetails.describeDevice(context))
                    .append("\n\t The setting info is:")
                    .append(describeSettings());
            if (appendInfo != null && appendInfo != "") {
                sb.append("\n\t The append error info is: {").append(appendInfo).append("}");
            }
            Logger.reportError(context, sb.toString());
        }
    }

    public void reportJsonError(Exception e, JsonObject jsonObject){
        reportJsonErrorWithInfo(e,jsonObject,null);
    }

    public void reportJsonErrorWithInfo(Exception exception, JsonObject jsonObject, String appendInfo) {

        if (context != null) {
            StringBuilder sb = new StringBuilder();
            if (DeviceInfo.isDebuggable(context)) {
                sb.append("The user info is:")
                        .append(describeUser())
                        .append("\n\t");

            }
            // Unlike reportWithExtra, the offending JSON and the extra info are put before the
            // device and settings parts.
            sb.append(formatStackTrace(exception));
            if (jsonObject != null) {
                sb.append("\n\t The jsonObject is :").append(jsonObject.toString());
            }

            if (appendInfo != null && !"".equals(appendInfo)) {
                sb.append("\n\t The append error info is: {").append(appendInfo).append("}");
            }
            sb.append("\n\t The device info is:")
                    .append(DeviceDetails.describeDevice(context))
                    .append("\n\t The setting info is:")
                    .append(describeSettings());
            Logger.reportError(context, sb.toString());
        }

    }

    public void reportEvent(Exception exception,String eventName){
        if (context != null) {
            StringBuilder sb = new StringBuilder();
            // The event name goes in front of the trace, so the logged text starts with the event
            // that failed.
            sb.append("Log SDK error: event="+eventName+"=>")
                    .append(formatStackTrace(exception));
            Logger.reportError(context, sb.toString());
        }
    }

    /**
     * Prints the exception's trace, then walks getCause and prints each cause's trace in turn down
     * to the root, and finally appends the top-level message if it has one.
     */
    private String formatStackTrace(Throwable exception) {
        StringWriter result = new StringWriter();
        PrintWriter writer = new PrintWriter(result);
        exception.printStackTrace(writer);

        Throwable cause = exception.getCause();
        while (cause != null) {
            cause.printStackTrace(writer);
            cause = cause.getCause();
        }

        String message = exception.getMessage();
        if (message != null) {
            writer.append(message);
        }

        // The text is read from the StringWriter before the writer is closed; closing a
        // StringWriter-backed PrintWriter does not discard that text.
        String stackTrace = result.toString();
        writer.close();
        return stackTrace;
    }

    private String describeSettings() {
        String skin = "Light";

        // Skin is "Dark" only when ThemeManager reports the dark skin, otherwise "Light".
        if (ThemeManager.getInstance().isDarkSkin()) {
            skin = "Dark";
        }

        String language ;

        if(LanguageUtils.isChinaLocale()){
            language = "";
        }else{
            language = "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("{ skinTheme:").append(skin)
                .append(",")
                .append(" Language:").append(language).append("}");
        return sb.toString();
    }

    private String describeUser(){
        // Looks up the session twice, once for the last user name and once for the user type,
        // which goes out under the label domain.
        return "{ userName:"+ UserSession.getInstance(context).getLastUserName()+ ", domain:"+UserSession.getInstance(context).getUserType()+"}";
    }

    /**
     * Captures the current default handler before replacing it, so the chained handler can still
     * pass crashes on to it.
     */
    private synchronized void installUncaughtHandler() {
        Thread.UncaughtExceptionHandler oldHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new ChainedExceptionHandler(this, oldHandler));
    }

}
