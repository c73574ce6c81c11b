// Stand-in for the messaging SDK's event feeds: custom notifications, received messages and
// message updates, each heard in the order its observers registered.
package com.qiyukf.nimlib.sdk.msg;

import com.qiyukf.nimlib.sdk.Observer;
import com.qiyukf.nimlib.sdk.msg.model.CustomNotification;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

public class MsgServiceObserve {

    private final List<Observer<CustomNotification>> notificationObservers = new ArrayList<>();
    private final List<Observer<List<IMMessage>>> receiveObservers = new ArrayList<>();
    private final List<Observer<IMMessage>> statusObservers = new ArrayList<>();

    public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
        update(notificationObservers, observer, register);
    }

    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        update(receiveObservers, observer, register);
    }

    public void observeMsgStatus(Observer<IMMessage> observer, boolean register) {
        update(statusObservers, observer, register);
    }

    public void notifyCustomNotification(CustomNotification notification) {
        notifyAll(notificationObservers, notification);
    }

    public void notifyReceiveMessage(List<IMMessage> messages) {
        notifyAll(receiveObservers, messages);
    }

    public void notifyMsgStatus(IMMessage message) {
        notifyAll(statusObservers, message);
    }

    private static <T> void update(List<Observer<T>> observers, Observer<T> observer, boolean register) {
        if (register) {
            observers.add(observer);
        } else {
            observers.remove(observer);
        }
    }

    private static <T> void notifyAll(List<Observer<T>> observers, T event) {
        // Observers are called at once, on the thread that notifies, unlike the SDK, which calls
        // its observers on the main thread.
        for (Observer<T> observer : new ArrayList<>(observers)) {
            observer.onEvent(event);
        }
    }
}
