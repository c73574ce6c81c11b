/*
 * Shows images from ImgBean paths, loading each one into its cell through ImageLoader and
 * reporting the tapped cell's position to an OnImageClickListener. CommentAdapter builds one of
 * these per comment and reads the list back through getImages when an image is tapped.
 */
package com.melrolio.mobile.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.welriro.shop.R;

import com.melrolio.mobile.model.viewModel.ImgBean;
import com.melrolio.mobile.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Public, and replaced as a whole by the constructor and by setImages; the constructor
     * overwrites the empty default.
     */
    public List<ImgBean> images = new ArrayList<>();
    private OnImageClickListener listener;

    /**
     * Returns the held list itself, not a copy.
     */
    public List<ImgBean> getImages() {
        return images;
    }

    public ImageAdapter(Context context, List<ImgBean> images) {
        this.context = context;
        this.images = images;
    }

    public void setListener(OnImageClickListener listener) {
        this.listener = listener;
    }

    public void setImages(List<ImgBean> images) {
        this.images = images;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageLoader.getInstance().loadImage(context, images.get(position).getPath(), ((ImageViewHolder) holder).getImageView());

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View imageView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image, null);
        // Each holder takes the listener when it is created, so setListener must be called before
        // rows are built.
        return new ImageViewHolder(imageView, listener);
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView image;
        private OnImageClickListener listener;

        public ImageViewHolder(View itemView, OnImageClickListener listener) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv);
            this.listener = listener;
            itemView.setOnClickListener(this);
        }

        public ImageView getImageView() {
            return image;
        }

        @Override
        public void onClick(View view) {
            // getPosition is the index into images.
            if (listener != null) {
                listener.onItemClick(view, getPosition());
            }
        }
    }

    public interface OnImageClickListener {
        void onItemClick(View view, int position);

    }
}
