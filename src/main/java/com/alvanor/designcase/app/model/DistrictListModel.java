/*
 * Wraps a list of district models and converts between JSON text and that list with Gson.
 */
package com.alvanor.designcase.app.model;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DistrictListModel {
    List<DistrictModel> modelList;

    public DistrictListModel(List<DistrictModel> modelList) {
        this.modelList = modelList;
    }

    public List<DistrictModel> getModelList() {
        return modelList;
    }

    public void setModelList(List<DistrictModel> modelList) {
        this.modelList = modelList;
    }

    /**
     * Parses a JSON array and copies it into an ArrayList, because the list from Arrays.asList
     * alone has a fixed size and cannot grow or shrink.
     */
    public static List<DistrictModel> fromJson(String json) {
        return new ArrayList<>(Arrays.asList(new Gson().fromJson(json, DistrictModel[].class)));
    }

    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
