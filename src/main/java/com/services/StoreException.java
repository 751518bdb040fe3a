/*
 * Thrown by a store stage; ServiceTask returns it as the task result.
 */
package com.services;

/**
 * Defines a store exception
 */
public class StoreException extends Exception{

    public StoreException(String msg) {
        super(msg);
    }

    public StoreException(String msg,Throwable e) {
        super(msg,e);
    }
}
