/*
 * Response envelope whose data payload is deserialized as BalanceHistory.
 */
package com.ixretec.app.api2.response;

import com.ixretec.app.api2.model.BalanceHistory;

public class BalanceHistoryResponse extends GenericResponse<BalanceHistory> {}
