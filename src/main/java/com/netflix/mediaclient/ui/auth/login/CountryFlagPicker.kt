/*
 * Horizontal container that inflates the country-code flag picker layout into itself and presents
 * itself to accessibility services as a single button labelled with the country-code string.
 */
package com.netflix.mediaclient.ui.auth.login

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.LinearLayout
import com.netflix.nfgsdk.R
import com.netflix.nfgsdk.d.CountryFlagPickerBinding

/**
 * Country code flag picker widget
 */
class CountryFlagPicker @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0, defStyleRes: Int = 0) : LinearLayout(context, attrs, defStyle, defStyleRes) {
    private var binding: CountryFlagPickerBinding

    init {
        // The binding inflates its layout with this view as the parent, so the views it holds live
        // inside this picker.
        binding = CountryFlagPickerBinding.inflate(LayoutInflater.from(context), this)

        orientation = LinearLayout.HORIZONTAL
        layoutParams = LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        contentDescription = context.getString(R.string.accessibility_country_code)
    }

    fun updateFlag(countryCode: String) {
    }

    /**
     * Reporting Button as the class name makes screen readers announce the whole picker as one
     * button, together with the content description set in init.
     */
    override fun getAccessibilityClassName(): CharSequence {
        return Button::class.java.name
    }
}
