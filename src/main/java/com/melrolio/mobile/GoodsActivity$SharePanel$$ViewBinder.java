/*
 * Gives the share panel's twelve buttons click handling. Each id is looked up as required in the
 * panel's root view and gets a debounced listener that passes the view to SharePanel.onClick,
 * which dispatches on the id. Nothing is stored in fields, so unbind has nothing to clear.
 */
package com.melrolio.mobile;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.welriro.shop.R;

/**
 * The bound T extends SharePanel, so this binder serves the static nested panel class, not the
 * activity.
 */
public class GoodsActivity$SharePanel$$ViewBinder<T extends com.melrolio.mobile.GoodsActivity.SharePanel> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the inflated share layout root that the SharePanel constructor passes to
   * ButterKnife.bind. Every id must exist in that layout, or binding stops at the first missing
   * one.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names the method that needs the view, since no field is bound; it is used
    // only when the lookup fails.
    view = finder.findRequiredView(source, R.id.share_weChat_friends, "method 'onClick'");
    // All twelve listeners call the same onClick with the clicked view, so adding a button here
    // also needs a matching case in SharePanel.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.share_moment, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.share_qq, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.share_qZone, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.copy_link, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The ids with _wx, _qq and _fz suffixes are further buttons in the same layout. They go to
    // the same onClick and share its handling with the plain ids.
    view = finder.findRequiredView(source, R.id.share_weChat_friends_wx, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.share_moment_wx, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.copy_link_wx, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.share_qq_qq, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.share_qZone_qq, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.copy_link_qq, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // copy_link_fz is the fourth id that reaches onCopyLinkClick, next to copy_link, copy_link_wx
    // and copy_link_qq.
    view = finder.findRequiredView(source, R.id.copy_link_fz, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * With no fields bound there is nothing to null; the listeners stay on the views.
   */
  @Override public void unbind(T target) {
  }
}
