/*
 * Stand-in for Smartlook's event properties (see Smartlook.kt: the SDK is not served here): named
 * string values attached to a tracked event.
 */
package com.smartlook.android.core.api.model

class Properties {

    private val values = LinkedHashMap<String, String>()

    fun putString(name: String, value: String): Properties {
        values[name] = value
        return this
    }

    internal fun toMap(): Map<String, String> = values.toMap()
}
