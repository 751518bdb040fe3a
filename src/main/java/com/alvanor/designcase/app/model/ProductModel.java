package com.alvanor.designcase.app.model;

import com.alvanor.designcase.app.R;
import com.fenvaRix.Utils;
import com.google.gson.annotations.SerializedName;

/**
 * A v1 product. price is a whole amount and name is written as device_name, so the JSON it gives
 * round-trips into the v2 device bean, whose price is digits in a string.
 */
public class ProductModel extends BaseModel {
    @SerializedName(value = "device_name", alternate = "name")
    private String name;
    private String device;
    private int status;
    private int price;
    private String description;
    private String material;
    private String product_code;
    private boolean support;
    private int productType;
    private int[] viewSize;
    // Case picture and mask URLs; the design screen reads them through the device bean this JSON becomes.
    private String image_case;
    private String image_mask;

    public String getName() {
        return name;
    }

    public String getDevice() {
        return device;
    }

    public int getStatus() {
        return status;
    }

    public int getPrice() {
        return price;
    }

    public String getDescription() {
        return description;
    }

    public String getMaterial() {
        return material;
    }

    public String getProduct_code() {
        return product_code;
    }

    public boolean isSupport() {
        return support;
    }

    public int getProductType() {
        return productType;
    }

    /**
     * {width, height} of the product's preview.
     */
    public int[] getViewSize() {
        return viewSize;
    }

    /**
     * {x, y, width, height} of the design on the 3D texture; one model serves every product.
     */
    public int[] get3DRect() {
        return Utils.get3DRect();
    }

    /**
     * Maps product ids 1 to 7 to their icon. Any other id falls back to R.drawable.logo.
     */
    public int getIconResource() {
        switch (getId()) {
            case 1: //iPhone 4
                return R.drawable.product_iphone4;
            case 2: //iPhone 5
                return R.drawable.product_iphone5;
            case 3: //Cup
                return R.drawable.product_cup;
            case 4: //iPhone 5C
                return R.drawable.product_iphone5c;
            case 5: //iPod
                return R.drawable.product_ipod;
            case 6: //Galaxy S3
                return R.drawable.product_galaxy_s3;
            case 7: //Galaxy S4
                return R.drawable.product_galaxy_s4;
            default:
                return R.drawable.logo;
        }
    }
}
