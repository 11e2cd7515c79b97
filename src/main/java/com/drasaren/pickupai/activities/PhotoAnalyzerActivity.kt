/*
 * Lets the user pick up to five images, sends them Base64-encoded in one JSON request with the
 * device id and device info, and shows the per-image results in a pager below a general summary.
 * Control runs from the upload button to the photo picker, then imagesSelected fills
 * selectedImagesUris and hides the splash, and analyzePhotos runs the request on IO and calls back
 * on Main with the response. The pager, the page indicator and the previous/next buttons are kept
 * in step through currentImageIndex. Failures end in a dialog that retries or restarts the
 * activity. A share action captures the screen as a PNG and sends it through a FileProvider URI.
 */
package com.drasaren.pickupai.activities

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import android.view.View
import android.widget.Toast
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.drasaren.pickupai.AlertExtensions.setRoundedCorners
import com.drasaren.pickupai.ColorUtils
import com.drasaren.pickupai.Constants
import com.drasaren.pickupai.R
import com.drasaren.pickupai.UserData
import com.drasaren.pickupai.adapters.PhotoAnalyzeResultAdapter
import com.drasaren.pickupai.api.RetrofitBuilder
import com.drasaren.pickupai.dataClasses.AnalyzePhotoResponse
import com.drasaren.pickupai.dataClasses.DeviceInfo
import com.drasaren.pickupai.databinding.ActivityPhotoAnalyzerBinding
import com.drasaren.pickupai.dialogs.LoadingDialog
import com.drasaren.pickupai.getErrorBodyAsJson
import com.drasaren.pickupai.getStringOrNull
import com.smartlook.android.core.api.Smartlook
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PhotoAnalyzerActivity : AppCompatActivity() {

    /**
     * Caps both the picker's selection and how many returned URIs imagesSelected keeps.
     */
    private companion object{
       const val MAX_IMAGE_COUNT = 5
    }

    /**
     * Created on first access; onDestroy touches it, so it exists by then even if no analysis ran.
     */
    private val loadingAlert by lazy { LoadingDialog(this) }

    private val deviceId by lazy { UserData.getInstance().getDeviceId(contentResolver) }
    private val deviceInfo by lazy { DeviceInfo(this) }

    /**
     * Filled by imagesSelected. Its order sets the page order, the order of the encoded images
     * sent, and the order data.images is paired with. Its size is what the response count is
     * checked against.
     */
    private val selectedImagesUris = ArrayList<Uri>()
    /**
     * The last page the callback saw, compared with the new position to tell a one-step move from
     * a jump.
     */
    private var currentImageIndex = 0

    lateinit var binding: ActivityPhotoAnalyzerBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPhotoAnalyzerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Registered in onCreate, before the activity starts, as the result API requires. The
        // callback gets an empty list when the user backs out of the picker.
        val pickMedia =
            registerForActivityResult(ActivityResultContracts.PickMultipleVisualMedia(MAX_IMAGE_COUNT)) { uris->
                Smartlook.instance.start()

                imagesSelected(uris)
            }

        binding.toolbar.setOnBackListener {
            this.finish()
        }

        binding.splash.buttonUpload.setOnClickListener {
            // Smartlook recording is stopped here and started again in the picker callback, so it
            // is off while the system picker is open.
            Smartlook.instance.stop()

            // Launch the photo picker and let the user choose only images.
            pickMedia.launch(
                PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly),)
        }

        // The buttons only change the pager's item; the page callback then updates the buttons and
        // the indicator.
        binding.main.buttonPrevious.setOnClickListener {
            binding.main.viewPager.currentItem -= 1
        }
        binding.main.buttonNext.setOnClickListener {
            binding.main.viewPager.currentItem += 1
        }

        binding.main.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback(){
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                updatePreviousNextButtons()

                // Moving from page 1 to 2 calls nextPage, and from 2 to 1 calls previousPage. A
                // jump such as 0 to 3 calls setPage(3). Reselecting the current page leaves the
                // indicator alone.
                if(position != currentImageIndex){
                    if(position == currentImageIndex - 1){
                        binding.main.pageIndicator.previousPage()
                    }
                    else if(position == currentImageIndex + 1){
                        binding.main.pageIndicator.nextPage()
                    }else{
                        binding.main.pageIndicator.setPage(position)
                    }
                }
                currentImageIndex = position
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses the loading dialog so it does not outlive the activity.
        loadingAlert.stopImmediately()
    }

    /**
     * Replaces this activity with a fresh instance, without animations, which empties the
     * selection and shows the splash again. The error dialogs use it as the way back to the start.
     */
    private fun restartActivity(){
        val intent = Intent(this, PhotoAnalyzerActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        this.finish()
        startActivity(intent)
        overridePendingTransition(0, 0)
    }

    private fun imagesSelected(uris: List<Uri>){
        if(uris.isEmpty())
            return

        // A picker result longer than the limit is cut to its first five URIs.
        if(uris.size > MAX_IMAGE_COUNT)
            selectedImagesUris.addAll(uris.subList(0, MAX_IMAGE_COUNT))
        else
            selectedImagesUris.addAll(uris)

        binding.splash.root.visibility = View.GONE
        binding.main.pageIndicator.setCount(selectedImagesUris.size)

        // The first page is shown, so there is no previous page. With a single picked image there
        // is no next page either.
        binding.main.buttonPrevious.visibility = View.GONE
        if(uris.size == 1)
            binding.main.buttonNext.visibility = View.GONE

        // Runs on Main. The adapter gets the URIs and the returned images in the same order. The
        // main layout becomes visible only after the response has been applied.
        analyzePhotos {
            val adapter = PhotoAnalyzeResultAdapter(this, selectedImagesUris, it.images)
            adapter.setOnShareListener {
                takeScreenshotAndShare()
            }
            binding.main.viewPager.adapter = adapter

            binding.main.txtGeneralSummary.text = it.overallFeedback

            binding.main.root.visibility = View.VISIBLE

            ColorUtils.setGradientTextColor(binding.main.generalSummaryTitle, "#EB0333", "#DA0FB8")
        }
    }

    /**
     * With three images, index 0 hides Previous and shows Next, index 1 shows both, and index 2
     * shows Previous and hides Next.
     */
    private fun updatePreviousNextButtons(){
        val index = binding.main.viewPager.currentItem
        if (index == 0)
            binding.main.buttonPrevious.visibility = View.GONE
        else if(binding.main.buttonPrevious.visibility != View.VISIBLE)
            binding.main.buttonPrevious.visibility = View.VISIBLE

        if (index == selectedImagesUris.lastIndex)
            binding.main.buttonNext.visibility = View.GONE
        else if(binding.main.buttonNext.visibility != View.VISIBLE)
            binding.main.buttonNext.visibility = View.VISIBLE
    }

    private fun analyzePhotos(onFinished: (response: AnalyzePhotoResponse)->Unit){
        loadingAlert.start()

        // execute() blocks, so the call runs on IO and every UI change switches back to Main. The
        // photos are read and encoded there too.
        lifecycleScope.launch(Dispatchers.IO){
            val base64Images = JsonArray()
            // A URI that cannot be read yields null and is left out, so the array can be shorter
            // than the list. The size check on the response then shows the unknown API message.
            selectedImagesUris.forEach {
                convertImageUriToBase64String(it)?.let { encoded ->
                    base64Images.add(encoded)
                }
            }

            val json = JsonObject().apply {
                addProperty("device_id", deviceId)
                add("device_info", deviceInfo.json)
                add("images", base64Images)
            }

            // A thrown exception, such as a timeout or no connection, shows a dialog that cannot
            // be cancelled. Try again calls analyzePhotos with the same callback, which restarts
            // the loading dialog and re-encodes every image. Dismiss restarts the activity.
            val response = try{
                RetrofitBuilder.longTimeoutApiService.analyzePhotos(json).execute()
            }catch (e: Exception){
                withContext(Dispatchers.Main) {
                    AlertDialog.Builder(this@PhotoAnalyzerActivity)
                        .setTitle(R.string.alert_title_error)
                        .setMessage(R.string.alert_message_failure)
                        .setPositiveButton(R.string.alert_button_try_again) { _, _ ->
                            analyzePhotos(onFinished)
                        }
                        .setNegativeButton(R.string.alert_button_dismiss) { _, _ ->
                            restartActivity()
                        }
                        .setCancelable(false)
                        .show().setRoundedCorners()
                }
                return@launch
            }

            withContext(Dispatchers.Main){
                loadingAlert.stop()

                val data = response.body()
                if (response.isSuccessful && data != null){
                    Smartlook.instance.trackEvent(Constants.SMARTLOOK_EVENT_PHOTO_ANALYZED)

                    // One result per selected image is required, since the adapter pairs them by
                    // position.
                    if(data.images.size == selectedImagesUris.size)
                        onFinished(data)
                    else AlertDialog.Builder(this@PhotoAnalyzerActivity)
                        .setTitle(R.string.alert_title_error)
                        .setMessage(R.string.alert_message_unknown_api)
                        .setPositiveButton(R.string.alert_button_dismiss) { _, _ ->
                            restartActivity()
                        }
                        .setCancelable(false)
                        .show().setRoundedCorners()
                }
                else if(response.code() == 460){
                    //Purchase is required
                    Intent(this@PhotoAnalyzerActivity, PhotoAnalyzerSubscriptionActivity::class.java).apply {
                        // Tells the subscription screen to finish once a purchase is made. This
                        // activity finishes right away, so the user has to start a new analysis
                        // afterwards.
                        putExtra(PhotoAnalyzerSubscriptionActivity.FINISH_ON_PURCHASE, true)
                        startActivity(this)
                    }
                    finish()
                }
                else {
                    // When the error body's JSON has a detail string, that text is shown;
                    // otherwise the generic unknown API message is shown. Both dialogs close only
                    // by restarting the activity.
                    val errorBody = response.getErrorBodyAsJson()
                    errorBody.getStringOrNull("detail")?.let {
                        AlertDialog.Builder(this@PhotoAnalyzerActivity)
                            .setTitle(R.string.alert_title_error)
                            .setMessage(it)
                            .setPositiveButton(R.string.alert_button_dismiss) { _, _ ->
                                restartActivity()
                            }
                            .setCancelable(false)
                            .show().setRoundedCorners()
                    } ?: AlertDialog.Builder(this@PhotoAnalyzerActivity)
                        .setTitle(R.string.alert_title_error)
                        .setMessage(R.string.alert_message_unknown_api)
                        .setPositiveButton(R.string.alert_button_dismiss) { _, _ ->
                            restartActivity()
                        }
                        .setCancelable(false)
                        .show().setRoundedCorners()
                }
            }
        }
    }

    private fun convertImageUriToBase64String(imageUri: Uri): String? {
        return try {
            // openInputStream may return null. In that case no bytes are read and an empty array
            // is encoded, rather than null being returned.
            val inputStream = contentResolver.openInputStream(imageUri)
            val byteArrayOutputStream = ByteArrayOutputStream()

            // Copies the stream 1024 bytes at a time until read returns -1. A 3000-byte file takes
            // reads of 1024, 1024 and 952, then a final -1.
            val buffer = ByteArray(1024)
            var bytesRead: Int = inputStream?.read(buffer) ?: -1
            while (bytesRead != -1) {
                byteArrayOutputStream.write(buffer, 0, bytesRead)
                bytesRead = inputStream?.read(buffer) ?: -1
            }

            inputStream?.close()

            val byteArray = byteArrayOutputStream.toByteArray()
            // The file's bytes are sent as they are, with no resizing or recompression;
            // Base64.DEFAULT also inserts line breaks into the output.
            Base64.encodeToString(byteArray, Base64.DEFAULT)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }


    /**
     * Draws the whole window, including the current result page and the summary, into a bitmap the
     * size of the root view. It writes the bitmap as a PNG in the cache and shares it. Any
     * exception, including one from shareScreenshot, shows a toast instead.
     */
    private fun takeScreenshotAndShare() {

        // Create a bitmap of the entire root view
        val bitmap = Bitmap.createBitmap(
            window.decorView.rootView.width,
            window.decorView.rootView.height,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        window.decorView.rootView.draw(canvas)

        // Save the bitmap as a file
        val screenshotFile = File(cacheDir.toString() + File.separator + "Screenshots", "screenshot.png")
        screenshotFile.parentFile?.mkdirs()
        try {
            val outputStream = FileOutputStream(screenshotFile)
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
            outputStream.flush()
            outputStream.close()
            // Share the screenshot
            shareScreenshot(screenshotFile)
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(this, R.string.toast_very_generic_error, Toast.LENGTH_SHORT).show()
        }
    }

    private fun shareScreenshot(file: File) {
        // The authority must match a FileProvider declared in the manifest whose paths cover the
        // cache's Screenshots folder. Otherwise getUriForFile throws, and takeScreenshotAndShare's
        // catch handles it.
        val authority = applicationContext.packageName + ".provider"
        val screenshotUri = FileProvider.getUriForFile(this, authority, file)
        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND
        shareIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri)
        shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_photo_analysis))
        shareIntent.type = "image/png"
        // Grants the receiving app read access to the content URI, since the file sits in this
        // app's private cache.
        shareIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        startActivity(Intent.createChooser(shareIntent, "Share Screenshot"))
    }

}
