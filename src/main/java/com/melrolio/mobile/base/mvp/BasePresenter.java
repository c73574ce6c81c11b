/*
 * Base class for presenters. It holds the attached view and an ApiService, and runs requests
 * through execute(). execute() subscribes on the IO scheduler and delivers results on the Android
 * main thread. It also keeps every subscription in one CompositeSubscription, so detachView() can
 * drop the view and cancel all pending requests together.
 */
package com.melrolio.mobile.base.mvp;

import com.melrolio.mobile.network.ApiClient;
import com.melrolio.mobile.network.ApiService;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * presenter基类
 * 持有apiservice,提供rx执行支持
 *
 * 泛型 V 为V层（通常是IView）
 */

public class BasePresenter<V> {
    private CompositeSubscription subscriptions;
    public V view;


    /**
     * Each presenter instance builds its own ApiService from the shared Retrofit instance when it
     * is constructed.
     */
    public ApiService apiService = ApiClient.getRetrofit().create(ApiService.class);


    public void detachView() {
        view = null;
        unsubscribe();
    }

    public void attachView(V view) {
        this.view = view;
    }

    /**
     * The composite is created lazily on the first call. The raw Observable and Subscriber types
     * let any response type pass through.
     */
    public void execute(Observable observable, Subscriber subscriber) {
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        subscriptions.add(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber));
    }

    public void unsubscribe() {
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        subscriptions.unsubscribe();
    }
}
