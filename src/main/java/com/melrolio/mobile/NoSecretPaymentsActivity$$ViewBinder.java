package com.melrolio.mobile;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.welriro.shop.R;

public class NoSecretPaymentsActivity$$ViewBinder<T extends NoSecretPaymentsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // title_back is kept as an image view field and also given the click listener, so the one
    // found view serves both.
    view = finder.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onClick'");
    target.titleBack = finder.castView(view, R.id.title_back, "field 'titleBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title_text, "field 'titleText'");
    target.titleText = finder.castView(view, R.id.title_text, "field 'titleText'");
    view = finder.findRequiredView(source, R.id.tb, "field 'tb'");
    target.tb = finder.castView(view, R.id.tb, "field 'tb'");
    view = finder.findRequiredView(source, R.id.tv_amount_price, "field 'tvAmountPrice'");
    target.tvAmountPrice = finder.castView(view, R.id.tv_amount_price, "field 'tvAmountPrice'");
    view = finder.findRequiredView(source, R.id.tv_no_secret_text, "field 'tvNoSecretText'");
    target.tvNoSecretText = finder.castView(view, R.id.tv_no_secret_text, "field 'tvNoSecretText'");
    // The two row containers are click targets only, so they are looked up without being stored;
    // the toggle tb gets no listener, so switching goes through the row's click.
    view = finder.findRequiredView(source, R.id.ll_pay_switch, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_price, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.titleBack = null;
    target.titleText = null;
    target.tb = null;
    target.tvAmountPrice = null;
    target.tvNoSecretText = null;
  }
}
