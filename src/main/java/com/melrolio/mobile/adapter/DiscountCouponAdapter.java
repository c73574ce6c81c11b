/*
 * Feeds a RecyclerView with coupon rows. Callers load two separate lists, usable and unusable, and
 * then choose which one is copied into shownCoupons, the only list the adapter counts and binds
 * from. Each row is a NormalCouponViewHolder whose views are bound by ButterKnife when it is
 * created. bindCoupon fills the texts and then picks backgrounds and visibilities from the
 * coupon's expired, used, type and agree flags. Taps on a row's use button go to the
 * CouponActionListener with the row's adapter position.
 */
package com.melrolio.mobile.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.welriro.shop.R;

import com.melrolio.mobile.model.Bonus;
import com.melrolio.mobile.utils.DateUtils;
import com.melrolio.mobile.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券适配器
 */
public class DiscountCouponAdapter extends RecyclerView.Adapter {

    /**
     * usableCoupons and unusableCoupons hold what the setters loaded. shownCoupons is a separate
     * copy of whichever one was last shown, so changing a source list afterwards does not change
     * the screen until a show method is called again.
     */
    private List<Bonus> usableCoupons, unusableCoupons, shownCoupons;
    private LayoutInflater inflater;
    private Context context;

    public DiscountCouponAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        usableCoupons = new ArrayList<>();
        unusableCoupons = new ArrayList<>();
        shownCoupons = new ArrayList<>();
    }

    /**
     * A null or empty argument is ignored and the old contents stay. The setter does not notify
     * the view, so showUsableCoupons must follow for new data to appear.
     */
    public void setUsableCoupons(List<Bonus> usableCoupons) {
        if (usableCoupons != null && usableCoupons.size()>0) {
            this.usableCoupons.clear();
            this.usableCoupons.addAll(usableCoupons);
        }
    }

    public void setUnusableCoupons(List<Bonus> unusableCoupons) {
        if (unusableCoupons != null && unusableCoupons.size()>0) {
            this.unusableCoupons.clear();
            this.unusableCoupons.addAll(unusableCoupons);
        }
    }

    public void showUsableCoupons() {
        showCoupons(usableCoupons);
    }

    public void showUnusableCoupons() {
        showCoupons(unusableCoupons);
    }

    /**
     * Copies rather than aliases the source list, then redraws every row. A null argument leaves
     * the shown list and the screen unchanged.
     */
    private void showCoupons(List<Bonus> coupons) {
        if (coupons != null) {
            shownCoupons.clear();
            shownCoupons.addAll(coupons);
            notifyDataSetChanged();
        }
    }

    private CouponActionListener listener;

    /**
     * The listener is handed to each holder when it is created, so set it before the list first
     * lays out. Holders created earlier keep the listener they were given.
     */
    public void setListener(CouponActionListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createNormalHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return shownCoupons.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((NormalCouponViewHolder) holder, position);
    }

    public NormalCouponViewHolder createNormalHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.list_item_normal_coupon, parent, false);
        return new NormalCouponViewHolder(view, listener);
    }

    public void bindHolder(final NormalCouponViewHolder holder, final int position) {
        holder.bindCoupon(shownCoupons.get(position), context);
    }

    static class NormalCouponViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.coupon_content)
        View couponContent;
        @Bind(R.id.coupon_name)
        TextView couponName;
        @Bind(R.id.is_use_txt)
        TextView isUseTxt;
        @Bind(R.id.normal_coupon_txt)
        TextView couponTxt;
        @Bind(R.id.coupon_time_txt)
        TextView couponTimeTxt;
        @Bind(R.id.residual_date_txt)
        TextView residualDateTxt;
        @Bind(R.id.use_txt)
        TextView useTxt;
        @Bind(R.id.coupon_user_layout)
        View couponUserLayout;
        @Bind(R.id.use_detail_txt)
        TextView useDetailTxt;
        @Bind(R.id.line_coupon)
        View vLine;
        private CouponActionListener listener;

        public NormalCouponViewHolder(View itemView, CouponActionListener listener) {
            super(itemView);

            ButterKnife.bind(this, itemView);
            this.listener = listener;
        }

        /**
         * Start and end dates arrive in seconds and are multiplied by 1000 for the millisecond
         * formatter, so a value of 86,400 becomes 86,400,000.
         */
        private void bindTexts(Bonus bonus, Context context) {
            couponTxt.setText(bonus.getUseGoodsDesc() + "  " + bonus.getLimitInfo());
            couponName.setText(bonus.getType_name());
            long startTime = bonus.getUse_start_date() * 1000L;
            long endTime = bonus.getUse_end_date() * 1000L;
            String startDate = DateUtils.formatDate(startTime, "yyyy.MM.dd");
            String endDate = DateUtils.formatDate(endTime, "yyyy.MM.dd");
            // Days left: from now to the end date.
            long days = DateUtils.diffTime(System.currentTimeMillis(), endTime, "d");

            // 未到期且有效天数不超过7天时显示到期日和剩余天数
            if (endTime > System.currentTimeMillis() && days <= 7L) {
                // Example: an unused coupon ending three days from now takes this branch. It shows
                // its end date with the expiry suffix, and the remaining days from bonus_rule_5 in
                // text_color5. A coupon ending in twenty days, or one already past its end, shows
                // the start-end range instead.
                couponTimeTxt.setText(endDate + "到期");
                residualDateTxt.setVisibility(View.VISIBLE);
                String str = context.getString(R.string.bonus_rule_5, days);
                residualDateTxt.setText(str);
                if (!bonus.isUsed()) {
                    residualDateTxt.setTextColor(context.getResources().getColor(R.color.text_color5));
                } else {
                    residualDateTxt.setTextColor(context.getResources().getColor(R.color.text_white));
                }
            } else {
                couponTimeTxt.setText("有效期：" + startDate + "-" + endDate);
                // The days text is hidden here and shown in the other branch, so a recycled row
                // never keeps the days text of an earlier coupon.
                residualDateTxt.setVisibility(View.GONE);
            }
            // Expired is checked first, so a coupon that is both expired and used gets the expired
            // label.
            isUseTxt.setText(bonus.isExpired() ? "已过期" : bonus.isUsed() ? "已使用" : "未使用");
        }

        /**
         * The order of the two blocks matters. The first block sets a background from the expired
         * and used flags. For any non-zero type, the second block replaces it with one chosen by
         * isAgree, so only type 0 rows keep the first choice. The use button's visibility from the
         * first block holds for all types.
         */
        void bindCoupon(Bonus bonus, Context context) {
            bindTexts(bonus, context);
            if (bonus.isExpired() || bonus.isUsed()) {
                couponContent.setBackgroundResource(R.mipmap.coupon_bg_b);
                useTxt.setVisibility(View.GONE);
            } else {
                couponContent.setBackgroundResource(R.mipmap.coupon_bg);
                useTxt.setVisibility(View.VISIBLE);
            }

            // Every path sets the visibility of couponUserLayout and vLine explicitly, because a
            // recycled holder may still show them from an earlier coupon.
            if (bonus.getType() == 0) {
                couponUserLayout.setVisibility(View.GONE);
                vLine.setVisibility(View.GONE);
            } else {
                couponContent.setBackgroundResource(R.mipmap.coupon_bg_c);
                vLine.setVisibility(View.VISIBLE);
                if (!bonus.isAgree()) {
                    couponUserLayout.setVisibility(View.VISIBLE);
                    couponUserLayout.setBackgroundColor(context.getResources().getColor(R.color.discount_gray));
                    useDetailTxt.setText(bonus.getNote());
                    couponContent.setBackgroundResource(R.mipmap.coupon_bg_b);
                    vLine.setBackgroundColor(context.getResources().getColor(R.color.discount_gray));
                } else {
                    couponUserLayout.setVisibility(View.VISIBLE);
                    couponUserLayout.setBackgroundColor(context.getResources().getColor(R.color.coupon_bg_a));
                    useDetailTxt.setText(bonus.getNote());
                    couponContent.setBackgroundResource(R.mipmap.coupon_bg_c);
                    vLine.setBackgroundColor(context.getResources().getColor(R.color.bind_gift_card_list_balance_text));
                }
                // An empty note hides the detail area and its line even after the branches above
                // made them visible. The backgrounds chosen above remain.
                if (StringUtils.isEmpty(bonus.getNote())) {
                    vLine.setVisibility(View.GONE);
                    couponUserLayout.setVisibility(View.GONE);
                }
            }

        }

        @OnClick(R.id.use_txt)
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.use_txt:
                    // getAdapterPosition is read at tap time, so it gives the row's current place
                    // in shownCoupons even if rows moved since it was bound.
                    listener.onUseClick(getAdapterPosition());
                    break;
            }

        }
    }

    public interface CouponActionListener {
        void onUseClick(int position);
    }
}
