/*
 * Each constant carries its endpoint URL from CONST, fixed when the enum loads; ConnectEngine
 * reads it through getUrl and appends the request.
 */
package com.drarilio.network;

import com.lorbemex.login.CONST;

/**
 * The payment server's calls ConnectEngine makes, each with its URL.
 */
public class APIList {

    public enum API {
        GET_PAYMENT_INFO(CONST.BILLING_SETTING_FOR_NEW),
        GET_PAYMENT_ORDER_ID(CONST.BILLING_NEW_ID_FOR_NEW),
        VERIFY_TRANSACTION(CONST.BILLING_GET_RESULT_FOR_NEW);

        private final String url;

        API(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}
