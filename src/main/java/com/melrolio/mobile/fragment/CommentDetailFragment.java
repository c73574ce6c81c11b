/*
 * Shows one tab of a product's comments as a paged list, with pull-to-refresh and load-more when
 * the list is scrolled to the bottom. loadComments stores goodsId and tabPosition. If the view is
 * not built yet, it stops there, and onCreateView runs the load later. Otherwise it shows the
 * cached list again or requests one page through apiService. On success the callback replaces or
 * extends the comments, updates the tab's page counters and reports the total count to
 * CommentDetailActivity. onCompleted resets the footer, ends the refresh and switches between the
 * list and the empty layout.
 */
package com.melrolio.mobile.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.welriro.shop.R;

import com.melrolio.mobile.CommentDetailActivity;
import com.melrolio.mobile.adapter.CommentAdapter;
import com.melrolio.mobile.base.BaseFragment;
import com.melrolio.mobile.base.callback.ApiSubscriber;
import com.melrolio.mobile.base.callback.ResponseCallback;
import com.melrolio.mobile.model.NewCommentInfo;
import com.melrolio.mobile.network.modle.Response;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import com.melrolio.mobile.widget.ptrWidget.RefreshHeaderView;

import java.util.ArrayList;
import java.util.List;

public class CommentDetailFragment extends BaseFragment {

    @Bind(R.id.rv_comment_detail)
    RecyclerView rvCommentDetail;
    @Bind(R.id.ptr_frame_layout)
    PtrFrameLayout ptrFrameLayout;
    @Bind(R.id.ll_empty)
    LinearLayout llEmpty;

    /**
     * Each instance's own, so destroying another screen's fragment leaves them be. They hold one
     * slot per tab, indexed by tabPosition. initPageLists sizes them to two, so tabPosition must
     * be 0 or 1.
     */
    private List<Integer> loadedPages = new ArrayList();//已经加载的页面
    private List<Integer> totalPages = new ArrayList();//总页码

