/*
 * Loads the top-level category list on a background thread and, on success, shows it as a
 * left-hand list beside a vertical pager with one page per category; on failure or an empty list
 * it shows an empty view whose click retries. The thread passes the response and its integer
 * result code to a Handler on the main thread, which parses it and calls setupViews. Choosing a
 * list item moves the pager, and each page change asks that page's fragment to load its category
 * and highlights the matching row. The scan and message buttons open their activities.
 */
package com.melrolio.mobile.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.welriro.shop.R;

import com.melrolio.mobile.MessageActivity;
import com.melrolio.mobile.ZxingActivity;
import com.melrolio.mobile.adapter.ClassifyLeftAdapter;
import com.melrolio.mobile.base.BaseFragment;
import com.melrolio.mobile.model.ClassifyLeft;
import com.melrolio.mobile.utils.HttpUtils;
import com.melrolio.mobile.utils.ToastUtils;
import com.google.gson.Gson;
import com.verticaltablayout.VerticalViewPager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ClassifyFragment extends BaseFragment {
	@Bind(R.id.list_left)
	ListView listView;
	@Bind(R.id.viewpager_v)
	VerticalViewPager viewpager;
	@Bind(R.id.ll_data)
	LinearLayout llData;
	@Bind(R.id.ll_empty)
	LinearLayout llEmpty;
	private ClassifyLeftAdapter leftAdapter;
	private CategoryPagerAdapter pagerAdapter;
	/**
	 * One page per category, in category order; filled by CategoryPagerAdapter's constructor and
	 * read by setupViews and getItem.
	 */
	List<ClassifyRightFragment> pageFragments = new ArrayList<>();

	/**
	 * Replaced by the parsed response in the handler before setupViews runs.
	 */
	private List<ClassifyLeft.DataBean> categories = new ArrayList<>();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_classify, container, false);
		ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.unbind(this);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Starts the first load once the views are bound.
		loadCategories();
	}

	@OnClick({R.id.ll_empty, R.id.tv_scan, R.id.tv_message})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_empty://重新加载数据
				loadCategories();
				break;
			case R.id.tv_scan:
				startActivity(new Intent(getActivity(), ZxingActivity.class));
				break;
			case R.id.tv_message:
				startActivity(new Intent(getActivity(), MessageActivity.class));
				break;
		}
	}

	private void setupViews() {
		leftAdapter = new ClassifyLeftAdapter(getContext(), categories);
		listView.setAdapter(leftAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// When this changes the page, the page change listener loads that category and
				// highlights this row.
				viewpager.setCurrentItem(position);
			}
		});
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				pageFragments.get(position).loadCategory(position, categories.get(position));
				leftAdapter.setSelectedPosition(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
		});
		FragmentManager childFragmentManager = getChildFragmentManager();
		// Building the adapter fills pageFragments, which the page 0 load below depends on.
		pagerAdapter = new CategoryPagerAdapter(childFragmentManager);
		viewpager.setAdapter(pagerAdapter);
		viewpager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.pagemargin));
		viewpager.setPageMarginDrawable(new ColorDrawable(getResources().getColor(android.R.color.white)));
		// The listener above reacts to page changes, so the first page is loaded here directly;
		// categories is non-empty because setupViews runs only then.
		pageFragments.get(0).loadCategory(0, categories.get(0));
		viewpager.setOnGenericMotionListener(new View.OnGenericMotionListener() {
			@Override
			public boolean onGenericMotion(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						viewpager.setFocusable(false);
						break;
					case MotionEvent.ACTION_MOVE:
						viewpager.setFocusable(true);
						break;
				}
				// Returning false leaves the event to the pager's own handling.
				return false;
			}
		});
	}

	/**
	 * Shows exactly one of the data and empty layouts.
	 */
	private void setContentVisible(boolean result, String error_desc) {
		if (result) {
			llData.setVisibility(View.VISIBLE);
			llEmpty.setVisibility(View.GONE);
		} else {
			llData.setVisibility(View.GONE);
			llEmpty.setVisibility(View.VISIBLE);
		}
	}

	private void loadCategories() {
		// Created on the main thread, so handleMessage runs there and may touch views.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// A tab left before the answer has no views left to fill; its next view loads again.
				if (getView() == null) {
					return;
				}
				// -1 is sent by the thread for an empty response; any other what is the server's
				// result code, and obj holds the raw JSON.
				if (msg.what == -1) {
					ToastUtils.showToast("获取数据失败");
					setContentVisible(false, "获取数据失败，请检查网络连接");
				} else {
					ClassifyLeft left = new Gson().fromJson(msg.obj.toString(), ClassifyLeft.class);
					categories = left.getData();
					switch (msg.what) {//根据result处理
						case 0:
							try {
								Toast.makeText(getActivity(), left.getErrorDesc(), Toast.LENGTH_SHORT).show();
								setContentVisible(false, left.getErrorDesc());
							} catch (Exception e) {
							}
							break;
						case 1:
							// A success with no categories is shown as empty, so setupViews never
							// gets an empty list.
							if (categories != null && categories.size() > 0) {
								setContentVisible(true, "");
								setupViews();
							}else{
								setContentVisible(false, "暂时没有数据显示哦");
							}
							break;
						default:
							break;
					}
				}
				super.handleMessage(msg);
			}
		};
		new Thread() {
			@Override
			public void run() {
				// A blocking request, which is why it runs on this worker thread.
				String response = HttpUtils.get("/api/mobile/goodscat!getGoodsCatlist.do?cat_id=" + "0");
				if ("".equals(response)) { //网络连接错误
					handler.sendEmptyMessage(-1);
				} else {
					try {
						JSONObject object = new JSONObject(response);
						if (null == object) {
							handler.sendEmptyMessage(-1);
						} else {
							Message message = Message.obtain();
							// A response that does not parse or lacks an integer result throws
							// here and no message is sent, so the views stay as they were.
							message.what = object.getInt("result");
							message.obj = response;
							handler.sendMessage(message);
						}
					} catch (Exception e) {
					}
				}
			}
		}.start();
	}

	/**
	 * Builds every page up front, so getItem only looks pages up by position and the count follows
	 * categories.
	 */
	public class CategoryPagerAdapter extends FragmentPagerAdapter {
		public CategoryPagerAdapter(FragmentManager fm) {
			super(fm);
			for (int i = 0; i < categories.size(); i++) {
				// Each page gets its index, its category and the total number of categories;
				// newInstance also sizes the shared cache. A recreated tab's manager already holds
				// the page at i (under FragmentPagerAdapter's tag) and the pager shows that one, so
				// loads go to it.
				ClassifyRightFragment page = ClassifyRightFragment.newInstance(i, categories.get(i), categories.size());
				Fragment restored = fm.findFragmentByTag("android:switcher:" + R.id.viewpager_v + ":" + i);
				pageFragments.add(restored == null ? page : (ClassifyRightFragment) restored);
			}
		}

		@Override
		public Fragment getItem(int position) {
			return pageFragments.get(position);
		}

		@Override
		public int getCount() {
			return categories.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Pages have no titles.
			return null;
		}
	}
}
