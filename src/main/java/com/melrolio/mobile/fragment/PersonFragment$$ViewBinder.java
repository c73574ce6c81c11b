/*
 * Connects PersonFragment's @Bind fields and @OnClick handler to the views of its layout for
 * Butter Knife. bind looks up each view by id in source and, where a field is declared, casts the
 * view into it. Every click-bound view gets a debouncing listener that forwards to target.onClick,
 * which then branches on the view id. unbind clears the view fields only, and the click listeners
 * stay on the views.
 */
package com.melrolio.mobile.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.welriro.shop.R;

import com.zhy.autolayout.AutoLinearLayout;

public class PersonFragment$$ViewBinder<T extends PersonFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws if an id is missing from source, and the quoted description names the
   * field or method in the message. A layout lacking any of these ids therefore fails at bind
   * time, not at first use.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bind_mobile, "field 'bindMobileLayout' and method 'onClick'");
    // Here one view is both a field and a click target; bind_mobile and service_layout are the
    // only views bound both ways.
    target.bindMobileLayout = finder.castView(view, R.id.bind_mobile, "field 'bindMobileLayout'");
    // DebouncingOnClickListener drops further clicks until the main thread has handled the current
    // one, so a fast double tap does not open two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.service_layout, "field 'serviceLayout' and method 'onClick'");
    target.serviceLayout = finder.castView(view, R.id.service_layout, "field 'serviceLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // Field-only bindings: each view is found, cast and assigned in one expression, with no
    // listener.
    target.tvPrice = finder.castView(finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'"), R.id.tv_price, "field 'tvPrice'");
    target.inviteText = finder.castView(finder.findRequiredView(source, R.id.invite_text, "field 'inviteText'"), R.id.invite_text, "field 'inviteText'");
    target.ivVip = finder.castView(finder.findRequiredView(source, R.id.iv_vip, "field 'ivVip'"), R.id.iv_vip, "field 'ivVip'");
    target.ll_invite_layout = finder.castView(finder.findRequiredView(source, R.id.ll_invite_layout, "field 'll_invite_layout'"), R.id.ll_invite_layout, "field 'll_invite_layout'");
    target.scrollView = finder.castView(finder.findRequiredView(source, R.id.persion_main_scroller, "field 'scrollView'"), R.id.persion_main_scroller, "field 'scrollView'");
    // Method-only bindings: the view gets a listener but is not stored on the target, so unbind
    // has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.order_status_wait_pay, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.order_status_wait_send, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.order_status_wait_receive, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.order_status_wait_appraise, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.order_status_return, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.setting_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.help_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  /**
   * Resets exactly the seven fields assigned in bind.
   */
  @Override public void unbind(T target) {
    target.bindMobileLayout = null;
    target.serviceLayout = null;
    target.tvPrice = null;
    target.inviteText = null;
    target.ivVip = null;
    target.ll_invite_layout = null;
    target.scrollView = null;
  }
}
