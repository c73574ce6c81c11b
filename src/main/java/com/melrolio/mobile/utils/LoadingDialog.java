/*
 * Shows an undimmed loading dialog with a spinning image. The constructor inflates
 * R.layout.view_loading, builds an AlertDialog with zero dim and loads a linear rotation
 * animation. show starts the animation, shows the dialog and only then installs the content view
 * and wrap-content size; dismiss cancels the animation before dismissing.
 */
package com.melrolio.mobile.utils;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import cn.welriro.shop.R;

public class LoadingDialog {

    Context context;
    AlertDialog dialog;
    View contentView;
    ImageView loadingImage;
    TextView loadingText;
    Animation rotateAnimation;

    public LoadingDialog(Context context) {
        this.context = context;
        init();
    }

    public void init() {
        contentView = View.inflate(context, R.layout.view_loading, null);
        dialog = new AlertDialog.Builder(context, R.style.CustomProgressDialog).create();
        dialog.getWindow().setDimAmount(0);
        loadingImage = (ImageView) contentView.findViewById(R.id.loading);
        loadingText = (TextView) contentView.findViewById(R.id.loading_text);
        rotateAnimation  = AnimationUtils.loadAnimation(context, R.anim.rotating);
        // Linear interpolation keeps the rotation speed constant, with no easing at the start or
        // end of each turn.
        rotateAnimation.setInterpolator(new LinearInterpolator());
    }

    public void show() {
        loadingImage.startAnimation(rotateAnimation);
        dialog.show();
        // The content view and size are set after dialog.show(), because the AlertDialog builds
        // its own content when first shown, and that content would replace a view set earlier.
        dialog.getWindow().setContentView(contentView);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void dismiss() {
        rotateAnimation.cancel();
        dialog.dismiss();
    }
}
