package com.norsanex.lutfipassenger.utils

import android.os.Build
import java.io.File

private val SU_PATHS = arrayOf(
    "/system/app/Superuser.apk",
    "/sbin/su",
    "/system/bin/su",
    "/system/xbin/su",
    "/data/local/xbin/su",
    "/data/local/bin/su",
    "/system/sd/xbin/su",
    "/system/bin/failsafe/su",
    "/data/local/su",
    "/su/bin/su"
)

/**
 * True when the system was signed with test keys or an su binary is present.
 */
fun isDeviceRooted(): Boolean {
    val tags = Build.TAGS
    if (tags != null && tags.contains("test-keys")) return true
    return SU_PATHS.any { File(it).exists() }
}
