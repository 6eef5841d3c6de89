/*
 * Int identifiers of four string resources, resolved to text through Android Resources.
 */
package com.pelvara.mcchart;

public final class R$string {
    public static final int chart_marker_title = 2131099733;
    public static final int app_name = 2131099687;
    public static final int conversion_rate = 2131099753;
    public static final int no_data_text = 2131099896;
}
