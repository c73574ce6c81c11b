/*
 * Fills one product-detail page shown inside a pull-to-next container: an image pager, name,
 * slogan and price, a service grid, a spec summary and the latest comment. The container inflates
 * getLayoutViewId's layout and calls onBindView, which looks up every view and builds both
 * recycler adapters; the host activity then pushes data in through setGoodsInfo, setImageGallery,
 * setGoodsComment and setTvGoodsSpecCount, so those setters need onBindView to have run first.
 * Taps arrive in onClick and go to the activity's spec sheet, the comment list screen or the
 * service popup. The gd, hasComment and goods_name fields carry data from the setters to those
 * click handlers.
 */
package com.melrolio.mobile.model.viewModel;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.welriro.shop.R;

import com.melrolio.mobile.CommentDetailActivity;
import com.melrolio.mobile.GoodsActivity;
import com.melrolio.mobile.ImageViewerActivity;
import com.melrolio.mobile.adapter.GoodsServiceAdapter;
import com.melrolio.mobile.adapter.ImageAdapter;
import com.melrolio.mobile.adapter.ServiceOptionAdapter;
import com.melrolio.mobile.model.GoodsDetail;
import com.melrolio.mobile.model.ImageGallery;
import com.melrolio.mobile.model.NewCommentInfo;
import com.melrolio.mobile.utils.DateUtils;
import com.melrolio.mobile.utils.ImageLoader;
import com.melrolio.mobile.utils.PhoneUtils;
import com.melrolio.mobile.widget.CircleImageView;
import com.pulltonextlayout.PullToNextView;
import com.pulltonextlayout.model.PullToNextModel;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the page model and as the single click listener for the page's tappable views, telling
 * them apart by view id in onClick.
 */
public class ScrollViewModel extends PullToNextModel implements View.OnClickListener {
    ViewPager vpGoodsImage;
    private List<ImageGallery.DataBean> imageGalleryData;
    TextView tvGoodsDetailImage;
    TextView tvGoodsDetailName;
    TextView tvGoodsDetailSlogan;
    TextView tvGoodsDetailPrice;
    ImageAdapter commentImageViewAdapter;
    RecyclerView rvCommentImage;
    LinearLayout llContent;
    ImageView myCollectArrow;
    LinearLayout llGoodsShowChoose;
    CircleImageView ivCommentUser;
    TextView tvCommentUser;
    TextView tvCommentTime;
    TextView tvCommentText;
    TextView tvCommentCount;
    AutoLinearLayout llGoodsComment;
    ScrollView svGoods;
    TextView tvGoodsDetailBottom;
    /**
     * Holds only the popup built most recently; the back arrow inside it dismisses whichever
     * instance this field refers to when tapped.
     */
    PopupWindow popupWindow;
    AutoRelativeLayout rlService;
    AutoRelativeLayout rlService1;
    AutoLinearLayout llGoodsShowAllComment;
    TextView tvGoodsSpecCount;
    ImageView ivServiceArrow;
    /**
     * Set by setGoodsComment; while false, tapping the show-all-comments row does nothing.
     */
    private boolean hasComment;
    AutoLinearLayout ll_bottom_comment;
    private String goods_name;
    private GoodsActivity goodsDetailActivity;
    RecyclerView rvGoodsSomething;
    GoodsServiceAdapter goodsServiceAdapter;
    /**
     * Assigned only in setGoodsInfo and read by showServicePopuWindow, so the service popup
     * depends on goods info having been set.
     */
    GoodsDetail gd;

    /**
     * Keeps the host activity, which supplies the window for dimming, the content frame that
     * anchors the popup, the spec sheet toggle and goodsId.
     */
    public ScrollViewModel(GoodsActivity theActivity) {
       this.goodsDetailActivity=theActivity;
    }

