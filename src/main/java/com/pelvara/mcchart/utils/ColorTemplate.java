package com.pelvara.mcchart.utils;

import android.content.Context;

import java.util.ArrayList;

public class ColorTemplate {

    /** The colour values as a list. */
    public static ArrayList<Integer> createColors(int[] colors) {
        ArrayList<Integer> result = new ArrayList<Integer>();
        for (int c : colors) {
            result.add(c);
        }
        return result;
    }

    /** The colours of the given colour resource ids. */
    public static ArrayList<Integer> createColors(Context context, int[] colorResIds) {
        ArrayList<Integer> result = new ArrayList<Integer>();
        for (int id : colorResIds) {
            result.add(context.getResources().getColor(id));
        }
        return result;
    }
}
