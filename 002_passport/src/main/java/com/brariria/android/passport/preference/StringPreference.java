/*
 * A String-typed Preference: it stores values with putString and returns the constructor default
 * when the key is missing.
 */
package com.brariria.android.passport.preference;

import android.content.SharedPreferences;

final class StringPreference extends Preference
{
    StringPreference(PreferenceFile owner, PreferenceFile file, String key, String defaultValue)
    {
        super(owner, file, key, defaultValue);
    }

    @Override
    protected final void writeValue(SharedPreferences.Editor editor, Object value)
    {
        editor.putString(key, (String) value);
    }

    @Override
    protected final Object readValue(SharedPreferences preferences)
    {
        // Checking contains first means a stored value is returned as it is, and only an absent
        // key yields the default.
        if (preferences.contains(key)) {
            return preferences.getString(key, null);
        }
        return (String) defaultValue;
    }
}
