/*
 * Stand-in for ML Kit text recognition. The real recognizer needs Google Play services or native
 * models that these machines lack, and no OCR runs here: the recognized text is the text that the
 * image file carries in its PNG tEXt chunks (see InputImage.kt), one chunk a line, or empty text
 * when it carries none. The answer comes through a real play-services-tasks Task.
 */
package com.google.mlkit.vision.text

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.latin.TextRecognizerOptions

object TextRecognition {
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun getClient(options: TextRecognizerOptions) = TextRecognizer()
}

class TextRecognizer internal constructor() {
    /**
     * process returns a Task that is already complete, while ML Kit completes it later on its own
     * thread; Text here carries only the joined string, with no text blocks.
     */
    fun process(image: InputImage): Task<Text> = Tasks.forResult(Text(image.texts.joinToString("\n")))

    /** The real client frees its model here; this one holds nothing. */
    fun close() = Unit
}

class Text internal constructor(val text: String)
