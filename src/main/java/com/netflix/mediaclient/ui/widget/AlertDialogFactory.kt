package com.netflix.mediaclient.ui.widget

import android.content.Context
import android.os.Handler
import com.netflix.mediaclient.service.error.AlertDialogDescriptor
import com.netflix.nfgsdk.R

/**
 * Builds the dialog a descriptor describes; button actions are posted to the given handler.
 */
object AlertDialogFactory {

    class TwoButtonAlertDialogDescriptor(
        title: String?,
        message: String?,
        okText: String?,
        onOk: Runnable?,
        val cancelText: String?,
        val onCancel: Runnable?
    ) : AlertDialogDescriptor(title, message, okText, onOk)

    @JvmStatic
    fun createDialog(context: Context, handler: Handler, descriptor: AlertDialogDescriptor): UpdateDialog.Builder {
        val builder = UpdateDialog.Builder(context)
        builder.setTitle(descriptor.title)
        builder.setMessage(descriptor.message)
        // Without a text there would be no button to leave the dialog by.
        builder.setPositiveButton(descriptor.okText ?: context.getString(R.string.label_ok)) { _, _ ->
            descriptor.onOk?.let { handler.post(it) }
        }
        if (descriptor is TwoButtonAlertDialogDescriptor) {
            builder.setNegativeButton(descriptor.cancelText) { _, _ ->
                descriptor.onCancel?.let { handler.post(it) }
            }
        }
        return builder
    }
}
