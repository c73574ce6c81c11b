/*
 * Shows the goods' H5 detail page in a YiPinWebView: the host GoodsActivity is handed in through
 * the constructor, and its goodsId builds the page path when the view is created.
 */
package com.melrolio.mobile.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.welriro.shop.R;

import com.melrolio.mobile.GoodsActivity;
import com.melrolio.mobile.base.BaseFragment;
import com.melrolio.mobile.widget.webView.YiPinWebView;

/**
 * The second page of goods detail as a fragment: the goods' H5 detail page.
 */
@SuppressLint("ValidFragment")
public class GoodsDetailFragment extends BaseFragment {

    private GoodsActivity goodsActivity;

    /**
     * Holds the host that is passed in; onCreateView reads goodsId from it.
     */
    public GoodsDetailFragment(GoodsActivity goodsActivity) {
        this.goodsActivity = goodsActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goods_detail, container, false);
        YiPinWebView webView = (YiPinWebView) view.findViewById(R.id.goodsWebView);
        webView.initSettings();
        // Example: a goodsId of 42 gives the path /goods_new-42.html.
        webView.loadPage("/goods_new-" + goodsActivity.goodsId + ".html");
        return view;
    }
}
