/*
 * Describes delivery to one location: its name, a delivery fee and a cash on delivery fee as
 * floats, and the per-product transfer settings as a list of ProductTransferModel entries.
 */
package com.alvanor.designcase.app.model;

import java.util.List;

public class TransferModel extends BaseModel {
    private String location_name;

    public String getLocation_name() {
        return location_name;
    }

    public void setLocation_name(String location_name) {
        this.location_name = location_name;
    }

    public float getDelivery_fee() {
        return delivery_fee;
    }

    public void setDelivery_fee(float delivery_fee) {
        this.delivery_fee = delivery_fee;
    }

    public float getCod_fee() {
        return cod_fee;
    }

    public void setCod_fee(float cod_fee) {
        this.cod_fee = cod_fee;
    }

    public List<ProductTransferModel> getProduct_transfer_fee_method() {
        return product_transfer_fee_method;
    }

    public void setProduct_transfer_fee_method(List<ProductTransferModel> product_transfer_fee_method) {
        this.product_transfer_fee_method = product_transfer_fee_method;
    }

    private float delivery_fee;
    private float cod_fee;



    /**
     * Null until set, and the getter returns the stored list itself, so callers must check it for
     * null before iterating.
     */
    private List<ProductTransferModel> product_transfer_fee_method;

}
