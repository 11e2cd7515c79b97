/*
 * Gives every app test a running ApiServer, a set device id and an unsubscribed user before it
 * starts, and stops the server afterwards. waitUntil is how tests let background work finish. It
 * idles the main looper, checks the condition and sleeps 10 ms between tries. If the condition
 * still fails when the timeout runs out (10 seconds by default), it throws IllegalStateException.
 */
package com.drasaren.pickupai

import android.app.Application
import android.os.Looper
import android.provider.Settings
import androidx.core.content.FileProvider
import com.drasaren.pickupai.stubs.ApiServer
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

/** Base of the app's tests: the backend stand-in runs with fresh state and the device has an id. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun startBackend() {
        ApiServer.start()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, DEVICE_ID)
        // Subscription is set to false every time, so no test starts subscribed because of another
        // one.
        UserData.getInstance().setIsSubscribed(false)
        // FileProvider caches its roots statically, and each test has another cache dir
        ReflectionHelpers.getStaticField<HashMap<*, *>>(FileProvider::class.java, "sCache").clear()
    }

    @After
    fun stopBackend() = ApiServer.stop()

    /** Runs the main looper until [done] holds: the app's calls run on Dispatchers.IO. */
    fun waitUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
        }
    }

    companion object {
        const val DEVICE_ID = "test-device-0001"
    }
}
