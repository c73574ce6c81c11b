/*
 * Checks the response plumbing under Robolectric. It covers how ApiSubscriber turns failures into
 * an error code and message, how ResultCallback splits server answers into success, failure and
 * no-login, and how BasePresenter delivers results. Recorder logs every callback as a short
 * string, so a whole call sequence can be compared with one assertEquals.
 */
package com.melrolio.mobile.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.melrolio.mobile.base.callback.ApiSubscriber;
import com.melrolio.mobile.base.callback.ResponseCallback;
import com.melrolio.mobile.base.callback.ResultCallback;
import com.melrolio.mobile.base.mvp.AuthHelper;
import com.melrolio.mobile.base.mvp.BasePresenter;
import com.melrolio.mobile.network.modle.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.adapter.rxjava.HttpException;
import rx.Observable;

@RunWith(RobolectricTestRunner.class)
public class CallbackTest {

    /** Records what ApiSubscriber hands on. */
    private static class Recorder implements ResponseCallback<Object> {
        final List<String> events = new ArrayList<>();

        @Override
        public void onNext(Object o) {
            events.add("next");
        }

        @Override
        public void onError(int errCode, String errMsg) {
            events.add(errCode + " " + errMsg);
        }

        @Override
        public void onCompleted() {
            events.add("completed");
        }

        @Override
        public void onLoginExpired() {
            events.add("expired");
        }
    }

    /**
     * Feeds one throwable to a fresh subscriber and returns the "code message" entry. The
     * assertion also pins that onCompleted follows onError, as the second event.
     */
    private static String errorOf(Throwable error) {
        Recorder recorder = new Recorder();
        new ApiSubscriber<>(recorder).onError(error);
        assertEquals("completed", recorder.events.get(1));
        return recorder.events.get(0);
    }

    private static HttpException http(int code) {
        // A Retrofit error response with an empty body, wrapped in rxjava's HttpException, so only
        // the status code varies between cases.
        return new HttpException(retrofit2.Response.error(code, ResponseBody.create(null, "")));
    }

    @Test
    public void mapsHttpAndIoErrorsToMessages() {
        // HTTP failures keep their status as the code, while every other failure uses -1.
        // ConnectException and SocketTimeoutException get their own texts although both are
        // IOExceptions. A plain IOException gets the network text, and anything else gets the
        // retry text.
        assertEquals("404 请求丢失（errCode:404）", errorOf(http(404)));
        assertEquals("502 服务器异常(errCode:502)", errorOf(http(502)));
        assertEquals("-1 连接出错... ", errorOf(new ConnectException()));
        assertEquals("-1 请求超时,请稍后再试", errorOf(new SocketTimeoutException()));
        assertEquals("-1 网络错误", errorOf(new IOException()));
        assertEquals("-1 请稍后重试", errorOf(new IllegalStateException()));
    }

    @Test
    public void noLoginAnswerClearsTheLoginAndTellsTheViewWhichRequest() {
        // A local login is recorded first, so the test can see the no-login answer clear it.
        BaseActivity.recordLogin("Ann", "Gold", "", 1);
        final List<String> seen = new ArrayList<>();
        AuthHelper view = new AuthHelper() {
            @Override
            public void onNoLogin(int code) {
                seen.add("noLogin " + code);
            }

            @Override
            public void showToast(String text) {
            }

            @Override
            public void showLoading(String hint) {
            }

            @Override
            public void hideLoading() {
            }
        };
        // 111 is the request code that onNoLogin hands back, letting the view tell which request
        // lost its login.
        ResultCallback<String> callback = new ResultCallback<String>(view, 111) {
            @Override
            public void onSuccess(String data) {
                seen.add("success " + data);
            }

            @Override
            public void onFailure(Response response) {
                seen.add("failure " + response.getErrReason());
            }
        };
        ApiSubscriber<Response<String>> subscriber = new ApiSubscriber<>(callback);
        // Gson reads these unquoted keys leniently. Result 1 goes to onSuccess with the data.
        // Result 0 goes to onFailure with the message, unless it carries errorCode 201, which goes
        // to onNoLogin instead.
        subscriber.onNext(new Gson().fromJson("{result:1,data:'ok'}", Response.class));
        subscriber.onNext(new Gson().fromJson("{result:0,message:'no stock'}", Response.class));
        subscriber.onNext(new Gson().fromJson("{result:0,errorCode:'201'}", Response.class));

        assertEquals("[success ok, failure no stock, noLogin 111]", seen.toString());
        // The no-login answer cleared the stored user as well as the logged-in flag.
        assertNull(BaseActivity.getCurrentUser());
        assertFalse(BaseActivity.isLoggedIn());
    }

    @Test
    public void presenterDeliversOnTheMainThreadUntilDetached() {
        BasePresenter<Object> presenter = new BasePresenter<>();
        Recorder before = new Recorder();
        presenter.execute(Observable.just(1), new ApiSubscriber<>(before));
        // Delivery comes through the main looper but may not be queued yet on the first idle. The
        // loop therefore idles repeatedly and yields to other threads, for up to ten seconds,
        // until both next and completed have arrived.
        long deadline = System.currentTimeMillis() + 10000;
        while (before.events.size() < 2 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertEquals("[next, completed]", before.events.toString());

        BasePresenter<Object> detached = new BasePresenter<>();
        // After detachView, execute delivers nothing to the subscriber, not even onCompleted.
        detached.detachView();
        Recorder after = new Recorder();
        detached.execute(Observable.just(1), new ApiSubscriber<>(after));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[]", after.events.toString());
    }
}
