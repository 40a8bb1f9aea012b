/*
 * Response envelope whose data payload is deserialized as a Balance.
 */
package com.ixretec.app.api2.response;

import com.ixretec.app.api2.model.Balance;

public class BalanceResponse extends GenericResponse<Balance> {}
