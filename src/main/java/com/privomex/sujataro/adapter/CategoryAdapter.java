/*
 * Binds each category to a text view and keeps one selected category as state shared by all rows.
 * Selection compares ids rather than references, so a different object with the same id still
 * shows as selected. A tap updates that state, rebinds every row, then passes the category and its
 * current adapter position to the listener.
 */
package com.privomex.sujataro.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privomex.sujataro.R;
import com.privomex.sujataro.model.CategoryHomeModel;

import java.util.ArrayList;

/**
 * The horizontal category strip of the product screen. The selected category is marked; a tap
 * selects one and tells the listener.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {
    private final ArrayList<CategoryHomeModel> categories;
    private final OnItemClickListener listener;
    /**
     * Null until a tap or a call to setSelectedCategory; while it is null, no row is highlighted.
     */
    private CategoryHomeModel selected;

    public interface OnItemClickListener {
        void onItemClick(CategoryHomeModel item, int pos);
    }

    public CategoryAdapter(ArrayList<CategoryHomeModel> categories, OnItemClickListener listener) {
        this.categories = categories;
        this.listener = listener;
    }

    public void setSelectedCategory(CategoryHomeModel category) {
        selected = category;
        // A full rebind is needed because both the old selected row and the new one must change
        // appearance.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_strip, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final CategoryHomeModel category = categories.get(position);
        boolean isSelected = selected != null && selected.getId() == category.getId();
        holder.name.setText(category.getName());
        holder.name.setSelected(isSelected);
        holder.name.setBackgroundResource(isSelected ? R.drawable.sel_search_round_pri : R.drawable.search_round_new);
        // Selected rows get white text and the sel_ background; all other rows get the primary
        // colour and the plain background.
        holder.name.setTextColor(isSelected ? Color.WHITE : holder.name.getResources().getColor(R.color.colorPrimary));
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectedCategory(category);
                // getAdapterPosition is read at click time because a position captured at bind
                // time can be stale after the list changes. It can be NO_POSITION (-1) while a
                // layout is pending.
                listener.onItemClick(category, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.categoryName);
        }
    }
}
