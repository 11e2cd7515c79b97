/*
 * Chainable AlertDialog extensions: a rounded background drawable and red positive-button text.
 */
package com.drasaren.pickupai

import android.graphics.Color

import androidx.appcompat.app.AlertDialog

object AlertExtensions {

    fun AlertDialog.setRoundedCorners(): AlertDialog {
        window?.setBackgroundDrawableResource(R.drawable.bg_alert_rounded)
        return this
    }

    fun AlertDialog.setPositiveButtonColorRed(): AlertDialog {
        // getButton only returns the button once the dialog has been shown.
        getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.RED)
        return this
    }
}
