/*
 * Backs a list of membership packages with an ArrayList of beans, one row per bean. Each recycled
 * row is inflated once, and its four child views are cached in a PackageViewHolder stored as the
 * row's tag. Every call to getView rebinds all four views from the bean at that position. setItems
 * swaps the backing list and asks the list view to redraw.
 */
package com.pelvara.mc.member;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvara.mc.model.bean.MemberPackageBean;
import com.pelvara.me.R;

import java.util.ArrayList;

class MemberPackageAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Replaced by the constructor's list. getCount calls size() on it directly, so a null list
     * passed in here or to setItems throws NullPointerException.
     */
    private ArrayList<MemberPackageBean> items = new ArrayList<MemberPackageBean>();

    final PayForMemberActivity activity;

    public MemberPackageAdapter(PayForMemberActivity activity,Context context, ArrayList<MemberPackageBean> items) {
        this.activity = activity;
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    /**
     * Keeps the caller's list reference rather than copying it. notifyDataSetChanged makes the
     * list view query getCount and getView again.
     */
    public void setItems(ArrayList<MemberPackageBean> items){
        this.items = items;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Positions outside 0..size-1 throw IndexOutOfBoundsException from ArrayList.get.
     */
    public MemberPackageBean getBean(int position){
        return items.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getBean(position);
    }

    /**
     * The id is just the position, so ids don't follow a bean when setItems reorders or replaces
     * the list.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PackageViewHolder holder;

        // Inflation and view lookups happen only for a brand-new row. Passing false keeps the
        // parent's layout params without attaching the row, since the list attaches it itself.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.member_pay_choice_item, parent, false);// 创建一个ViewHolder

            holder = new PackageViewHolder(this);
            holder.radioView = (ImageView) convertView.findViewById(R.id.member_package_radio);
            holder.discountIcon = (ImageView) convertView.findViewById(R.id.member_package_discount);
            holder.contentText = (TextView) convertView.findViewById(R.id.member_package_tv);

            holder.oldPriceText = (TextView) convertView.findViewById(R.id.member_package_discount_tv);
            // setFlags replaces the paint's whole flag set. It runs only at creation, and a
            // recycled row keeps the same paint.
            holder.oldPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);// 设置中间横线

            convertView.setTag(holder);// 4：把holder的view和convertView一起保存进去完成重用设置
        } else {
            holder = (PackageViewHolder) convertView.getTag();// 5：获取holder刚才设置进去的view元素
        }

        // 填充数据时调用自定义的方法完成
        MemberPackageBean bean = getBean(position);

        // Every view is set on both branches because a recycled row still shows the previous
        // bean's state. For example, a row reused from a checked, discounted package for an
        // unchecked plain one must switch to the unchecked icon and hide both discount views.
        holder.radioView.setImageResource(
                bean.isCheckedFlag() ?
                        R.drawable.ico_radio_checked : R.drawable.ico_radio_unchecked);

        holder.contentText.setText(bean.getContent());

        holder.oldPriceText.setText(bean.getOldContent());
        // The old price and the discount icon share one condition, so both appear or both are
        // GONE.
        holder.oldPriceText.setVisibility(bean.isHasDiscount() ? View.VISIBLE : View.GONE);

        holder.discountIcon.setVisibility(bean.isHasDiscount() ? View.VISIBLE : View.GONE);

        return convertView;
    }
}
