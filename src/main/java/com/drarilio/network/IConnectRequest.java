package com.drarilio.network;

import org.json.JSONObject;

/**
 * Answers of a DateConnect request, given on the main thread.
 */
public interface IConnectRequest
{
	/** The server answered with a JSON object; key is the one given to DateConnect.setAll. */
	void httpResult(JSONObject jBHttpResult, String key);

	/** The request failed or its answer was not a JSON object. */
	void httpError(String key, String msg);

	/** Network error number (the HTTP status, or -1 when no answer came). */
	void onError(int errnum);
}
