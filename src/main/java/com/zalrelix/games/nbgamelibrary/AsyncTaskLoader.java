package com.zalrelix.games.nbgamelibrary;

import android.os.AsyncTask;

/**
 * Runs each callback's workToDo on a background thread, then its onComplete on the UI thread.
 */
public class AsyncTaskLoader extends AsyncTask<IAsyncCallback, Void, Void>
{
	private IAsyncCallback[] callbacks;

	@Override
	protected Void doInBackground(IAsyncCallback... params)
	{
		// Kept because onPostExecute gets only the Void result, yet must reach these same
		// callbacks on the UI thread.
		callbacks = params;
		for (IAsyncCallback callback : params)
		{
			callback.workToDo();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result)
	{
		for (IAsyncCallback callback : callbacks)
		{
			callback.onComplete();
		}
	}
}
