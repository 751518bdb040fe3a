/*
 * Holds a server reply made of an integer Status, a Message string and a TotalQuery count, on top
 * of the inherited id and is_dirty.
 */
package com.alvanor.designcase.app.model;

public class OrdersendModel  extends  BaseModel {

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public int getTotalQuery() {
        return TotalQuery;
    }

    public void setTotalQuery(int totalQuery) {
        TotalQuery = totalQuery;
    }

    private int Status;
    private String Message;
    private int TotalQuery;

}
