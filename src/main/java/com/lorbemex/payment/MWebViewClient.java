package com.lorbemex.payment;

import android.webkit.WebViewClient;

/**
 * The WebViewClient the SDK's web views start from; callers override what they need
 * (shouldOverrideUrlLoading, onPageStarted, onPageFinished).
 */
public class MWebViewClient extends WebViewClient {
}
