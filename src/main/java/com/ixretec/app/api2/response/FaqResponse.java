/*
 * Response envelope whose payload holds the list of Faq entries under the faq key.
 */
package com.ixretec.app.api2.response;

import com.google.gson.annotations.SerializedName;
import com.ixretec.app.api2.model.Faq;

import java.util.List;

public class FaqResponse extends GenericResponse<FaqResponse.Data> {

    public static class Data {

        @SerializedName("faq")
        private List<Faq> faq;

        /**
         * Null when the faq key is missing from the payload.
         */
        public List<Faq> getFaq() {
            return faq;
        }
    }
}
