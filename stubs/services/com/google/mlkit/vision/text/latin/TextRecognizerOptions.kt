/*
 * Stand-in for ML Kit's Latin-script recognizer options (see TextRecognition.kt: ML Kit needs
 * Google Play services or native models that these machines lack). There is nothing to configure.
 */
package com.google.mlkit.vision.text.latin

/**
 * Unlike ML Kit, this has no Builder, so DEFAULT_OPTIONS is the only value.
 */
class TextRecognizerOptions private constructor() {
    companion object {
        @JvmField
        val DEFAULT_OPTIONS = TextRecognizerOptions()
    }
}
