/*
 * Names one private SharedPreferences file and creates StringPreference entries bound to it. The
 * file is looked up through a single context shared by all instances.
 */
package com.brariria.android.passport.preference;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferenceFile
{
    private final String name;
    private final int mode;
    /**
     * This context is static and set once for all files. getPreferences throws
     * NullPointerException if setContext has not been called.
     */
    private static Context context;

    public PreferenceFile(String name) {
        this.name = name;
        mode = Context.MODE_PRIVATE;
    }

    public static void setContext(Context context) {
        PreferenceFile.context = context;
    }

    public final SharedPreferences getPreferences()
    {
        return context.getSharedPreferences(name, mode);
    }

    public final Preference createStringPreference(String key, String defaultValue)
    {
        return new StringPreference(this, this, key, defaultValue);
    }

}
