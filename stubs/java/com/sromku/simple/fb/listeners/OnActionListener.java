package com.sromku.simple.fb.listeners;

/** Stand-in for Simple Facebook's OnActionListener (a sign-in service): onThinking, then one of the other three. */
public abstract class OnActionListener<T> {
    public void onThinking() {
    }

    public void onComplete(T response) {
    }

    public void onFail(String reason) {
    }

    public void onException(Throwable throwable) {
    }
}
