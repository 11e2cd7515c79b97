/*
 * Shows a rounded error dialog that cannot be cancelled after a pickup line request fails, and
 * offers a retry or a dismissal. Try again calls activity.getPickupLine with the same text and the
 * same callbacks, so a new failure can lead back to this dialog. Dismiss stops the loading alert,
 * enables the upload button again, closes the activity if no responses are shown yet, and then
 * calls onError.
 */
package com.drasaren.pickupai.activities

import androidx.appcompat.app.AlertDialog
import com.drasaren.pickupai.AlertExtensions.setRoundedCorners
import com.drasaren.pickupai.R
import com.drasaren.pickupai.dataClasses.PickupLineResponse

internal class GetPickupLineFailureDialog(
    private val activity: ConversationResultActivity,
    private val text: String,
    private val onFinished: (PickupLineResponse) -> Unit,
    private val onError: () -> Unit
) {

    fun run(): AlertDialog =
        AlertDialog.Builder(activity)
            .setTitle(R.string.alert_title_error)
            .setMessage(R.string.alert_message_failure)
            .setPositiveButton(R.string.alert_button_try_again) { _, _ ->
                activity.getPickupLine(
                    inputText = text,
                    onFinished = onFinished,
                    onError = onError
                )
            }
            .setNegativeButton(R.string.alert_button_dismiss) { _, _ ->
                activity.loadingAlert.stop()
                activity.binding.btnUpload.isEnabled = true
                if (activity.binding.llResponses.childCount == 0) {
                    activity.finish()
                }
                onError()
            }
            .setCancelable(false)
            .show()
            .setRoundedCorners()
}
