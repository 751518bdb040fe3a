/*
 * Gives every model an integer id and an is_dirty flag, with equality and hashing based on the id
 * alone.
 */
package com.alvanor.designcase.app.model;

import com.google.gson.Gson;

public abstract class BaseModel {

    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Parses with getClass(), so calling it on a subclass instance returns a new object of that
     * subclass and leaves the receiver unchanged.
     */
    public BaseModel createModelFromJsonObject(String jsonString) {
        return new Gson().fromJson(jsonString, getClass());
    }

    public int getIs_dirty() {
        return is_dirty;
    }

    public void setIs_dirty(int is_dirty) {
        this.is_dirty = is_dirty;
    }

    private int is_dirty;

    @Override
    public int hashCode() {
        return getId();
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        if (o == this) {
            return true;
        }

        if (!(o instanceof BaseModel)) {
            return false;
        }

        // Only ids are compared, so instances of two different model classes that share an id,
        // even the default 0, count as equal.
        BaseModel other = (BaseModel) o;
        return getId() == other.getId();
    }
}