    @Override
    public int getLayoutViewId() {
        return R.layout.fragment_goods;
    }

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
    }

    /**
     * Runs once per bind. It resolves every view field from the inflated page and routes the
     * tappable ones to onClick; until it runs, all view fields are null.
     */
    @Override
    public void onBindView(int position, View view, PullToNextView mToNextView) {
        vpGoodsImage = (ViewPager)view.findViewById(R.id.vp_goods_image);
        tvGoodsDetailImage=(TextView)view.findViewById(R.id.tv_goods_detail_image);
        tvGoodsDetailName = (TextView)view.findViewById(R.id.tv_goods_detail_name);
        tvGoodsDetailSlogan = (TextView)view.findViewById(R.id.tv_goods_detail_slogan);
        tvGoodsDetailPrice = (TextView)view.findViewById(R.id.tv_goods_detail_price);
        tvGoodsSpecCount = (TextView)view.findViewById(R.id.tv_goods_spec_count);
        myCollectArrow=(ImageView)view.findViewById(R.id.my_collect_arrow);
      llGoodsShowChoose=(LinearLayout)view.findViewById(R.id.ll_goods_show_choose);
        ll_bottom_comment=(AutoLinearLayout)view.findViewById(R.id.ll_bottom_comment);
        rvGoodsSomething=(RecyclerView)view.findViewById(R.id.rv_goods_something);
        tvCommentCount=(TextView)view.findViewById(R.id.tv_comment_count);
        llGoodsShowAllComment=(AutoLinearLayout)view.findViewById(R.id.ll_goods_show_all_comment);
        ivCommentUser=(CircleImageView)view.findViewById(R.id.iv_comment_user);
        tvCommentUser=(TextView)view.findViewById(R.id.tv_comment_user);
        tvCommentTime=(TextView)view.findViewById(R.id.tv_comment_time);
        tvCommentText=(TextView)view.findViewById(R.id.tv_comment_text);
        rvCommentImage=(RecyclerView)view.findViewById(R.id.rv_comment_image);
        llGoodsComment=(AutoLinearLayout)view.findViewById(R.id.ll_goods_comment);
        svGoods=(ScrollView)view.findViewById(R.id.sv_goods);
        rlService=(AutoRelativeLayout)view.findViewById(R.id.rl_service);
        rlService1=(AutoRelativeLayout)view.findViewById(R.id.rl_service1);
        ivServiceArrow=(ImageView)view.findViewById(R.id.iv_service_arrow);
        llGoodsShowAllComment.setOnClickListener(this);
        llGoodsShowChoose.setOnClickListener(this);
        rlService.setOnClickListener(this);
        rlService1.setOnClickListener(this);
        ivServiceArrow.setOnClickListener(this);
        rvGoodsSomething.setOnClickListener(this);

        // Creates commentImageViewAdapter and goodsServiceAdapter, which the comment and goods
        // setters later fill.
        initRecyclerViewImageView();
        initRecyclerServiceView();
    }
    /**
     * Builds the image pager from imageGalleryData, so setImageGallery must store the list first.
     * An empty list gives a pager with no pages and the label "1/0".
     */
    private void initImageView(){
        tvGoodsDetailImage.setText("1/"+imageGalleryData.size());
        PagerAdapter adapter=new PagerAdapter(){
            @Override
            public int getCount() {
                return imageGalleryData.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view==object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page is a new ImageView stretched with FIT_XY and loaded from the big image
                // URL; destroyItem removes it again, so pages are not kept.
                ImageView view=new ImageView(mContext);
                view.setScaleType(ImageView.ScaleType.FIT_XY);
                ImageLoader.getInstance().loadImage(mContext,imageGalleryData.get(position).getBig(),view);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        };
        vpGoodsImage.setAdapter(adapter);
        vpGoodsImage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions are zero-based and the label is one-based: selecting position 2 of 5
                // images shows "3/5".
                tvGoodsDetailImage.setText((position+1)+"/"+imageGalleryData.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    /**
     * Lays out service entries in a two-column vertical grid. The adapter starts with null data
     * until setGoodsInfo passes in the service list, and tapping any entry opens the same service
     * popup.
     */
    private void initRecyclerServiceView() {
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2,LinearLayoutManager.VERTICAL, false);
        rvGoodsSomething.setLayoutManager(layoutManager);
        goodsServiceAdapter = new GoodsServiceAdapter();
        rvGoodsSomething.setAdapter(goodsServiceAdapter);
        goodsServiceAdapter.setData(null);
        goodsServiceAdapter.setOnItemClickListener(new GoodsServiceAdapter.GoodsServiceClickListener() {
            @Override
            public void onItemClick(View view, int Position) {
                showServicePopuWindow();
            }
        });
    }
    /**
     * Lays out the comment's images in a four-column vertical grid. Tapping one opens
     * ImageViewerActivity with the adapter's whole current image list and the tapped index, so the
     * viewer starts on that image.
     */
    private void initRecyclerViewImageView() {
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 4, LinearLayoutManager.VERTICAL, false);
        rvCommentImage.setLayoutManager(layoutManager);
        commentImageViewAdapter = new ImageAdapter(mContext, new ArrayList<ImgBean>());
        commentImageViewAdapter.setListener(new ImageAdapter.OnImageClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(mContext, ImageViewerActivity.class);
                intent.putExtra("imageList", (Serializable) commentImageViewAdapter.getImages());
                intent.putExtra("imageIndex", position);
                mContext.startActivity(intent);
            }
        });
        rvCommentImage.setAdapter(commentImageViewAdapter);
    }
