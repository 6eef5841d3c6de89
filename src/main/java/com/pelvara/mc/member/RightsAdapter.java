/*
 * List adapter for one tier's rights strings, used by RightsFragment. Each row is inflated anew
 * for its position, ignoring convertView, because the first and last rows use their own top and
 * bottom layouts. All three layouts must contain member_rights_tv.
 */
package com.pelvara.mc.member;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvara.me.R;

import java.util.ArrayList;

class RightsAdapter extends BaseAdapter {
    final RightsFragment fragment;

    private LayoutInflater mLayoutInflater;
    private ArrayList<String> rights = new ArrayList<>();

    public RightsAdapter(RightsFragment fragment, Context context, ArrayList<String> data) {
        this.fragment = fragment;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.rights = data;
    }

    @Override
    public int getCount() {
        // The list is never null here, since RightsFragment substitutes an empty list for missing
        // data.
        return rights.size();
    }

    @Override
    public String getItem(int position) {
        return rights.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // Example: four rights give top, middle, middle and bottom layouts; a single right gets
        // only the top layout, since position 0 is tested first.
        if (position == 0) {
            view = mLayoutInflater.inflate(R.layout.member_rights_top_item, parent, false);
        } else if (position == getCount() - 1) {
            view = mLayoutInflater.inflate(R.layout.member_rights_bottom_item, parent, false);
        } else {
            view = mLayoutInflater.inflate(R.layout.member_rights_item, parent, false);
        }
        TextView tv_name = (TextView) view.findViewById(R.id.member_rights_tv);
        tv_name.setText(getItem(position));
        return view;
    }
}
