/*
 * setAll stores the listener, key and URL; startRun snapshots them, fetches on a new thread and
 * posts the outcome through a main-looper Handler. The status comes from the static
 * CONST.CONNECT_STATUS_CODE, read right after the request returns. Exactly one of the listener's
 * result paths runs per request.
 */
package com.drarilio.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lorbemex.login.CONST;
import com.lorbemex.login.Utilities;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends one request to the SDK's servers off the UI thread and answers the listener on the main
 * thread. The URL carries the parameters after '?' and goes out as a form POST
 * (Utilities.executeHttpRequest); its answer is read as UTF-8 JSON.
 */
public class DateConnect
{
	private Context context;
	private Handler handler;
	private IConnectRequest listener;
	private String key;
	private String url;

	public DateConnect(Context context)
	{
		this.context = context;
		handler = new Handler(Looper.getMainLooper());
	}

	public void setAll(IConnectRequest listener, String key, String url)
	{
		this.listener = listener;
		this.key = key;
		this.url = url;
	}

	/** Runs the request last given to setAll; a later setAll does not change a request already started. */
	public void startRun()
	{
		final IConnectRequest runListener = listener;
		final String runKey = key;
		final String runUrl = url;
		new Thread(new Runnable()
		{
			public void run()
			{
				// Reset first, so the status read afterwards is -1 unless the request sets it; the
				// field is static and shared by every request.
				CONST.CONNECT_STATUS_CODE = -1;
				final String result = Utilities.executeHttpRequest(runUrl, 1, 1);
				final int status = CONST.CONNECT_STATUS_CODE;
				handler.post(new Runnable()
				{
					public void run()
					{
						// No answer at all: onError gets the status, then httpError gets the
						// generic message, in that order.
						if (result == null)
						{
							runListener.onError(status);
							runListener.httpError(runKey, Utilities.getString(context, "Connect_fail"));
							return;
						}
						JSONObject json;
						try
						{
							json = new JSONObject(result);
						}
						catch (JSONException e)
						{
							// An answer that is not a JSON object reaches only httpError; onError
							// is not called.
							runListener.httpError(runKey, Utilities.getString(context, "Connect_fail"));
							return;
						}
						runListener.httpResult(json, runKey);
					}
				});
			}
		}).start();
	}
}
