package com.netflix.mediaclient.service

import android.content.Context
import android.os.Build
import com.netflix.cl.Logger
import com.netflix.cl.model.event.discrete.DebugEvent
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.util.HexAndPackageUtils
import com.netflix.mediaclient.util.GsonUtils
import com.netflix.nfgsdk.internal.storage.NgpStoreApi
import org.json.JSONObject

/**
 * Holds optional values added to the next sdkinit debug event. Each setter overwrites the previous
 * value, and a null value leaves its key out of the event.
 */
object DefaultRetryPolicy {
    private var deviceIdStore: NgpStoreApi.NgpDeviceIdStoreBlob? = null
    private var userState: String? = null
    private var devmod: String? = null

    @JvmStatic
    fun setDeviceIdStore(ngpStoreBlob: NgpStoreApi.NgpDeviceIdStoreBlob?) {
        deviceIdStore = ngpStoreBlob
    }

    @JvmStatic
    fun setUserState(state: String?) {
        userState = state
    }

    @JvmStatic
    fun setDevmod(devmod: String?) {
        this.devmod = devmod
    }

    @JvmStatic
    fun logSdkInit(context: Context, status: Status) {
        // Any exception while building or sending the event is swallowed, so logging never throws
        // into the finish path that calls it.
        try {
            val data = JSONObject()
            data.put("type", ExecutorDelivery.SdkInit.type)
            if (deviceIdStore != null) {
                val gson = GsonUtils.getGson()
                // The store is embedded as a JSON string value produced by Gson, not as a nested
                // JSONObject.
                data.put("deviceIdStore", gson.toJson(deviceIdStore))
            }
            data.put("ngpUserVer", "ngp-8.3.7.31b84b1d")
            if (devmod != null) {
                data.put("devmod", devmod)
            }
            data.put("packageName", context.packageName)
            data.put("fingerPrint", Build.FINGERPRINT)
            data.put("android_api_level", Build.VERSION.SDK_INT)
            data.put(
                "firstInstallTime",
                HexAndPackageUtils.Companion.firstInstallTime(context)
            )
            data.put(
                "upgradeTime",
                HexAndPackageUtils.Companion.upgradeTime(context)
            )
            // This records the code of the outcome that finish passed in, such as a timeout or an
            // agent failure.
            data.put("statusCode", status.`Cache$Entry`().getValue())

            if (userState != null) data.put("userState", userState)
            Logger.logEvent(DebugEvent(data))
            Logger.flush()
        } catch (ignored: Exception) {
        }
    }

    @JvmStatic
    fun logLogout(reason: String) {
        // Failures are swallowed as in logSdkInit. The reason string is recorded exactly as given.
        try {
            val data = JSONObject()
            data.put("type", ExecutorDelivery.Logout.type)
            data.put("reason", reason)
            Logger.logEvent(DebugEvent(data))
            Logger.flush()
        } catch (ignored: Exception) {
        }
    }
}
