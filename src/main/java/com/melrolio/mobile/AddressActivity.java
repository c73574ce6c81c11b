/*
 * Lists the member's addresses, fetched through apiService into the addresses list that the
 * AddressAdapter displays. In select mode, tapping a row returns that Address and closes the
 * screen. In manage mode, the adapter's row buttons call back here: default and delete go through
 * AddressPresenter, whose success callbacks update the row at actionPosition. Edit and add open
 * AddressModifyActivity and reload the whole list when it returns RESULT_OK. The empty view
 * follows the list's emptiness after each load and each delete.
 */
package com.melrolio.mobile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.welriro.shop.R;

import com.melrolio.mobile.adapter.AddressAdapter;
import com.melrolio.mobile.base.callback.ApiSubscriber;
import com.melrolio.mobile.base.callback.ResponseCallback;
import com.melrolio.mobile.base.mvp.BasePresenterActivity;
import com.melrolio.mobile.model.Address;
import com.melrolio.mobile.network.modle.Response;
import com.melrolio.mobile.presenter.AddressPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * The member's address book. With "select_address" a tapped address is returned as "address";
 * otherwise (the member centre) addresses are managed: default, edit, delete, add.
 */
public class AddressActivity extends BasePresenterActivity<AddressPresenter>
        implements AddressAdapter.AddressActionListener, AddressPresenter.AddressView {

    /**
     * One request code serves both add and edit, so either result triggers the same reload.
     */
    private static final int REQUEST_MODIFY = 1;

    /**
     * Refilled in place on each load rather than replaced; it is handed to the adapter at
     * construction.
     */
    private final List<Address> addresses = new ArrayList<>();
    private AddressAdapter adapter;
    private TextView emptyView;
    private boolean selectMode;
    /**
     * The row whose button was tapped last; the presenter's answers are about it.
     */
    private int actionPosition;

    @Override
    protected AddressPresenter createPresenter() {
        return new AddressPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        selectMode = getIntent().getBooleanExtra("select_address", false);
        ((TextView) findViewById(R.id.title_text)).setText(selectMode ? "选择收货地址" : "收货地址");
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        emptyView = (TextView) findViewById(R.id.address_empty);
        adapter = new AddressAdapter(this, addresses);
        // Delete buttons are hidden while picking an address.
        adapter.setShowDelete(!selectMode);
        adapter.setActionListener(this);
        ListView listView = (ListView) findViewById(R.id.address_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In manage mode a plain row tap does nothing here.
                if (selectMode) {
                    setResult(RESULT_OK, new Intent().putExtra("address", adapter.getAddress(position)));
                    finish();
                }
            }
        });
        findViewById(R.id.address_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(AddressActivity.this, AddressModifyActivity.class), REQUEST_MODIFY);
            }
        });
        loadAddresses();
    }

    private void loadAddresses() {
        // Each successful load replaces the whole list with the server's list rather than merging.
        execute(apiService.getAddressList(), new ApiSubscriber<>(new ResponseCallback<Response<List<Address>>>() {
            @Override
            public void onNext(Response<List<Address>> response) {
                if (response.isSuccess()) {
                    addresses.clear();
                    addresses.addAll(response.getData());
                    adapter.notifyDataSetChanged();
                    // Checked after every load, so an emptied list shows the placeholder and a
                    // refilled one hides it.
                    emptyView.setVisibility(addresses.isEmpty() ? View.VISIBLE : View.GONE);
                } else {
                    // On a refused call the current rows stay as they were.
                    showToast(response.getErrReason());
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                showToast(errMsg);
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onLoginExpired() {
                // An expired session is handed to onNoLogin with 0, the same as on the edit
                // screen.
                onNoLogin(0);
            }
        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled add or edit leaves the list untouched.
        if (requestCode == REQUEST_MODIFY && resultCode == RESULT_OK) {
            loadAddresses();
        }
    }

    @Override
    public void onItemClick(int position) {
        // Records the row that the later onDeleteSuccess or onDefaultSuccess will change.
        actionPosition = position;
    }

    @Override
    public void onDefaultClick(int position) {
        // Sends only the addr_id; the row itself changes only in onDefaultSuccess.
        presenter.setDefaultAddress(adapter.getAddress(position).getAddr_id());
    }

    @Override
    public void onEditClick(int position) {
        Intent intent = new Intent(this, AddressModifyActivity.class);
        intent.putExtra("address", adapter.getAddress(position));
        startActivityForResult(intent, REQUEST_MODIFY);
    }

    @Override
    public void onDeleteClick(int position) {
        presenter.deleteAddress(adapter.getAddress(position).getAddr_id());
    }

    @Override
    public void onDeleteSuccess() {
        // Removes the row recorded in actionPosition instead of reloading from the server.
        adapter.removeAddress(actionPosition);
        emptyView.setVisibility(addresses.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDefaultSuccess() {
        adapter.setDefaultAddress(actionPosition);
    }

    @Override
    public void showLoading() {
        // Uses the base loading indicator with an empty message.
        showLoading("");
    }
}
