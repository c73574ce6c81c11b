/*
 * RecyclerView adapter that shows the message list followed by exactly one footer row, so the item
 * count is the message count plus one, even for a null list. getItemViewType marks the last
 * position as the footer. onCreateViewHolder builds the footer in code as a centered TextView and
 * inflates message rows from list_item_message. The footer's visibility and text come from
 * footerState, which setFooterState changes and then redraws.
 */
package com.melrolio.mobile.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.welriro.shop.R;

import com.melrolio.mobile.model.Message;
import com.melrolio.mobile.utils.DateUtils;

import java.util.List;

/**
 * 订单服务通知 rows, and a footer row after them that says whether more are loading. Positions of
 * the rows are positions in the list given to setData.
 */
public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_MESSAGE = 0;
    private static final int TYPE_FOOTER = 1;

    private final LayoutInflater inflater;
    /**
     * May be null. The list is held by reference, so rows the caller appends to it appear on the
     * next notify.
     */
    private List<Message.ResultBean> messages;
    /**
     * 0 hidden, 1 loading, 2 no more.
     */
    private int footerState;
    private OnItemClickListener listener;

    public MessageAdapter(Context context, List<Message.ResultBean> messages) {
        inflater = LayoutInflater.from(context);
        this.messages = messages;
    }

    public void setData(List<Message.ResultBean> messages) {
        this.messages = messages;
        notifyDataSetChanged();
    }

    /**
     * Also redraws the rows, which a load-more has added to the list the adapter holds.
     */
    public void setFooterState(int footerState) {
        this.footerState = footerState;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // The +1 is the footer. Example: 10 messages give 11 items, with positions 0 to 9 as
        // messages and 10 as the footer; a null list gives 1.
        return (messages == null ? 0 : messages.size()) + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Derived from getItemCount, so the footer stays last as the list grows.
        return position == getItemCount() - 1 ? TYPE_FOOTER : TYPE_MESSAGE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            TextView footer = new TextView(parent.getContext());
            footer.setGravity(Gravity.CENTER);
            footer.setMinHeight(footer.getResources().getDimensionPixelSize(R.dimen.message_footer_height));
            footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // The footer needs no fields of its own, so an anonymous subclass wraps it;
            // RecyclerView.ViewHolder is abstract and can't be created directly.
            return new RecyclerView.ViewHolder(footer) {
            };
        }
        return new MessageHolder(inflater.inflate(R.layout.list_item_message, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Branches on the holder's class rather than the view type. Message positions equal list
        // positions because the footer comes after them.
        if (holder instanceof MessageHolder) {
            ((MessageHolder) holder).bind(messages.get(position));
        } else {
            TextView footer = (TextView) holder.itemView;
            footer.setVisibility(footerState == 0 ? View.GONE : View.VISIBLE);
            // Any state other than 1 picks the no-more text. With state 0 the row is gone anyway.
            footer.setText(footerState == 1 ? R.string.message_loading : R.string.message_no_more);
        }
    }

    private class MessageHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView title;
        private final TextView content;
        private final TextView time;
        private final View unread;

        MessageHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.message_title);
            content = (TextView) itemView.findViewById(R.id.message_content);
            time = (TextView) itemView.findViewById(R.id.message_time);
            unread = itemView.findViewById(R.id.message_unread);
            itemView.setOnClickListener(this);
        }

        void bind(Message.ResultBean message) {
            title.setText(message.getTitle());
            content.setText(message.getContent());
            time.setText(DateUtils.format(message.getCreate_time(), "yyyy-MM-dd HH:mm"));
            // read_flag 1 hides the unread marker; any other value shows it.
            unread.setVisibility(message.getRead_flag() == 1 ? View.GONE : View.VISIBLE);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // getAdapterPosition gives the position in the current data, which after a change
                // can differ from the one the row was bound at.
                listener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }
}
