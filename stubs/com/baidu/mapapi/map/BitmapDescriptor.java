// Stand-in for the Baidu map SDK, which is not served: the image of a marker. The app points the
// first Bitmap field at its own bitmap by reflection, so the image is the only Bitmap field.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public class BitmapDescriptor {

    private Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** Lets go of the image; the bitmap stays its owner's. */
    public void recycle() {
        bitmap = null;
    }
}
