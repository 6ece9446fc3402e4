package com.brariria.android.data.serializer;

/**
 * Turns a field type that SQLite can't hold into one it can. No model of this library registers
 * one, so every field is stored as it is.
 */
public abstract class TypeSerializer {
}
