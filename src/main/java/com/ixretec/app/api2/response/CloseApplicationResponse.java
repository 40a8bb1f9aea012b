/*
 * Response envelope whose payload carries one integer result from closing an application.
 */
package com.ixretec.app.api2.response;

import com.google.gson.annotations.SerializedName;

public class CloseApplicationResponse extends GenericResponse<CloseApplicationResponse.Data> {
    public static class Data {
        @SerializedName("result")
        private int result;

        /**
         * Zero when the result key is absent.
         */
        public int getResult() {
            return result;
        }
    }
}
