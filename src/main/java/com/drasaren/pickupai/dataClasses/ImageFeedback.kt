/*
 * Pairs an integer score with a text description of an image.
 */
package com.drasaren.pickupai.dataClasses

data class ImageFeedback(
    val score: Int,
    val description: String
)
