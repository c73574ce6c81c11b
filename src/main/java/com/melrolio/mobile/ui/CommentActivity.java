/*
 * Shows or writes a member's comment on one goods of an order; the "commented" extra set by start
 * picks the mode. In view mode the edit box is hidden, and the saved comment is fetched by order
 * and goods id and shown under its date. In write mode a submit button in the title bar sends the
 * trimmed text. On success it opens CommSuccessActivity for the same goods and closes this screen.
 * itemId is only read to pass it on to that next screen.
 */
package com.melrolio.mobile.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.welriro.shop.R;

import com.melrolio.mobile.base.BaseActivity;
import com.melrolio.mobile.base.callback.ApiSubscriber;
import com.melrolio.mobile.base.callback.ViewCallback;
import com.melrolio.mobile.base.mvp.AuthHelper;
import com.melrolio.mobile.model.NewCommentInfo;
import com.melrolio.mobile.utils.DateUtils;
import com.melrolio.mobile.utils.StringUtils;

/**
 * The member's comment on one goods of an order: written and sent when not yet commented (then the
 * done screen of the goods follows), shown when it is.
 */
public class CommentActivity extends BaseActivity implements AuthHelper {

    private String itemId;
    private String orderId;
    private String goodsId;
    private EditText commentEdt;
    private TextView commentTxt;

    /**
     * All ids travel as strings. OrderListActivity builds them from the goods' numeric fields by
     * concatenating with "".
     */
    public static void start(Activity activity, boolean commented, String itemId, String orderId, String goodsId) {
        Intent intent = new Intent(activity, CommentActivity.class);
        intent.putExtra("commented", commented);
        intent.putExtra("itemId", itemId);
        intent.putExtra("orderId", orderId);
        intent.putExtra("goodsId", goodsId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        itemId = getIntent().getStringExtra("itemId");
        orderId = getIntent().getStringExtra("orderId");
        goodsId = getIntent().getStringExtra("goodsId");
        // A missing extra counts as not yet commented, so the screen opens for writing.
        boolean commented = getIntent().getBooleanExtra("commented", false);
        commentEdt = (EditText) findViewById(R.id.comment_edt);
        commentTxt = (TextView) findViewById(R.id.comment_txt);
        TextView submitTxt = (TextView) findViewById(R.id.tv_right);
        ((TextView) findViewById(R.id.title_text)).setText(commented ? "查看评价" : "发表评价");
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The submit button is only labelled, shown and wired in write mode, so a commented goods
        // cannot be sent again from here.
        if (commented) {
            commentEdt.setVisibility(View.GONE);
            loadComment();
        } else {
            submitTxt.setText("提交");
            submitTxt.setVisibility(View.VISIBLE);
            submitTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submit();
                }
            });
        }
    }

    private void loadComment() {
        execute(apiService.getComment(orderId, goodsId), new ApiSubscriber<>(new ViewCallback<NewCommentInfo.DataBean.ResultBean>(this, 0) {
            @Override
            public void onSuccess(NewCommentInfo.DataBean.ResultBean comment) {
                // getDateline is in seconds. Multiplying by 1000L keeps the product in long,
                // because in int any value above 2,147,483 seconds would overflow; for example,
                // 3,000,000 becomes 3,000,000,000 ms. The date and the text share one view, on two
                // lines.
                commentTxt.setText(DateUtils.formatDate(comment.getDateline() * 1000L, "yyyy-MM-dd") + "\n" + comment.getContent());
                commentTxt.setVisibility(View.VISIBLE);
            }
        }));
    }

    private void submit() {
        // Trimming makes text of only spaces count as empty, so it is refused before any request
        // is made.
        String content = commentEdt.getText().toString().trim();
        if (StringUtils.isEmpty(content)) {
            showToast("请填写评价内容");
            return;
        }
        showLoading("");
        // The request names the comment by order and goods id; itemId is not sent.
        execute(apiService.addComment(orderId, goodsId, 1, content), new ApiSubscriber<>(new ViewCallback<Object>(this, 0) {
            @Override
            public void onSuccess(Object data) {
                showToast("评价成功");
                // The done screen is started before finish removes this form. Back from the done
                // screen therefore does not return to a comment that was already sent.
                CommSuccessActivity.startForItem(CommentActivity.this, itemId, orderId, goodsId);
                finish();
            }
        }));
    }
}
