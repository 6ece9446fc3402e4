/*
 * An Integer-typed Preference: it writes with putInt, and it reads the stored int or returns the
 * constructor default when the key is absent.
 */
package com.brariria.android.passport.preference;

import android.content.SharedPreferences;

final class IntegerPreference extends Preference
{
    IntegerPreference(PreferenceFile owner, PreferenceFile file, String key, Integer defaultValue)
    {
        super(owner, file, key, defaultValue);
    }

    @Override
    protected final void writeValue(SharedPreferences.Editor editor, Object value)
    {
        // Null is rejected here, before the unboxing cast, which would otherwise throw
        // NullPointerException.
        if (value == null) {
            throw new IllegalArgumentException("null cannot be written for <Integer>");
        }
        editor.putInt(key, (Integer) value);
    }

    @Override
    protected final Object readValue(SharedPreferences preferences)
    {
        if (preferences.contains(key)) {
            // The 0 passed as a fallback is never used, because contains has already confirmed the
            // key exists.
            return preferences.getInt(key, 0);
        }
        return (Integer) defaultValue;
    }
}
