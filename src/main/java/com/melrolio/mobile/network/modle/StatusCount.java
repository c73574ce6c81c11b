/*
 * Keeps four order counters, one for each waiting step, and each has its own getter. They are
 * plain ints, so a counter that is never set stays 0.
 */
package com.melrolio.mobile.network.modle;

/**
 * How many of the member's orders wait for each step; a new one counts nothing.
 */
public class StatusCount {
    private int waitPayCount;
    private int waitSendCount;
    private int waitReceiveCount;
    private int waitAppraiseCount;

    public int getWaitPayCount() {
        return waitPayCount;
    }

    public int getWaitSendCount() {
        return waitSendCount;
    }

    public int getWaitReceiveCount() {
        return waitReceiveCount;
    }

    public int getWaitAppraiseCount() {
        return waitAppraiseCount;
    }
}
