/*
 * Holds the four views found once per inflated package row, so MemberPackageAdapter can rebind
 * recycled rows without repeating findViewById.
 */
package com.pelvara.mc.member;

import android.widget.ImageView;
import android.widget.TextView;

class PackageViewHolder {
    ImageView  radioView;
    ImageView discountIcon;
    TextView contentText;
    TextView oldPriceText;

    final MemberPackageAdapter adapter;
    PackageViewHolder(MemberPackageAdapter adapter){
        this.adapter =adapter;
    }
}
