/*
 * Int identifiers for image resources, passed to Android drawable lookups rather than holding
 * images themselves.
 */
package com.pelvara.mcchart;

public final class R$drawable {
    public static final int ic_launcher = 2130837606;
    public static final int ico_comment = 2130837629;
    public static final int ico_comment_horizontal = 2130837630;
    public static final int ico_arrow_pointer = 2130837614;
    public static final int ico_arrow_left = 2130837613;
    public static final int ico_arrow_down_pie = 2130837611;
    /**
     * The three guide-label backgrounds use consecutive identifiers, 2130837643 to 2130837645, for
     * bottom, left and right.
     */
    public static final int ico_guide_label_bg_bottom = 2130837643;
    public static final int ico_guide_label_bg_left = 2130837644;
    public static final int ico_guide_label_bg_right = 2130837645;
}
