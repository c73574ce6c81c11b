/*
 * Adapter for a plain ListView of top categories in which the row at selectedPosition is marked
 * activated, a state the row layout can style as highlighted. setSelectedPosition moves the mark
 * and redraws every row.
 */
package com.melrolio.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.welriro.shop.R;

import com.melrolio.mobile.model.ClassifyLeft;

import java.util.List;

/**
 * The top categories in the left column of the category tab; the selected one is highlighted.
 */
public class ClassifyLeftAdapter extends BaseAdapter {
    private Context context;
    private List<ClassifyLeft.DataBean> categories;
    /**
     * Starts at the first row. Nothing checks it against the list size, so a position past the end
     * marks no row.
     */
    private int selectedPosition = 0;

    public ClassifyLeftAdapter(Context context, List<ClassifyLeft.DataBean> categories) {
        this.context = context;
        this.categories = categories;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is. The cast needs the root of item_classify_left to be a
        // TextView.
        TextView nameText = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_classify_left, parent, false));
        nameText.setText(categories.get(position).getName());
        // Set on every bind so that a recycled row that was highlighted loses the mark.
        nameText.setActivated(position == selectedPosition);
        return nameText;
    }
}
