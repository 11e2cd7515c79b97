/*
 * Stand-ins for the Google Maps model classes (coordinates, circles, markers, icons, camera
 * position). The real ones come with the Play services maps library, which needs Google Play
 * services that these machines lack. They only hold their values; nothing is drawn.
 */
package com.google.android.gms.maps.model

import android.graphics.Bitmap

/**
 * Values are kept as given, whereas the library's LatLng clamps latitude to -90..90 and wraps
 * longitude into -180..180.
 */
data class LatLng(val latitude: Double, val longitude: Double)

class LatLngBounds(val southwest: LatLng, val northeast: LatLng)

class CameraPosition(val target: LatLng)

class BitmapDescriptor internal constructor(val bitmap: Bitmap)

object BitmapDescriptorFactory {
    @JvmStatic
    fun fromBitmap(image: Bitmap) = BitmapDescriptor(image)
}

// Colours, widths and anchors only matter for drawing, which this stand-in does not do.
@Suppress("UNUSED_PARAMETER")
class CircleOptions {
    internal var center = LatLng(0.0, 0.0)
    internal var radius = 0.0

    fun center(center: LatLng) = apply { this.center = center }
    fun radius(radius: Double) = apply { this.radius = radius }
    fun strokeColor(color: Int) = this
    fun fillColor(color: Int) = this
    fun strokeWidth(width: Float) = this
}

class Circle internal constructor(options: CircleOptions) {
    var center = options.center
    var radius = options.radius
}

class MarkerOptions {
    internal var position: LatLng? = null
    internal var icon: BitmapDescriptor? = null

    fun position(position: LatLng) = apply { this.position = position }
    fun icon(icon: BitmapDescriptor?) = apply { this.icon = icon }
    @Suppress("UNUSED_PARAMETER")
    fun anchor(u: Float, v: Float) = this
}

class Marker internal constructor(options: MarkerOptions) {
    var position: LatLng = requireNotNull(options.position) { "A marker needs a position" }
    val icon = options.icon
}
