/*
 * Copies the image behind a content Uri into the activity's external pictures folder under a fixed
 * file name, then reports the outcome on the main thread. The copy runs on whichever dispatcher
 * calls run. Only the callbacks are switched to Dispatchers.Main, so they can touch views. Any
 * exception while opening or copying is logged to Smartlook with the uri and the exception text,
 * and it sends control to onError instead of onFinished.
 */
package com.drasaren.pickupai.activities

import android.net.Uri
import android.os.Environment
import com.drasaren.pickupai.Constants
import com.smartlook.android.core.api.Smartlook
import com.smartlook.android.core.api.model.Properties
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class CopyImageToAppFolderCoroutine(
    private val activity: ConversationResultActivity,
    private val uri: Uri,
    private val onFinished: (destination: File) -> Unit,
    private val onError: () -> Unit
) {

    suspend fun run() {
        var input: InputStream? = null
        var output: FileOutputStream? = null
        var hadErrors = false
        var destination: File? = null
        val directory = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        try {
            input = activity.contentResolver.openInputStream(uri)
            // The fixed name means each copy overwrites the screenshot from the previous one.
            destination = File(directory, "user_screenshot")
            output = FileOutputStream(destination)
            input?.copyTo(output)
        } catch (t: Exception) {
            hadErrors = true
            val properties = Properties()
                .putString("uri", uri.toString())
                .putString("exception", t.toString())
            Smartlook.instance.trackEvent(Constants.SMARTLOOK_EVENT_FATAL_ERROR, properties)
        } finally {
            input?.close()
            output?.close()
        }
        withContext(Dispatchers.Main) {
            if (!hadErrors && destination != null) {
                onFinished(destination)
            } else {
                onError()
            }
        }
    }
}
