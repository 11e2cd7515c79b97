/*
 * Stand-in for the Smartlook session-recording SDK, which no package registry here serves. It
 * records no screen and sends nothing: it keeps in memory what the app tells it (project key, user,
 * whether recording runs and every tracked event) so that a test can read it.
 */
package com.smartlook.android.core.api

import com.smartlook.android.core.api.model.Properties
import java.util.concurrent.CopyOnWriteArrayList

class Smartlook private constructor() {

    class Preferences {
        var projectKey: String? = null
    }

    class User {
        var identifier: String? = null
    }

    data class Event(val name: String, val properties: Map<String, String>)

    val preferences = Preferences()
    val user = User()

    @Volatile
    var isRecording = false
        private set

    // Events come from the main thread and from coroutines on Dispatchers.IO.
    private val events = CopyOnWriteArrayList<Event>()
    /**
     * trackedEvents exists only here, so a test can read what was tracked; the Smartlook SDK
     * exposes no such list.
     */
    val trackedEvents: List<Event> get() = events

    fun start() {
        isRecording = true
    }

    fun stop() {
        isRecording = false
    }

    fun trackEvent(name: String) = trackEvent(name, Properties())

    fun trackEvent(name: String, properties: Properties) {
        events.add(Event(name, properties.toMap()))
    }

    companion object {
        val instance = Smartlook()
    }
}
