/*
 * Response envelope whose data payload is deserialized as AppsWithStatuses.
 */
package com.ixretec.app.api2.response;

import com.ixretec.app.api2.model.AppsWithStatuses;

public class AppsWithStatusesResponse extends GenericResponse<AppsWithStatuses>{}
