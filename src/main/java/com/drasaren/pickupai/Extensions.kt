/*
 * Turns a Retrofit error body into a Gson JsonObject, falling back to an empty object, and reads
 * string fields without throwing.
 */
package com.drasaren.pickupai

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser

import retrofit2.Response

fun <T> Response<T>.getErrorBodyAsJson(): JsonObject {
    return errorBody()?.string()?.let {
        try {
            // If the body is not a JSON object, asJsonObject throws; the exception is caught here,
            // so callers always get an object.
            JsonParser.parseString(it).asJsonObject ?: JsonObject()
        } catch (e: Exception) { JsonObject() }
    } ?: JsonObject()
}

fun Response<JsonElement>.getErrorBodyAsJsonObject(): JsonObject {
    return errorBody()?.string()?.let {
        try {
            JsonParser().parse(it).asJsonObject ?: JsonObject()
        } catch (e: Exception) { JsonObject() }
    } ?: JsonObject()
}

fun JsonObject.getStringOrNull(string: String): String? {
    val element = this[string] ?: return null
    // Numbers and booleans give null, not text.
    return if (element.isJsonPrimitive && element.asJsonPrimitive.isString) {
        runCatching { element.asString }.getOrNull()
    } else {
        null
    }
}
