/*
 * Wires the wallet screen's views into the fields of a MyWalletActivity and routes their clicks to
 * its onClick. bind looks up each required view by id and casts it to the field's type. For
 * clickable views it also attaches a debouncing listener that forwards the clicked view. unbind
 * clears the same fields so the activity no longer holds them.
 */
package com.melrolio.mobile;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.welriro.shop.R;

import com.zhy.autolayout.AutoFrameLayout;

public class MyWalletActivity$$ViewBinder<T extends MyWalletActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the layout lacks the id, so a renamed
    // id shows up at bind time rather than as a null field later.
    view = finder.findRequiredView(source, R.id.title_text, "field 'titleText'");
    target.titleText = finder.castView(view, R.id.title_text, "field 'titleText'");
    // tv_right is both a field and a click source, so the same found view is stored and then given
    // the listener.
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onClick'");
    target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.bt_yellow, "field 'btYellow' and method 'onClick'");
    target.btYellow = finder.castView(view, R.id.bt_yellow, "field 'btYellow'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tv_price, "field 'tvPrice'");
    // title_back only needs a click handler, so it is looked up but never stored, and unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.title_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.titleText = null;
    target.tvRight = null;
    target.titleBar = null;
    target.btYellow = null;
    target.tvPrice = null;
  }
}
