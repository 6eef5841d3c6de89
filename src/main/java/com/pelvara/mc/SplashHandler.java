/*
 * Handler that routes the splash screen. Message 0 checks whether the user session holds an access
 * token and schedules the main-screen or login-screen message about 1700 ms later. Those two
 * messages then call the activity's animateLogoUp or animateLogoDown.
 */
package com.pelvara.mc;

import android.os.Handler;
import android.os.Message;

import com.pelvara.mc.color.UserSession;

import java.lang.ref.WeakReference;

class SplashHandler extends Handler {

    /**
     * A weak reference keeps a pending delayed message from holding a splash screen that has
     * already closed in memory.
     */
    private WeakReference<SplashActivity> activityRef;

    private final int msgOpenMain = 0x01;
    private final int msgOpenLogin = 0x02;

    public SplashHandler(SplashActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        final SplashActivity activity = activityRef.get();
        // Messages that arrive after the activity has been collected are dropped.
        if (activity == null) return;
        switch (msg.what) {
            //进入登录页
            case msgOpenLogin: {
                activity.animateLogoDown();
                break;
            }
            //进入首页
            case msgOpenMain: {
                activity.animateLogoUp();
                break;
            }
            //判断登录状态
            case 0: {
                // A stored token leads to the main screen. Without one, the fall-through path
                // schedules the login screen after 1700 ms.
                if (UserSession.getInstance(activity).hasAccessToken()) {
                    long timeStart = System.currentTimeMillis();
                    long timeConsume = System.currentTimeMillis() - timeStart;
                    if (timeConsume < 1700) {
                        sendEmptyMessageDelayed(msgOpenMain, 1700 - timeConsume);
                    } else {
                        activity.animateLogoUp();
                    }
                    break;
                }
                sendEmptyMessageDelayed(msgOpenLogin, 1700);
            }
            break;
        }
    }
}
