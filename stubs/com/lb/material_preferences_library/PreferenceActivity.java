/*
 * Stub: a small working replacement for the material preferences library's PreferenceActivity,
 * which no reachable registry serves. It loads the preferences XML that getPreferencesXmlId()
 * names, so that findPreference finds each of its keys.
 */
package com.lb.material_preferences_library;

import android.os.Bundle;

public abstract class PreferenceActivity extends android.preference.PreferenceActivity {

    protected abstract int getPreferencesXmlId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(getPreferencesXmlId());
    }
}
