// Stand-in for the skin library's load listener (one name for it): ThemeManager.load reports
// onStart before it reads the skin package, then onSuccess or onFailed.
package cn.skin.core.manager.listener;

public interface SkinLoadListener {
    void onStart();

    void onSuccess();

    void onFailed();
}
