/*
 * Copies the grid RecyclerView and the pull-to-refresh layout from the inflated view into
 * ClassifyDetailFragment's fields on bind, failing with the field's name if either id is missing,
 * and nulls both fields on unbind.
 */
package com.melrolio.mobile.fragment;

import butterknife.ButterKnife;

import cn.welriro.shop.R;

public class ClassifyDetailFragment$$ViewBinder<T extends ClassifyDetailFragment> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(ButterKnife.Finder finder, T target, Object source) {
		target.recyclerviewClassifyDetail = finder.castView(finder.findRequiredView(source,
				R.id.recyclerview_classify_detail, "field 'recyclerviewClassifyDetail'"),
				R.id.recyclerview_classify_detail, "field 'recyclerviewClassifyDetail'");
		target.ptrFrameLayout = finder.castView(finder.findRequiredView(source,
				R.id.ptr_frame_layout, "field 'ptrFrameLayout'"), R.id.ptr_frame_layout, "field 'ptrFrameLayout'");
	}

	/**
	 * Called through ButterKnife.unbind in onDestroyView; the views themselves are left untouched.
	 */
	@Override
	public void unbind(T target) {
		target.recyclerviewClassifyDetail = null;
		target.ptrFrameLayout = null;
	}
}
