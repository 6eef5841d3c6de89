/*
 * One Robolectric test that calls ApiHttpClient directly and records each callback it reaches, in
 * order. It checks that a reply whose status carries no readable result reaches both failure
 * callbacks with code -1, and that a post made with no active network reaches the failure callback
 * with code -2.
 */
package com.pelvara.mc.net;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;

/** Every request ends in one of the callbacks: a success without a readable result, and no network, are failures. */
@RunWith(RobolectricTestRunner.class)
public class ApiHttpClientTest {

    @Test
    public void unreadableResultsAndNoNetworkReachTheFailureCallbacks() {
        Context context = RuntimeEnvironment.getApplication();
        ApiHttpClient client = new ApiHttpClient(context);
        ArrayList<String> calls = new ArrayList<>();
        // The failure callback and the result callback write different prefixes, so the log shows
        // which one was reached and in what order.
        FailureCallback failure = (code, message) -> calls.add("error " + code);
        ResponseCallback result = new ResponseCallback() {
            @Override
            public void onSuccess(String data, JsonObject json) {
                calls.add("success");
            }

            @Override
            public void onFailure(String code, String message) {
                calls.add("failure " + code);
            }
        };

        client.handleResponse("{\"status\": \"0\"}", JsonParser.parseString("{\"status\": \"0\"}").getAsJsonObject(), failure, result);
        // The plain failure callback runs before the result callback's onFailure, and onSuccess is
        // never called.
        assertEquals("[error -1, failure -1]", calls.toString());

        // Offline, a request without a result callback tells only the failure callback.
        calls.clear();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the client treat the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        // No result callback is passed, so the failure callback is the only one left to reach.
        client.post(context, "http://localhost/mob/user/login", new HashMap<String, String>(), failure, null);
        assertEquals("[error -2]", calls.toString());
    }
}
