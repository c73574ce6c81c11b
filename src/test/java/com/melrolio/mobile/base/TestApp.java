/*
 * A test Application hooked into Robolectric's lifecycle. Only beforeTest does work: it resets
 * static state by reflection before every test method. prepareTest and afterTest are left empty.
 */
package com.melrolio.mobile.base;

import com.melrolio.mobile.fragment.ClassifyDetailFragment;
import com.melrolio.mobile.fragment.ClassifyRightFragment;

import org.robolectric.TestLifecycleApplication;
import org.simple.eventbus.EventBus;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The app as the tests run it (robolectric.properties): before each test it clears what outlives
 * a test in the shared JVM. ButterKnife drops a tap until a task it posts has run, so a test that
 * ended right after a tap would leave taps dropped; the activities of earlier tests, never
 * destroyed, would still hear this test's events; and the category pages' static cache would
 * show an earlier test's sub-categories, the sub-category pages' lists its goods (they are left as
 * a closed screen leaves them).
 */
public class TestApp extends App implements TestLifecycleApplication {

    @Override
    public void beforeTest(Method method) {
        try {
            // The flag is static, hence the null receiver below; setting it true reopens taps that
            // a debounce left closed.
            Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
            clicks.setAccessible(true);
            clicks.set(null, true);
            // Clearing the default bus's subscriber list in place drops every earlier
            // registration, including test objects such as WeChatLoginTest.
            Field subscribers = EventBus.class.getDeclaredField("subscribers");
            subscribers.setAccessible(true);
            ((List<?>) subscribers.get(EventBus.getDefault())).clear();
            // The static sub-category cache is emptied in place, not replaced, so references
            // already holding the list see it empty.
            Field categoryCache = ClassifyRightFragment.class.getDeclaredField("sectionCache");
            categoryCache.setAccessible(true);
            ((List<?>) categoryCache.get(null)).clear();
            // Three static fields of ClassifyDetailFragment are set to null. A name missing here
            // throws in getDeclaredField.
            for (String goodsLists : new String[]{"resultLists", "pageNumbers", "totalPageCounts"}) {
                Field lists = ClassifyDetailFragment.class.getDeclaredField(goodsLists);
                lists.setAccessible(true);
                lists.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            // A renamed field therefore fails every test before it runs, instead of leaking state
            // between tests.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
    }
}
