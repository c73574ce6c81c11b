// Stand-in for the UI kit's screen base: a title bar that its subclasses set up, the keyboard, and
// the title bar's touch while a panel covers the screen.
package com.qiyukf.nim.uikit.common.titlebar;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.qiyukf.unicorn.R;

public abstract class BaseActivity extends FragmentActivity {

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initTitleBar();
    }

    protected void initTitleBar() {
    }

    public void setTitleBarEnabled(boolean enabled) {
        View bar = findViewById(R.id.ysf_title_bar);
        if (bar != null) {
            bar.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    public void setInteractive(boolean interactive) {
        View back = findViewById(R.id.ysf_title_bar_back_view);
        if (back != null) {
            back.setEnabled(interactive);
        }
    }

    public void showKeyboard(boolean show) {
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = getCurrentFocus();
        if (manager != null && focus != null) {
            if (show) {
                manager.showSoftInput(focus, 0);
            } else {
                manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        }
    }
}
