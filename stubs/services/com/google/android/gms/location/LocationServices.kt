/*
 * Stand-in for the fused location provider of Google Play services, which these machines lack. It
 * answers the device's own LocationManager: the newest last known location of the enabled
 * providers, or null when there is none, through a real play-services-tasks Task.
 */
package com.google.android.gms.location

import android.app.Activity
import android.content.Context
import android.location.Location
import android.location.LocationManager
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

object LocationServices {
    @JvmStatic
    fun getFusedLocationProviderClient(activity: Activity) = FusedLocationProviderClient(activity.applicationContext)
}

class FusedLocationProviderClient internal constructor(private val context: Context) {

    val lastLocation: Task<Location?>
        get() {
            val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            val newest = manager.getProviders(true)
                .mapNotNull { manager.getLastKnownLocation(it) }
                .maxByOrNull { it.time }
            // The task is already complete when returned, whereas the fused provider's task
            // completes later, once Play services answers.
            return Tasks.forResult(newest)
        }
}
