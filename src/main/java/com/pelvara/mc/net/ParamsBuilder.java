/*
 * Builds the loopj RequestParams for each API call by adding common fields to the caller's own
 * values: platform, OS version, device id, app version, access token, locale and channel. Most of
 * these are read from AppDataPrefs under keys that DeviceInfo.saveDeviceInfo writes, so that must
 * run first or the values fall back to null or "0". It is a lazily created singleton whose context
 * lives in a static field.
 */
package com.pelvara.mc.net;

import android.content.Context;

import com.pelvara.mc.color.AppDataPrefs;
import com.pelvara.mc.color.LanguageUtils;
import com.pelvara.mc.color.UserSession;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;

/**
 * Add common params in a request for API Service.
 */
public class ParamsBuilder {

    private static ParamsBuilder instance;
    //TODO 是否不强持有
    private static Context context;

    private ParamsBuilder(Context context){
        // The context is written to a static field, so only the context given on the very first
        // getInstance call is kept; later arguments are ignored.
        this.context = context;
    }

    public static ParamsBuilder getInstance(Context context){
        if(instance == null){
            synchronized(ParamsBuilder.class){
                if(instance == null){
                    // Created once, under the class lock, after a second null check so two threads
                    // racing past the first check still build one instance.
                    instance = new ParamsBuilder(context);
                }
            }
        }
        return instance;
    }

    /**
     * 设置请求参数
     */
    public RequestParams buildParams(HashMap<String, String> requestParams){

        // The caller's map is copied in first, so any common field put below with the same key
        // replaces the caller's value.
        RequestParams params = new RequestParams(requestParams);

        params.put("system", "Android");
        params.put("system_ver", (String) AppDataPrefs.loadAppData(context, "systemVer", null));
        params.put("imei", (String) AppDataPrefs.loadAppData(context, "imei", null));

        String versionName = (String) AppDataPrefs.loadAppData(context,"versionName", "0");
        // A beta build sends its plain version, for example "2.4.0-BETA" becomes "2.4.0"; the
        // default "0" is used when no version was saved.
        versionName = versionName.replace("-BETA", "");

        params.put("", versionName);


        // The token is sent only when the session holds one, so requests made before login go out
        // without it.
        if(UserSession.getInstance(context.getApplicationContext()).hasAccessToken()){
            params.put("access_token", UserSession.getInstance(context.getApplicationContext()).getAccessToken());
        }
        if (LanguageUtils.isChinaLocale()){
            params.put("locale", "");
        }else{
            params.put("locale","");
        }

        // Same channel value that DeviceInfo saves under BDP_CHANNEL.
        params.put("channel", "4");

        return params;
    }
}
