/*
 * Shows the personal center: a title, the user's avatar, level name and an optional level badge.
 * It also has rows that open the profile, the member level page and the account security screen. A
 * click on any bound id goes through onClick, which switches on the view id. When the security
 * screen returns OK, this screen passes OK to its own caller, posts a logout event and closes.
 */
package com.melrolio.mobile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.welriro.shop.R;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melrolio.mobile.base.BaseActivity;
import com.melrolio.mobile.ui.MemberInfoActivity;
import com.melrolio.mobile.utils.ImageLoader;
import com.melrolio.mobile.utils.StringUtils;
import com.melrolio.mobile.widget.CircleImageView;

import org.simple.eventbus.EventBus;

public class PersonalCenterActivity extends BaseActivity {
    @Bind(R.id.title_back)
    ImageView            titleBack;
    @Bind(R.id.title_text)
    TextView             titleText;
    @Bind(R.id.user_img_view)
    CircleImageView      userImgView;
    @Bind(R.id.tv_member_rank)
    TextView             tvMemberRank;
    @Bind(R.id.iv_vip)
    ImageView ivVip;
	/**
	 * Opens this screen for a result, so the caller can learn through RESULT_OK that the user left
	 * via the security screen.
	 */
	public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, PersonalCenterActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }
    @OnClick({R.id.title_back, R.id.ll_person_news, R.id.ll_member, R.id.ll_security_account })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.ll_person_news:
                startActivity(new Intent(this,MemberInfoActivity.class));
                break;
            case R.id.ll_member:
                Intent i= new Intent(this, MemberCenterH5Activity.class);
			 	// A relative page path, passed under the "url" extra.
			 	i.putExtra("url", "/member/member_level.html");
			 	startActivity(i);
                break;
            case R.id.ll_security_account:
                // Request code 100 is the one checked in onActivityResult.
                startActivityForResult(new Intent(this, SecurityAccountActivity.class),100);
                break;
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	if(requestCode==100&&resultCode==RESULT_OK){
    		setResult(RESULT_OK);
    		// Posts the string "3" under the "outLogin" tag, for EventBus subscribers registered
    		// on that tag.
    		EventBus.getDefault().post("3", "outLogin");
    		finish();
    	}
    }
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_center);
        ButterKnife.bind(this);
        titleText.setText("个人中心");
        refreshUserInfo();
    }
    
    private void refreshUserInfo(){
    	String url = getLoginUser().getFace();
		// An empty face URL shows the default drawable directly. Otherwise the same drawable is
		// shown while loading and on error.
		if (StringUtils.isEmpty(url)){
			//no image
			userImgView.setImageResource(R.drawable.face_default);
		} else {
			ImageLoader.getInstance().loadImage(PersonalCenterActivity.this, url, userImgView, DiskCacheStrategy.RESULT, true, R.drawable.face_default, R.drawable.face_default);
		}
		
		// The level name; appending "" keeps the String overload of setText.
		tvMemberRank.setText(getLoginUser().getLvname()+"");

		double hasImage=getLoginUser().getHasimage();
		// The badge is hidden when hasimage is 0 or no badge URL is set; otherwise it is loaded
		// and shown.
		if ( hasImage==0||StringUtils.isEmpty(getLoginUser().getLvimg())) {
			ivVip.setVisibility(View.GONE);
			
		}else{
			ImageLoader.getInstance().loadImage(PersonalCenterActivity.this, getLoginUser().getLvimg(),ivVip);
			ivVip.setVisibility(View.VISIBLE);
		}
    }
}
