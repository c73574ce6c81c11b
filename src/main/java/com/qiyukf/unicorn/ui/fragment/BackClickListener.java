/*
 * Click listener that calls onBackPressed on the owning fragment's activity, closing the
 * translation screen.
 */
package com.qiyukf.unicorn.ui.fragment;

import android.view.View;

final class BackClickListener implements View.OnClickListener {

    final AudioTranslateFragment fragment;

    BackClickListener(AudioTranslateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.getActivity().onBackPressed();
    }
}
