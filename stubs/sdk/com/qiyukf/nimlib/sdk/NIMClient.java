// Stand-in for the messaging SDK's client entry: hands out one instance of each service class.
package com.qiyukf.nimlib.sdk;

import java.util.HashMap;
import java.util.Map;

public final class NIMClient {

    private static final Map<Class<?>, Object> services = new HashMap<>();

    private NIMClient() {
    }

    public static synchronized <T> T getService(Class<T> type) {
        Object service = services.get(type);
        if (service == null) {
            try {
                // Unlike the SDK, whose services are interfaces it implements itself, this stub
                // builds the class by its public no-arg constructor and throws
                // IllegalStateException when it can't.
                service = type.newInstance();
            } catch (Exception e) {
                throw new IllegalStateException(type.getName(), e);
            }
            services.put(type, service);
        }
        return type.cast(service);
    }

    /**
     * Drops every service with its observers and stored messages; the SDK's init starts afresh.
     */
    public static synchronized void reset() {
        services.clear();
    }

    /**
     * The client description sent with a staff request.
     */
    public static String getClientInfo() {
        return "unicorn-standin/1.0";
    }
}
