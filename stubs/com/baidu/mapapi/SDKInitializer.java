// Stand-in for the Baidu map SDK, which is not served: the SDK start-up. The stand-in map needs no
// key, native library or tile service, so there is nothing to start.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context context) {
    }
}
