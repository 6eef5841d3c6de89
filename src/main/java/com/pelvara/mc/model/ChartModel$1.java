package com.pelvara.mc.model;

import java.util.ArrayList;

/**
 * Fixed list of chart codes, filled once when constructed.
 */
final class SupportedChartCodes extends ArrayList<String>
{

    SupportedChartCodes()
    {
        add("C210");
        add("C220");
        add("C240");
        add("C243");
        add("C250");
        add("C350");
    }
}
