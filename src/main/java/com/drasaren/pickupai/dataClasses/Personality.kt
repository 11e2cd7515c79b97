/*
 * Pairs a personality type key with the name shown for it.
 */
package com.drasaren.pickupai.dataClasses

data class Personality(
    val type: String,
    val displayName: String
)
