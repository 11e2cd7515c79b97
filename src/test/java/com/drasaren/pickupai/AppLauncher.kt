/*
 * Runs the app once under Robolectric to show its first real screen; it asserts nothing about that
 * screen. launch starts ApiServer and sets the device id. It builds the manifest's launcher
 * activity, then idles the main looper until that activity starts another one, for at most 20
 * seconds. It prints the started activity and its view tree. main runs the same test through
 * JUnitCore so it works as a program whose exit code reports success, and ApiServer is stopped in
 * finally even when launching fails.
 */
package com.drasaren.pickupai

import android.app.Activity
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.drasaren.pickupai.stubs.ApiServer
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import kotlin.system.exitProcess

/**
 * The start: `mvn -q test-compile exec:exec@run-app`. Starts the AI backend stand-in on the port of the
 * pickupai.api.url setting, launches the launcher activity under Robolectric, follows it to the screen it
 * opens and prints that screen (activity and visible view tree with texts).
 * Not picked up by Surefire (the class name does not end in Test).
 */
@RunWith(RobolectricTestRunner::class)
class AppLauncher {

    @Test
    fun launch() {
        ApiServer.start()
        try {
            val app = RuntimeEnvironment.getApplication()
            // the device's id, which every request of the app carries
            Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
            val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
                ?: error("no MAIN/LAUNCHER activity in the manifest")
            Robolectric.buildActivity(activityClass(launch.component!!.className), launch).setup()
            // Each pass sleeps and then idles the looper so background work can post its result.
            // nextStartedActivity consumes what it returns, so it is read once per pass until a
            // screen appears.
            val deadline = System.currentTimeMillis() + 20_000
            var next = shadowOf(app).nextStartedActivity
            while (next == null && System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
                next = shadowOf(app).nextStartedActivity
            }
            checkNotNull(next) { "the launcher activity opened no screen" }
            // Robolectric records started activities but does not create them, so the next screen
            // is built from its intent here.
            val activity = Robolectric.buildActivity(activityClass(next.component!!.className), next).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            println("activity=${activity.javaClass.name}")
            dump(activity.window.decorView, 0)
        } finally {
            ApiServer.stop()
        }
    }

    private fun activityClass(name: String) = Class.forName(name).asSubclass(Activity::class.java)

    private fun dump(v: View, depth: Int) {
        // Views that are not shown are skipped together with their whole subtree; isShown is false
        // if the view or any ancestor is not visible.
        if (!v.isShown) return
        // An id that has no resource entry prints no #name, instead of failing the dump.
        val id = if (v.id != View.NO_ID) runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull() else null
        val text = (v as? TextView)?.text?.takeIf { it.isNotEmpty() }?.let { " \"$it\"" } ?: ""
        println("  ".repeat(depth) + v.javaClass.simpleName + (id?.let { " #$it" } ?: "") + text)
        if (v is ViewGroup) for (i in 0 until v.childCount) dump(v.getChildAt(i), depth + 1)
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val result = JUnitCore.runClasses(AppLauncher::class.java)
            result.failures.forEach { System.err.println(it.trace) }
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
