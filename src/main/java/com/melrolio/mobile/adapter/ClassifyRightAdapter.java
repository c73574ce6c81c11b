/*
 * Lays out a category page as a RecyclerView whose first row is a header for the selected parent
 * category and whose other rows are its subcategories. Positions are shifted by one: row 0 binds
 * headData and row n binds classifies[n - 1]. Header clicks and subcategory clicks go to two
 * separate listener interfaces, and each holder takes its listener when it is created.
 * OnItemClickListener is also used by ClassifyDetailAdapter.
 */
package com.melrolio.mobile.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.welriro.shop.R;

import com.melrolio.mobile.model.ClassifyLeft;
import com.melrolio.mobile.utils.ImageLoader;
import com.melrolio.mobile.utils.view.ImageViewRound;

import java.util.ArrayList;
import java.util.List;

public class ClassifyRightAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Both listeners are copied into holders in onCreateViewHolder, so set them before rows are
     * created.
     */
    private OnHeadClickListener headListener;
    private OnItemClickListener itemListener;
    private ClassifyLeft.DataBean headData;
    private List<ClassifyLeft.DataBean> classifies;

    public ClassifyRightAdapter(Context context, List<ClassifyLeft.DataBean> classifyRights, ClassifyLeft.DataBean headData) {
        // A null list becomes an empty one, which leaves just the header row.
        this.classifies = classifyRights == null ? new ArrayList<ClassifyLeft.DataBean>() : classifyRights;
        this.headData = headData;
        this.context = context;
    }

    public void setHeadListener(OnHeadClickListener listener) {
        this.headListener = listener;
    }

    public void setItemListener(OnItemClickListener listener) {
        this.itemListener = listener;
    }

    /**
     * Replaces only the header; the subcategory list stays as it was.
     */
    public void setHeadData(ClassifyLeft.DataBean headData) {
        this.headData = headData;
        this.notifyDataSetChanged();
    }

    public void setData(List<ClassifyLeft.DataBean> classifyRights, ClassifyLeft.DataBean headData) {
        this.classifies = classifyRights == null ? new ArrayList<ClassifyLeft.DataBean>() : classifyRights;
        // A null header is replaced by a new DataBean, so binding row 0 has an object to read.
        this.headData = headData == null ? new ClassifyLeft.DataBean() : headData;
        this.notifyDataSetChanged();
    }

    /**
     * Row 0 is the header even when classifies is empty.
     */
    public boolean isHeader(int position) {
        return position == 0;
    }

    @Override
    public int getItemCount() {
        // The +1 is the header row; for example, 3 subcategories give 4 rows.
        return classifies.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isHeader(position)) {
            // A null name leaves the header text as it was; otherwise the suffix 分类 is appended to
            // the name.
            if (headData.getName() != null) {
                ((ClassifyHeadViewHolder) holder).getNameView().setText(headData.getName() + "分类");
            }
            ImageLoader.getInstance().loadImage(context, headData.getImage(), ((ClassifyHeadViewHolder) holder).getImageView());
        } else {
            ((ClassifyViewHolder) holder).getNameView().setText(classifies.get(position - 1).getName());
            // position - 1 undoes the header offset, so row 1 shows classifies[0].
            ImageLoader.getInstance().loadImage(context, classifies.get(position - 1).getImage(), ((ClassifyViewHolder) holder).getImageView());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == 0) {
            View headView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_classify_right_head, parent, false);
            holder = new ClassifyHeadViewHolder(headView, headListener);
        } else {
            View bodyView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_classify, parent, false);
            holder = new ClassifyViewHolder(bodyView, itemListener);
        }

        return holder;
    }

    /**
     * Clicks report the adapter position, which is 0 for the header.
     */
    public class ClassifyHeadViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageViewRound image;
        private TextView nameText;
        private OnHeadClickListener listener;

        public ClassifyHeadViewHolder(View itemView, OnHeadClickListener listener) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_classify_center);
            image = (ImageViewRound) itemView.findViewById(R.id.iv_classify_right_top);
            this.listener = listener;
            itemView.setOnClickListener(this);
        }

        public TextView getNameView() {
            return nameText;
        }

        public ImageViewRound getImageView() {
            return image;
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onHeadClick(view, getPosition());
            }
        }
    }

    /**
     * The position passed to the listener still includes the header offset, so row 1 means
     * classifies[0].
     */
    public class ClassifyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private OnItemClickListener listener;
        private TextView nameText;
        private ImageView image;

        public ClassifyViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_classify);
            image = (ImageView) itemView.findViewById(R.id.iv_classify);
            this.listener = listener;
            itemView.setOnClickListener(this);
        }

        public TextView getNameView() {
            return nameText;
        }

        public ImageView getImageView() {
            return image;
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onItemClick(view, getPosition());
            }
        }
    }

    public interface OnHeadClickListener {
        void onHeadClick(View view, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
