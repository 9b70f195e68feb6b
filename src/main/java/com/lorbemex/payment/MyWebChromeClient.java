package com.lorbemex.payment;

import android.webkit.WebChromeClient;

/**
 * The WebChromeClient of the SDK's web views: a plain one, so pages may run dialogs and titles.
 */
public class MyWebChromeClient extends WebChromeClient {
}
