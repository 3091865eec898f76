package com.norsanex.lutfipassenger.utils

import android.content.Context
import java.util.UUID

/**
 * Identifies this installation to the backend (DeviceInfo.serial).
 */
object Device {
    private const val PREFS_NAME = "device"
    private const val KEY_UUID = "uuid"

    /**
     * A random id made on first use and kept in its own preferences file, so a logout, which
     * clears the app preferences, does not change it.
     */
    fun getUUID(): String {
        val prefs = LutfiApp.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        prefs.getString(KEY_UUID, null)?.let { return it }
        val uuid = UUID.randomUUID().toString()
        prefs.edit().putString(KEY_UUID, uuid).apply()
        return uuid
    }
}
