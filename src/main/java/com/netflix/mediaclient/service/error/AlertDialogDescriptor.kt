package com.netflix.mediaclient.service.error

/**
 * What an alert dialog shows: title, message and the OK button's text and action.
 */
open class AlertDialogDescriptor(
    val title: String?,
    val message: String?,
    val okText: String?,
    val onOk: Runnable?
)
