/*
 * Gives an activity a custom title bar with a black background, a white back icon and white title
 * text, using the window's custom-title feature.
 */
package com.qiyukf.nim.uikit.common.titlebar;

import android.graphics.Color;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.qiyukf.unicorn.R;

public abstract class BlackTitleBarActivity extends BaseActivity {
    @Override
    protected final void initTitleBar() {
        // The custom title layout must be applied first, because the findViewById calls below look
        // up views inside it.
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.ysf_title_bar);

        setTitleBarEnabled(true);
        setTitle(getTitle());
        findViewById(R.id.ysf_title_bar).setBackgroundResource(R.drawable.ysf_title_bar_bg_black);
        ((ImageView) findViewById(R.id.ysf_title_bar_back_view)).setImageResource(R.drawable.ysf_title_bar_back_icon_white);
        ((TextView) findViewById(R.id.ysf_title_bar_title)).setTextColor(Color.WHITE);
    }

}
