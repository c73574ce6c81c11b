/*
 * Shows the goods of one sub-order in one of two modes, chosen by the starting intent. In return
 * mode the user ticks one returnable item and taps next to open the return request; in comment
 * mode each row offers a write or view comment action. onCreate reads the extras and asks the
 * OrderItemPresenter to load the items, and showItems inflates one row per item into the
 * container. Row taps come back through the ItemActionListener, which keeps at most one row
 * checked and records the choice in the static selectedItem that the next button reads.
 */
package com.melrolio.mobile.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.welriro.shop.R;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melrolio.mobile.base.mvp.BasePresenter;
import com.melrolio.mobile.base.mvp.BasePresenterActivity;
import com.melrolio.mobile.enums.OrderAction;
import com.melrolio.mobile.model.OrderItem;
import com.melrolio.mobile.presenter.OrderItemPresenter;
import com.melrolio.mobile.utils.ImageLoader;
import com.melrolio.mobile.utils.StringUtils;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择商品：退货 ｜ 评论
 */

public class SelectGoodsListActivity extends BasePresenterActivity
        implements OrderItemPresenter.OrderItemView {

    /**
     * Set from the listType extra: true means return selection, false means comment list.
     */
    boolean returnMode = false;
    /**
     * Static so the static ItemViewHolder can read and clear it; it outlives any one activity
     * instance.
     */
    private static OrderItem selectedItem;

    private String orderSn = "";
    private String subOrderSn = "";
    private String customerName;
    private String customerPhone;
    @Bind(R.id.title_text)
    TextView commonTitleText;
    @Bind(R.id.tv_right)
    TextView tvRight;
    @Bind(R.id.item_context_layout)
    LinearLayout itemContextLayout;
    /**
     * One holder per inflated row, in display order; onItemChecked walks it to keep a single
     * selection. onCreate creates it before any load is requested, so showItems finds it ready.
     */
    private List<ItemViewHolder> itemHolders;

    private interface ItemActionListener {

        void onItemChecked(ItemViewHolder checkedHolder, OrderItem orderItem);

        /**
         * 请求评论
         *
         * @param orderItem
         */
        void onCommentRequested(OrderItem orderItem);
    }

    private ItemActionListener listener = new ItemActionListener() {

        @Override
        public void onItemChecked(ItemViewHolder checkedHolder, OrderItem orderItem) {
            // Example with rows A and B, A selected. A tap on B first unchecks A, clearing
            // selectedItem since it held A's item, then sets it to B's item and checks B. A second
            // tap on B leaves A alone, and B, already checked, unchecks itself and clears the
            // choice.
            for (ItemViewHolder itemHolder : itemHolders) {
                if (itemHolder == checkedHolder) {
                    selectedItem = orderItem;
                    itemHolder.setChecked(true);
                } else {
                    itemHolder.setChecked(false);
                }
            }
        }

        @Override
        public void onCommentRequested(OrderItem orderItem) {
            if (orderItem == null) {
                showToast("获取商品数据失败");
            } else {
                // Ids are made into strings by joining them to an empty string, and the item's
                // commented flag goes along with them.
                CommentActivity.start(
                        SelectGoodsListActivity.this,
                        orderItem.getCommented(),
                        "" + orderItem.getItem_id(),
                        "" + orderItem.getOrder_id(),
                        "" + orderItem.getGoods_id()
                );
                // Finishing here takes this list off the back stack, so going back from the
                // comment screen skips it.
                SelectGoodsListActivity.this.finish();
            }
        }
    };

    /**
     * 打开商品评论列表
     *
     * @param context
     * @param parentOrderSn
     * @param subOrderSn
     */
    public static void startCommentList(Activity context,
                                        String parentOrderSn,
                                        String subOrderSn) {
        // Comment mode sends no name or phone, so customerName and customerPhone are null in that
        // mode.
        Intent intent = new Intent(context, SelectGoodsListActivity.class);
        intent.putExtra("listType", false);// 把listmode 传入进去，判断传入进来的时退货还是评论
        intent.putExtra("orderSn", parentOrderSn);
        intent.putExtra("subOrderSn", subOrderSn);

        context.startActivity(intent);
    }

    /**
     * 打开退货商品选择列表
     *
     * @param context
     * @param name
     * @param phone
     */
    public static void startReturnList(Activity context,
                                       String parentOrderSn,
                                       String subOrderSn,
                                       String name, String phone) {
        Intent intent = new Intent(context, SelectGoodsListActivity.class);
        intent.putExtra("listType", true);// 把listmode 传入进去，判断传入进来的时退货还是评论
        intent.putExtra("orderSn", parentOrderSn);
        intent.putExtra("subOrderSn", subOrderSn);
        intent.putExtra("name", name);
        intent.putExtra("phone", phone);
        context.startActivity(intent);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // A missing listType falls back to comment mode.
        returnMode = intent.getBooleanExtra("listType", false);
        orderSn = intent.getStringExtra("orderSn");
        subOrderSn = intent.getStringExtra("subOrderSn");
        customerName = intent.getStringExtra("name");
        customerPhone = intent.getStringExtra("phone");
        // Uses tvRight, so this must run after setContentView; the next button shows only in
        // return mode.
        tvRight.setVisibility(returnMode ? View.VISIBLE : View.GONE);
    }

    protected OrderItemPresenter newGoodsPresenter() {
        return new OrderItemPresenter(this);
    }

    @Override
    public void showItems(List<OrderItem> items) {
        if (items != null) {
            for (OrderItem item : items) {
                addItemView(item);
            }
        }
    }

    /**
     * 添加商品列表项
     *
     * @param item
     */
    public void addItemView(OrderItem item) {
        // Inflated with no parent, so the row takes its size from the params passed to addView
        // below, not from its layout root.
        View cartView = LayoutInflater
                .from(this)
                .inflate(R.layout.include_select_goods_item1, null);
        ItemViewHolder holder = new ItemViewHolder(
                cartView, returnMode, listener);
        // bindItem fills the row and, in return mode, records whether the item may be returned.
        holder.bindItem(item, this);
        // Full width, with a height of 200 converted by AutoUtils for the current screen.
        AutoLinearLayout.LayoutParams params = new AutoLinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                AutoUtils.getPercentHeightSize(200)
        );
        // Holder order matches the order in which rows are added to the container.
        itemHolders.add(holder);
        itemContextLayout.addView(cartView, params);
    }

    @Override
    public void onCountLoaded(int count) {
    }

    @Override
    protected BasePresenter createPresenter() {
        return newGoodsPresenter();
    }

    /**
     * 标题栏返回、下一步按钮点击
     */
    @OnClick({R.id.title_back, R.id.tv_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.tv_right:
                // 点击下一步跳转到退货申请的页面
                if (selectedItem == null) {
                    showToast("请先选择商品");
                    return;
                }
                String orderId = "" + selectedItem.getOrder_id();
                String productId = "" + selectedItem.getProduct_id();
                // Quantity left to return: for example, 3 bought with 1 already returned gives 2.
                int returnCount = selectedItem.getNum() - selectedItem.getReturn_num();
                SalesReturnActivity.start(
                        this, orderId, subOrderSn, productId, returnCount, customerName, customerPhone);
                // Finishing so that going back from the return screen does not land on this list.
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_goods_list);
        // The label is set in code; readIntentExtras then decides whether it is visible.
        tvRight.setText("下一步");
        readIntentExtras();
        itemHolders = new ArrayList<>();
        // A choice made on an earlier visit belongs to another list.
        selectedItem = null;
        // Return mode loads by sub-order number only, while comment mode also passes the parent
        // order number. The cast expects the presenter built by createPresenter.
        if (returnMode) {
            commonTitleText.setText("选择退换商品");
            ((OrderItemPresenter) presenter).loadOrderItems(subOrderSn);
        } else {
            commonTitleText.setText("商品评价");
            ((OrderItemPresenter) presenter).loadOrderItems(subOrderSn, orderSn);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears only the activity's field; each holder keeps the listener it was given in its
        // constructor.
        listener = null;
    }

    /**
     * Holds the views of one row and the item shown in it, and turns row and comment taps into
     * listener calls.
     */
    public static class ItemViewHolder {

        @Bind(R.id.cart_cb)
        CheckBox cartCb;
        @Bind(R.id.goods_img)
        ImageView goodsImg;
        @Bind(R.id.goods_name_txt)
        TextView goodsNameTxt;
        @Bind(R.id.goods_application_num_txt)
        TextView goodsSpecificationTxt;
        @Bind(R.id.application_date_txt)
        TextView goodsPriceTxt;
        @Bind(R.id.comment_txt)
        TextView commentTxt;
        @Bind(R.id.return_status_txt)
        TextView returnStatusTxt;
        @Bind(R.id.goods_count_txt)
        TextView goodsCountTxt;

        boolean returnMode = false;
        /**
         * Stays true in comment mode, since only return mode reads isCanReturn; in return mode a
         * row whose item cannot be returned ignores taps.
         */
        boolean canReturn = true;

        OrderItem orderItem;
        ItemActionListener listener;

        ItemViewHolder(View itemView, boolean returnMode, ItemActionListener listener) {
            // Fills the annotated fields from itemView, so the row layout must contain every bound
            // id.
            ButterKnife.bind(this, itemView);
            this.returnMode = returnMode;
            this.listener = listener;
        }

        void bindItem(OrderItem item, Context context) {
            orderItem = item;
            String thumbnail = item.getImage();
            ImageLoader.getInstance().loadImage(context, thumbnail, goodsImg, DiskCacheStrategy.RESULT, false, R.drawable.image_error, R.drawable.image_error);
            goodsNameTxt.setText(item.getName());
            // Rows without specs hide the label instead of showing an empty line.
            if (TextUtils.isEmpty(item.getSpecs())) {
                goodsSpecificationTxt.setVisibility(View.GONE);
            } else {
                goodsSpecificationTxt.setVisibility(View.VISIBLE);
                goodsSpecificationTxt.setText(item.getSpecs());
            }
            String priceText = StringUtils.formatPrice(context, item.getPrice());
            goodsPriceTxt.setText(priceText);
            if (returnMode) {
                cartCb.setVisibility(View.VISIBLE);
                commentTxt.setVisibility(View.GONE);
                // Kept for onClick, which ignores row taps on items that cannot be returned.
                canReturn = item.isCanReturn();
                // 如果不可退换：显示一个提示
                returnStatusTxt.setVisibility(canReturn ? View.GONE : View.VISIBLE);
            } else {
                cartCb.setVisibility(View.GONE);
                commentTxt.setVisibility(View.VISIBLE);
                // 判断是否已经评论过了
                if (!item.getCommented()) {
                    OrderAction.评价.applyTo(commentTxt, context);
                } else {
                    OrderAction.查看评价.applyTo(commentTxt, context);
                }
            }
            // The count text comes from a string resource filled in with the item's quantity.
            String countText = StringUtils.getString(R.string.order_goods_count, context, item.getNum());
            goodsCountTxt.setText(countText);
        }

        /**
         * Called with true only for the tapped row, where it toggles. An already checked box
         * unchecks and clears selectedItem; otherwise the box checks and the selection set by the
         * caller stands. Every other row gets false.
         */
        void setChecked(boolean checked) {
            if (checked) {
                if (cartCb.isChecked()) {
                    cartCb.setChecked(false);
                    selectedItem = null;
                } else {
                    cartCb.setChecked(true);
                }
            } else {
                // 只清除属于本项的选中
                if (selectedItem == orderItem) {
                    selectedItem = null;
                }
                cartCb.setChecked(false);
            }
        }

        @OnClick({R.id.goods_item_layout, R.id.comment_txt})
        public void onClick(View view) {
            if (listener != null) {
                switch (view.getId()) {
                    case R.id.goods_item_layout:
                        // Only the row tap depends on canReturn; the comment label works either
                        // way.
                        if (canReturn) {
                            listener.onItemChecked(this, orderItem);
                        }
                        break;
                    case R.id.comment_txt:
                        listener.onCommentRequested(orderItem);
                        break;
                }
            }
        }
    }

}// end class
