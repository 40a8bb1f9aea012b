/*
 * Response envelope whose data payload is an object holding a list of Application entries under
 * the supportTickets key.
 */
package com.ixretec.app.api2.response;

import com.google.gson.annotations.SerializedName;
import com.ixretec.app.api2.model.Application;

import java.util.List;

public class ApplicationsResponse extends GenericResponse<ApplicationsResponse.SupportTickets> {

    public static class SupportTickets {
        @SerializedName("supportTickets")
        private List<Application> supportTickets;

        /**
         * Null when the supportTickets key is absent from the payload.
         */
        public List<Application> getSupportTickets() {
            return supportTickets;
        }
    }
}
