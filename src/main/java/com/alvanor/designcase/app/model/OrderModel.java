/*
 * Holds one order as plain fields: contact and shipping details, a list of order lines, money
 * amounts as floats, several URL strings, and integer ids and flags. No method computes anything;
 * each getter returns one field and each setter replaces it. Every field reads 0 or null until
 * set.
 */
package com.alvanor.designcase.app.model;

import java.util.List;

public class OrderModel extends BaseModel {
    /**
     * The class never compares status with these codes, so any int can be stored in status.
     */
    public final static int CUSTOMER_FEED_DATA_STATUS_UNCONFIRM = 1;
    public final static int CUSTOMER_FEED_DATA_STATUS_CONFIRM = 2;

    /**
     * The transfer constants reuse the values 1 and 2 of the status constants, so a bare 1 has no
     * meaning apart from the field it is compared with.
     */
    public final static int CUSTOMER_FEED_DATA_TRANSFER_BANK = 1;//chuyen khoan
    public final static int CUSTOMER_FEED_DATA_TRANSFER_NON_BANK = 2;

    private String code;

    /**
     * Null until set; the getter returns the stored list itself, not a copy, so a caller that
     * changes it changes this order.
     */
    private List<OrderDetailModel> order_details;

    public String getContact_name() {
        return contact_name;
    }

    public void setContact_name(String contact_name) {
        this.contact_name = contact_name;
    }

    private String contact_name;

    public String getShipping_address() {
        return shipping_address;
    }

    public void setShipping_address(String shipping_address) {
        this.shipping_address = shipping_address;
    }

    public String getShipping_tel() {
        return shipping_tel;
    }

    public void setShipping_tel(String shipping_tel) {
        this.shipping_tel = shipping_tel;
    }

    public String getShipping_phone() {
        return shipping_phone;
    }

    public void setShipping_phone(String shipping_phone) {
        this.shipping_phone = shipping_phone;
    }

    private String shipping_address;
    private String shipping_tel;
    private String shipping_phone;

    public int getIs_customer_read() {
        return is_customer_read;
    }

    public void setIs_customer_read(int is_customer_read) {
        this.is_customer_read = is_customer_read;
    }

    /**
     * Kept as an int, not a boolean, and no range of values is enforced.
     */
    private int is_customer_read;

    public String getUrl_raw() {
        return url_raw;
    }

    public void setUrl_raw(String url_raw) {
        this.url_raw = url_raw;
    }

    public String getUrl_thumb() {
        return url_thumb;
    }

    public void setUrl_thumb(String url_thumb) {
        this.url_thumb = url_thumb;
    }

    public String getUrl_watermark_thumb() {
        return url_watermark_thumb;
    }

    public void setUrl_watermark_thumb(String url_watermark_thumb) {
        this.url_watermark_thumb = url_watermark_thumb;
    }

    /**
     * Three URL strings stored exactly as given, with no check on their format.
     */
    private String url_raw;
    private String url_thumb;
    private String url_watermark_thumb;
    /**
     * Amounts are floats, so a sum of several, such as 0.1 plus 0.2, may differ from the exact
     * decimal total in its last digits.
     */
    private float sub_total;

    public float getSub_total() {
        return sub_total;
    }

    public void setSub_total(float sub_total) {
        this.sub_total = sub_total;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<OrderDetailModel> getOrder_details() {
        return order_details;
    }

    public void setOrder_details(List<OrderDetailModel> order_details) {
        this.order_details = order_details;
    }

    public float getShipping_fee() {
        return shipping_fee;
    }

    public void setShipping_fee(float shipping_fee) {
        this.shipping_fee = shipping_fee;
    }

    public float getDiscount_value() {
        return discount_value;
    }

    public void setDiscount_value(float discount_value) {
        this.discount_value = discount_value;
    }

    public float getGrand_total() {
        return grand_total;
    }

    public void setGrand_total(float grand_total) {
        this.grand_total = grand_total;
    }

    public float getPaid_value() {
        return paid_value;
    }

    public void setPaid_value(float paid_value) {
        this.paid_value = paid_value;
    }

    public int getTotal_quantity() {
        return total_quantity;
    }

    public void setTotal_quantity(int total_quantity) {
        this.total_quantity = total_quantity;
    }

    public int getTransfer_fee_id() {
        return transfer_fee_id;
    }

    public void setTransfer_fee_id(int transfer_fee_id) {
        this.transfer_fee_id = transfer_fee_id;
    }

    public int getCoupon_id() {
        return coupon_id;
    }

    public void setCoupon_id(int coupon_id) {
        this.coupon_id = coupon_id;
    }

    public int getPayment_method_id() {
        return payment_method_id;
    }

    /**
     * Fee, discount, paid and grand total are separate fields; nothing here ties them to sub_total
     * or to each other, so code that changes one must update the rest itself.
     */
    private float shipping_fee;
    private float discount_value;
    private float grand_total;
    private float paid_value;
    private int total_quantity;
    /**
     * transfer_fee_id, coupon_id and payment_method_id hold ids of other records as plain ints, so
     * an unset id reads as 0.
     */
    private int transfer_fee_id;
    private int coupon_id;
    private int payment_method_id;
    private int status;
    /**
     * Kept as raw text and never parsed here.
     */
    private String updated_at;

    public int getProduct_id() {
        return product_id;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    private int product_id;

    public void setPayment_method_id(int payment_method_id) {
        this.payment_method_id = payment_method_id;
    }

    private int user_id;
    private String description;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getParent_id() {
        return parent_id;
    }

    public void setParent_id(int parent_id) {
        this.parent_id = parent_id;
    }

    /**
     * Like the other ids, parent_id reads 0 when it was never set, which cannot be told apart from
     * an explicit 0.
     */
    private int parent_id;

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getUrl_path_file_rar() {
        return url_path_file_rar;
    }

    public void setUrl_path_file_rar(String url_path_file_rar) {
        this.url_path_file_rar = url_path_file_rar;
    }

    /**
     * A separate file path string next to the three url fields, stored without checks.
     */
    private String url_path_file_rar;
}
