/*
 * Base callback with empty hooks, so subclasses override only the events they need.
 */
package com.services;

public class EEzZCallback<D, E> {
    public void onSuccess(D data) {

    }

    public void onFailure(E errorMessage) {

    }

    public void onStart() {

    }

    public void onLostConnection() {

    }

    public void onReconnect() {

    }

    public void onGetCacheSuccess() {

    }

}
