/*
 * Three-state warning setting: none, on or off.
 */
package com.pelvara.mc.type;

public enum WarnType {
    NONE,
    ON,
    OFF;
}
