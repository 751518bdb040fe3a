package com.alvanor.designcase.app.model;

/**
 * One line of an order: the order it belongs to and the photo printed on it.
 */
public class OrderDetailModel {
    private int order_id;
    private PhotoModel photo;

    public int getOrder_id() {
        return order_id;
    }

    public PhotoModel getPhoto() {
        return photo;
    }
}
