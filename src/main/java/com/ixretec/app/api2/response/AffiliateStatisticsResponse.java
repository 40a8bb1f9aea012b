/*
 * Response envelope whose data payload is deserialized as Statistics.
 */
package com.ixretec.app.api2.response;

import com.ixretec.app.api2.model.Statistics;

public class AffiliateStatisticsResponse extends GenericResponse<Statistics> {}
