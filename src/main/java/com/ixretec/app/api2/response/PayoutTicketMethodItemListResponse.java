/*
 * Response envelope whose data payload is a JSON array of PayoutTicketMethodItem.
 */
package com.ixretec.app.api2.response;

import com.ixretec.app.api2.model.PayoutTicketMethodItem;

import java.util.List;

public class PayoutTicketMethodItemListResponse extends GenericResponse<List<PayoutTicketMethodItem>> {
}
