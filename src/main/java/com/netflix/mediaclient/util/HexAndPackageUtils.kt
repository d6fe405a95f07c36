package com.netflix.mediaclient.util

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager

/**
 * Byte and package helpers: hex text for bytes (file names, hashes), and the hosting app's version
 * and install times.
 */
class HexAndPackageUtils private constructor() {
    companion object {
        private const val HEX = "0123456789abcdef"

        // The bytes as lower-case hex, two characters each.
        @JvmStatic
        fun toHex(bytes: ByteArray): String {
            val sb = StringBuilder(bytes.size * 2)
            for (b in bytes) {
                sb.append(HEX[(b.toInt() shr 4) and 0xf]).append(HEX[b.toInt() and 0xf])
            }
            return sb.toString()
        }

        // The bytes back from toHex's hex.
        @JvmStatic
        fun fromHex(hex: String): ByteArray {
            val out = ByteArray(hex.length / 2)
            for (i in out.indices) {
                out[i] = ((Character.digit(hex[2 * i], 16) shl 4) + Character.digit(hex[2 * i + 1], 16)).toByte()
            }
            return out
        }

        private fun packageInfo(context: Context): PackageInfo? = try {
            context.packageManager.getPackageInfo(context.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }

        // The hosting app's version name, or "" when it can not be read.
        @JvmStatic
        fun getVersionName(context: Context): String = packageInfo(context)?.versionName ?: ""

        // When the hosting app was first installed, in ms; 0 when unknown.
        @JvmStatic
        fun firstInstallTime(context: Context): Long = packageInfo(context)?.firstInstallTime ?: 0L

        // When the hosting app was last updated, in ms; 0 when unknown.
        @JvmStatic
        fun upgradeTime(context: Context): Long = packageInfo(context)?.lastUpdateTime ?: 0L
    }
}
