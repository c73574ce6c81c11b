/*
 * A search screen: the search button opens the goods list for the trimmed text typed, and every
 * other click registered here closes the screen. Other screens open it through start().
 */
package com.melrolio.mobile.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.welriro.shop.R;

import com.melrolio.mobile.GoodsListActivity;
import com.melrolio.mobile.base.BaseActivity;

/**
 * Search goods: the words typed open the goods list page for them.
 */
public class SearchGoodsActivity extends BaseActivity implements View.OnClickListener {

    private EditText searchEdit;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, SearchGoodsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_goods);
        searchEdit = (EditText) findViewById(R.id.search_edit);
        findViewById(R.id.title_back).setOnClickListener(this);
        findViewById(R.id.search_btn).setOnClickListener(this);
    }

    /**
     * Both registered views share this listener, so any view other than search_btn (here only
     * title_back) finishes the activity. Empty text is still passed to the goods list, because
     * nothing checks it after trim.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.search_btn) {
            GoodsListActivity.start(this, searchEdit.getText().toString().trim());
        } else {
            finish();
        }
    }
}
