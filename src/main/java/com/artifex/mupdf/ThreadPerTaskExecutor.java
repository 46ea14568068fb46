/*
 * Executor that starts a new thread for each submitted Runnable, with no pooling.
 */
package com.artifex.mupdf;

import java.util.concurrent.Executor;

class ThreadPerTaskExecutor implements Executor {
    public void execute(Runnable r) {
        new Thread(r).start();
    }
}
