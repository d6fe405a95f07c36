package com.netflix.nfgsdk.internal.e.b

import android.content.Context
import androidx.room.RoomDatabase
import java.nio.CharBuffer
import java.nio.charset.Charset
import net.zetetic.database.sqlcipher.SupportOpenHelperFactory

/**
 * Configures Room databases to be encrypted with SqlCipher.
 *
 * @param context [Context] object.
 * @param keyName [String] key name of the key.
 */
class SqlCipherDatabaseConfig(context: Context, keyName: String) : diff {
    /**
     * Source of the key.
     */
    private val keySource: getMetric = getMetric(context, keyName)

    /**
     * Check if the key is safe or not.
     *
     * @return true if the key is safe, otherwise false.
     */
    fun diff(): Boolean {
        return keySource.putMetric()
    }

    override fun <T : RoomDatabase> putMetric(builder: RoomDatabase.Builder<T>): RoomDatabase.Builder<T> {
        CompositeMetrics.putMetric()
        // An empty key yields an empty password.
        val dbPassword = keySource.set().run {
            if (isNotEmpty()) {
                val charBuffer = CharBuffer.wrap(this)
                val charset = Charset.forName("UTF-8")
                // The text is encoded as UTF-8, where a non-ASCII character takes more than one
                // byte, e.g. "é" becomes 2 bytes.
                val byteBuffer = charset.encode(charBuffer)
                // The encoder's buffer may be larger than its content, so only the first limit()
                // bytes are copied.
                ByteArray(byteBuffer.limit()).apply {
                    byteBuffer.get(this)
                }
            } else {
                byteArrayOf()
            }
        }
        // Room opens the database with these password bytes through this helper factory.
        return builder
            .openHelperFactory(SupportOpenHelperFactory(dbPassword))
    }

    companion object
}
