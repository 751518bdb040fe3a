package com.sromku.simple.fb.listeners;

import com.sromku.simple.fb.Permission;

/** Stand-in for Simple Facebook's OnLoginListener (a sign-in service, not served by any registry here). */
public interface OnLoginListener {
    void onThinking();

    void onLogin();

    void onNotAcceptingPermissions(Permission.Type type);

    void onFail(String reason);

    void onException(Throwable throwable);
}
