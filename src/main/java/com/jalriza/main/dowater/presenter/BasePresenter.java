/*
 * Base for presenters that hold a view of type V, the user token, an ApiService built from the
 * Retrofit client, and the Rx subscriptions started through addSubscription. attachView must run
 * first, since it sets token and apiService. detachView drops the view and unsubscribes pending
 * requests.
 */
package com.jalriza.main.dowater.presenter;

import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.api.ApiService;
import com.jalriza.main.dowater.api.RetrofitClient;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class BasePresenter<V> {

    public V view;
    protected String token;
    protected ApiService apiService;
    private CompositeSubscription subscriptions;

    public void attachView(V view) {
        this.view = view;
        token = HApplication.getmContext().getToken();
        apiService = RetrofitClient.retrofit().create(ApiService.class);
    }

    public void addSubscription(Observable observable, Subscriber subscriber) {
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        // Requests run on the io scheduler and deliver results to the subscriber on the Android
        // main thread, so the callbacks can touch views.
        subscriptions.add(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber));
    }

    public void detachView() {
        view = null;
        clearSubscriptions();
    }

    private void clearSubscriptions() {
        // The composite is unsubscribed only when it holds subscriptions. Once it is unsubscribed,
        // RxJava cancels at once any subscription added to it later.
        if (subscriptions != null && subscriptions.hasSubscriptions()) {
            subscriptions.unsubscribe();
        }
    }
}
