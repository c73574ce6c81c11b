/*
 * Feeds a RecyclerView of product comments followed by one footer row that shows the paging state.
 * Each comment row shows the commenter name passed through PhoneUtils.maskMobile, the content, the
 * goods name shared by all rows, a relative time from DateUtils and a round avatar. When a comment
 * has images, a nested four-column grid is filled by an ImageAdapter, and tapping an image opens
 * ImageViewerActivity at that image. Callers replace the data with setComments and change the
 * footer with setLoadState; row clicks go to an OnCommentClickListener that each holder takes when
 * it is created.
 */
package com.melrolio.mobile.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.welriro.shop.R;

import com.melrolio.mobile.ImageViewerActivity;
import com.melrolio.mobile.model.NewCommentInfo;
import com.melrolio.mobile.utils.DateUtils;
import com.melrolio.mobile.utils.ImageLoader;
import com.melrolio.mobile.utils.PhoneUtils;
import com.melrolio.mobile.widget.CircleImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter {
    /**
     * Passed into holders in onCreateViewHolder, so it must be set before rows are built.
     */
    private OnCommentClickListener listener;
    private Context context;
    private List<NewCommentInfo.DataBean.ResultBean> comments;
    private String goodsName;
    int loadState = 0;//加载状态，0初始状态，1正在加载，2没有更多

    public CommentAdapter(Context context, List<NewCommentInfo.DataBean.ResultBean> comments) {
        // A null list becomes empty, so the adapter always has at least the footer row.
        this.comments = comments == null ? new ArrayList<NewCommentInfo.DataBean.ResultBean>() : comments;
        this.context = context;

    }

    /**
     * Runs on every bind of a row with images, so each bind installs a new grid layout manager and
     * a new ImageAdapter over that comment's image list.
     */
    private void loadImages(RecyclerView imagesView, final int position) {
        imagesView.setLayoutManager(new GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false));
        final ImageAdapter imageAdapter = new ImageAdapter(context, comments.get(position).getImageList());
        // This position parameter hides the row position: it is the index of the tapped image
        // inside this comment's grid.
        imageAdapter.setListener(new ImageAdapter.OnImageClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent imageIntent = new Intent(context, ImageViewerActivity.class);
                // The list is cast to Serializable before it goes into the intent, so the list the
                // comment supplies must be serializable or the cast throws ClassCastException.
                imageIntent.putExtra("imageList", (Serializable) imageAdapter.getImages());
                // Sends the whole list together with the tapped index; for example, tapping the
                // third image sends index 2.
                imageIntent.putExtra("imageIndex", position);
                context.startActivity(imageIntent);
            }
        });
        imagesView.setAdapter(imageAdapter);
    }

    /**
     * notifyDataSetChanged rebinds every visible row, including comment rows and their image
     * grids, not only the footer.
     */
    public void setLoadState(int loadState) {
        this.loadState = loadState;
        this.notifyDataSetChanged();
    }

    public void setListener(OnCommentClickListener listener) {
        this.listener = listener;
    }

    /**
     * goodsName is shown in every row, and it stays null until this is first called.
     */
    public void setComments(List<NewCommentInfo.DataBean.ResultBean> comments, String goodsName) {
        this.comments = comments == null ? new ArrayList<NewCommentInfo.DataBean.ResultBean>() : comments;
        this.goodsName = goodsName;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer, so 10 comments give 11 rows; comments is never null after
        // construction or setComments, so the count is at least 1.
        return comments != null ? comments.size() + 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position is the footer; every earlier position maps straight to
        // comments[position].
        return position + 1 == getItemCount() ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CommentViewHolder) {
            ((CommentViewHolder) holder).getNameView().setText(PhoneUtils.maskMobile(comments.get(position).getName()));
            ((CommentViewHolder) holder).getContentView().setText(comments.get(position).getContent());
            ((CommentViewHolder) holder).getGoodsView().setText(goodsName);
            ((CommentViewHolder) holder).getTimeView().setText(DateUtils.formatRelativeTime(comments.get(position).getDateline()));
            ImageLoader.getInstance().displayCircleImage(context, comments.get(position).getFace(), ((CommentViewHolder) holder).getAvatarView());
            // The grid is shown and rebuilt only for a comment with at least one image; otherwise
            // it is hidden, so a recycled row does not keep another comment's images.
            if ((comments.get(position).getImageList() != null) && (comments.get(position).getImageList().size() > 0)) {
                ((CommentViewHolder) holder).getImagesView().setVisibility(View.VISIBLE);
                ((CommentViewHolder) holder).bindImages(position);
            } else {
                ((CommentViewHolder) holder).getImagesView().setVisibility(View.GONE);
            }
        } else if (holder instanceof FootViewHolder) {
            FootViewHolder footViewHolder = (FootViewHolder) holder;
            // Position 0 is the footer only when there are no comments; the footer starts cleared
            // with its progress bar hidden, and loadState below decides what shows.
            if (position == 0) {
                footViewHolder.progressBar.setVisibility(View.GONE);
                footViewHolder.footText.setText("");
            }
            // A loadState other than 0, 1 or 2 matches no case and leaves the footer as it was
            // last bound.
            switch (loadState) {
                case 0:
                    footViewHolder.progressBar.setVisibility(View.GONE);
                    footViewHolder.footText.setVisibility(View.GONE);
                    break;
                case 1:
                    footViewHolder.progressBar.setVisibility(View.VISIBLE);
                    footViewHolder.footText.setVisibility(View.VISIBLE);
                    footViewHolder.footText.setText("正在加载");
                    footViewHolder.footText.setTextColor(context.getResources().getColor(R.color.text_color2));
                    break;
                case 2:
                    footViewHolder.progressBar.setVisibility(View.GONE);
                    footViewHolder.footText.setVisibility(View.VISIBLE);
                    footViewHolder.footText.setText("没有更多了哦");
                    footViewHolder.footText.setTextColor(context.getResources().getColor(R.color.text_color2));
                    break;

            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // viewType comes from getItemViewType, which returns only 0 or 1.
        if (viewType == 0) {
            View commentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment, parent, false);
            holder = new CommentViewHolder(commentView, listener);
        } else if (viewType == 1) {
            View footView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_foot_loading, parent, false);
            holder = new FootViewHolder(footView);
        }
        return holder;
    }

    /**
     * Caches a comment row's views; bindImages lets the adapter fill the nested grid for the row's
     * position.
     */
    public class CommentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private CircleImageView avatarView;
        private TextView nameView;
        private TextView contentView;
        private TextView timeView;
        private TextView goodsView;
        private RecyclerView imagesView;
        private OnCommentClickListener listener;

        public CommentViewHolder(View itemView, OnCommentClickListener listener) {
            super(itemView);
            avatarView = (CircleImageView) itemView.findViewById(R.id.iv_comment_user);
            nameView = (TextView) itemView.findViewById(R.id.tc_comment_user);
            contentView = (TextView) itemView.findViewById(R.id.tv_comment_text);
            timeView = (TextView) itemView.findViewById(R.id.tv_comment_time);
            goodsView = (TextView) itemView.findViewById(R.id.tv_comment_goods);
            imagesView = (RecyclerView) itemView.findViewById(R.id.rv_comment_image);
            this.listener = listener;
            itemView.setOnClickListener(this);
        }

        public TextView getNameView() {
            return nameView;
        }

        public void bindImages(int position) {
            loadImages(imagesView, position);
        }

        public TextView getContentView() {
            return contentView;
        }

        public TextView getTimeView() {
            return timeView;
        }

        public TextView getGoodsView() {
            return goodsView;
        }

        public CircleImageView getAvatarView() {
            return avatarView;
        }

        public RecyclerView getImagesView() {
            return imagesView;
        }

        @Override
        public void onClick(View view) {
            // getPosition is the index into comments, because the footer comes after them.
            if (listener != null) {
                listener.onItemClick(view, getPosition());
            }
        }
    }

    public static class FootViewHolder extends RecyclerView.ViewHolder {
        private ProgressBar progressBar;
        private TextView footText;

        public FootViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressbar);
            footText = (TextView) itemView.findViewById(R.id.foot_view_item_tv);
        }
    }

    public interface OnCommentClickListener {
        void onItemClick(View view, int position);
    }
}
