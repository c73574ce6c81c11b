/*
 * Binds CommSuccessActivity's annotated views and click handling. bind finds each required view by
 * id in the source and casts it into the target field; some field names differ from their ids,
 * such as order_detail_txt becoming showDetailTxt. The detail link, the comment link and the back
 * control each get a debouncing listener that forwards to target.onClick. unbind nulls the six
 * view fields.
 */
package com.melrolio.mobile.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.welriro.shop.R;

public class CommSuccessActivity$$ViewBinder<T extends CommSuccessActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_text, "field 'titleText'");
    target.titleText = finder.castView(view, R.id.title_text, "field 'titleText'");
    view = finder.findRequiredView(source, R.id.goods_list_rcv, "field 'goodsListRcv'");
    target.goodsListRcv = finder.castView(view, R.id.goods_list_rcv, "field 'goodsListRcv'");
    // This one view fills the showDetailTxt field and also routes its clicks to onClick.
    view = finder.findRequiredView(source, R.id.order_detail_txt, "field 'showDetailTxt' and method 'onClick'");
    target.showDetailTxt = finder.castView(view, R.id.order_detail_txt, "field 'showDetailTxt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The view with id show_comment_txt becomes the commentTxt field and also gets the click
    // listener.
    view = finder.findRequiredView(source, R.id.show_comment_txt, "field 'commentTxt' and method 'onClick'");
    target.commentTxt = finder.castView(view, R.id.show_comment_txt, "field 'commentTxt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.success_info_txt, "field 'successInfoTxt'");
    target.successInfoTxt = finder.castView(view, R.id.success_info_txt, "field 'successInfoTxt'");
    view = finder.findRequiredView(source, R.id.info_title_txt, "field 'infoTitleTxt'");
    target.infoTitleTxt = finder.castView(view, R.id.info_title_txt, "field 'infoTitleTxt'");
    // The back control is bound only for its click, with no field on the target.
    view = finder.findRequiredView(source, R.id.title_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners set in bind remain attached to the views.
   */
  @Override public void unbind(T target) {
    target.titleText = null;
    target.goodsListRcv = null;
    target.showDetailTxt = null;
    target.commentTxt = null;
    target.successInfoTxt = null;
    target.infoTitleTxt = null;
  }
}
