/*
 * Minimal tree adapter that renders each node as a plain TextView holding String.valueOf of its
 * value, so a null value shows as the text "null".
 */
package com.pelvara.mc.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pelvara.mc.model.BaseTreeNode;
import com.pelvara.mc.model.BaseTreeNode.BaseTreeAdapter;

public class SimpleTreeAdapter extends BaseTreeAdapter<Object> {

    public SimpleTreeAdapter(Context context) {
        super(context);
    }

    @Override
    public View createNodeView(BaseTreeNode context, Object value) {
        // A new view is built on every call; nothing is recycled.
        TextView textView = new TextView(this.context);
        textView.setText(String.valueOf(value));
        return textView;
    }
}
