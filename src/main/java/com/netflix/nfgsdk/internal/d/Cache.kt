package com.netflix.nfgsdk.internal.d

import android.content.Context
import android.text.TextUtils
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.e.e.`CacheDispatcher$1`
import com.netflix.mediaclient.util.Base64Text
import com.netflix.mediaclient.util.PreferenceUtils
import java.io.ByteArrayInputStream
import java.math.BigInteger
import java.security.KeyFactory
import java.security.spec.RSAPublicKeySpec
import javax.crypto.Cipher
import kotlin.io.readBytes

object Cache {

    private var seed: Long = 0L

    init { initKey() } // below seed's declaration, so its initialiser does not overwrite the key

    private fun initKey() {
        seed = 8134289388950126065L
    }

    // Decodes an embedded string; the first four chars of the result are a key prefix and are dropped.
    private fun decode(enc: String, s: Int): String {
        val cs = enc.toCharArray()
        val out = `CacheDispatcher$1`.AuthFailureError(seed, cs, s)
        for (i in 4 until out.size) {
            val x = (out[i].code xor out[i % 4].code).toLong()   // computed as a Long
            out[i] = ((x xor (seed * (i - 4)))).toInt().toChar() // undoes the key XOR, then XORs with the seed times the index
        }
        return String(out, 4, out.size - 4)
    }

    @JvmStatic
    fun `Cache$Entry`(ctx: Context): String? {
        var encodedInfo: String? = PreferenceUtils.Cache(ctx, "", null)
        encodedInfo?.let {
            val mod = BigInteger(decode("", 1 - TextUtils.getOffsetBefore("", 0)).intern(), 16)
            val exp = BigInteger(decode("", ExpandableListView.getPackedPositionType(0L) + 1).intern(), 16)
            val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
            val key = KeyFactory.getInstance(
                decode("", if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1).intern()
            )
                .generatePublic(RSAPublicKeySpec(mod, exp))

            val cipher = Cipher.getInstance(decode("", (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 1).intern())
            cipher.init(Cipher.ENCRYPT_MODE, key)
            val finalEncodedInfo = ByteArrayInputStream(it.toByteArray(Charsets.UTF_8)).readBytes()
            encodedInfo = Base64Text.encode(cipher.doFinal(finalEncodedInfo))
        }
        return encodedInfo
    }
}
