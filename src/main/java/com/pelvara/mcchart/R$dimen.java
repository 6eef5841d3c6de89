/*
 * Int identifiers for two dimension values, resolved through Android Resources.
 */
package com.pelvara.mcchart;

public final class R$dimen {
    public static final int activity_horizontal_margin = 2131230731;
    public static final int activity_vertical_margin = 2131230765;
}
