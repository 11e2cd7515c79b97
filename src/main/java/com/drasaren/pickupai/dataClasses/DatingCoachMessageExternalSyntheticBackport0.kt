/*
 * Declares an empty internal class with no members or behavior.
 */
package com.drasaren.pickupai.dataClasses

internal class DatingCoachMessageExternalSyntheticBackport0
