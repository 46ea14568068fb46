package com.garvalix.utils;

import android.graphics.Bitmap;

import java.util.concurrent.Executor;

/**
 * The reader's AsyncTask: the framework's own does the work, but here onPostExecute returns a Bitmap
 * (the MuPDF files override it so), which a subclass of android.os.AsyncTask cannot declare.
 */
public abstract class AsyncTask<Params, Progress, Result> {
	public enum Status { PENDING, RUNNING, FINISHED }

	public static final Executor THREAD_POOL_EXECUTOR = android.os.AsyncTask.THREAD_POOL_EXECUTOR;

	private final Task task = new Task();

	private class Task extends android.os.AsyncTask<Params, Progress, Result> {
		@Override
		protected void onPreExecute() {
			AsyncTask.this.onPreExecute();
		}

		@Override
		protected Result doInBackground(Params... params) {
			return AsyncTask.this.doInBackground(params);
		}

		@Override
		protected void onProgressUpdate(Progress... values) {
			AsyncTask.this.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(Result result) {
			AsyncTask.this.onPostExecute(result);
		}

		void publish(Progress... values) {
			publishProgress(values);
		}
	}

	protected abstract Result doInBackground(Params... params);

	protected void onPreExecute() {
	}

	protected void onProgressUpdate(Progress... values) {
	}

	protected Bitmap onPostExecute(Result result) {
		return null;
	}

	protected final void publishProgress(Progress... values) {
		task.publish(values);
	}

	public final AsyncTask<Params, Progress, Result> execute(Params... params) {
		task.execute(params);
		return this;
	}

	public final AsyncTask<Params, Progress, Result> executeOnExecutor(Executor exec, Params... params) {
		task.executeOnExecutor(exec, params);
		return this;
	}

	public final boolean cancel(boolean mayInterruptIfRunning) {
		return task.cancel(mayInterruptIfRunning);
	}

	public final Status getStatus() {
		return Status.valueOf(task.getStatus().name());
	}
}
