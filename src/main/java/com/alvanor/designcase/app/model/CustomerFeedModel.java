package com.alvanor.designcase.app.model;

/**
 * A customer feed entry: type 1 is a saved design, 2 an order, anything else a campaign.
 */
public class CustomerFeedModel {
    private int type;
    private String message;
    private OrderModel data;

    public int getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }

    public OrderModel getData() {
        return data;
    }

    public void setData(OrderModel data) {
        this.data = data;
    }
}