    /**
     * The list the adapter shows. A plain load or a refresh replaces it with the response list.
     * Load-more builds a new list from it plus the next page.
     */
    private List<NewCommentInfo.DataBean.ResultBean> comments;
    private String goodsName;
    private int tabPosition;
    CommentAdapter adapter;
    /**
     * Page number sent with the current request. It is 1 except for load-more, and on a successful
     * load-more it becomes the tab's loaded page.
     */
    int nextPage;
    /**
     * Kept up to date by onScrolled. The bottom counts as reached when this is the adapter's last
     * index, e.g. 9 with 10 items.
     */
    int lastVisiblePosition;
    private String goodsId;
    /**
     * Set before each request and cleared only in onCompleted. While it is set, scrolling starts
     * no further load-more.
     */
    boolean loading = false;//是否正在加载

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_comment_detail, container, false);
        ButterKnife.bind(this, view);
        initRecyclerView();
        initPtrFrame();
        // A load asked for before the view existed runs now.
        if (goodsId != null) {
            loadComments(tabPosition, goodsId, false, false);
        }
        return view;
    }

    /**
     * 初始化评论列表
     */
    private void initRecyclerView() {
        RecyclerView.LayoutManager manager = new LinearLayoutManager(getContext());
        rvCommentDetail.setLayoutManager(manager);
        // Starts with no data. Comments arrive later through setComments.
        adapter = new CommentAdapter(getContext(), null);
        rvCommentDetail.setAdapter(adapter);
        adapter.setListener(new CommentAdapter.OnCommentClickListener() {
            @Override
            public void onItemClick(View v, int position) {

            }
        });

        rvCommentDetail.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                //有3条数据才加载加载更多
                int itemCount = manager.getChildCount();
                if (itemCount > 3 && newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == adapter.getItemCount() && !loading) {
                    // Load state 1 is set while the next page is fetched and state 2 when the page
                    // counter has reached the total. onCompleted sets it back to 0.
                    if (loadedPages.get(tabPosition) < totalPages.get(tabPosition)) {
                        adapter.setLoadState(1);
                        loadComments(tabPosition, goodsId, false, true);
                    } else {
                        adapter.setLoadState(2);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
            }
        });
    }

    private void initPtrFrame() {
        RefreshHeaderView header = new RefreshHeaderView(getActivity());
        ptrFrameLayout.setHeaderView(header);
        ptrFrameLayout.addPtrUIHandler(header);
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull passes isFresh, which skips the cached list, so a request for page 1 is
                // always made.
                loadComments(tabPosition, goodsId, true, false);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Decides from rvCommentDetail rather than the frame's content view whether a pull
                // may start.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, rvCommentDetail, header);
            }
        });
    }

    /**
     * Fills each list with two entries of 1 when it is null or empty. On a fresh tab both counters
     * are 1, so 1 < 1 is false and load-more only shows state 2 until a response brings a larger
     * total.
     */
    private void initPageLists() {
        //初始化已加载页码数组
        if (loadedPages == null || loadedPages.size() <= 0) {
            loadedPages = new ArrayList<>();
            for (int i = 0; i < 2; i++) {
                loadedPages.add(new Integer(1));
            }
        }
        //初始化总页码数组
        if (totalPages == null || totalPages.size() <= 0) {
            totalPages = new ArrayList<>();
            for (int i = 0; i < 2; i++) {
                totalPages.add(new Integer(1));
            }
        }
    }


    /**
     * Two or more adapter items show the list; one or none shows llEmpty. A view that is already
     * null throws inside the try, and the exception is dropped.
     */
    private void updateEmptyView() {
        try {
            if (adapter != null) {
                if (adapter.getItemCount() - 1 > 0) {
                    llEmpty.setVisibility(View.GONE);
                    ptrFrameLayout.setVisibility(View.VISIBLE);
                } else {
                    llEmpty.setVisibility(View.VISIBLE);
                    ptrFrameLayout.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {

        }
    }


    public CommentDetailFragment newInstance(int position) {
        CommentDetailFragment fragment = new CommentDetailFragment();
        this.tabPosition = position;
        return fragment;
    }

    public void loadComments(final int tabPosition, final String goodsId, final boolean isFresh, boolean isLoadMore) {
        this.goodsId = goodsId;
        this.tabPosition = tabPosition;
        if (adapter == null) {
            // No view yet: onCreateView loads.
            return;
        }
        // The cache is reused only for a plain load with comments present. A refresh or load-more
        // always makes a request.
        if (comments != null && comments.size() > 0 && !isFresh && !isLoadMore) {
            try {
                adapter.setComments(comments, goodsName);
            } catch (Exception e) {
            }
        } else {
            loading = true;
            nextPage = 1;
            // Must run before the get and set calls below, because onDestroy nulls both lists.
            initPageLists();
            // A refresh leaves the counter to its response: success sets it to 1, and a failed
            // one keeps it with the pages still shown, so load-more goes on after them.
            if (isLoadMore) {
                // Example: with page 3 loaded for tab 0, this asks for page 4, and on success
                // loadedPages[0] becomes 4.
                nextPage = loadedPages.get(tabPosition) + 1;
            }
            ResponseCallback<Response<NewCommentInfo.DataBean>> callback = new ResponseCallback<Response<NewCommentInfo.DataBean>>() {
                @Override
                public void onError(int errorCode, String msg) {
                }

                @Override
                public void onNext(Response<NewCommentInfo.DataBean> data) {
                    // A result of 1 marks success. Any other result leaves the list and the
                    // counters unchanged.
                    if (data.getResult() == 1) {
                        NewCommentInfo.DataBean commentInfo = data.getData();
                        if (isLoadMore) {
                            List<NewCommentInfo.DataBean.ResultBean> tempList = new ArrayList<>();
                            tempList.addAll(comments);
                            tempList.addAll(commentInfo.getResult());
                            comments = tempList;
                            loadedPages.set(tabPosition, nextPage);
                        } else {
                            loadedPages.set(tabPosition, 1);
                            comments = commentInfo.getResult();
                        }
                        // Taken from every successful response. Load-more stops offering pages
                        // once the loaded counter reaches this value.
                        totalPages.set(tabPosition, commentInfo.getTotalPageCount());
                        // The next call casts the host activity to CommentDetailActivity and
                        // passes it this tab's total comment count.
                        adapter.setComments(comments, goodsName);
                        ((CommentDetailActivity) getActivity()).updateTabCount(tabPosition, commentInfo.getTotalCount());
                    }
                }

                @Override
                public void onCompleted() {
                    adapter.setLoadState(0);
                    if (ptrFrameLayout != null && ptrFrameLayout.isRefreshing()) {
                        ptrFrameLayout.refreshComplete();
                    }
                    // A request that never reaches onCompleted leaves this set, and scroll
                    // load-more stays blocked.
                    loading = false;
                    //判断空白页，初次进入没有数据也要显示空白页
                    updateEmptyView();
                }
            };

            // Tab and page are sent as strings; tab 0, page 2 sends "0" and "2".
            execute(apiService.getCommentList(goodsId, tabPosition + "", nextPage + ""), new ApiSubscriber(callback));
        }
    }

    /**
     * Only stored here. It reaches the adapter with the next setComments call.
     */
    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        comments = null;
        // initPageLists rebuilds the lists on the next load that makes a request.
        loadedPages = null;
        totalPages = null;
    }
}
