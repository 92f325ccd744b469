/*
 * Stores lists of longs as comma-joined strings and any value as Gson JSON, where null removes the
 * entry.
 */
package rs.mondo.android.cache

import android.content.SharedPreferences
import rs.mondo.android.resource.Services

/**
 * Pieces that are not numbers are dropped, so "3,,x,5" reads back as [3, 5], and an empty string
 * yields an empty list.
 */
fun SharedPreferences.getLongList(key: String): List<Long>? =
    getString(key, null)
        ?.split(",")
        ?.mapNotNull { it.toLongOrNull() }

/**
 * A null list writes a null string, which removes the key.
 */
fun SharedPreferences.Editor.putLongList(key: String, value: List<Long>?): SharedPreferences.Editor =
    putString(key, value?.joinToString(","))

fun SharedPreferences.Editor.putJson(key: String, value: Any?): SharedPreferences.Editor {
    return if (value == null) remove(key) else {
        putString(key, Services.instance.gson.toJson(value))
    }
}
