/*
 * Shows a product detail page: an image pager inside a scroll view, the name, slogan and price, a
 * spec count, a two-column service grid and the first comment with its images. onCreateView
 * inflates the layout, captures the host GoodsActivity and binds the views, and onViewCreated then
 * builds both grids. The host pushes data in through showDetail, setSpecCount, setImages and
 * showComment, so these calls only work once the view exists. Taps on the spec row and on the
 * all-comments row go through onClick to the host activity. goodsName is the shared state that
 * ties showDetail to the comment link.
 */
package com.melrolio.mobile.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.welriro.shop.R;

import com.melrolio.mobile.CommentDetailActivity;
import com.melrolio.mobile.GoodsActivity;
import com.melrolio.mobile.ImageViewerActivity;
import com.melrolio.mobile.adapter.GoodsServiceAdapter;
import com.melrolio.mobile.adapter.ImageAdapter;
import com.melrolio.mobile.base.BaseFragment;
import com.melrolio.mobile.model.GoodsDetail;
import com.melrolio.mobile.model.ImageGallery;
import com.melrolio.mobile.model.NewCommentInfo;
import com.melrolio.mobile.utils.DateUtils;
import com.melrolio.mobile.utils.ImageLoader;
import com.melrolio.mobile.widget.CircleImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressLint("ValidFragment")
public class GoodsFragment  extends BaseFragment {
    /**
     * Set in onCreateView only when the host is a GoodsActivity; otherwise it stays null.
     */
    private GoodsActivity goodsActivity;
    /**
     * Null until showDetail runs; onClick sends it along to the comment detail screen.
     */
    private String goodsName;

    @Bind(R.id.tv_goods_detail_image)
    TextView tvGoodsDetailImage;
    @Bind(R.id.sv_goods)
    ScrollView svGoods;

    /**
     * Created in initCommentImages; showComment fills it, and its click listener reads the current
     * list back from it.
     */
    ImageAdapter commentImageAdapter;
    @Bind(R.id.tv_goods_spec_count)
    TextView tvGoodsSpecCount;
    @Bind(R.id.rv_goods_something)
    RecyclerView rvGoodsService;
    @Bind(R.id.tv_goods_detail_name)
    TextView tvGoodsDetailName;
    @Bind(R.id.tv_goods_detail_slogan)
    TextView tvGoodsDetailSlogan;
    @Bind(R.id.tv_goods_detail_price)
    TextView tvGoodsDetailPrice;
    @Bind(R.id.ll_goods_comment)
    LinearLayout llGoodsComment;
    @Bind(R.id.iv_comment_user)
    CircleImageView ivCommentUser;
    @Bind(R.id.tv_comment_user)
    TextView tvCommentUser;
    @Bind(R.id.tv_comment_time)
    TextView tvCommentTime;
    @Bind(R.id.tv_comment_text)
    TextView tvCommentText;
    @Bind(R.id.tv_comment_count)
    TextView tvCommentCount;
    @Bind(R.id.rv_comment_image)
    RecyclerView rvCommentImage;

    /**
     * Holds the gallery in reversed order after setImages; the pager adapter reads this field on
     * every call, not a copy.
     */
    private List<ImageGallery.DataBean> images;

    private void initServiceList() {
        // Lays out the service items in two columns that scroll vertically.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getContext(), 2, LinearLayoutManager.VERTICAL, false);
        rvGoodsService.setLayoutManager(layoutManager);
        GoodsServiceAdapter adapter = new GoodsServiceAdapter();
        rvGoodsService.setAdapter(adapter);
        // The adapter is attached first and then given null, so this fragment passes no service
        // list of its own.
        adapter.setData(null);
    }

