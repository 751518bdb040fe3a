/*
 * Wraps a list of ward models and converts between JSON and that list with Gson.
 */
package com.alvanor.designcase.app.model;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WardListModel {
    List<WardModel> modelList;

    public WardListModel(List<WardModel> modelList) {
        this.modelList = modelList;
    }

    public List<WardModel> getModelList() {
        return modelList;
    }

    public void setModelList(List<WardModel> modelList) {
        this.modelList = modelList;
    }

    /**
     * Returns a resizable ArrayList copy of the parsed array, not a WardListModel.
     */
    public static List<WardModel> fromJson(String json) {
        return new ArrayList<>(Arrays.asList(new Gson().fromJson(json, WardModel[].class)));
    }

    /**
     * Serializes the whole wrapper, so the output is an object holding modelList, not the bare
     * array that fromJson reads.
     */
    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
