/*
 * Stand-in for the Google Maps map and its camera API. The real map needs Google Play services and
 * Google's tile servers, which these machines lack. It draws nothing: it keeps the circles, markers,
 * camera target and settings that the app gives it, so that a test can read them. A camera move
 * takes effect at once and then reports the camera idle.
 */
package com.google.android.gms.maps

import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

class GoogleMap internal constructor() {

    fun interface OnCameraIdleListener {
        fun onCameraIdle()
    }

    /**
     * Setting this to true checks no location permission, unlike the real map, which throws
     * SecurityException without it.
     */
    var isMyLocationEnabled = false

    val uiSettings = UiSettings()

    var cameraPosition = CameraPosition(LatLng(0.0, 0.0))
        private set

    private var onCameraIdleListener: OnCameraIdleListener? = null
    private val circleList = mutableListOf<Circle>()
    private val markerList = mutableListOf<Marker>()

    val circles: List<Circle> get() = circleList
    val markers: List<Marker> get() = markerList

    fun setOnCameraIdleListener(listener: OnCameraIdleListener?) {
        onCameraIdleListener = listener
    }

    fun addCircle(options: CircleOptions): Circle = Circle(options).also { circleList.add(it) }

    fun addMarker(options: MarkerOptions): Marker? = Marker(options).also { markerList.add(it) }

    /**
     * The camera jumps at once and onCameraIdle runs inside this call, whereas the real map
     * animates over time and reports idle later.
     */
    fun animateCamera(update: CameraUpdate) {
        cameraPosition = CameraPosition(update.target)
        onCameraIdleListener?.onCameraIdle()
    }
}

fun interface OnMapReadyCallback {
    fun onMapReady(map: GoogleMap)
}

class UiSettings internal constructor() {
    var isMyLocationButtonEnabled = true
}

class CameraUpdate internal constructor(internal val target: LatLng)

object CameraUpdateFactory {

    /** Centers the camera on the bounds; the padding only matters for the zoom, which is not kept. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun newLatLngBounds(bounds: LatLngBounds, padding: Int) = CameraUpdate(
        LatLng(
            (bounds.southwest.latitude + bounds.northeast.latitude) / 2,
            (bounds.southwest.longitude + bounds.northeast.longitude) / 2
        )
    )
}
