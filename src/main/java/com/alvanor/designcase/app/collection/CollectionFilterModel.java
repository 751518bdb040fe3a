package com.alvanor.designcase.app.collection;

/**
 * One entry of the collection filter menu: its icon, its label and whether it is the chosen one.
 */
public class CollectionFilterModel {
    private int resourceId;
    private String name;
    private boolean checked;

    public CollectionFilterModel(int resourceId, String name, boolean checked) {
        this.resourceId = resourceId;
        this.name = name;
        this.checked = checked;
    }

    public int getResourceId() {
        return resourceId;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
