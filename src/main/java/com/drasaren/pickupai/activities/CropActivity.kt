/*
 * Lets the user crop an image passed in the launching intent's "image" extra. The cropped bitmap
 * is written as a PNG into the app's external pictures folder, and its absolute path is returned
 * under the "crop" extra. onCreate shows the uri in a Glide preview and also loads it into the
 * cropper. The preview gives way to the cropper when the shared element enter transition ends, and
 * finish swaps them back. The crop button shows a loading dialog while copyBitmapToAppFolder
 * writes on the IO dispatcher and answers on the main thread through one of two callbacks.
 */
package com.drasaren.pickupai.activities

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.transition.Transition
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.canhub.cropper.CropImageView
import com.drasaren.pickupai.R
import com.drasaren.pickupai.databinding.ActivityCropBinding
import com.drasaren.pickupai.dialogs.LoadingDialog
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CropActivity : AppCompatActivity() {

    private lateinit var binding: ActivityCropBinding
    /**
     * Built on first access; onDestroy reads it too, so it is created by then even if the crop
     * button was never pressed.
     */
    private val loadingAlert by lazy { LoadingDialog(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityCropBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // API 33 and later use the typed lookup, and older versions fall back to the untyped form.
        val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("image", Uri::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra("image")
        }
        // A uri with no path also ends the activity here.
        if (uri == null || uri.path == null) {
            finish()
            return
        }

        // Both caches are skipped, so each launch decodes the uri again instead of reusing an
        // earlier image.
        Glide.with(this)
            .load(uri)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .skipMemoryCache(true)
            .into(binding.ivCrop)

        binding.civCrop.guidelines = CropImageView.Guidelines.OFF
        binding.civCrop.setImageUriAsync(uri)
        binding.civCrop.cornerShape = CropImageView.CropCornerShape.OVAL

        binding.toolbar.setNavigationOnClickListener {
            finishAfterTransition()
        }

        binding.btnCrop.setOnClickListener {
            loadingAlert.start()
            // A null crop shows a toast and finishes without calling setResult, so the caller sees
            // the default RESULT_CANCELED.
            binding.civCrop.getCroppedImage()?.let { croppedImage ->
                copyBitmapToAppFolder(
                    croppedImage,
                    {
                        loadingAlert.stop()
                        setResult(
                            RESULT_OK,
                            Intent().putExtra("crop", it.absolutePath)
                        )
                        finishAfterTransition()
                    },
                    {
                        Toast.makeText(
                            this,
                            R.string.toast_error_processing_image,
                            Toast.LENGTH_SHORT
                        ).show()
                        setResult(RESULT_CANCELED)
                        finishAfterTransition()
                    }
                )
            } ?: run {
                Toast.makeText(
                    this,
                    R.string.toast_error_processing_image,
                    Toast.LENGTH_SHORT
                ).show()
                finish()
            }
        }

        // Swap the static preview for the cropper once the shared element has arrived
        window.sharedElementEnterTransition.addListener(object : Transition.TransitionListener {
            override fun onTransitionStart(transition: Transition?) {}

            // Until this runs the cropper stays hidden behind the static preview, which is what
            // the transition animates.
            override fun onTransitionEnd(transition: Transition?) {
                binding.ivCrop.visibility = View.GONE
                binding.civCrop.visibility = View.VISIBLE
            }

            override fun onTransitionCancel(transition: Transition?) {}

            override fun onTransitionPause(transition: Transition?) {}

            override fun onTransitionResume(transition: Transition?) {}
        })
    }

    override fun finish() {
        // Reverses the swap from onTransitionEnd, so the static preview is visible again while the
        // activity closes.
        binding.ivCrop.visibility = View.VISIBLE
        binding.civCrop.visibility = View.GONE
        super.finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        loadingAlert.stopImmediately()
    }

    private fun copyBitmapToAppFolder(
        bitmap: Bitmap,
        onFinished: (File) -> Unit,
        onError: () -> Unit
    ) {
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                // getExternalFilesDir can return null when storage is unavailable; File with a
                // null parent then treats the name as a plain relative path.
                val folder = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                // The name is fixed, and FileOutputStream truncates by default, so each crop
                // overwrites the previous file.
                val file = File(folder, CROP_PIC_FILE_NAME)
                var error = false
                try {
                    val out = FileOutputStream(file)
                    // PNG is lossless, so the quality value of 100 has no effect on the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
                    out.flush()
                    out.close()
                } catch (e: IOException) {
                    error = true
                }
                // The callbacks touch views and finish the activity, so they run on Main;
                // lifecycleScope cancels the job if the activity is destroyed first, and then
                // neither callback runs.
                withContext(Dispatchers.Main) {
                    if (!error) {
                        onFinished(file)
                    } else {
                        onError()
                    }
                }
            }
        }
    }

    private companion object {
        const val CROP_PIC_FILE_NAME = "user_screenshot_cropped"
    }
}
