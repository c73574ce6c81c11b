/*
 * Wires SelectGoodsListActivity's title text, next-step label and item container to their layout
 * views, and routes clicks on the next-step label and the back button to the activity's onClick.
 * bind must run once the layout is in place, because findRequiredView fails when an id is missing.
 * unbind nulls only the three fields and leaves the click listeners on the views.
 */
package com.melrolio.mobile.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.welriro.shop.R;

public class SelectGoodsListActivity$$ViewBinder<T extends com.melrolio.mobile.ui.SelectGoodsListActivity> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		target.commonTitleText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.title_text, "field 'commonTitleText'"), R.id.title_text, "field 'commonTitleText'");
		view = (View) finder.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onClick'");
		target.tvRight = (TextView) finder.castView(view, R.id.tv_right, "field 'tvRight'");
		// DebouncingOnClickListener drops a repeat tap that comes before the first one is handled,
		// so one quick double tap gives a single onClick.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(android.view.View v) {
				target.onClick(v);
			}
		});
		target.itemContextLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.item_context_layout, "field 'itemContextLayout'"), R.id.item_context_layout, "field 'itemContextLayout'");
		view = (View) finder.findRequiredView(source, R.id.title_back, "method 'onClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(android.view.View v) {
				target.onClick(v);
			}
		});
	}

	@Override
	public void unbind(T target) {
		target.commonTitleText = null;
		target.tvRight = null;
		target.itemContextLayout = null;
	}
}
