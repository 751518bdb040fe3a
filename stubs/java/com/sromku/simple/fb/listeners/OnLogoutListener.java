package com.sromku.simple.fb.listeners;

/** Stand-in for Simple Facebook's OnLogoutListener (a sign-in service, not served by any registry here). */
public interface OnLogoutListener {
    void onThinking();

    void onLogout();

    void onFail(String reason);

    void onException(Throwable throwable);
}
