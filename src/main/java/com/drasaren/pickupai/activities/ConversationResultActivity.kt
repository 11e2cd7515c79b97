/*
 * Takes an image URI from the launching intent, copies the image into app storage, reads its text
 * with ML Kit, and sends that text to the backend to get a pickup line, which is appended to
 * llResponses as a PickupLineView. imageFile, imageText, imageId and responsesCount are shared by
 * four paths: first load, crop, picking a new image and generating more. getPickupLine reads
 * responsesCount, imageId and selectedPersonality when it is called, so each path sets them first.
 * Network calls run on Dispatchers.IO inside lifecycleScope and switch to Main before handing
 * results to the handler classes. Subscription results, whether from PurchaseEventBus or
 * SubscriptionActivity, only refresh the remaining-replies label.
 */
package com.drasaren.pickupai.activities

import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityOptionsCompat
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.google.gson.JsonObject
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.latin.TextRecognizerOptions
import com.drasaren.pickupai.AnimationUtils
import com.drasaren.pickupai.Constants
import com.drasaren.pickupai.PrintLog
import com.drasaren.pickupai.PurchaseEventBus
import com.drasaren.pickupai.PurchaseType
import com.drasaren.pickupai.R
import com.drasaren.pickupai.ScreenMetricsCompat
import com.drasaren.pickupai.UserData
import com.drasaren.pickupai.Utils
import com.drasaren.pickupai.api.RetrofitBuilder
import com.drasaren.pickupai.customViews.PickupLineView
import com.drasaren.pickupai.dataClasses.DeviceInfo
import com.drasaren.pickupai.dataClasses.Personality
import com.drasaren.pickupai.dataClasses.PickupLineResponse
import com.drasaren.pickupai.databinding.ActivityConversationResultBinding
import com.drasaren.pickupai.dialogs.LoadingDialog
import com.drasaren.pickupai.dialogs.PersonalityDialog
import com.drasaren.pickupai.dialogs.TranslateDialog
import com.smartlook.android.core.api.Smartlook
import io.reactivex.disposables.Disposable
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * One screen per screenshot conversation; replies build up in llResponses until a new image
 * replaces them.
 */
class ConversationResultActivity : AppCompatActivity() {

    companion object {
        private const val FAKE_RESPONSE = false
    }

    /**
     * Public so code outside this class can fill it; nothing in this class adds to it. It is
     * passed as-is to PersonalityDialog.
     */
    val personalities = ArrayList<Personality>()
    /**
     * Stays null until the user picks one in the dialog; getPickupLine then sends "persona" as
     * JSON null.
     */
    private var selectedPersonality: Personality? = null
    /**
     * Lazy because contentResolver is only usable once the activity exists; it is first read by
     * getPickupLine.
     */
    private val deviceId by lazy { UserData.getInstance().getDeviceId(contentResolver) }
    private val userData: UserData by lazy { UserData.getInstance() }
    private val deviceInfo: DeviceInfo by lazy { DeviceInfo(this) }

    /**
     * Source file for CropActivity; it is set only after a scan or request on it succeeds.
     */
    var imageFile: File? = null
    /**
     * Last recognized text; generateMore sends it again for each extra reply.
     */
    var imageText: String? = null
    /**
     * Sent as "image_id"; a new image resets it to null and a crop adds the "-cropped" suffix.
     */
    var imageId: String? = null
    var currentConversationId: String? = null
    /**
     * Sent as "count" and raised by one after each successful reply: the first request sends 1,
     * the next sends 2.
     */
    var responsesCount = 1

    internal val loadingAlert: LoadingDialog by lazy { LoadingDialog(this) }

    private var upDownAnimator: ObjectAnimator? = null

    /**
     * Both launchers are registered in onCreate, because registerForActivityResult must be called
     * before the activity reaches STARTED.
     */
    private lateinit var startSubForResult: ActivityResultLauncher<Intent>
    private lateinit var newImagePickerLauncher: ActivityResultLauncher<PickVisualMediaRequest>
    private var disposable: Disposable? = null

    lateinit var binding: ActivityConversationResultBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityConversationResultBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Uses the typed getParcelableExtra on API 33+ and the deprecated untyped form below that.
        val imageUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("imageUri", Uri::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<Uri>("imageUri")
        }?: run {
            // Returning here skips every registration below, so a missing "imageUri" extra leaves
            // no launchers or subscriptions to clean up.
            finish()
            return
        }

