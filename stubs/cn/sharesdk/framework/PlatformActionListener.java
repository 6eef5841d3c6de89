// Stand-in for the share SDK's listener of a platform's outcome (see Platform).
package cn.sharesdk.framework;

public interface PlatformActionListener {
    void onComplete(Platform platform);

    void onError(Platform platform, Throwable error);

    void onCancel(Platform platform);
}
