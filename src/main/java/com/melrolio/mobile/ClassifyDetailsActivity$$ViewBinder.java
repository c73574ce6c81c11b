/*
 * Links ClassifyDetailsActivity's four view fields to their ids and sends clicks on the back view
 * to target.back; findRequiredView fails with the quoted description when an id is missing from
 * the layout.
 */
package com.melrolio.mobile;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.welriro.shop.R;

public class ClassifyDetailsActivity$$ViewBinder<T extends ClassifyDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'back'");
    target.titleBack = finder.castView(view, R.id.title_back, "field 'titleBack'");
    // The debouncing listener drops a click that arrives before the main thread has run again
    // after the first, so a quick double tap calls back once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.back(v);
      }
    });
    view = finder.findRequiredView(source, R.id.title_text, "field 'titleText'");
    target.titleText = finder.castView(view, R.id.title_text, "field 'titleText'");
    view = finder.findRequiredView(source, R.id.head_tab_layout, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.head_tab_layout, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.vp_detail, "field 'vp'");
    target.vp = finder.castView(view, R.id.vp_detail, "field 'vp'");
  }

  /**
   * Clears the same fields bind set; it runs from ButterKnife.unbind in the activity's onDestroy.
   */
  @Override public void unbind(T target) {
    target.titleBack = null;
    target.titleText = null;
    target.tabLayout = null;
    target.vp = null;
  }
}
