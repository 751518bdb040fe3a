/*
 * Maps one order of the customer's history as Gson reads it, with a nested class for each order
 * line and its photo. Every getter returns the parsed value unchanged. A list absent from the
 * reply stays null.
 */
package com.alvanor.designcase.app.orderhistory;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One order of the customer's history, with its lines. Amounts are whole numbers.
 */
public class OrderHistoryResponse {
    private int id;
    private int status;
    private String code;
    /**
     * Kept as the server's text and never parsed to a date here, so its format is whatever the
     * reply holds.
     */
    private String created_at;
    private int total_quantity;
    /**
     * The sum before other charges. grand_total is a separate value from the server and is not
     * computed from sub_total here.
     */
    private int sub_total;
    private int grand_total;
    /**
     * Null when the reply has no order_details; no empty list is substituted.
     */
    private List<OrderDetailsBean> order_details;

    public int getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public String getCode() {
        return code;
    }

    public String getCreated_at() {
        return created_at;
    }

    public int getTotal_quantity() {
        return total_quantity;
    }

    public int getSub_total() {
        return sub_total;
    }

    public int getGrand_total() {
        return grand_total;
    }

    public List<OrderDetailsBean> getOrder_details() {
        return order_details;
    }

    /**
     * One order line. Its JSON "id" is kept as idX, apart from the order's own id.
     */
    public static class OrderDetailsBean {
        @SerializedName("id")
        private int idX;
        private String name;
        /**
         * The customer's note for this line, as typed on the order screen.
         */
        private String note;
        private int quantity;
        private PhotoBean photo;

        public int getIdX() {
            return idX;
        }

        public String getName() {
            return name;
        }

        public String getNote() {
            return note;
        }

        public int getQuantity() {
            return quantity;
        }

        public PhotoBean getPhoto() {
            return photo;
        }

        /**
         * Only the thumbnail URL of the line's photo is mapped; Gson skips any other field of the
         * photo object.
         */
        public static class PhotoBean {
            private String url_thumb;

            public String getUrl_thumb() {
                return url_thumb;
            }
        }
    }
}
