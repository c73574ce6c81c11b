/*
 * Backs a ListView of goods comments, binding the user name, a formatted time, the content and a
 * star grade into recycled rows built from activity_goods_comment_item.
 */
package com.melrolio.mobile.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.welriro.shop.R;

import com.melrolio.mobile.model.NewCommentInfo.DataBean.ResultBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CommentListAdapter extends BaseAdapter {

	private Activity activity;
	/**
	 * Stored as given with no null check, so the caller must pass a non-null list.
	 */
	private List<ResultBean> comments;
	
	public CommentListAdapter(Activity a, List<ResultBean> cs){
		activity = a;
		comments = cs;
	}
	
	@Override
	public int getCount() {
		
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is; every field below is overwritten, so nothing from its
		// previous comment remains.
		if (convertView == null)
			convertView = activity.getLayoutInflater().inflate(R.layout.activity_goods_comment_item, null);
		
		ResultBean comment = comments.get(position);
		TextView uname = (TextView)convertView.findViewById(R.id.comment_uname);
		uname.setText(comment.getUname());
		
		TextView time = (TextView)convertView.findViewById(R.id.comment_time);
		// dateline holds seconds and Date takes milliseconds, so it is multiplied by 1000L, which
		// also makes the product a long; for example, 60 becomes 60000 ms. The default time zone
		// of SimpleDateFormat applies.
		time.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(comment.getDateline() * 1000L)));
		
		TextView content = (TextView)convertView.findViewById(R.id.comment_content);
		content.setText(comment.getContent());
		
		RatingBar grade = (RatingBar)convertView.findViewById(R.id.comment_grade);
		// The grade fills that many of the bar's stars, e.g. a grade of 4 fills four.
		grade.setRating(comment.getGrade());
		
		return convertView;
	}

}
