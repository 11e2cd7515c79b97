package com.drasaren.pickupai.activities

import android.widget.Toast
import com.drasaren.pickupai.R

internal class FetchPersonalitiesErrorToast(
    private val activity: ConversationResultActivity
) {
    fun run() {
        // Same message as the unsuccessful-response branch of FetchPersonalitiesResultHandler.
        Toast.makeText(activity, R.string.toast_error_fetching_personalities, Toast.LENGTH_SHORT).show()
    }
}
