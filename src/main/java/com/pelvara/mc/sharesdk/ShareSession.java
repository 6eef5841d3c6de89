/*
 * Static share state shared across the share screens, written by the info page and its listeners.
 */
package com.pelvara.mc.sharesdk;

public class ShareSession {
    public static String dashboardId = ""; // 当前分享的仪表盘Id
    public static boolean shareSucceeded = true;
    public static String shareType; // 当前分享的类型
}
