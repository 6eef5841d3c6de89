// Stand-in for the share SDK's Platform, the client of one social network (WeChat, QQ, Weibo ...),
// which cannot be had here: no network is reachable, so share() reports an error to its listener.
package cn.sharesdk.framework;

public class Platform {
    private final String name;
    private PlatformActionListener listener;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        if (listener != null) {
            listener.onError(this, new IllegalStateException("no " + name + " client here"));
        }
    }

    /** What one share sends: a title, a text and a link. */
    public static class ShareParams {
        public String title;
        public String text;
        public String url;
    }
}
