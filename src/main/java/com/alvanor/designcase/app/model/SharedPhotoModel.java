package com.alvanor.designcase.app.model;

/**
 * One share of a design; only its message is shown.
 */
public class SharedPhotoModel {
    private String message;

    public String getMessage() {
        return message;
    }
}
