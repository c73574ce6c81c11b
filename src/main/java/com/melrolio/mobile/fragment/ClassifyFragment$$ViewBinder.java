/*
 * Connects ClassifyFragment's view fields and click handlers to its inflated layout when
 * ButterKnife.bind is called with the fragment and its view, and clears the fields on unbind.
 */
package com.melrolio.mobile.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.welriro.shop.R;

/**
 * Binds the four layout views. ll_empty is both a field and a click target. tv_scan and tv_message
 * get only click handlers. All three route to onClick, which switches on the view id.
 */
public class ClassifyFragment$$ViewBinder<T extends ClassifyFragment> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		// findRequiredView throws when the id is absent, naming the field or method in its
		// message; castView then casts to the field's type.
		target.listView = finder.castView(finder.findRequiredView(source, R.id.list_left, "field 'listView'"),
				R.id.list_left, "field 'listView'");
		target.viewpager = finder.castView(finder.findRequiredView(source, R.id.viewpager_v,
				"field 'viewpager'"), R.id.viewpager_v, "field 'viewpager'");
		target.llData = finder.castView(finder.findRequiredView(source, R.id.ll_data, "field 'llData'"),
				R.id.ll_data, "field 'llData'");
		// Looked up once and reused for both the field and its listener.
		View view = finder.findRequiredView(source, R.id.ll_empty, "field 'llEmpty' and method 'onClick'");
		target.llEmpty = finder.castView(view, R.id.ll_empty, "field 'llEmpty'");
		// DebouncingOnClickListener drops clicks that come in quick succession before passing one
		// on to doClick.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onClick(clicked);
			}
		});
		((View) finder.findRequiredView(source, R.id.tv_scan, "method 'onClick'"))
				.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onClick(clicked);
			}
		});
		((View) finder.findRequiredView(source, R.id.tv_message, "method 'onClick'"))
				.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onClick(clicked);
			}
		});
	}

	@Override
	public void unbind(T target) {
		// Only fields are cleared; the click listeners stay attached to the views and still refer
		// to the target.
		target.listView = null;
		target.viewpager = null;
		target.llData = null;
		target.llEmpty = null;
	}
}
