/*
 * Turns a pickup line API response into either a PickupLineResponse passed to onFinished or the
 * error path. Success needs a 2xx status, a non-null body, and readable chat_response,
 * remaining_responses and convo_id fields. The conversation id is stored on the activity before
 * onFinished runs. Anything else calls onError, stops the loading alert, enables uploading again,
 * and then either opens subscriptions or shows the error detail.
 */
package com.drasaren.pickupai.activities

import androidx.appcompat.app.AlertDialog
import com.google.gson.JsonObject
import com.drasaren.pickupai.AlertExtensions.setRoundedCorners
import com.drasaren.pickupai.Constants
import com.drasaren.pickupai.R
import com.drasaren.pickupai.dataClasses.PickupLineResponse
import com.drasaren.pickupai.getErrorBodyAsJson
import com.drasaren.pickupai.getStringOrNull
import com.smartlook.android.core.api.Smartlook
import retrofit2.Response

internal class GetPickupLineResultHandler(
    private val response: Response<JsonObject>,
    private val activity: ConversationResultActivity,
    private val onFinished: (PickupLineResponse) -> Unit,
    private val onError: () -> Unit
) {

    fun run() {
        if (response.isSuccessful) {
            val result = response.body()
            if (result != null) {
                Smartlook.instance.trackEvent(Constants.SMARTLOOK_EVENT_RESPONSE_GENERATED)
                try {
                    // A missing field makes the JsonObject lookup return null. The exception this
                    // causes, like one from a type mismatch, is caught below, and the method falls
                    // through to the error path.
                    val responseText = result["chat_response"].asString
                    val remainingResponses = result["remaining_responses"].asInt
                    val conversationId = result["convo_id"].asString
                    activity.currentConversationId = conversationId
                    onFinished(
                        PickupLineResponse(
                            responseText = responseText,
                            remainingResponses = remainingResponses,
                            conversationId = conversationId
                        )
                    )
                    // Returning here skips the shared error handling that follows.
                    return
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        onError()
        activity.loadingAlert.stop()
        activity.binding.btnUpload.isEnabled = true

        // Status 460 sends the user to the subscription screen
        if (response.code() == 460) {
            activity.showSubscriptions()
        } else {
            val errorJson = response.getErrorBodyAsJson()
            // If the error body has no detail string, the generic unknown-API message is shown
            // instead.
            val errorMessage = errorJson.getStringOrNull("detail")
            val messageToShow = errorMessage ?: activity.getString(R.string.alert_message_unknown_api)
            AlertDialog.Builder(activity)
                .setTitle(R.string.alert_title_error)
                .setMessage(messageToShow)
                .setPositiveButton(R.string.alert_button_dismiss) { _, _ ->
                    if (activity.binding.llResponses.childCount == 0) {
                        activity.finish()
                    }
                }
                .setCancelable(false)
                .show()
                .also { it.setRoundedCorners() }
        }
    }
}
