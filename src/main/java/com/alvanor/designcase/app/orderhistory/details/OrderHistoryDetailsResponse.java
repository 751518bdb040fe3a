/*
 * Declares OrderHistoryDetailsResponse as an empty class with no declared members.
 */
package com.alvanor.designcase.app.orderhistory.details;

public class OrderHistoryDetailsResponse {

}
