/*
 * Holds a fixed tag and a message function in a companion object.
 */
package com.drasaren.pickupai

class PrintLog {
    companion object {
        private const val TAG: String = "PICKUP_AI"

        fun message(message: String?) {
        }
    }
}
