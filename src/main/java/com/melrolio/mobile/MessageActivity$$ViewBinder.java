/*
 * Connects the fields of a MessageActivity to the views in its layout by id and drops those
 * references in unbind. Every view is required, so a layout lacking any of these ids fails at bind
 * time, naming the field from the description string. The back arrow, the message row and the
 * service row also get a click listener that sends every click to the activity's single onClick,
 * which tells them apart by view id.
 */
package com.melrolio.mobile;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.welriro.shop.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class MessageActivity$$ViewBinder<T extends MessageActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_message_and_service, "field 'rlMessageAndService'");
    target.rlMessageAndService = finder.castView(view, R.id.rl_message_and_service, "field 'rlMessageAndService'");
    view = finder.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onClick'");
    target.titleBack = finder.castView(view, R.id.title_back, "field 'titleBack'");
    // DebouncingOnClickListener ignores further clicks until the main thread has moved on to its
    // next queued task, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.title_text, "field 'titleText'");
    target.titleText = finder.castView(view, R.id.title_text, "field 'titleText'");
    view = finder.findRequiredView(source, R.id.tv_message_title, "field 'titleMessageText'");
    target.titleMessageText = finder.castView(view, R.id.tv_message_title, "field 'titleMessageText'");
    view = finder.findRequiredView(source, R.id.rl_message, "field 'rlMessage' and method 'onClick'");
    target.rlMessage = finder.castView(view, R.id.rl_message, "field 'rlMessage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_service, "field 'rlService' and method 'onClick'");
    target.rlService = finder.castView(view, R.id.rl_service, "field 'rlService'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.rv_message, "field 'rvMessage'");
    target.rvMessage = finder.castView(view, R.id.rv_message, "field 'rvMessage'");
    view = finder.findRequiredView(source, R.id.rl_message_notify, "field 'rlMessageNotify'");
    target.rlMessageNotify = finder.castView(view, R.id.rl_message_notify, "field 'rlMessageNotify'");
    // MessageActivity sets up this pull-to-refresh frame after binding, so bind must run first.
    view = finder.findRequiredView(source, R.id.ptr_frame_layout, "field 'ptrFrameLayout'");
    target.ptrFrameLayout = finder.castView(view, R.id.ptr_frame_layout, "field 'ptrFrameLayout'");
    view = finder.findRequiredView(source, R.id.tv_last_msg, "field 'tvLastMsg'");
    target.tvLastMsg = finder.castView(view, R.id.tv_last_msg, "field 'tvLastMsg'");
    // The field is a plain View, so it is assigned without a cast; the activity anchors its unread
    // badge on it.
    view = finder.findRequiredView(source, R.id.view, "field 'view'");
    target.view = view;
  }

  /**
   * Only the fields are cleared; the listeners on the three clickable views stay attached to them.
   */
  @Override
  public void unbind(T target) {
    target.rlMessageAndService = null;
    target.titleBack = null;
    target.titleText = null;
    target.titleMessageText = null;
    target.rlMessage = null;
    target.rlService = null;
    target.rvMessage = null;
    target.rlMessageNotify = null;
    target.ptrFrameLayout = null;
    target.tvLastMsg = null;
    target.view = null;
  }
}
