/*
 * Names the single side of a view's margins that ViewUtils sets.
 */
package com.pelvara.mc.report;

public enum MarginSide {
    LEFT, TOP, RIGHT, BOTTOM;
}
