/*
 * Runs real service calls from a bare BaseActivity through execute and ApiSubscriber against the
 * test shop. The shop's server keeps its own session, apart from the app's locally recorded login.
 * request funnels every answer and every error message into one list and flags onLoginExpired, so
 * a test can await either.
 */
package com.melrolio.mobile.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melrolio.mobile.base.BaseActivity;
import com.melrolio.mobile.base.callback.ApiSubscriber;
import com.melrolio.mobile.base.callback.ResponseCallback;
import com.melrolio.mobile.model.UserInfo;
import com.melrolio.mobile.network.modle.Response;
import com.melrolio.mobile.server.Store;
import com.melrolio.mobile.server.TestShop;
import com.melrolio.mobile.utils.PhoneUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * The server session as the app meets it: requests run through a screen's execute and
 * ApiSubscriber, as the presenters run them.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    /**
     * Holds onNext answers and onError messages in arrival order, so an index tells which request
     * answered.
     */
    private final List<Object> answers = new ArrayList<>();
    private boolean loginExpired;
    private BaseActivity activity;

    @Before
    public void setUp() {
        TestShop.start().seed();
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    private void request(Observable<?> call) {
        activity.execute(call, new ApiSubscriber<>(new ResponseCallback<Object>() {
            @Override
            public void onNext(Object answer) {
                answers.add(answer);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                answers.add(errMsg);
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onLoginExpired() {
                loginExpired = true;
            }
        }));
    }

    @Test
    public void memberCallWithoutServerSessionEndsTheLogin() {
        // Only the app's local record says logged in; the shop's server has no session for this
        // member.
        BaseActivity.recordLogin("小明", "普通会员", "", 1);
        request(activity.apiService.getUserInfo());
        TestShop.await(() -> loginExpired);
        // An expired login shows only through onLoginExpired, with no answer or error message, and
        // it also clears the local login.
        assertTrue(answers.isEmpty());
        assertFalse(BaseActivity.isLoggedIn());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void afterLoginMemberCallAnswersTheMember() {
        request(activity.apiService.login(Store.SEED_MOBILE, PhoneUtils.encryptPassword(Store.SEED_PASSWORD)));
        // The second request waits for the login answer, so the server session exists when
        // getUserInfo runs. The list then holds the login answer at index 0 and the member at
        // index 1.
        TestShop.await(() -> answers.size() == 1);
        request(activity.apiService.getUserInfo());
        TestShop.await(() -> answers.size() == 2);
        UserInfo member = ((Response<UserInfo>) answers.get(1)).getData();
        assertEquals("小明", member.getNickname());
        assertEquals(Store.SEED_MOBILE, member.getMobile());
    }
}
