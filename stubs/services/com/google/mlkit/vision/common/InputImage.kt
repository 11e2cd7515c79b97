/*
 * Stand-in for ML Kit's input image. ML Kit's recognizers need Google Play services or native
 * models that these machines lack, and no OCR runs here. It reads the file as a PNG or JPEG image
 * (throwing IOException for anything else) and keeps the text that a PNG carries in its tEXt
 * chunks, which is what the text recognizer stand-in answers.
 */
package com.google.mlkit.vision.common

import android.content.Context
import android.net.Uri
import java.io.ByteArrayInputStream
import java.io.DataInputStream
import java.io.IOException
import java.nio.ByteBuffer

/**
 * Unlike ML Kit's InputImage, this holds no pixels and has no width, height or rotation; it keeps
 * only the PNG text.
 */
class InputImage private constructor(internal val texts: List<String>) {

    companion object {
        private val PNG_SIGNATURE = byteArrayOf(-119, 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 13, 10, 26, 10)
        private val JPEG_START = byteArrayOf(-1, -40, -1)

        @JvmStatic
        @Throws(IOException::class)
        fun fromFilePath(context: Context, imageUri: Uri): InputImage {
            val bytes = context.contentResolver.openInputStream(imageUri)?.use { it.readBytes() }
                ?: throw IOException("Cannot open $imageUri")
            // ML Kit accepts any image the platform can decode, such as WebP, while here only the
            // PNG and JPEG signatures pass.
            return when {
                bytes.startsWith(PNG_SIGNATURE) -> InputImage(readPngTexts(bytes))
                // A JPEG photo carries no text chunk.
                bytes.startsWith(JPEG_START) -> InputImage(emptyList())
                else -> throw IOException("$imageUri is not a PNG or JPEG image")
            }
        }

        private fun ByteArray.startsWith(prefix: ByteArray) =
            size >= prefix.size && prefix.indices.all { this[it] == prefix[it] }

        /** Walks the chunks up to IEND; a file that ends early or lacks a valid IHDR is no image. */
        private fun readPngTexts(bytes: ByteArray): List<String> {
            val input = DataInputStream(ByteArrayInputStream(bytes, PNG_SIGNATURE.size, bytes.size - PNG_SIGNATURE.size))
            val texts = mutableListOf<String>()
            var type = ""
            while (type != "IEND") {
                val length = input.readInt()
                if (length < 0 || length > input.available() - 8) throw IOException("PNG chunk runs past the end")
                val chunk = ByteArray(4 + length).also { input.readFully(it) }
                input.readInt() // CRC
                val header = type.isEmpty()
                type = String(chunk, 0, 4, Charsets.ISO_8859_1)
                if (header && (type != "IHDR" || length != 13 || ByteBuffer.wrap(chunk).getInt(4) <= 0 || ByteBuffer.wrap(chunk).getInt(8) <= 0)) {
                    throw IOException("PNG without a valid IHDR")
                }
                // tEXt holds a keyword, a zero byte and Latin-1 text.
                val separator = chunk.indexOf(0)
                if (type == "tEXt" && separator > 0) {
                    texts.add(String(chunk, separator + 1, chunk.size - separator - 1, Charsets.ISO_8859_1))
                }
            }
            return texts
        }
    }
}
