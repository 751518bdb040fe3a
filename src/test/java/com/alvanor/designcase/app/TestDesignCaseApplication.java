package com.alvanor.designcase.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.Signature;

/** Robolectric's test application: an installed app is always signed, Robolectric's package info is not. */
public class TestDesignCaseApplication extends DesignCaseApplication {
    @Override
    public void onCreate() {
        shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).signatures =
                new Signature[]{new Signature(new byte[]{1, 2, 3})};
        super.onCreate();
    }
}
