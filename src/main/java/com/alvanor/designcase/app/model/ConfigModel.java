package com.alvanor.designcase.app.model;

/**
 * One server setting, looked up by key. Numeric settings are kept as text in value.
 */
public class ConfigModel {
    private String key;
    private String value;
    private String description;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public String getDescription() {
        return description;
    }
}
