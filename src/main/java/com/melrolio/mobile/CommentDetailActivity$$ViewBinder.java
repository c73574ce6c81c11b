/*
 * Links CommentDetailActivity's five view fields to their layout ids and sends clicks on the back
 * view to target.onClick through a debouncing listener that drops a quick repeat tap.
 * findRequiredView fails with the quoted field description when an id is absent, so the layout
 * must hold all five views. unbind nulls the same five fields.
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

import com.zhy.autolayout.AutoLinearLayout;

public class CommentDetailActivity$$ViewBinder<T extends CommentDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onClick'");
    target.titleBack = finder.castView(view, R.id.title_back, "field 'titleBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.title_text, "field 'titleText'");
    target.titleText = finder.castView(view, R.id.title_text, "field 'titleText'");
    view = finder.findRequiredView(source, R.id.head_tab_layout, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.head_tab_layout, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.vp_comment_detail, "field 'vp'");
    target.vp = finder.castView(view, R.id.vp_comment_detail, "field 'vp'");
    view = finder.findRequiredView(source, R.id.activity_comment2, "field 'activityComment2'");
    // castView casts to the field's declared AutoLinearLayout type and fails with the quoted
    // description if the view in the layout has another type.
    target.activityComment2 = finder.castView(view, R.id.activity_comment2, "field 'activityComment2'");
  }

  @Override public void unbind(T target) {
    target.titleBack = null;
    target.titleText = null;
    target.tabLayout = null;
    target.vp = null;
    target.activityComment2 = null;
  }
}
