package org.simple.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for AndroidEventBus's Subscriber annotation: marks a method of one parameter that
 * {@link EventBus} calls for events posted under {@code tag}.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscriber {
    /**
     * There is no default here, so every use must name a tag; AndroidEventBus's Subscriber gives
     * tag a default.
     */
    String tag();
}
