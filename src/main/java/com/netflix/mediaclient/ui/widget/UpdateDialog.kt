package com.netflix.mediaclient.ui.widget

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.netflix.nfgsdk.R

/**
 * The SDK's alert dialog; its Builder is what AlertDialogFactory hands to NetflixActivity.displayDialog.
 */
class UpdateDialog private constructor() {
    class Builder(context: Context) : AlertDialog.Builder(context, R.style.CustomAlertDialogStyle)
}
