package com.garbedor.commondiseases;

import android.provider.Settings;

/** The app under Robolectric, on a device that has an ANDROID_ID as every real device has. */
public class TestCommonDisease extends CommonDisease {
    @Override
    public void onCreate() {
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c2e71b04d68");
        super.onCreate();
    }
}