    private void initCommentImages() {
        // Comment images appear in rows of four.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getContext(), 4, LinearLayoutManager.VERTICAL, false);
        rvCommentImage.setLayoutManager(layoutManager);
        // Starts empty so the grid can be attached before any comment arrives; showComment swaps
        // in the images later.
        commentImageAdapter = new ImageAdapter(getContext(), new ArrayList());
        commentImageAdapter.setListener(new ImageAdapter.OnImageClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                Intent intent = new Intent(getContext(), ImageViewerActivity.class);
                // The adapter's current list goes into the intent; the cast throws
                // ClassCastException if that list is not Serializable at runtime.
                intent.putExtra("imageList", (Serializable) commentImageAdapter.getImages());
                // The tapped position makes the viewer open on the same image.
                intent.putExtra("imageIndex", position);
                getContext().startActivity(intent);
            }
        });
        rvCommentImage.setAdapter(commentImageAdapter);
    }

    private void initDetailImages() {
        // The counter starts on the first page, e.g. five images give "1/5".
        tvGoodsDetailImage.setText("1/" + images.size());
        ((ViewPager) svGoods.findViewById(R.id.vp_goods_image)).setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so an identity
                // check is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // Each page loads the large image URL of the gallery entry at its position.
                ImageLoader.getInstance().loadImage(getContext(), images.get(position).getBig(), imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the same ImageView that instantiateItem added for this page.
                container.removeView((View) object);
            }
        });
    }


    public void showDetail(GoodsDetail goodsDetail) {
        // Kept in a field because onClick needs the name later for the comment screen.
        goodsName = goodsDetail.getName();
        tvGoodsDetailName.setText(goodsName);
        tvGoodsDetailSlogan.setText(goodsDetail.getSlogan());
        // The price gets a currency sign in front, e.g. 99 becomes "￥99".
        tvGoodsDetailPrice.setText("￥" + goodsDetail.getPrice());
    }

    public void setSpecCount(String specCount) {
        tvGoodsSpecCount.setText(specCount);
    }

    public void setImages(List<ImageGallery.DataBean> images) {
        // Reverses the caller's list in place, e.g. [a, b, c] becomes [c, b, a], so the pager
        // opens on c.
        Collections.reverse(images);
        this.images = images;
        // Every call builds and sets a new pager adapter over the new list.
        initDetailImages();
    }

    public void showComment(List<NewCommentInfo.DataBean.ResultBean> commentList) {
        // A null or empty list hides the whole comment block instead of showing blanks.
        if (commentList != null && commentList.size() > 0) {
            // Only the first comment is shown, while the count reflects the full list, e.g. three
            // comments show "(3)".
            NewCommentInfo.DataBean.ResultBean commentInfo = commentList.get(0);
            tvCommentUser.setText(commentInfo.getUname());
            tvCommentText.setText(commentInfo.getContent());
            tvCommentTime.setText(DateUtils.formatRelativeTime(commentInfo.getDateline()));
            ImageLoader.getInstance().displayCircleImage(getContext(), commentInfo.getFace(), ivCommentUser);
            // When the comment has no image list, the adapter keeps whatever images it held
            // before.
            if (commentInfo.getImageList() != null) {
                commentImageAdapter.setImages(commentInfo.getImageList());
            }
            tvCommentCount.setText("(" + commentList.size() + ")");
        } else {
            llGoodsComment.setVisibility(View.GONE);
        }
    }

    @OnClick(value = {R.id.ll_goods_show_choose, R.id.ll_goods_show_all_comment})
    public void onClick(View view) {
        // Both ids are wired by the generated view binder, and each is handled in its own branch.
        switch (view.getId()) {
            case R.id.ll_goods_show_choose:
                goodsActivity.toggleSpecSheet();
                break;
            case R.id.ll_goods_show_all_comment:
                Intent intent = new Intent(getContext(), CommentDetailActivity.class);
                // Concatenating with "" turns the id into a String extra.
                intent.putExtra("goods_id", goodsActivity.goodsId + "");
                intent.putExtra("goods_name", goodsName);
                startActivity(intent);
                break;
            default:
                break;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goods, container, false);
        // The host is captured before binding, so onClick can reach the activity's spec sheet and
        // goods id.
        if (getActivity() instanceof GoodsActivity) {
            this.goodsActivity = (GoodsActivity) getActivity();
        }
        // Binding has to follow inflation because the binder looks the views up in this view.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields after the view hierarchy is torn down.
        ButterKnife.unbind(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both grids need the bound views, so they are set up here after onCreateView, and
        // commentImageAdapter exists before any showComment call.
        initCommentImages();
        initServiceList();
    }
}
