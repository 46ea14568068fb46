package com.garvalix.utils;

/** The reader's AsyncTask: the framework's own, under the name the MuPDF files import. */
public abstract class AsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {
}
