/*
 * Executor that starts a new, unpooled thread for every submitted task.
 */
package com.garvalix.utils;

import java.util.concurrent.Executor;

public class ThreadPerTaskExecutor implements Executor {
	@Override
	public void execute(Runnable r) {
       	new Thread(r).start();
	}
}
