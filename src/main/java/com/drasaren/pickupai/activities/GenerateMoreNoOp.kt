/*
 * A function object that does nothing when invoked, for use as an empty callback.
 */
package com.drasaren.pickupai.activities

internal object GenerateMoreNoOp : () -> Unit {
    override fun invoke() {
    }
}
