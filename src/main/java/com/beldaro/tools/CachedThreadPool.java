/*
 * Shares one cached thread pool in the process; threads are made on demand and reused when idle.
 */
package com.beldaro.tools;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CachedThreadPool {
    private static final ExecutorService pool = Executors.newCachedThreadPool();

    public static ExecutorService getInstance() {
        return pool;
    }
}
