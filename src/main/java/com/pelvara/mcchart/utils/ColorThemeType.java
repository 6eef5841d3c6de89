/*
 * Two colour themes, dark and light, with no attached values.
 */
package com.pelvara.mcchart.utils;

public enum ColorThemeType {
    DARK,
    LIGHT
}
