package com.drasaren.pickupai

import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.util.DisplayMetrics
import android.util.Size
import android.view.WindowManager
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat

/**
 * A compatibility wrapper for WindowMetrics to show an equivalent in older API versions,
 * where the [WindowManager] methods are deprecated.
 */
object ScreenMetricsCompat {

    /**
     * Get the screen size, in pixels.
     *
     * @param context The [Context] from which to figure out what the current window of content is.
     * @return The [Size] of the screen in pixels.
     */
    fun getScreenSize(context: Context): Size = api.getScreenSize(context)

    /** The actual interface with the system's implementation of the APIs. */
    private val api: Api =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Chosen once, on first use of the object; from API 30 the size comes from window
            // metrics instead of the deprecated display calls.
            ApiLevel30()
        } else {
            Api()
        }

    /** The base implementation of the compatibility wrapper for Android versions below API 30. */
    private open class Api {

        @Suppress("DEPRECATION")
        open fun getScreenSize(context: Context): Size {
            // getRealMetrics does not subtract system bars, so below API 30 this is the full
            // physical display size.
            val wm = ContextCompat.getSystemService(context, WindowManager::class.java)
            val display = wm?.defaultDisplay
            val metrics =
                if (display != null) {
                    val metrics = DisplayMetrics()
                    display.getRealMetrics(metrics)
                    metrics
                } else {
                    // Without a display, fall back to the system display metrics.
                    Resources.getSystem().displayMetrics
                }
            return Size(metrics.widthPixels, metrics.heightPixels)
        }
    }

    @RequiresApi(Build.VERSION_CODES.R)
    /** The actual implementation of the compatibility wrapper only available on Android API 30+. */
    private class ApiLevel30 : Api() {

        override fun getScreenSize(context: Context): Size {
            // The bounds are those of the current window, so in multi-window mode they can be
            // smaller than the physical display measured below API 30.
            val metrics = context.getSystemService(WindowManager::class.java).currentWindowMetrics
            return Size(metrics.bounds.width(), metrics.bounds.height())
        }
    }
}
