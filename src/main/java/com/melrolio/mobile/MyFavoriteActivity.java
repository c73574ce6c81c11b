/*
 * Loads the favourite goods once in onCreate into FavoriteProductAdapter, which calls back here
 * for row taps and cancel taps. A cancel sends unfavoriteGoods and, on success, removes the row at
 * the position the adapter gave. showEmpty keeps the empty view in step with the adapter's count
 * after the load and after each removal.
 */
package com.melrolio.mobile;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.welriro.shop.R;

import com.melrolio.mobile.adapter.FavoriteProductAdapter;
import com.melrolio.mobile.base.BaseActivity;
import com.melrolio.mobile.base.callback.ApiSubscriber;
import com.melrolio.mobile.base.callback.LoadingCallback;
import com.melrolio.mobile.model.Goods;
import com.melrolio.mobile.network.modle.Response;

import java.util.List;

/**
 * 我的收藏: the member's favourite goods; a row opens the goods, 取消收藏 removes it from the list.
 */
public class MyFavoriteActivity extends BaseActivity implements FavoriteProductAdapter.FavoriteActionListener {

    private FavoriteProductAdapter adapter;
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_favorite);
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        emptyView = findViewById(R.id.favorite_empty);
        RecyclerView list = (RecyclerView) findViewById(R.id.favorite_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FavoriteProductAdapter(this);
        adapter.setListener(this);
        list.setAdapter(adapter);

        showLoading("");
        // There is no reload on resume; the list shows the state at creation plus local removals.
        execute(apiService.getFavorites(), new ApiSubscriber<>(new LoadingCallback<Response<List<Goods>>>(this) {
            @Override
            public void onNext(Response<List<Goods>> response) {
                if (response.isSuccess()) {
                    adapter.setGoods(response.getData());
                    showEmpty();
                } else {
                    // A refused load leaves the empty view as the layout set it.
                    showToast(response.getMessage());
                }
            }
        }));
    }

    @Override
    public void onItemClick(int position, Goods goods) {
        // Opens the goods screen by goods_id.
        GoodsActivity.start(this, goods.getGoods_id());
    }

    @Override
    public void onCancelFavorite(final int position, int id) {
        showLoading("");
        execute(apiService.unfavoriteGoods(id), new ApiSubscriber<>(new LoadingCallback<Response<Object>>(this) {
            @Override
            public void onNext(Response<Object> response) {
                if (response.isSuccess()) {
                    // The row is removed locally only after the server accepts, without a reload.
                    adapter.removeItem(position);
                    showEmpty();
                }
                // The server's message is shown on success and on failure alike.
                showToast(response.getMessage());
            }
        }));
    }

    private void showEmpty() {
        // Reads the adapter's count, so it has to run after setGoods or removeItem.
        emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }
}
