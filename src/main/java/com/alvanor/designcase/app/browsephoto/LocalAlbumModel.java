package com.alvanor.designcase.app.browsephoto;

/**
 * One folder of local photos: its name, the URL of its cover photo and how many photos it holds.
 */
public class LocalAlbumModel {
    private String name;
    private String path;
    private int count;

    public LocalAlbumModel(String name, String path, int count) {
        this.name = name;
        this.path = path;
        this.count = count;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    /**
     * For example "Camera (12)".
     */
    public String getAlbumAndCount() {
        return name + " (" + count + ")";
    }
}
