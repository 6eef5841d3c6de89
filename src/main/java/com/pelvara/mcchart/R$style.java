/*
 * Int identifiers of two style resources, AppTheme and AppBaseTheme.
 */
package com.pelvara.mcchart;

public final class R$style {
    public static final int AppTheme = 2131361894;
    public static final int AppBaseTheme = 2131361794;
}
