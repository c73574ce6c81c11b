/*
 * Builds the query string that GoodsListFragment receives as its "param" argument, either from the
 * known extras or from a ready-made "param" extra, and adds the fragment to the container.
 */
package com.melrolio.mobile;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import cn.welriro.shop.R;

import com.melrolio.mobile.base.BaseActivity;
import com.melrolio.mobile.fragment.GoodsListFragment;

/**
 * The goods list page of a category ("cid"), a brand ("brand"), the seckill goods ("seckill") or
 * a search ("keyword"): GoodsListFragment with the extras given as the page's query, such as
 * "?cid=3&brand=0"; or of a goods-list link's own query ("param", such as "?cat=4&sort=price").
 */
public class GoodsListActivity extends BaseActivity {

    /**
     * This order fixes the order of the keys in the built query.
     */
    private static final String[] QUERY_EXTRAS = {"cid", "brand", "seckill", "keyword"};

    public static void start(Activity activity, String keyword) {
        activity.startActivity(new Intent(activity, GoodsListActivity.class).putExtra("keyword", keyword));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_list);
        StringBuilder query = new StringBuilder();
        Bundle extras = getIntent().getExtras();
        for (String key : QUERY_EXTRAS) {
            // Absent extras are skipped, so with no extras the query is empty.
            if (extras != null && extras.containsKey(key)) {
                // The first key gets "?" and later ones "&". Values go through String.valueOf and
                // Uri.encode, so a keyword of "red tea" becomes ?keyword=red%20tea.
                query.append(query.length() == 0 ? "?" : "&").append(key).append('=')
                        .append(Uri.encode(String.valueOf(extras.get(key))));
            }
        }
        GoodsListFragment fragment = new GoodsListFragment();
        Bundle args = new Bundle();
        // A "param" extra wins over the built query, even when other extras are present.
        args.putString("param", getIntent().hasExtra("param") ? getIntent().getStringExtra("param") : query.toString());
        fragment.setArguments(args);
        beginFragmentTransaction().add(R.id.goods_list_container, fragment).commit();
    }
}
