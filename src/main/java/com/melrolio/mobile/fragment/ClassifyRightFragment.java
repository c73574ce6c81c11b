/*
 * Shows the sub-categories of one left-hand category in a three-column grid, and opens a details
 * screen when a header or item is tapped. loadCategory is the entry point. It records the chosen
 * index and category, then takes the list from the static sectionCache or fetches it. A fetch
 * makes the HTTP call on a worker thread, parses the reply with Gson on the main thread and stores
 * it in that index's cache slot. newInstance must already have grown sectionCache to cover every
 * index later passed to loadCategory. The adapter exists only after onCreateView, so loadCategory
 * checks for it, except in the download callback, where a failure is caught and ignored.
 */
package com.melrolio.mobile.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.welriro.shop.R;

import com.melrolio.mobile.ClassifyDetailsActivity;
import com.melrolio.mobile.adapter.ClassifyRightAdapter;
import com.melrolio.mobile.base.BaseFragment;
import com.melrolio.mobile.model.ClassifyLeft;
import com.melrolio.mobile.model.ClassifyLeft.DataBean;
import com.melrolio.mobile.utils.HttpUtils;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ClassifyRightFragment extends BaseFragment {

    /**
     * Null until onCreateView runs, and loadCategory may be called before that.
     */
    private ClassifyRightAdapter adapter;
    private DataBean currentCategory = new DataBean();
    private List<DataBean> subCategories = new ArrayList<>();
    /**
     * Index into sectionCache of the category last passed to loadCategory; both click handlers
     * send that slot's list.
     */
    private int selectedIndex = 0;

    /**
     * Holds the fragment from the most recent newInstance call, replacing any earlier one.
     */
    static ClassifyRightFragment instance;
    // Cached sub-categories per left-hand category index
    private static List<List<DataBean>> sectionCache = new ArrayList<>();

    /**
     * Besides storing the section number in the arguments, this changes static state: it records
     * the fragment in instance and extends the shared cache.
     */
    public static ClassifyRightFragment newInstance(int sectionNumber, ClassifyLeft.DataBean currCategory, int categoryCount) {
        ClassifyRightFragment fragment = new ClassifyRightFragment();
        Bundle args = new Bundle();
        args.putInt("section_number", sectionNumber);
        fragment.setArguments(args);
        instance = fragment;

        // Each call appends categoryCount empty lists. loadCategory indexes from 0, so it
        // uses the earliest entries. For example, two calls with 5 give 10 entries, of which
        // indices 0 to 4 are used.
        for (int i = 0; i < categoryCount; i++) {
            sectionCache.add(new ArrayList<DataBean>());
        }
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_classify_right, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_classify_rigth);
        // Three columns, laid out vertically.
        GridLayoutManager manager = new GridLayoutManager(container.getContext(), 3, LinearLayoutManager.VERTICAL, false);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // View type 0 spans the whole row (all 3 columns), and every other type takes one
                // cell. adapter is read only at layout time, and by then it has been assigned
                // below, before setAdapter.
                return adapter.getItemViewType(position) == 0 ? manager.getSpanCount() : 1;
            }
        });
        recyclerView.setLayoutManager(manager);
        // A category loaded before this view was made (from the cache) shows at once.
        adapter = new ClassifyRightAdapter(getActivity(), subCategories, currentCategory);
        recyclerView.setAdapter(adapter);

        adapter.setItemListener(new ClassifyRightAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getContext(), ClassifyDetailsActivity.class);
                // Item clicks send position minus one, so adapter position 4 arrives as 3. Header
                // clicks send their position unchanged, and both send the whole cached list for
                // selectedIndex rather than the tapped entry.
                intent.putExtra("position", position-1);
                intent.putExtra("title", currentCategory.getName());
                // The cast needs the cached list to be Serializable; the ArrayList created in
                // newInstance is.
                intent.putExtra("dataBean",(Serializable) sectionCache.get(selectedIndex));
                startActivity(intent);
            }
        });
        adapter.setHeadListener(new ClassifyRightAdapter.OnHeadClickListener() {
            @Override
            public void onHeadClick(View view, int position) {
                Intent intent = new Intent(getContext(), ClassifyDetailsActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("title", currentCategory.getName());
                intent.putExtra("dataBean",(Serializable) sectionCache.get(selectedIndex));
                startActivity(intent);
            }
        });
        return view;
    }

    public void loadCategory(final int index, final DataBean category) {
        currentCategory = category;
        if (adapter != null) {
            adapter.setHeadData(category);
        }
        selectedIndex = index;

        // A null or empty slot counts as a miss, so a category whose download gave no entries is
        // requested again each time it is selected.
        if (sectionCache.get(index) != null && sectionCache.get(index).size() > 0) {
            // Before onCreateView the list waits in subCategories for the adapter made there.
            subCategories = sectionCache.get(index);
            if (adapter != null) {
                adapter.setData(subCategories, category);
            }
        } else {
            // Only the network call runs off the main thread; parsing, caching and adapter updates
            // happen in onPostExecute on the main thread.
            new AsyncTask<Void, Void, Void>() {
                String json = "";

                @Override
                protected Void doInBackground(Void... voids) {
                    json = HttpUtils.get("/api/mobile/goodscat!getGoodsCatlist.do?cat_id=" + category.getCat_id());
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    try {
                        if (json != null) {
                            Gson gson = new Gson();
                            ClassifyLeft classifyLeft = gson.fromJson(json, ClassifyLeft.class);
                            int result = classifyLeft.getResult();
                            subCategories = classifyLeft.getData();
                            // The list is stored before result is checked, so a reply with any
                            // result code replaces the slot. index is the captured parameter, so a
                            // late reply fills its own slot even if another category was chosen in
                            // the meantime.
                            sectionCache.set(index, subCategories);
                            switch (result) {
                                case 1:
                                    if (sectionCache.get(index) != null && sectionCache.get(index).size() > 0) {
                                        // If the view has not been created yet, adapter is null
                                        // here and the exception ends in the outer catch. The
                                        // cache still holds the list for the next loadCategory.
                                        adapter.setData(sectionCache.get(index), category);
                                    }
                                    break;
                                // Result 0 shows the server's error text; codes other than 0 and 1
                                // only update the cache.
                                case 0:
                                    try {
                                        Toast.makeText(getActivity(), classifyLeft.getErrorDesc(), Toast.LENGTH_SHORT).show();
                                    } catch (Exception e) {

                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    } catch (Exception e) {

                    }
                }
            }.execute();
        }
    }
}
