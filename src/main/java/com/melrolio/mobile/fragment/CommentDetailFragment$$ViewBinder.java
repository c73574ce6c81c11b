/*
 * Wires three views of the comment-detail layout into a CommentDetailFragment's fields and clears
 * them again. bind looks up each id in the source view with findRequiredView and casts the result
 * to the field's type. unbind sets the same three fields back to null.
 */
package com.melrolio.mobile.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import cn.welriro.shop.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class CommentDetailFragment$$ViewBinder<T extends CommentDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from the source view. The quoted string only
    // names the field in that error message.
    view = finder.findRequiredView(source, R.id.rv_comment_detail, "field 'rvCommentDetail'");
    target.rvCommentDetail = finder.castView(view, R.id.rv_comment_detail, "field 'rvCommentDetail'");
    view = finder.findRequiredView(source, R.id.ptr_frame_layout, "field 'ptrFrameLayout'");
    target.ptrFrameLayout = finder.castView(view, R.id.ptr_frame_layout, "field 'ptrFrameLayout'");
    view = finder.findRequiredView(source, R.id.ll_empty, "field 'llEmpty'");
    target.llEmpty = finder.castView(view, R.id.ll_empty, "field 'llEmpty'");
  }

  /**
   * Fields are nulled here, so anything running after onDestroyView must null-check them, as
   * onCompleted does for ptrFrameLayout.
   */
  @Override public void unbind(T target) {
    target.rvCommentDetail = null;
    target.ptrFrameLayout = null;
    target.llEmpty = null;
  }
}