//显示服务选项
    private void showServicePopuWindow() {
        // The popup is anchored to the first child of the activity's content frame and shown at
        // the bottom, horizontally centred, so it rises from the screen's lower edge no matter
        // which view was tapped.
        ViewGroup decorView =(ViewGroup)goodsDetailActivity.findViewById(Window.ID_ANDROID_CONTENT);
        View anchor = decorView.getChildAt(0);
        View view= View.inflate(mContext, R.layout.popuwindow_goods_service,null);
        View iv_back = view.findViewById(R.id.iv_back);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setText("服 务");
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow!=null){
                    popupWindow.dismiss();
                }
            }
        });

        RecyclerView rv_select_price = (RecyclerView)view.findViewById(R.id.rv_select_price);
        rv_select_price.setLayoutManager(new LinearLayoutManager(goodsDetailActivity));
        ServiceOptionAdapter adapter=new ServiceOptionAdapter();
        rv_select_price.setAdapter(adapter);
        // Reads gd, so setGoodsInfo must already have run; with no service contents the list in
        // the popup stays empty.
        if (gd.getServiceContents()!=null && gd.getServiceContents().size()>0){
            adapter.setData(gd.getServiceContents());
        }
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // Giving the popup a background together with outside-touchable and focusable lets a touch
        // outside it, or the back key, dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable() {
        });
        // Dimming to 0.5 before showing and restoring to 1 on dismiss keeps the window dimmed
        // exactly while the popup is open, however it is closed.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
        setBackgroundAlpha(0.5f);
        popupWindow.update();
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void onResumeView(int position, View view, PullToNextView mToNextView) {
        super.onResumeView(position, view, mToNextView);
        // svGoods is null until onBindView has run. When it is set, the page is scrolled up by one
        // screen each time it resumes.
        if(svGoods !=null){
            svGoods.pageScroll(ScrollView.FOCUS_UP);
        }
    }

    @Override
    public void onPauseView(int position, View view, PullToNextView mToNextView) {
        super.onPauseView(position, view, mToNextView);
    }

    @Override
    public void onUnBindView(int position, View view, PullToNextView mToNextView) {
        super.onUnBindView(position, view, mToNextView);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
    // 设置评论
    public void setGoodsComment(List<NewCommentInfo.DataBean.ResultBean> comment, String count) {
        if (comment != null && comment.size() > 0) {
            hasComment = true;
            ll_bottom_comment.setVisibility(View.VISIBLE);
            llGoodsComment.setVisibility(View.VISIBLE);
            NewCommentInfo.DataBean.ResultBean comment1 = comment.get(0);
            tvCommentUser.setText(PhoneUtils.maskMobile(comment1.getName()));
            tvCommentText.setText(comment1.getContent());
            tvCommentTime.setText(DateUtils.formatRelativeTime(comment1.getDateline()));
            ImageLoader.getInstance().displayCircleImage(mContext, comment1.getFace(), ivCommentUser);
            if (comment1.getImageList() != null) {
                commentImageViewAdapter.setImages(comment1.getImageList());
            } else {
                rvCommentImage.setVisibility(View.GONE);
            }
            // count must be a decimal integer string or parseInt throws NumberFormatException.
            // Values above 999 are capped: "1234" shows "(999+)", while "999" shows "(999)".
            int number = Integer.parseInt(count);
            if (number > 999) {
                tvCommentCount.setText("(999+)");
            } else {
                tvCommentCount.setText("(" + count + ")");
            }
        } else {
            llGoodsComment.setVisibility(View.GONE);
            ll_bottom_comment.setVisibility(View.GONE);
            hasComment = false;
        }
    }

    /**
     * Stores the detail for the service popup and the name for the comment screen before filling
     * the text views. It shows the service row only when service contents exist, and otherwise
     * hides it.
     */
    public void setGoodsInfo(GoodsDetail goodsDetail) {
        gd=goodsDetail;
        goods_name = goodsDetail.getName();
// 设置商品信息
        tvGoodsDetailName.setText(goods_name);
        tvGoodsDetailSlogan.setText(goodsDetail.getSlogan());
        // 去除小数点后的“0”
        DecimalFormat df = new DecimalFormat("###################.###########");
        tvGoodsDetailPrice.setText("￥" + df.format(goodsDetail.getPrice()));
        if (goodsDetail.getServiceContents()!=null &&goodsDetail.getServiceContents().size()>0){
            goodsServiceAdapter.setData(goodsDetail.getServiceContents());
            rlService.setVisibility(View.VISIBLE);
        }else{
            rlService.setVisibility(View.GONE);
        }
    }

    /**
     * Must be called after onBindView because initImageView writes to the pager and its counter
     * label. Each call builds a new pager adapter for the new list.
     */
    public void setImageGallery(List<ImageGallery.DataBean> dataBeanList) {
        this.imageGalleryData=dataBeanList;
        initImageView();

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_goods_show_choose:
                goodsDetailActivity.toggleSpecSheet();
                break;
            case R.id.ll_goods_show_all_comment:

                if (hasComment){
                    Intent intent = new Intent(mContext,CommentDetailActivity.class);
                    // The goods id is sent as a string by concatenating it with an empty string,
                    // next to the name that setGoodsInfo stored.
                    intent.putExtra("goods_id",goodsDetailActivity.goodsId+"");
                    intent.putExtra("goods_name",goods_name);
                    mContext.startActivity(intent);
                }
                break;
            case R.id.rl_service:
            // The service row, its arrow, the second service row and the service grid itself all
            // open the same popup.
            case R.id.iv_service_arrow:
            case R.id.rl_service1:
            case R.id.rv_goods_something:
                showServicePopuWindow();
                break;

        }
    }

    /**
     * A content that already starts with the "selected" prefix is shown unchanged. Otherwise type
     * true shows the "please choose spec and quantity" prompt and false adds the prefix: ("Red",
     * false) shows "已选择：Red".
     */
    public void setTvGoodsSpecCount(String content, boolean type){
        if (content.startsWith("已选择")){
            tvGoodsSpecCount.setText(content);
        }else{
            if (type){
                tvGoodsSpecCount.setText("请选择规格数量");
            }else{
                tvGoodsSpecCount.setText("已选择："+content);
            }

        }

    }
    /**
     * Dims the whole activity window by changing its alpha attribute; 1 is fully opaque and 0.5 is
     * the dimmed state used while the service popup is open.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = goodsDetailActivity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        goodsDetailActivity.getWindow().setAttributes(lp);
    }
}