        // Safe to start before the listeners are set, because the copy, scan and request all
        // complete asynchronously.
        imageSelected(imageUri)

        // The Disposable is kept so onDestroy can end the subscription; other purchase types are
        // ignored.
        disposable = PurchaseEventBus.purchaseEventSubject.subscribe {
            if (it.purchaseType == PurchaseType.SUBSCRIPTION) {
                subscribedResult()
            }
        }

        binding.apply {
            toolbar.setOnBackListener {
                finish()
            }
            btnUpload.setOnClickListener(buttonMoreClickListener)
            btnUploadNew.setOnClickListener(buttonUploadNewClickListener)

            // A RESULT_OK without a "crop" path shows an error; a cancelled crop does nothing and
            // keeps the current image.
            val imageCropLauncher = registerForActivityResult(
                ActivityResultContracts.StartActivityForResult()
            ) { result: ActivityResult ->
                if (result.resultCode == RESULT_OK) {
                    result.data?.getStringExtra("crop")?.let { filePath ->
                        imageCropped(File(filePath))
                    } ?: run {
                        Toast.makeText(this@ConversationResultActivity, R.string.toast_error_processing_image, Toast.LENGTH_SHORT).show()
                    }
                }
            }

            // Tapping the preview does the same as btnCrop: it sends the current imageFile to
            // CropActivity with a shared-element transition named "crop".
            ivScreenshot.setOnClickListener {
                val cropIntent = Intent(this@ConversationResultActivity, CropActivity::class.java)
                cropIntent.putExtra("image", Uri.fromFile(imageFile))
                imageCropLauncher.launch(cropIntent, ActivityOptionsCompat.makeSceneTransitionAnimation(this@ConversationResultActivity, ivScreenshot, "crop"))
            }

            btnCrop.setOnClickListener {
                val cropIntent = Intent(this@ConversationResultActivity, CropActivity::class.java)
                cropIntent.putExtra("image", Uri.fromFile(imageFile))
                imageCropLauncher.launch(cropIntent, ActivityOptionsCompat.makeSceneTransitionAnimation(this@ConversationResultActivity, ivScreenshot, "crop"))
            }
        
            bPersonality.setOnClickListener { showPersonalityDialog() }
        }
        // Smartlook is started again whatever the picker returns, matching the stop in
        // buttonUploadNewClickListener; a null uri (picker cancelled) keeps the current
        // conversation.
        newImagePickerLauncher = registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri: Uri? ->
            Smartlook.instance.start()
            if (uri != null) {
                newImageSelected(uri)
            }
        }

        // RESULT_OK refreshes the label. A cancel closes the activity only if no reply has been
        // shown yet, since the screen would otherwise stay empty.
        startSubForResult = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            if (it.resultCode == RESULT_OK) {
                subscribedResult()
            } else if (it.resultCode == RESULT_CANCELED && binding.llResponses.childCount == 0) {
                finish()
            }
        }

        // Shows the original URI right away while the copy and text scan run in the background.
        loadImageWithGlide(imageUri)

        // The animator is kept so onDestroy can cancel it.
        upDownAnimator = AnimationUtils.startViewUpDownAnimation(binding.layButtons)

        fetchPersonalities()
    }

    /**
     * Releases everything onCreate started: the animation, the purchase subscription and the
     * loading dialog.
     */
    override fun onDestroy() {
        super.onDestroy()
        upDownAnimator?.cancel()
        disposable?.dispose()
        loadingAlert.stopImmediately()
    }

    /**
     * Runs copy, then text scan, then request. Unlike the other paths, a failed copy or scan
     * closes the activity, because no conversation exists yet.
     */
    private fun imageSelected(imageUri: Uri) {
        loadingAlert.start()
        copyImageToAppFolder(
            imageUri,
            onFinished = { imagefile ->
                scanImageForText(
                    imagefile, 
                    { text ->
                        imageFile = imagefile
                        imageText = text
                        // An empty error callback is enough here: getPickupLine itself stops the
                        // loading dialog and reports the failure.
                        getPickupLine(text, { response ->
                            loadingAlert.stop()
                            // Raised after each success, so a first request sent with count 1
                            // leaves 2 for the next one.
                            responsesCount += 1
                            updateButtons(response.remainingResponses)
                            binding.llResponses.addView(getPickupLineView(response.responseText, response.conversationId))
                        }, {})
                    },
                    {
                        Toast.makeText(this@ConversationResultActivity, R.string.toast_error_processing_image, Toast.LENGTH_SHORT).show()
                        finish()
                    }
                )
            },
            onError = {
                Toast.makeText(this@ConversationResultActivity, R.string.toast_error_processing_image, Toast.LENGTH_SHORT).show()
                finish()
            }
        )
    }

    /**
     * Saves the count and image id before resetting them, so a failed attempt restores the old
     * conversation. Example: after three replies responsesCount is 4; the new request sends 1 with
     * a null image_id, and on failure the count goes back to 4 with the old id.
     */
    private fun newImageSelected(imageUri: Uri) {
        loadingAlert.start()
        val responseCount = responsesCount
        val imgId = imageId
        copyImageToAppFolder(
            imageUri,
            onFinished = { imagefile ->
                scanImageForText(
                    imagefile, 
                    { text ->
                        // A new screenshot starts a fresh conversation
                        responsesCount = 1
                        // Cleared so the new request does not carry the previous conversation's
                        // image id.
                        imageId = null
                        // Until a reply arrives, the old file, text and reply views stay in place.
                        getPickupLine(text, { response ->
                            loadingAlert.stop()
                            // Replaced only on success, so a failed attempt keeps the old crop
                            // source and generate-more text.
                            imageFile = imagefile
                            imageText = text
                            responsesCount += 1
                            loadImageWithGlide(Uri.fromFile(imagefile))
                            // Clears the previous conversation's replies before the first reply
                            // for the new image is added.
                            binding.llResponses.removeAllViews()
                            updateButtons(response.remainingResponses)
                            binding.llResponses.addView(getPickupLineView(response.responseText, response.conversationId))
                        }, {
                            // getPickupLine itself stops the loading dialog and reports the
                            // failure, so only the restore is needed here.
                            responsesCount = responseCount
                            imageId = imgId
                        })
                    },
                    {
                        // Unlike imageSelected, the activity stays open here because the earlier
                        // conversation is still on screen.
                        Toast.makeText(this@ConversationResultActivity, R.string.toast_error_processing_image, Toast.LENGTH_SHORT).show()
                        responsesCount = responseCount
                        imageId = imgId
                        loadingAlert.stop()
                    }
                )
            },
            onError = {
                Toast.makeText(this@ConversationResultActivity, R.string.toast_error_processing_image, Toast.LENGTH_SHORT).show()
                responsesCount = responseCount
                imageId = imgId
                loadingAlert.stop()
            }
        )
    }

    /**
     * Replies for the cropped image are appended to the existing ones, and the count goes on from
     * its current value.
     */
    private fun imageCropped(croppedImage: File) {
        loadingAlert.start()
        scanImageForText(
            croppedImage, 
            { imgTxt ->
                imageText = imgTxt
                // A null imageId stays null. "abc" becomes "abc-cropped", and cropping again
                // leaves it unchanged.
                imageId?.let { imageId = getCroppedImageId(it) }
                // imageText is already set to the cropped text, so a failed request still leaves
                // generateMore using it.
                getPickupLine(imgTxt, { response ->
                    loadingAlert.stop()
                    imageFile = croppedImage
                    responsesCount += 1
                    loadImageWithGlide(Uri.fromFile(croppedImage))
                    updateButtons(response.remainingResponses)
                    binding.llResponses.addView(getPickupLineView(response.responseText, response.conversationId))
                }, {})
            },
            {
                // A failed scan of the cropped file closes the whole activity, not just the crop.
                Toast.makeText(this@ConversationResultActivity, R.string.toast_error_processing_image, Toast.LENGTH_SHORT).show()
                finish()
            }
        )
    }

    private val buttonMoreClickListener = View.OnClickListener {
        // Stays disabled until the new line finishes typing, when the typing listener in
        // getPickupLineView enables it again; every path without a new line enables it too.
        binding.btnUpload.isEnabled = false
        generateMore()
    }

    /**
     * Attached to the remaining-replies label by updateButtons when the user is not subscribed.
     */
    private val buttonSubscribeClickListener = View.OnClickListener {
        showSubscriptions()
    }

    /**
     * Uses a plain startActivity, so returning from this screen does not run the startSubForResult
     * callback.
     */
    private val buttonManageSubscriptionListener = View.OnClickListener {
        startActivity(Intent(this, SubscriptionActivity::class.java))
    }

    /**
     * Recording is stopped while the system picker is open; the picker callback starts it again.
     */
    private val buttonUploadNewClickListener = View.OnClickListener {
        Smartlook.instance.stop()
        newImagePickerLauncher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
    }

    /**
     * imageText is null until the first scan succeeds. A tap before then shows a toast and
     * re-enables the button itself, because no typing listener will do it.
     */
    private fun generateMore() {
        if (imageText == null) {
            Toast.makeText(this, R.string.toast_very_generic_error, Toast.LENGTH_SHORT).show()
            binding.btnUpload.isEnabled = true
            return
        }
        loadingAlert.start()

        getPickupLine(
            imageText!!, 
            { pickupLineResponse ->
                loadingAlert.stop()
                updateButtons(pickupLineResponse.remainingResponses)
                binding.llResponses.addView(getPickupLineView(pickupLineResponse.responseText, pickupLineResponse.conversationId))
                // Raised after the view is added; the request above was already sent with the old
                // count.
                responsesCount += 1
            }, 
            GenerateMoreNoOp
        )
    }

    /**
     * Each reply gets full width and a 12 dp bottom margin. Its copy action tracks an event and
     * reports the reply's conversation id to the backend.
     */
    internal fun getPickupLineView(pickupLine: String, conversationId: String): PickupLineView {
        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        val pickupLineView = PickupLineView(this)
        layoutParams.setMargins(0, 0, 0, Utils.dpToPx(resources, 12f).toInt())
        pickupLineView.layoutParams = layoutParams
        pickupLineView.setText(pickupLine)
        pickupLineView.setParentScrollView(binding.svContent)
        pickupLineView.setConversationId(conversationId)
        // This is the only place that re-enables btnUpload after a successful reply.
        pickupLineView.setTypingListener { binding.btnUpload.isEnabled = true }
        pickupLineView.setCopyListener { convoId -> 
            Smartlook.instance.trackEvent(Constants.SMARTLOOK_EVENT_RESPONSE_COPIED)
            sendConversationId(convoId) 
        }
        pickupLineView.setTranslateListener({ text -> TranslateDialog(this, text).show() })
        return pickupLineView
    }

    /**
     * Caps the preview height at 45% of the screen and keeps the original width. For example, a
     * 2400 px tall screen gives at most 1080 px. Both caches are skipped, so a file whose content
     * changes under the same URI is decoded again.
     */
    internal fun loadImageWithGlide(imageUri: Uri, onFinished: () -> Unit = {}) {
        val maxHeight = (ScreenMetricsCompat.getScreenSize(this).height * 0.45).toInt()
        Glide
            .with(this)
            .load(imageUri)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .skipMemoryCache(true)
            .apply(RequestOptions().override(Target.SIZE_ORIGINAL, maxHeight))
            .transition(DrawableTransitionOptions.withCrossFade())
            .listener(object : RequestListener<Drawable> {
                // onFinished runs on failure as well as success, so callers are always called
                // back. Returning false lets Glide go on to set the result or error drawable.
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>?,
                    isFirstResource: Boolean
                ): Boolean {
                    onFinished()
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: Target<Drawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    onFinished()
                    return false
                }
            })
            .into(binding.ivScreenshot)
    }

    /**
     * Running in lifecycleScope means the copy is cancelled if the activity is destroyed.
     */
    private fun copyImageToAppFolder(imageUri: Uri, onFinished: (imageFile: File) -> Unit, onError: () -> Unit) {
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                CopyImageToAppFolderCoroutine(this@ConversationResultActivity, imageUri, onFinished, onError).run()
            }
        }
    }

    /**
     * Reports an error either when the file cannot be opened as an InputImage or when recognition
     * fails.
     */
    private fun scanImageForText(
        imageFile: File,
        onFinished: (imageText: String) -> Unit,
        onError: () -> Unit
    ) {
        // A recognizer client is obtained on every scan and closed once the scan ends.
        val textRecognizer = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS)

        val image: InputImage = try {
            InputImage.fromFilePath(this, Uri.fromFile(imageFile))
        } catch (e: IOException) {
            // The client is closed here too, because the complete listener below is never attached
            // on this path.
            textRecognizer.close()
            onError()
            return
        }
        textRecognizer.process(image)
            .addOnCompleteListener { textRecognizer.close() }
            .addOnSuccessListener { visionText ->
                val scannedScreenShot = visionText.text
                onFinished(scannedScreenShot)
            }
            .addOnFailureListener {
                onError()
            }
    }

    /**
     * Syncs subscription status first, then builds the body from the current count, image id and
     * persona. execute() blocks, so it runs on IO. A thrown call passes the same text and
     * callbacks to GetPickupLineFailureDialog.
     */
    internal fun getPickupLine(inputText: String, onFinished: (PickupLineResponse) -> Unit, onError: () -> Unit) {
        UserData.getInstance().syncSubscriptionStatus()
        val jsonObject = JsonObject()
        jsonObject.addProperty("input", inputText)
        jsonObject.addProperty("device_id", deviceId)
        jsonObject.addProperty("count", responsesCount)
        jsonObject.addProperty("image_id", imageId)
        // A null selection is sent as a JSON null "persona".
        jsonObject.addProperty("persona", selectedPersonality?.type)
        jsonObject.add("device_info", deviceInfo.json)
        PrintLog.message(jsonObject.toString())
        // A thrown call offers a retry; any reply goes to GetPickupLineResultHandler.
        lifecycleScope.launch(Dispatchers.IO) {
            val response = try {
                RetrofitBuilder.apiService.getPickupLine(jsonObject).execute()
            } catch (e: Exception) {
                withContext(Dispatchers.Main) { GetPickupLineFailureDialog(this@ConversationResultActivity, inputText, onFinished, onError).run() }
                return@launch
            }
            withContext(Dispatchers.Main) {
                GetPickupLineResultHandler(response, this@ConversationResultActivity, onFinished, onError).run()
            }
        }
    }

    /**
     * The reply is ignored and errors are only logged; copying does not wait for this call.
     */
    private fun sendConversationId(conversationId: String) {
        val jsonObject = JsonObject()
        jsonObject.addProperty("convo_id", conversationId)
        PrintLog.message("Conversation ID: $conversationId")
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                RetrofitBuilder.apiService.sendConversationId(jsonObject).execute()
            } catch (e: Exception) {
                PrintLog.message(e.toString())
            }
        }
    }

    /**
     * Loaded once in onCreate; a failed call keeps the current list and shows a toast.
     */
    private fun fetchPersonalities() {
        // The result is handed to FetchPersonalitiesResultHandler on Main.
        lifecycleScope.launch(Dispatchers.IO) {
            val response = try {
                RetrofitBuilder.apiService.getPersonalities().execute()
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    FetchPersonalitiesErrorToast(this@ConversationResultActivity).run()
                }
                return@launch
            }
            withContext(Dispatchers.Main) {
                FetchPersonalitiesResultHandler(response, this@ConversationResultActivity).run()
            }
        }
    }

    /**
     * Goes through startSubForResult so the result callback in onCreate can refresh the label or
     * close the screen.
     */
    internal fun showSubscriptions() {
        startSubForResult.launch(Intent(this, SubscriptionActivity::class.java))
    }

    /**
     * The dialog gets the current list and selection. A new choice is only stored and applies from
     * the next request on.
     */
    private fun showPersonalityDialog() {
        Smartlook.instance.trackEvent(Constants.SMARTLOOK_EVENT_TAPPED_PERSONALITIES)
        val dialog = PersonalityDialog(this, personalities, selectedPersonality)
        dialog.setPersonalitySetListener { personality ->
            selectedPersonality = personality
        }
        dialog.show()
    }

    /**
     * For subscribers, remainingReplies is ignored. Otherwise 0 picks the "none" text, 1 the
     * singular text and any other value the plural text: 3 gives free_replies_remaining with 3.
     * The label's tap action is switched to match.
     */
    internal fun updateButtons(remainingReplies: Int) {
        val isSubscribed = UserData.getInstance().isSubscribed()
        if (isSubscribed) {
            binding.tvRemainingCalls.text = getString(R.string.unlimited_replies_manage_account)
            binding.tvRemainingCalls.setOnClickListener(buttonManageSubscriptionListener)
        } else {
            binding.tvRemainingCalls.text = when(remainingReplies) {
                0 -> getString(R.string.no_replies_remaining)
                1 -> getString(R.string.free_reply_remaining, remainingReplies)
                else -> getString(R.string.free_replies_remaining, remainingReplies)
            }
            binding.tvRemainingCalls.setOnClickListener(buttonSubscribeClickListener)
        }
    }

    private fun subscribedResult() {
        if (binding.svContent.visibility == View.VISIBLE) {
            // Passes -1 as the count; the subscribed branch of updateButtons does not read it.
            updateButtons(-1)
        }
    }

    private fun getCroppedImageId(imageId: String): String {
        // Adds the suffix only once, so cropping many times gives the same id.
        return if (!imageId.endsWith("-cropped")) "$imageId-cropped" else imageId
    }
}
