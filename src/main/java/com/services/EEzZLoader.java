/*
 * Contract for a loading indicator; autoStop skips stopping when isExternalLoader is set.
 */
package com.services;

public abstract class EEzZLoader {

    boolean isExternalLoader = false;

    public abstract void start();

    public abstract void stop();

    public void autoStop() {

        if (!isExternalLoader) {
            stop();
        }
    }
}
