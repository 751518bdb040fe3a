package com.alvanor.designcase.app.model;

public class WardModel {
    private String name;

    public String getName() {
        return name;
    }
}
