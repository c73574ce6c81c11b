/*
 * Connects one SpecGroup to a TagFlowLayout. getView builds a tag for each value and disables any
 * value whose id is in the group's disabled set. onSelected passes each select or deselect to the
 * SpecSelectListener and then asks it to reload. The adapter keeps no selection of its own, so the
 * group's current value is the only record of the choice. After the disabled ids change, refresh
 * redraws the tags.
 */
package com.melrolio.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.welriro.shop.R;

import com.melrolio.mobile.model.SpecGroup;
import com.melrolio.mobile.model.SpecValue;
import com.melrolio.mobile.widget.flowlayout.TagAdapter;
import com.melrolio.mobile.widget.flowlayout.TagFlowLayout;

import java.util.Set;

/**
 * The values of one spec group as tags. A value whose id is among the group's disabled ids (no
 * product with stock fits it) is shown disabled and cannot be chosen. The chosen value is the
 * group's current one, which the listener sets.
 */
public class SpecTagAdapter extends TagAdapter<SpecValue> implements TagFlowLayout.OnSelectListener {

    /**
     * Told of the choices in the spec sheet.
     */
    public interface SpecSelectListener {
        void onSpecValueSelected(SpecValue specValue, boolean selected);

        void onQuantityChanged(int quantity);

        /**
         * A choice was made: the chosen specs' text is to be shown again.
         */
        void reloadSpecs();
    }

    private final SpecGroup specGroup;
    private final Context context;
    private SpecSelectListener specSelectListener;

    public SpecTagAdapter(SpecGroup specGroup, Context context) {
        // The base adapter holds the group's value list, so positions in getView and onSelected
        // index into that list.
        super(specGroup.getValueList());
        this.specGroup = specGroup;
        this.context = context;
    }

    public void setSpecSelectListener(SpecSelectListener specSelectListener) {
        this.specSelectListener = specSelectListener;
    }

    public SpecGroup getSpecGroup() {
        return specGroup;
    }

    /**
     * The chosen value, or null.
     */
    public SpecValue getSelectedValue() {
        return specGroup.getCurrentSelectValue();
    }

    /**
     * Redraws the tags after the group's disabled ids changed.
     */
    public void refresh() {
        notifyDataChanged();
    }

    @Override
    public View getView(TagFlowLayout parent, int position, SpecValue specValue) {
        // A new tag is inflated on every call; no view is reused.
        TextView tag = (TextView) LayoutInflater.from(context).inflate(R.layout.item_spec_tag, parent, false);
        tag.setText(specValue.getSpec_value());
        Set<Integer> disabled = specGroup.getDisableSpecValueId();
        // A null disabled set leaves every value enabled.
        tag.setEnabled(disabled == null || !disabled.contains(specValue.getSpec_value_id()));
        return tag;
    }

    @Override
    public void onSelected(int position, boolean selected) {
        if (specSelectListener != null) {
            // Without a listener a selection is ignored. The reload comes after the selection is
            // reported, so the redrawn text can include it.
            specSelectListener.onSpecValueSelected(getItem(position), selected);
            specSelectListener.reloadSpecs();
        }
    }
}
