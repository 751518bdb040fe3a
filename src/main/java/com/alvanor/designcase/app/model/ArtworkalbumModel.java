package com.alvanor.designcase.app.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A server artwork album; its photos are asked for by category_id. A leaf album has no children,
 * and getChildren then gives an empty list, never null.
 */
public class ArtworkalbumModel {
    private int category_id;
    private String name;
    private ArtworkalbumModel category;
    private List<ArtworkalbumModel> children;

    public int getCategory_id() {
        return category_id;
    }

    public String getName() {
        return name;
    }

    public ArtworkalbumModel getCategory() {
        return category;
    }

    public List<ArtworkalbumModel> getChildren() {
        if (children == null) {
            children = new ArrayList<ArtworkalbumModel>();
        }
        return children;
    }
}
