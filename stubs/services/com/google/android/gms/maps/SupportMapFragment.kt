/*
 * Stand-in for Google Maps' map fragment. The real map needs Google Play services and Google's tile
 * servers, which these machines lack. It shows a plain empty view and hands out a GoogleMap that
 * keeps its circles, markers and camera in memory (see GoogleMap.kt).
 */
package com.google.android.gms.maps

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

class SupportMapFragment : Fragment() {

    private lateinit var map: GoogleMap

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Each view gets a new map, as a new map view starts without shapes.
        map = GoogleMap()
        return View(inflater.context)
    }

    /** Calls back on the main thread, after the caller's own setup, while this fragment has its view. */
    fun getMapAsync(callback: OnMapReadyCallback) {
        Handler(Looper.getMainLooper()).post {
            // A callback that runs while there is no view is dropped, whereas the real fragment
            // holds it until its map is ready.
            if (view != null) callback.onMapReady(map)
        }
    }
}
