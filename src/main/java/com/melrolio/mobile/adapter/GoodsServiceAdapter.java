/*
 * RecyclerView adapter for the service entries of a goods. It binds each entry's name and, in row
 * layouts that have a detail view, its detail, and a tap reports the row's position to the
 * listener. Subclasses change only the row layout, through getItemLayout. ServiceHolder copes with
 * layouts that lack the detail view.
 */
package com.melrolio.mobile.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.welriro.shop.R;

import com.melrolio.mobile.model.GoodsDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * The services of a goods (its serviceContents), one name each; a tap on one goes to the
 * listener.
 */
public class GoodsServiceAdapter extends RecyclerView.Adapter<GoodsServiceAdapter.ServiceHolder> {

    public interface GoodsServiceClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Never null, because setData replaces null with an empty list. The list passed in is kept by
     * reference, not copied.
     */
    private List<GoodsDetail.ResultDate> services = new ArrayList<>();
    private GoodsServiceClickListener listener;

    /**
     * null shows none.
     */
    public void setData(List<GoodsDetail.ResultDate> services) {
        this.services = services == null ? new ArrayList<GoodsDetail.ResultDate>() : services;
        notifyDataSetChanged();
    }

    /**
     * The listener is read at tap time, so one set after binding still receives taps.
     */
    public void setOnItemClickListener(GoodsServiceClickListener listener) {
        this.listener = listener;
    }

    /**
     * The row of one service; its tv_service_detail, where it has one, shows the detail.
     */
    protected int getItemLayout() {
        return R.layout.item_goods_service;
    }

    @Override
    public int getItemCount() {
        return services.size();
    }

    @Override
    public ServiceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ServiceHolder(LayoutInflater.from(parent.getContext()).inflate(getItemLayout(), parent, false));
    }

    @Override
    public void onBindViewHolder(ServiceHolder holder, final int position) {
        holder.nameText.setText(services.get(position).getName());
        if (holder.detailText != null) {
            holder.detailText.setText(services.get(position).getDetail());
        }
        // The position is captured at bind time. setData rebinds every row through
        // notifyDataSetChanged, so the captured positions are refreshed with the data.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(view, position);
                }
            }
        });
    }

    static class ServiceHolder extends RecyclerView.ViewHolder {
        final TextView nameText;
        final TextView detailText;

        ServiceHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_service_name);
            // findViewById returns null when the inflated layout has no such id, and
            // onBindViewHolder checks for that before setting the detail.
            detailText = (TextView) itemView.findViewById(R.id.tv_service_detail);
        }
    }
}
