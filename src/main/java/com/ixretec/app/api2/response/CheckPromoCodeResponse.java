/*
 * Response envelope for a promo code check, where the payload's result string decides validity.
 */
package com.ixretec.app.api2.response;

import com.google.gson.annotations.SerializedName;

public class CheckPromoCodeResponse extends GenericResponse<CheckPromoCodeResponse.Data> {
    public static class Data {
        private static final String RESPONSE_VALID = "valid";
        private static final String RESPONSE_INVALID = "invalid";

        @SerializedName("result")
        private String result;

        /**
         * True only for the exact string valid; any other value or a missing result gives false.
         */
        public boolean isValid() {
            return RESPONSE_VALID.equals(result);
        }
    }
}
