/*
 * Connects PersonalCenterActivity's annotated fields and its click handler to the layout. bind
 * looks up each view by id in the source and casts it into the matching field. It also attaches
 * click listeners that all forward to the single onClick method. unbind later clears the five view
 * fields.
 */
package com.melrolio.mobile;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.welriro.shop.R;

import com.melrolio.mobile.widget.CircleImageView;

public class PersonalCenterActivity$$ViewBinder<T extends PersonalCenterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field and the method in the error raised if the view is
    // missing.
    view = finder.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onClick'");
    target.titleBack = finder.castView(view, R.id.title_back, "field 'titleBack'");
    // DebouncingOnClickListener drops a click that follows another too quickly. Otherwise it hands
    // the view to onClick, which switches on the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.titleText = finder.castView(finder.findRequiredView(source, R.id.title_text, "field 'titleText'"), R.id.title_text, "field 'titleText'");
    target.userImgView = finder.castView(finder.findRequiredView(source, R.id.user_img_view, "field 'userImgView'"), R.id.user_img_view, "field 'userImgView'");
    target.tvMemberRank = finder.castView(finder.findRequiredView(source, R.id.tv_member_rank, "field 'tvMemberRank'"), R.id.tv_member_rank, "field 'tvMemberRank'");
    target.ivVip = finder.castView(finder.findRequiredView(source, R.id.iv_vip, "field 'ivVip'"), R.id.iv_vip, "field 'ivVip'");
    // These three rows have no field; they are looked up only so a click listener can be attached.
    view = finder.findRequiredView(source, R.id.ll_person_news, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_member, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_security_account, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  /**
   * Only the fields are cleared; the listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.titleBack = null;
    target.titleText = null;
    target.userImgView = null;
    target.tvMemberRank = null;
    target.ivVip = null;
  }
}
