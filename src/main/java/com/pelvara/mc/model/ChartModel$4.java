package com.pelvara.mc.model;

import java.util.ArrayList;

/**
 * Holds the two label strings added below, in that order.
 */
final class BlankLabels extends ArrayList<String>
{

    BlankLabels()
    {
        add("(\u7A7A\u767D)");
        add("(Blank)");
    }
}
