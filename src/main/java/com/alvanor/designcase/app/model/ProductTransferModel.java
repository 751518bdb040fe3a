/*
 * Describes the transfer settings of one product: a category id, a product code, a further code
 * and a name, plus two int flags for cash on delivery and payment location. TransferModel keeps a
 * list of these next to its location name and fees.
 */
package com.alvanor.designcase.app.model;

public class ProductTransferModel extends BaseModel {
    private int cate_id;

    public int getIs_cod_location() {
        return is_cod_location;
    }

    public void setIs_cod_location(int is_cod_location) {
        this.is_cod_location = is_cod_location;
    }

    /**
     * is_cod_location and is_payment_location are ints, not booleans; the class does not limit
     * them to 0 and 1, and both read 0 when unset.
     */
    private int is_cod_location;

    public int getIs_payment_location() {
        return is_payment_location;
    }

    public void setIs_payment_location(int is_payment_location) {
        this.is_payment_location = is_payment_location;
    }

    private int is_payment_location;

    public int getCate_id() {
        return cate_id;
    }

    public void setCate_id(int cate_id) {
        this.cate_id = cate_id;
    }

    public String getProduct_code() {
        return product_code;
    }

    public void setProduct_code(String product_code) {
        this.product_code = product_code;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    private String product_code;
    private String code;
    private String name;
}
