// Stand-in for the SVG picture of the SVG map view library, which is not served: it holds the
// paths that SVGBuilder read.
package com.jiahuan.svgmapview.core.helper.map;

import android.graphics.Path;

import java.util.ArrayList;

public class SVG {

    private final ArrayList<Path> paths;

    SVG(ArrayList<Path> paths) {
        this.paths = paths;
    }

    /** The shapes of the document in the order they appear, in its own coordinates. */
    public ArrayList<Path> getPaths() {
        return paths;
    }
}
