package com.cytatia.HoloCalc;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockPreferenceActivity;

/**
 * Shows the preferences in res/xml/preferences.xml; they are stored in the default shared
 * preferences, where HoloCalcActivity reads them.
 */
public class SettingsActivity extends SherlockPreferenceActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
