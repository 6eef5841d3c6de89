/*
 * Picks which footer buttons UniformAlertDialog keeps: none, confirm only, or both.
 */
package com.pelvara.mc.widgets.datetimefilter;

public enum ButtonMode {

    NO_BUTTON,

    ONE_BUTTON,

    TWO_BUTTON
}
