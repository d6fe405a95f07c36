package com.netflix.mediaclient.util

import android.content.Context
import android.content.pm.PackageManager
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * Byte and package helpers: hex text for bytes (file names, hashes), the keyed hash, and the
 * hosting app's version and install times.
 */
class CacheDispatcher private constructor() {
    companion object {
        private const val HEX = "0123456789abcdef"

        // The bytes as lower-case hex, two characters each.
        @JvmStatic
        fun BuildConfig(bytes: ByteArray): String {
            val sb = StringBuilder(bytes.size * 2)
            for (b in bytes) {
                sb.append(HEX[(b.toInt() shr 4) and 0xf]).append(HEX[b.toInt() and 0xf])
            }
            return sb.toString()
        }

        // The bytes back from BuildConfig's hex.
        @JvmStatic
        fun `Cache$Entry`(hex: String): ByteArray {
            val out = ByteArray(hex.length / 2)
            for (i in out.indices) {
                out[i] = ((Character.digit(hex[2 * i], 16) shl 4) + Character.digit(hex[2 * i + 1], 16)).toByte()
            }
            return out
        }

        // HMAC-SHA256 of the text under the key, as hex.
        @JvmStatic
        fun CacheDispatcher(key: ByteArray, data: String): String {
            val mac = Mac.getInstance("HmacSHA256")
            mac.init(SecretKeySpec(key, "HmacSHA256"))
            return BuildConfig(mac.doFinal(data.toByteArray(Charsets.UTF_8)))
        }

        // The hosting app's version name, or "" when it can not be read.
        @JvmStatic
        fun CacheDispatcher(context: Context): String = try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }

        // When the hosting app was first installed, in ms; 0 when unknown.
        @JvmStatic
        fun firstInstallTime(context: Context): Long = try {
            context.packageManager.getPackageInfo(context.packageName, 0).firstInstallTime
        } catch (e: PackageManager.NameNotFoundException) {
            0L
        }

        // When the hosting app was last updated, in ms; 0 when unknown.
        @JvmStatic
        fun upgradeTime(context: Context): Long = try {
            context.packageManager.getPackageInfo(context.packageName, 0).lastUpdateTime
        } catch (e: PackageManager.NameNotFoundException) {
            0L
        }
    }
}
