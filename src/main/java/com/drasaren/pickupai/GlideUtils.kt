/*
 * Loads an image from a content Uri or a File as a BitmapDrawable, downsampled to fit a 1080×1920
 * bound. Each loader first decodes only the bounds, then picks a power-of-two sample size, then
 * decodes the pixels with it.
 */
package com.drasaren.pickupai

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.net.Uri

import java.io.File
import java.io.FileInputStream
import java.io.IOException

object GlideUtils {

    @Throws(IOException::class)
    fun getImagePlaceholder(context: Context, imageUri: Uri) : BitmapDrawable {
        // Read only the image bounds
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true

        // openInputStream throws FileNotFoundException for an unreadable Uri, which reaches the
        // caller as the declared IOException.
        val inputStream = context.contentResolver.openInputStream(imageUri)
        BitmapFactory.decodeStream(inputStream, null, options)
        inputStream?.close()

        // Set the maximum width and height
        val reqWidth = 1080
        val reqHeight = 1920

        // Calculate the sample size to resize while keeping the aspect ratio
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight)
        options.inJustDecodeBounds = false

        // A null stream or a failed decode leaves bitmap null, which is still wrapped in a
        // BitmapDrawable.
        val bitmap: Bitmap? = context.contentResolver.openInputStream(imageUri)?.use {
            BitmapFactory.decodeStream(it, null, options)
        }

        return BitmapDrawable(context.resources, bitmap)
    }

    fun getImagePlaceholder(context: Context, imageFile: File) : BitmapDrawable {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true

        // A failed read is only printed; the bounds then stay unset and the sample size comes out
        // as 1.
        try {
            val inputStream = FileInputStream(imageFile)
            BitmapFactory.decodeStream(inputStream, null, options)
            inputStream.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        // Set the maximum width and height
        val reqWidth = 1080
        val reqHeight = 1920

        // Calculate the sample size to resize while keeping the aspect ratio
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight)
        options.inJustDecodeBounds = false

        val bitmap = BitmapFactory.decodeFile(imageFile.absolutePath, options)

        return BitmapDrawable(context.resources, bitmap)
    }

    private fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
        val height = options.outHeight
        val width = options.outWidth
        var inSampleSize = 1

        // Stops at the largest power of two that keeps both halved sides at least the target.
        // Example: 4320×7680 gives halves of 2160 and 3840; at 1 and 2 both still fit, at 4 they
        // fall to 540 and 960, so the result is 4 and the image decodes to 1080×1920.
        if (height > reqHeight || width > reqWidth) {
            val halfHeight = height / 2
            val halfWidth = width / 2

            while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                inSampleSize *= 2
            }
        }

        return inSampleSize
    }
}
