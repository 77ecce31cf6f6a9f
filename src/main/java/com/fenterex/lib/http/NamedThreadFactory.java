/*
 * Gives each pool thread a fixed prefix plus a number from a counter starting at 1. AtomicInteger
 * keeps numbers distinct under concurrent calls.
 */
package com.fenterex.lib.http;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class NamedThreadFactory implements ThreadFactory
{
    private final AtomicInteger threadCount;

    NamedThreadFactory()
    {
        threadCount = new AtomicInteger(0);
    }

    @Override
    public Thread newThread(Runnable r)
    {
        return new Thread(r, "EFUN_THREAD #" + threadCount.incrementAndGet());
    }

}
