/*
 * Shows one category's goods in a two-column grid that loads pages from the server, supports
 * pull-to-refresh and loads the next page when the list is scrolled to its end. Results, the last
 * loaded page and the total page count are kept per category index in static lists shared by every
 * instance, so returning to a category reuses its cached goods. First load, refresh and load more
 * all go through loadCategory; a call made before onCreateView only records the category and
 * index, and onCreateView replays it. A background request's answer is merged into the static
 * lists on the main thread and then handed to the adapter.
 */
package com.melrolio.mobile.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.welriro.shop.R;

import com.melrolio.mobile.GoodsActivity;
import com.melrolio.mobile.adapter.ClassifyDetailAdapter;
import com.melrolio.mobile.adapter.ClassifyRightAdapter;
import com.melrolio.mobile.base.BaseFragment;
import com.melrolio.mobile.model.ClassifyDetail;
import com.melrolio.mobile.model.ClassifyLeft;
import com.melrolio.mobile.utils.HttpUtils;
import com.melrolio.mobile.widget.ptrWidget.RefreshHeaderView;
import com.google.gson.Gson;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class ClassifyDetailFragment extends BaseFragment {

	@Bind(R.id.recyclerview_classify_detail)
	RecyclerView recyclerviewClassifyDetail;
	@Bind(R.id.ptr_frame_layout)
	PtrFrameLayout ptrFrameLayout;
	/**
	 * Holds the most recently created fragment; newInstance overwrites it on every call.
	 */
	static ClassifyDetailFragment instance;
	private ClassifyDetailAdapter adapter;
	/**
	 * Number of categories used to size the static lists; set by newInstance and shared by all
	 * instances.
	 */
	private static int categoryCount;
	/**
	 * Category and index of the last loadCategory call; the scroll listener, pull-to-refresh and
	 * onCreateView reuse them.
	 */
	private ClassifyLeft.DataBean category;
	private int selectedIndex;
	// 当前加载数据的页码，默认是1，其他情况依次叠加
	int nextPage;
	private int offset = 0;
	// 判断是不是正在加载
	boolean loading = false;
	//当显示的grid中最后一个item的position
	int lastVisiblePosition;
	//结果列表
	private static List<List<ClassifyDetail.DataBean.ResultBean>> resultLists = new ArrayList<>();
	//页码列表
	private static List<Integer> pageNumbers = new ArrayList<>();
	//每个分类对应的总页数
	private static List<Integer> totalPageCounts = new ArrayList<>();

	/**
	 * Appends categoryCount empty result lists to the shared resultLists, recreating it first if
	 * onDestroy nulled it; pageNumbers and totalPageCounts are filled later by
	 * ensureListsInitialized.
	 */
	public static ClassifyDetailFragment newInstance(int index, int categoryCount) {
		ClassifyDetailFragment fragment = new ClassifyDetailFragment();
		instance = fragment;
		ClassifyDetailFragment.categoryCount = categoryCount;
		if(resultLists==null){
			resultLists = new ArrayList<>();
		}
		for (int i=0;i<categoryCount;i++){
			resultLists.add(new ArrayList<ClassifyDetail.DataBean.ResultBean>());
		}
		return fragment;
	}

	public ClassifyDetailFragment() {
	}

	private void setupRecyclerView() {
		// Two columns; the span size lookup below lets some items take both.
		final GridLayoutManager manager = new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false);
		recyclerviewClassifyDetail.setLayoutManager(manager);
		// Starts with no items; loadCategory supplies them through setItems.
		adapter = new ClassifyDetailAdapter(getActivity(), null);
		recyclerviewClassifyDetail.setAdapter(adapter);
		adapter.setListener(new ClassifyRightAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// The position is looked up in the selected category's entry of resultLists, and
				// its goods_id must parse as an int or parseInt throws.
				GoodsActivity.start(getActivity(), Integer.parseInt(resultLists.get(selectedIndex).get(position).getGoods_id()));
			}
		});
		manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				//视图类型为1的项占满整行
				boolean isHeaderOrFoot = adapter.getItemViewType(position) == 1;
				// With span count 2, a type-1 item spans 2 columns and every other item spans 1,
				// so goods pair up in rows.
				return isHeaderOrFoot ? manager.getSpanCount() : 1;
			}
		});
		recyclerviewClassifyDetail.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);

				// Loads more only once scrolling stops with the last adapter item visible, using
				// lastVisiblePosition from onScrolled; requiring more than two attached children
				// keeps a list of two or fewer from triggering it.
				if (manager.getChildCount() > 2 && newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisiblePosition + 1 == adapter.getItemCount())) {
					// The loading flag drops stop events that arrive while a request is still
					// running.
					if (loading == false) {
						// nextPage is the page asked for by the last load. Example: with 3 total
						// pages, after page 1 loads 1 < 3 requests page 2, then 2 < 3 requests
						// page 3, then 3 < 3 fails and load state 2 is shown.
						if (nextPage < totalPageCounts.get(selectedIndex)) {
							loading = true;
							// Load state 1 shows loading and 2 shows no more data; onPostExecute
							// resets it to 0 and clears loading.
							adapter.setLoadState(1);
							loadCategory(selectedIndex,category,false,true);
						} else {
							adapter.setLoadState(2);
						}
					}
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// Recorded on every scroll because onScrollStateChanged gets no position to check.
				lastVisiblePosition = ((GridLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
			}
		});
	}

	private void setupPullToRefresh() {
		final RefreshHeaderView headerView = new RefreshHeaderView(getActivity());
		ptrFrameLayout.setHeaderView(headerView);
		ptrFrameLayout.addPtrUIHandler(headerView);
		ptrFrameLayout.setPtrHandler(new PtrHandler() {

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// isRefresh true requests page 1 and replaces the category's results; the header
				// is closed in onPostExecute.
				loadCategory(selectedIndex, category,true,false);
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// A refresh may start only when the recycler view cannot scroll further up.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerviewClassifyDetail, header);
			}
		});
	}
	/**
	 * Rebuilds any static list that onDestroy nulled, one entry per category, with page and total
	 * count 1; pageNumbers and totalPageCounts are also rebuilt when empty, since newInstance
	 * never fills them.
	 */
	private void ensureListsInitialized() {
		if (resultLists == null) {
			resultLists = new ArrayList<>();
			for (int i = 0; i < categoryCount; i++) {
				resultLists.add(new ArrayList<ClassifyDetail.DataBean.ResultBean>());
			}
		}
		if (pageNumbers == null || pageNumbers.size() <= 0) {
			pageNumbers = new ArrayList<>();
			for (int i = 0; i < categoryCount; i++) {
				pageNumbers.add(new Integer(1));
			}
		}
		if (totalPageCounts == null || totalPageCounts.size() <= 0) {
			totalPageCounts = new ArrayList<>();
			for (int i = 0; i < categoryCount; i++) {
				totalPageCounts.add(new Integer(1));
			}
		}
	}
	/**
	 *	加载某个分类的商品
	 * @param index 在滑动的verticalviewpager 中的序号
	 * @param categoryItem 当前序号代表的分类
	 * @param isRefresh 是否为下拉刷新，刷新时从第一页加载
	 * @param loadMore 是否为上拉加载更多，加载已加载页码的下一页并合并到现有结果
	 */
	public void loadCategory(final int index, final ClassifyLeft.DataBean categoryItem, boolean isRefresh, final boolean loadMore) {
		category = categoryItem;
		selectedIndex = index;
		if (adapter == null) {
			// No view yet: onCreateView loads.
			return;
		}
		//默认从第一页开始加载
		nextPage = 1;
		//保证静态集合被正确初始化
		ensureListsInitialized();
		// nextPage stays 1 here because only loadMore changes it: 下拉刷新的时候只能从第一页开始加载.
		// Example: if page 2 is loaded for this category, the request asks for page 3.
		if (loadMore) {
			//先将页码加一，用于下面加载更多数据
			nextPage = pageNumbers.get(index) + 1;
		}
		// Goes to the server when the category has no cached results or the call is a refresh or
		// load more; otherwise the cached list is shown with no request.
		if (resultLists.get(index)==null||resultLists.get(index).size() <= 0 || isRefresh || loadMore) {
			new AsyncTask<Void, Void, Void>() {
				// Written by doInBackground off the main thread and read by onPostExecute on it.
				private String response = "";

				@Override
				protected Void doInBackground(Void... voids) {
					// Asks for the category's goods at the page chosen above.
					response = HttpUtils.get("/api/mobile/goods!listGoods.do?catid=" + categoryItem.getCat_id() + "&page=" + nextPage);
					return null;
				}

				@Override
				protected void onPostExecute(Void aVoid) {
					super.onPostExecute(aVoid);
					// 刷新完成
					adapter.setLoadState(0);
					loading = false;
					// ptrFrameLayout is null once onDestroyView has unbound the views.
					if (ptrFrameLayout != null && ptrFrameLayout.isRefreshing()) {
						ptrFrameLayout.refreshComplete();
					}
					try {
						//空数据处理
						if (response == null) {
							return;
						}
						ClassifyDetail classifyDetail = new Gson().fromJson(response, ClassifyDetail.class);
						//更新当前分类的总页数
						totalPageCounts.set(index, classifyDetail.getData().getTotalPageCount());
						int code = classifyDetail.getResult();
						//合并数据
						if (loadMore) {
							// Builds a new list of the old results followed by the new page, then
							// records nextPage as the last loaded page.
							List<ClassifyDetail.DataBean.ResultBean> results = new ArrayList<>();
							results.addAll(resultLists.get(index));
							results.addAll(classifyDetail.getData().getResult());
							resultLists.set(index, results);
							pageNumbers.set(index, nextPage);
						} else {
							// Page 1 is now the loaded page, so load more goes on from page 2; a
							// refresh that failed leaves the pages shown and their number.
							resultLists.set(index, classifyDetail.getData().getResult());
							pageNumbers.set(index, 1);
						}
						//根据网络请求结果处理，0：显示错误信息，1：正常获取列表
						switch (code) {
							case 0:
								try {
									Toast.makeText(getActivity(), classifyDetail.getErrorDesc(), Toast.LENGTH_SHORT).show();
								} catch (Exception e) {
								}
								break;
							case 1:
								// An empty page leaves the adapter showing its previous items.
								if (resultLists.get(index) != null && resultLists.get(index).size() > 0) {
									adapter.setItems(resultLists.get(index));
								}
								break;
							default:
								break;
						}
					} catch (Exception e) {
					}
				}
			}.execute();
		} else {
			//已有缓存数据时直接把静态集合里保存的数据交给adapter
			try {
				// Cached path: no request is made, so the load state and loading flag are left as
				// they are.
				adapter.setItems(resultLists.get(index));
			} catch (Exception e) {
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_classify_detail, container, false);
		ButterKnife.bind(this, view);
		setupRecyclerView();
		setupPullToRefresh();
		// A load asked for before the view existed runs now.
		if (category != null) {
			loadCategory(selectedIndex, category, false, false);
		}
		return view;
	}

	@Override
	public void onDestroy() {
		// Nulling the static lists drops the cache for every category and every instance;
		// ensureListsInitialized and newInstance recreate them.
		super.onDestroy();
		//清空静态集合
		resultLists = null;
		pageNumbers = null;
		totalPageCounts = null;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Runs ClassifyDetailFragment$$ViewBinder.unbind, which nulls the two view fields; the
		// adapter field stays set.
		ButterKnife.unbind(this);
	}
}
