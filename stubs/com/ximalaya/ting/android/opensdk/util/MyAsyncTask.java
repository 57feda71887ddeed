// Stand-in for the Ximalaya open SDK class MyAsyncTask: an AsyncTask run on the shared thread pool.
package com.ximalaya.ting.android.opensdk.util;

import android.os.AsyncTask;

public abstract class MyAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
	@SafeVarargs
	public final void myexec(Params... params) {
		executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
	}
}
