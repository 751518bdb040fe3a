package com.alvanor.designcase.app.model;

public class DistrictModel {
    private String name;

    public String getName() {
        return name;
    }
}
