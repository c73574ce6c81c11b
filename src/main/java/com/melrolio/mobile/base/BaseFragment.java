/*
 * onAttach stores the host activity, onViewCreated binds the view's ButterKnife fields and
 * onDestroyView unbinds them, and onDestroy detaches the shared BasePresenter before the fragment
 * goes away. Subclasses that override onViewCreated must call super first, as HomeFragment does,
 * or their bound fields stay null. Requests go through execute, which hands them to that
 * presenter.
 */
package com.melrolio.mobile.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.melrolio.mobile.base.mvp.BasePresenter;
import com.melrolio.mobile.network.ApiService;

import butterknife.ButterKnife;
import rx.Observable;
import rx.Subscriber;

/**
 * Base of the app's fragments: the host activity, ButterKnife binding of the fragment's views,
 * and requests that stop with the fragment.
 */
public class BaseFragment extends Fragment {

    protected Activity activity;

    /**
     * Runs this fragment's requests; detached when the fragment is destroyed.
     */
    private final BasePresenter<BaseFragment> requests = new BasePresenter<>();

    /**
     * Read once when the fragment is built; this works because requests is declared above it and
     * so is initialized first.
     */
    public ApiService apiService = requests.apiService;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is attached to a Context that is not
        // an Activity.
        activity = (Activity) context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
    }

    /**
     * Runs the request on the io scheduler and delivers to the subscriber on the main thread.
     */
    public void execute(Observable observable, Subscriber subscriber) {
        requests.execute(observable, subscriber);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        requests.detachView();
        super.onDestroy();
    }
}
