/*
 * Adds no behaviour of its own: it passes the context, rows and listener straight to
 * CategoryRecyclerViewAdapter, so both lists bind rows the same way.
 */
package com.privomex.sujataro.adapter;

import android.content.Context;

import com.privomex.sujataro.model.CategoryHomeModel;

import java.util.ArrayList;

/**
 * The home screen's vertical list: the same rows as the category grid.
 */
public class CategoryVerticalRecyclerViewAdapter extends CategoryRecyclerViewAdapter {
    public CategoryVerticalRecyclerViewAdapter(Context context, ArrayList<CategoryHomeModel> values, ItemListener itemListener) {
        super(context, values, itemListener);
    }
}
