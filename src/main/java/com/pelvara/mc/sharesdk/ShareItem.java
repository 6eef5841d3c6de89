/*
 * Plain holder for one share entry: a title, an image and its click handler.
 */
package com.pelvara.mc.sharesdk;

import android.graphics.Bitmap;
import android.view.View;

public class ShareItem {
    public String title;
    public Bitmap image;
    public View.OnClickListener clickListener;
}
