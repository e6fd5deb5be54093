/*
 * Shows the settings screen built from the preferences XML. The framework writes each change to
 * the default shared preferences, as the auto-update switch test shows.
 */
package info.tvonline.m3u.w3u.m3u8.activity;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import info.tvonline.m3u.w3u.m3u8.R;

/**
 * Settings, kept in the default shared preferences that MainActivity reads.
 */
public class PreferencesActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
