package com.alvanor.designcase.app.model;

/**
 * Element of the customer/info reply: the contact the order screen fills in.
 */
public class CustomerinfoModel {
    private String contact_name;
    private String shipping_address;
    private String shipping_phone;

    public String getContact_name() {
        return contact_name;
    }

    public String getShipping_address() {
        return shipping_address;
    }

    public String getShipping_phone() {
        return shipping_phone;
    }
}
