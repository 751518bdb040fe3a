/*
 * Carries one coupon: its code, a float discount_value and a type_value string that this class
 * stores but never reads, so nothing here says how the discount is applied.
 */
package com.alvanor.designcase.app.model;

public class CouponModel extends BaseModel {

    private String code;
    private float discount_value;
    private String type_value;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public float getDiscount_value() {
        return discount_value;
    }

    public void setDiscount_value(float discount_value) {
        this.discount_value = discount_value;
    }

    public String getType_value() {
        return type_value;
    }

    public void setType_value(String type_value) {
        this.type_value = type_value;
    }
}
