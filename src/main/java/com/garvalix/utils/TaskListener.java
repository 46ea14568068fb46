/*
 * Callback pair for progress values and completion of a task.
 */
package com.garvalix.utils;

public interface TaskListener {
	
	public void onTaskCompleted();
	public void onProgressUpdate(Object[] values);
}
