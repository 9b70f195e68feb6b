/*
 * The two outcomes of a ConnectEngine request: the API called with its answer, or an error kind
 * with its details.
 */
package com.drarilio.login;

import com.drarilio.network.APIList;
import com.drarilio.network.ConnectEngine;

import org.json.JSONObject;

/**
 * Answers of ConnectEngine's requests, given on the worker thread that ran the request.
 */
public interface OnConnectCompleteListener {

    void onSuccess(APIList.API api, JSONObject result);

    void onError(ConnectEngine.ErrorType errorType, Error error);
}
