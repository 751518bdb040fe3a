package com.services;

public interface NameValuePair{
    /**
     * Returns the name of this NameValuePair
     *
     * @return String name The name
     */
    public String getName();

    /**
     * Returns the value of this NameValuePair
     *
     * @return String value The value
     */
    public String getValue();
}
