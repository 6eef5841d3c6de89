package com.pelvara.mc.model;

/**
 * Holds a fid, its ColorFidType and an index, plus the owning chart model.
 */
class ColorFidInfo {
    
    final ChartModel chartModel;
     String fid;
     ColorFidType fidType;
     int index;

    public ColorFidInfo( ChartModel chartmodel, String fidId, ColorFidType colorfidtype, int indexint)
    {
        chartModel = chartmodel;
        fid = fidId;
        fidType = colorfidtype;
        index = indexint;
    }
}
