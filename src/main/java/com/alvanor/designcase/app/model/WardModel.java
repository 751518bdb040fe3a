/*
 * A ward choice on the order screen, shown by name and sent by id.
 */
package com.alvanor.designcase.app.model;

public class WardModel extends BaseModel {
    private String name;

    public String getName() {
        return name;
    }
}
