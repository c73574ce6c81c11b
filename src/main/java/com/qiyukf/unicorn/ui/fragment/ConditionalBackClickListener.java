package com.qiyukf.unicorn.ui.fragment;

import android.view.View;

/**
 * Set on the fragment's root view, so tapping outside the result closes the screen only after the
 * translation finishes.
 */
final class ConditionalBackClickListener implements View.OnClickListener {

    final AudioTranslateFragment fragment;

    ConditionalBackClickListener(AudioTranslateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Only close once the translation has finished and the cancel button is hidden
        if (fragment.cancelButton.getVisibility() == View.GONE) {
            fragment.getActivity().onBackPressed();
        }
    }
}
