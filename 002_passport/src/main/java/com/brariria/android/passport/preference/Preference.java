/*
 * Binds one SharedPreferences key to a default value and leaves typed reading and writing to
 * subclasses through readValue and writeValue. get, set and remove fetch the SharedPreferences
 * from the file on every call. set and remove use commit, so each write is finished when they
 * return.
 */
package com.brariria.android.passport.preference;

import android.content.SharedPreferences;

/**
 * 配置：通过SharedPreferences存储的对象
 */
public abstract class Preference
{
    /**
     * 存储管理
     */
    PreferenceFile file;

    /**
     * 配置KEY
     */
    final String key;

    /**
     * 默认值
     */
    final Object defaultValue;

    /**
     * 拥有者对象
     */
    final PreferenceFile owner;

    /**
     * Every constructor call shown passes the same PreferenceFile as both owner and store. Only
     * file is used for storage.
     */
    protected Preference(PreferenceFile owner, PreferenceFile store, String key, Object defaultValue)
    {
        this.owner = owner;
        this.file = store;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    /**
     * Returns whatever readValue gives, which is the default when the key is absent. The caller
     * casts the result to the expected type.
     */
    public final Object get()
    {
        return readValue(file.getPreferences());
    }

    public final void set(Object value)
    {
        SharedPreferences.Editor editor = file.getPreferences().edit();
        writeValue(editor, value);
        editor.commit();
    }

    public final void remove()
    {
        file.getPreferences().edit().remove(key).commit();
    }

    /**
     * 从Preferences中读取对象
     * 
     * @param preferences
     *            preferences
     * @return 读取到的值
     */
    protected abstract Object readValue(SharedPreferences preferences);

    /**
     * 写值到编辑器
     * 
     * @param editor
     *            编辑器
     * @param value
     *            要写的值
     */
    protected abstract void writeValue(SharedPreferences.Editor editor, Object value);

}
