/*
 * Checks the default EventBus with this test object as the subscriber. Posts are delivered by tag
 * to its private onLogin method, and posts from another thread wait for the main looper. After
 * unregister, nothing arrives.
 */
package org.simple.eventbus;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EventBusTest {

    private final List<String> received = new ArrayList<>();
    private Thread deliveredOn;

    @Subscriber(tag = "login")
    private void onLogin(String event) {
        received.add(event);
        deliveredOn = Thread.currentThread();
    }

    @Test
    public void deliversByTagOnTheMainThreadUntilUnregistered() throws Exception {
        final EventBus bus = EventBus.getDefault();
        bus.register(this);
        bus.post("a", "login");
        // This tag reaches no subscriber here.
        bus.post("b", "outLogin");
        assertEquals(Arrays.asList("a"), received);

        Thread poster = new Thread(new Runnable() {
            @Override
            public void run() {
                bus.post("c", "login");
            }
        });
        poster.start();
        poster.join();
        // The post from the other thread is queued and is not delivered until the main looper
        // runs.
        assertEquals(1, received.size());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("a", "c"), received);
        assertSame(Looper.getMainLooper().getThread(), deliveredOn);

        // The default bus is shared, so unregistering keeps this object from receiving later
        // posts.
        bus.unregister(this);
        bus.post("d", "login");
        assertEquals(Arrays.asList("a", "c"), received);
    }
}
