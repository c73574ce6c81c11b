/*
 * Walks the user down the region tree one level at a time. Each load fetches the children of a
 * parent id and refills both regions and the list adapter. Each tap appends the tapped region to
 * chosen, then either loads that region's children or returns the path. chosen and LEVELS stay in
 * step, so chosen index i is always returned under the key LEVELS[i]. The first load uses parent
 * id 0 and is shown under the province title.
 */
package com.melrolio.mobile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.welriro.shop.R;

import com.melrolio.mobile.base.BaseActivity;
import com.melrolio.mobile.base.callback.ApiSubscriber;
import com.melrolio.mobile.base.callback.ResponseCallback;
import com.melrolio.mobile.model.Region;
import com.melrolio.mobile.network.modle.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * The region picker: a province, then its city, then its county. Returns the Regions "province",
 * "city" and "county"; a level without regions under it ends the choice, leaving the deeper ones
 * null.
 */
public class SelectAddressActivity extends BaseActivity {

    /**
     * Extra keys in level order. Its length, 3, is the depth at which a tap returns the path
     * instead of loading again.
     */
    private static final String[] LEVELS = {"province", "city", "county"};

    /**
     * The regions now listed. Row i of the adapter matches index i because loadRegions refills
     * both together.
     */
    private final List<Region> regions = new ArrayList<>();
    /**
     * The path chosen so far, one region per level, never longer than LEVELS.length.
     */
    private final List<Region> chosen = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_address);
        titleText = (TextView) findViewById(R.id.title_text);
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing here sets no result, so the caller receives RESULT_CANCELED.
                finish();
            }
        });
        adapter = new ArrayAdapter<>(this, R.layout.item_region);
        ListView listView = (ListView) findViewById(R.id.region_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tap reads regions before any reload replaces it, so position still names the
                // row that was shown. Example: after a province and a city are chosen, a third tap
                // makes the size 3 and returns without another load.
                chosen.add(regions.get(position));
                if (chosen.size() == LEVELS.length) {
                    finishWithRegions();
                } else {
                    loadRegions(regions.get(position).getRegion_id());
                }
            }
        });
        loadRegions(0);
    }

    private void loadRegions(int parentId) {
        execute(apiService.getRegions(parentId), new ApiSubscriber<>(new ResponseCallback<Response<List<Region>>>() {
            @Override
            public void onNext(Response<List<Region>> response) {
                if (!response.isSuccess()) {
                    showToast(response.getErrReason());
                } else if (response.getData().isEmpty() && !chosen.isEmpty()) {
                    finishWithRegions();
                } else {
                    regions.clear();
                    regions.addAll(response.getData());
                    adapter.clear();
                    for (Region region : regions) {
                        adapter.add(region.getLocal_name());
                    }
                    // The title follows the size of chosen: 0 asks for a province, 1 for a city,
                    // anything more for a county.
                    titleText.setText(chosen.isEmpty() ? "选择省份" : chosen.size() == 1 ? "选择城市" : "选择区县");
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                showToast(errMsg);
            }

            @Override
            public void onCompleted() {
            }
        }));
    }

    private void finishWithRegions() {
        Intent data = new Intent();
        // Only the chosen levels are put, so after an early finish the deeper keys are absent and
        // read back as null.
        for (int i = 0; i < chosen.size(); i++) {
            data.putExtra(LEVELS[i], chosen.get(i));
        }
        setResult(RESULT_OK, data);
        finish();
    }
}
