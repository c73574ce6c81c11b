/*
 * Wires the click handlers of the share panel. Each of twelve IDs is looked up inside the view
 * passed as source and gets a debouncing listener that forwards to SharePanel.onClick, which maps
 * the ID to a share action. No view is stored on the panel, so unbind has nothing to clear.
 */
package com.melrolio.mobile;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.welriro.shop.R;

/**
 * The panel binds itself with the inflated dialog layout as source. All twelve IDs must therefore
 * be present in that layout, or binding fails with the given description.
 */
public class GoodsActivity1$SharePanel$$ViewBinder<T extends GoodsActivity1.SharePanel> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for every lookup; each listener is attached before the next lookup replaces the view.
    View view;
    view = finder.findRequiredView(source, R.id.share_weChat_friends, "method 'onClick'");
    // Each listener passes the clicked view through unchanged, so onClick separates the buttons by
    // getId() alone. The debouncing drops a fast second tap.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onClick(v
          );
        }
      });
    view = finder.findRequiredView(source, R.id.share_moment, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onClick(v
          );
        }
      });
    view = finder.findRequiredView(source, R.id.share_qq, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onClick(v
          );
        }
      });
    view = finder.findRequiredView(source, R.id.share_qZone, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onClick(v
          );
        }
      });
    view = finder.findRequiredView(source, R.id.copy_link, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onClick(v
          );
        }
      });
    // The _wx, _qq and _fz variants are bound exactly like the plain IDs. Only the panel's switch
    // decides which of them check that the app is installed before sharing.
    view = finder.findRequiredView(source, R.id.share_weChat_friends_wx, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onClick(v
          );
        }
      });
    view = finder.findRequiredView(source, R.id.share_moment_wx, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onClick(v
          );
        }
      });
    view = finder.findRequiredView(source, R.id.copy_link_wx, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onClick(v
          );
        }
      });
    view = finder.findRequiredView(source, R.id.share_qq_qq, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onClick(v
          );
        }
      });
    view = finder.findRequiredView(source, R.id.share_qZone_qq, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onClick(v
          );
        }
      });
    view = finder.findRequiredView(source, R.id.copy_link_qq, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onClick(v
          );
        }
      });
    view = finder.findRequiredView(source, R.id.copy_link_fz, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onClick(v
          );
        }
      });
  }

  /**
   * Empty because bind stores no fields on the panel; the listeners stay on the dialog views.
   */
  @Override
  public void unbind(T target) {
  }
}
