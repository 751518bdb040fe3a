package com.alvanor.designcase.app.orderhistory.details;

/**
 * Reply of PUT v1/order_detail/{id}; only its presence is checked.
 */
public class PutOrderDetails {
}
