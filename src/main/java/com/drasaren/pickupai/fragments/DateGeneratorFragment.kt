/*
 * Lets the user pick a spot and a search radius on a Google map, enter interests and a mode, and
 * posts them to a backend that returns date ideas, which are then shown in DateResultsActivity.
 * onViewCreated wires the slider, buttons and touch handling and asks for the map asynchronously.
 * onMapReady creates the radius circle and drop marker, then fetches the last known location,
 * which recenters circle, marker and camera. Every camera idle moves the circle and drop marker to
 * the map centre, so the drop marker's position is always what generateDate sends. The API call
 * runs on the IO dispatcher and its outcome is handled back on Main. Purchase events and the
 * SubscriptionActivity result both switch the remaining-calls label to the manage-account action.
 */
package com.drasaren.pickupai.fragments

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.gson.JsonObject
import com.drasaren.pickupai.AlertExtensions.setRoundedCorners
import com.drasaren.pickupai.PrintLog
import com.drasaren.pickupai.PurchaseEventBus
import com.drasaren.pickupai.R
import com.drasaren.pickupai.UserData
import com.drasaren.pickupai.Utils
import com.drasaren.pickupai.activities.DateResultsActivity
import com.drasaren.pickupai.activities.SubscriptionActivity
import com.drasaren.pickupai.api.RetrofitBuilder
import com.drasaren.pickupai.dataClasses.DateIdeas
import com.drasaren.pickupai.dataClasses.DeviceInfo
import com.drasaren.pickupai.databinding.FragmentDateGeneratorBinding
import com.drasaren.pickupai.dialogs.LoadingDialog
import com.drasaren.pickupai.getErrorBodyAsJson
import com.drasaren.pickupai.getStringOrNull

import io.reactivex.disposables.Disposable

import kotlin.math.roundToInt

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import retrofit2.Response

/**
 * Also serves as the map's ready and camera-idle callback, so the map and its overlays only exist
 * after onMapReady has run.
 */
class DateGeneratorFragment : Fragment(), OnMapReadyCallback, GoogleMap.OnCameraIdleListener {
    private var _binding: FragmentDateGeneratorBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; asynchronous callbacks such as location
     * success, view posts and coroutine results throw here if they run after the view is gone.
     */
    private val binding get() = _binding ?: throw IllegalStateException("Binding accessed outside of the view lifecycle")

    /**
     * Assigned only in onMapReady; the reset button checks isInitialized before using it.
     */
    private lateinit var mMap: GoogleMap
    /**
     * Stays null until onMapReady; onCameraIdle uses that null to skip work.
     */
    private var radiusCircle: Circle? = null
    /**
     * Its position is the latitude and longitude sent with each request.
     */
    private var dropMarker: Marker? = null
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    /**
     * Shows the user's own position; it is moved on later fixes instead of being added again.
     */
    private var locationMarker: Marker? = null
    /**
     * Purchase-bus subscription, disposed in onDestroyView so events stop reaching a dead binding.
     */
    private var disposable: Disposable? = null
    private lateinit var startSubForResult: ActivityResultLauncher<Intent>
    /**
     * Set only when the host activity implements FragmentCallbacks; otherwise permission requests
     * are silently dropped.
     */
    private var fragmentCallbacksListener: FragmentCallbacks? = null

    /**
     * Lazy, so the first use must happen while the fragment is attached to a context.
     */
    private val deviceId:String? by lazy{ UserData.getInstance().getDeviceId(requireContext().contentResolver) }
    private val deviceInfo: DeviceInfo by lazy{ DeviceInfo(requireContext()) }
    internal val loadingAlert: LoadingDialog by lazy { LoadingDialog(requireContext()) }
    /**
     * Resolved once from the locale on first access; later locale changes are not picked up.
     */
    private val distanceUnits: String by lazy { getDistanceUnit() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentDateGeneratorBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Purchase events
        disposable = PurchaseEventBus.purchaseEventSubject.subscribe { subscribedResult() }

        // Radius - Set initial text
        binding.radiusLabel.text = getString(R.string.date_generator_radius_label, getDistanceInLocale(initialRadiusDistance), distanceUnits)
        // Example: progress 23 maps to 28 km, labelled as 17 when units are miles, and the circle
        // radius becomes 28000 m before the camera refits to it.
        binding.radiusSlider.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                val mappedValue = mapValueToRange(progress)
                binding.radiusLabel.text = getString(R.string.date_generator_radius_label, getDistanceInLocale(mappedValue), distanceUnits)
                radiusCircle?.radius = mappedValue.toDouble().kilometersToMeters()
                radiusCircle?.let { updateCameraForCircle(it) }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })

        binding.resetLocationButton.setOnClickListener{
            if (!this::mMap.isInitialized) return@setOnClickListener

            // Reset location to user's current location
            locationMarker?.apply marker@{
                // Moves the drop marker and circle back to the last known user position at once,
                // before the asynchronous location fetch below possibly updates them again.
                dropMarker?.position = this.position

                radiusCircle?.apply {
                    center = this@marker.position
                    updateCameraForCircle(this)
                }
            }
            getCurrentLocation()
        }

        // Toggle scrolling
        val mainScrollView = binding.root
        val mapContainer = binding.transparentMapView
        // While a finger is on the map, the enclosing scroll view is told not to intercept, so
        // vertical drags pan the map instead of scrolling the page; ACTION_UP releases that hold.
        mapContainer.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    mainScrollView.requestDisallowInterceptTouchEvent(true)
                    // Returning false lets the map underneath still receive the gesture.
                    false
                }
                MotionEvent.ACTION_MOVE -> {
                    mainScrollView.requestDisallowInterceptTouchEvent(true)
                    false // Allow the map to handle the touch event for panning
                }
                MotionEvent.ACTION_UP -> {
                    mainScrollView.requestDisallowInterceptTouchEvent(false)
                    true
                }
                else -> true
            }
        }

        // Generate Ideas Button
        binding.generateButton.setOnClickListener { generateDate() }

        // The map callback arrives later in onMapReady; nothing map-related can run before it.
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(requireActivity())
        val mapFragment = childFragmentManager.findFragmentById(R.id.map)
        (mapFragment as SupportMapFragment).getMapAsync(this)

        // Setup activity result launcher to handle the result from SubscriptionActivity
        startSubForResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if(result.resultCode == Activity.RESULT_OK){
                // Only RESULT_OK counts as a completed subscription; a cancelled flow leaves the
                // label unchanged.
                subscribedResult()
            }
        }

        // Hide map subtitle when the map is too small
        binding.mapContainer.post {
            // Height is read inside post because it is only known after layout; below 100 dp the
            // subtitle is hidden.
            val height = binding.mapContainer.height
            val minHeight = Utils.dpToPx(resources, 100f)

            if (height < minHeight) {
                binding.textSubtitle.visibility = View.GONE
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared first so that later callbacks fail on binding rather than write into a detached
        // view.
        _binding = null
        // The marker belongs to this view's map; a new view gets a new map.
        locationMarker = null
        disposable?.dispose()
        // Dismisses the loading dialog without waiting, so it cannot outlive the view that started
        // it.
        loadingAlert.stopImmediately()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity owns the permission prompt and reports back through
        // locationPermissionGranted.
        if (context is FragmentCallbacks) {
            fragmentCallbacksListener = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        fragmentCallbacksListener = null
    }

    interface FragmentCallbacks {
        fun onRequestLocationPermission()
    }

    /**
     * The built-in my-location dot is turned off and a custom marker is drawn instead.
     * setMapMarkers runs before getCurrentLocation so the circle and drop marker exist when the
     * first location recenters them.
     */
    override fun onMapReady(map: GoogleMap) {
        mMap = map
        mMap.isMyLocationEnabled = false
        mMap.uiSettings.isMyLocationButtonEnabled = true
        mMap.setOnCameraIdleListener(this)

        setMapMarkers()
        getCurrentLocation()
    }

    /**
     * Runs after every camera move, whether a user pan or animateCamera, so the circle and drop
     * marker always follow the map centre.
     */
    override fun onCameraIdle() {
        if(radiusCircle == null) return
        val currentCenter = mMap.cameraPosition.target
        radiusCircle?.center = currentCenter
        dropMarker?.position = currentCenter
    }

    /**
     * Called by the host after the user grants location access, retrying the fetch that was
     * skipped earlier.
     */
    fun locationPermissionGranted(){
        getCurrentLocation()
    }

    /**
     * Circle and drop marker start at LatLng(0,0) and are moved when a location arrives or the
     * camera settles; the circle radius is taken from the current slider position.
     */
    private fun setMapMarkers() {
        // Radius
        val distance = mapValueToRange(binding.radiusSlider.progress)
        radiusCircle = mMap.addCircle(
            CircleOptions()
                .center(LatLng(0.0, 0.0))
                .radius(distance.toDouble().kilometersToMeters())    // Convert kilometers to meters
                .strokeColor(Color.BLUE)
                .fillColor(Color.argb(30, 0, 94, 184))
                .strokeWidth(2f)
        )

        // Drop marker
        dropMarker = mMap.addMarker(MarkerOptions().position(LatLng(0.0, 0.0)))

        // Auto focus on drop location
        radiusCircle?.let{
            updateCameraForCircle(it)
        }
    }

    // Get location and set map focus
    private fun getCurrentLocation() {
        // Only coarse location is checked; without it the host is asked to request permission and
        // the map keeps its current position.
        if (ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            fragmentCallbacksListener?.onRequestLocationPermission()
            return
        }

        // lastLocation can yield null when the device has no cached fix; in that case nothing
        // moves.
        val locationResult = fusedLocationClient.lastLocation
        locationResult.addOnSuccessListener { location: Location? ->
            if (location != null) {
                val userLocation = LatLng(location.latitude, location.longitude)
                onLocationReady(userLocation)
            }
        }
    }

    /**
     * First call adds the user marker; later calls only reposition it, then the circle, drop
     * marker and camera are moved to the new point.
     */
    private fun onLocationReady(userLocation: LatLng){
        if (locationMarker != null) {
            locationMarker?.position = userLocation
        } else {
            locationMarker = mMap.addMarker(
                MarkerOptions()
                    .position(userLocation)
                    .icon(bitmapDescriptorFromVector(requireContext(), R.drawable.ic_user_location))
                    .anchor(0.5f, 0.5f)
            )
        }

        radiusCircle?.center = userLocation
        dropMarker?.position = userLocation

        radiusCircle?.let{
            updateCameraForCircle(it)
        }
    }

    /**
     * Builds a square around the centre by offsetting both latitude and longitude by radius /
     * 111320; for a 5000 m radius that is about 0.0449 on each side.
     */
    private fun updateCameraForCircle(circle: Circle) {
        val radius = circle.radius
        val center = circle.center

        // Calculate the bounds for the camera
        val southWest = LatLng(center.latitude - (radius / 111320f), center.longitude - (radius / 111320f))
        val northEast = LatLng(center.latitude + (radius / 111320f), center.longitude + (radius / 111320f))
        val bounds = LatLngBounds(southWest, northEast)

        // Move the camera to fit the bounds with a padding
        try {
            // newLatLngBounds with padding can throw if the map view has not been laid out yet,
            // which is why the call is wrapped.
            mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 20))
        } catch (e: Exception) {
            // Camera update failures are ignored
        }
    }

    /**
     * The string is chosen by subscription state and count: 0 uses the "none" text, 1 the
     * singular, and any other value, negatives included, the plural. Subscribers get a
     * manage-account click, everyone else the subscribe flow.
     */
    internal fun updateRemainingResponsesView(numResponsesRemaining: Int){
        val isSubscribed = UserData.getInstance().isSubscribed()
        when {
            isSubscribed -> {
                if (numResponsesRemaining == 0) {
                    binding.remainingCallsLabel.text = getString(R.string.no_responses_remaining)
                } else if (numResponsesRemaining == 1) {
                    binding.remainingCallsLabel.text = getString(R.string.responses_remaining, numResponsesRemaining)
                } else {
                    binding.remainingCallsLabel.text = getString(R.string.responses_remaining_plural, numResponsesRemaining)
                }
            }
            else -> {
                if (numResponsesRemaining == 0) {
                    binding.remainingCallsLabel.text = getString(R.string.no_free_response_remaining)
                } else if (numResponsesRemaining == 1) {
                    binding.remainingCallsLabel.text = getString(R.string.free_response_remaining, numResponsesRemaining)
                } else {
                    binding.remainingCallsLabel.text = getString(R.string.free_responses_remaining, numResponsesRemaining)
                }
            }
        }
        if(isSubscribed){
            binding.remainingCallsLabel.setOnClickListener(buttonManageAccountClickListener)
        }else{
            binding.remainingCallsLabel.setOnClickListener(buttonSubscribeClickListener)
        }
        binding.remainingCallsLabel.visibility = View.VISIBLE
    }

    /**
     * Renders the vector drawable into a fixed 50×50 px ARGB bitmap; returns null if the drawable
     * resource cannot be loaded.
     */
    private fun bitmapDescriptorFromVector(context: Context, @DrawableRes vectorResId: Int): BitmapDescriptor? {
        val vectorDrawable = ContextCompat.getDrawable(context, vectorResId)
        vectorDrawable?.setBounds(0, 0, 50, 50)

        vectorDrawable?.let {
            val bitmap = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            it.draw(canvas)

            return BitmapDescriptorFactory.fromBitmap(bitmap)
        }
        return null
    }

    /**
     * Uses the country of the first configured locale, or the single legacy locale on versions
     * before N; only the three listed country codes get miles.
     */
    private fun getDistanceUnit(): String {
        val localeList = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> {
                requireContext().resources.configuration.locales[0]
            }
            else -> {
                @Suppress("DEPRECATION")
                requireContext().resources.configuration.locale
            }
        }
        val countryCode = localeList.country

        return when (countryCode) {
            "US", "LR", "MM" -> "mi"
            else -> "km"
        }
    }

    /**
     * Converts only for display and the request; the circle itself always uses kilometres.
     * Example: 28 km becomes 17.40 mi, rounded to 17.
     */
    private fun getDistanceInLocale(kilometers: Int): Int{
        return when (distanceUnits) {
            "mi" -> kilometers.toDouble().kilometersToMiles().roundToInt()
            else -> kilometers
        }
    }

    /**
     * Maps slider progress 0..45 to 5..50 km; out-of-range input is clamped first, so 60 becomes
     * 50 and -3 becomes 5.
     */
    private fun mapValueToRange(inputValue: Int): Int {
        val minInput = 0
        val maxInput = 45
        val minOutput = 5

        // Ensure the inputValue is within the range
        val clampedValue = inputValue.coerceIn(minInput, maxInput)
        return clampedValue + minOutput
    }

    /**
     * Treats the keyboard as open when it covers more than 15% of the screen, e.g. over 300 px on
     * a 2000 px screen, and then sizes the spacer to the keyboard height.
     */
    private fun keyboardShowed(keypadHeight: Int, screenHeight: Int) {
        // Spacer view below the content
        val parentLayout = view?.findViewById<View>(R.id.vKeyboard) ?: return

        // Check if the keyopad height is greater than 15% of the screen height (this means that the keyboard is visible)
        if(keypadHeight > (screenHeight * 0.15)){
            // Nothing to do if the spacer is already visible
             if(parentLayout.visibility == View.VISIBLE){
                 return
             }

            // Size the spacer to the keyboard height and show it
            parentLayout.apply {
                val layoutParams = layoutParams
                layoutParams.height = keypadHeight
                this.layoutParams = layoutParams
                visibility = View.VISIBLE
            }

            // Read the view heights after a short delay
            Handler(Looper.getMainLooper()).postDelayed({
                binding.interestsInput.height
                binding.generateButton.height
            }, 150)
        }else{
            parentLayout.visibility = View.GONE
        }
    }

    /**
     * Opens SubscriptionActivity directly, without the result launcher, so its result is not
     * observed.
     */
    private val buttonManageAccountClickListener = View.OnClickListener {
        val intent = Intent(requireContext(), SubscriptionActivity::class.java)
        startActivity(intent)
    }
    /**
     * Goes through showSubscription so a successful purchase comes back through the result
     * launcher.
     */
    private val buttonSubscribeClickListener = View.OnClickListener { showSubscription() }
    /////////////////////////////////
    // Generate Date
    /////////////////////////////////
    internal fun generateDate() {
        // Sync subscription status
        UserData.getInstance().syncSubscriptionStatus()

        // Show loading alert
        loadingAlert.start()

        // If the map is not ready, the drop marker is null and Gson records these coordinates as
        // JSON null.
        val lat = dropMarker?.position?.latitude
        val lng = dropMarker?.position?.longitude
        // Sent in the user's units, e.g. slider progress 0 gives "5 km" or "3 mi".
        val distance = getDistanceInLocale(mapValueToRange(binding.radiusSlider.progress))
        val distanceWithUnits = "$distance $distanceUnits"    // ex: "28 mi" or "17 km"
        val interests = binding.interestsInput.text.toString()
        // Any selection other than the activities button, including none, sends "date".
        val mode = when(binding.radioGroupMode.checkedRadioButtonId){
            R.id.radio_date_activities -> "activities"
            else -> "date"
        }

        val requestBody = JsonObject().apply {
            addProperty("latitude", lat)
            addProperty("longitude", lng)
            addProperty("distance", distanceWithUnits)
            addProperty("interests", interests)
            addProperty("mode", mode)
            addProperty("device_id", deviceId)
            // A fresh id is generated on every call, so a retry from the error dialog sends a
            // different date_id.
            addProperty("date_id", Utils.generateId())
            add("device_info", deviceInfo.json)
        }
        PrintLog.message(requestBody.toString())

        // execute() blocks until the response or a timeout, so the call runs on the IO dispatcher.
        // All UI work is switched back to Main, and none of it runs once the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            val response: Response<DateIdeas>
            try {
                // Network failures and timeouts throw here and are handled by the retry dialog;
                // HTTP error statuses do not throw and fall through to the response checks.
                response = RetrofitBuilder.longTimeoutApiService.generateDate(requestBody).execute()
            } catch (e: Exception) {
                // Return to main thread
                withContext(Dispatchers.Main) {
                    // The loading alert stays up behind this dialog; Try again calls generateDate,
                    // which starts it again, while Dismiss stops it.
                    val dialog = AlertDialog.Builder(requireContext())
                        .setTitle(R.string.alert_title_error)
                        .setMessage(R.string.alert_message_failure)
                        .setPositiveButton(R.string.alert_button_try_again) { _: DialogInterface, _: Int ->
                            generateDate()
                        }
                        .setNegativeButton(R.string.alert_button_dismiss) { _: DialogInterface, _: Int -> loadingAlert.stop() }
                        .setCancelable(false)
                        .show()
                    dialog.setRoundedCorners()
                }
                return@launch
            }

            // Return to the main thread
            withContext(Dispatchers.Main) {
                // Hide loading alert
                loadingAlert.stop()

                PrintLog.message(response.body()?.toString())
                // A successful status with an empty body is treated like a failed response.
                val dateIdeas = response.body()
                if(response.isSuccessful && dateIdeas != null){
                    // Success! Update remaining responses and navigate to results view
                    updateRemainingResponsesView(dateIdeas.remainingResponses)
                    // Launch results view
                    val intent = Intent(requireContext(), DateResultsActivity::class.java)
                    intent.putExtra("dateIdeas", dateIdeas)
                    startActivity(intent)
                    // Applies a right-to-left slide between this screen and the results screen.
                    requireActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
                }else{
                    // Status 460 is checked before the generic error path, so the detail message
                    // is never read for it.
                    if (response.code() == 460) {
                        // No responses remaining
                        val isSubscribed = UserData.getInstance().isSubscribed()
                        // The label drops to zero before any prompt; subscribers just get an info
                        // dialog, while others are sent to the subscription screen.
                        updateRemainingResponsesView(0)
                        if(isSubscribed){
                            val dialog = AlertDialog.Builder(requireContext())
                                .setMessage(R.string.alert_message_date_generator_out_of_responses)
                                .setPositiveButton(R.string.alert_button_dismiss, null)
                                .show()
                            dialog.setRoundedCorners()
                        }else{
                            showSubscription()
                        }
                    }else{
                        // Status code: (some other error from the API)
                        val errorMessage = response.getErrorBodyAsJson().getStringOrNull("detail")
                        if(errorMessage != null){
                            // Error message from the API
                            val dialog = AlertDialog.Builder(requireContext())
                                .setTitle(R.string.alert_title_error)
                                .setMessage(errorMessage)
                                .setPositiveButton(R.string.alert_button_dismiss, null)
                                .show()
                            dialog.setRoundedCorners()
                        }else{
                            // Unknown API error
                            val dialog = AlertDialog.Builder(requireContext())
                                .setTitle(R.string.alert_title_error)
                                .setMessage(R.string.alert_message_unknown_api)
                                .setPositiveButton(R.string.alert_button_dismiss, null)
                                .show()
                            dialog.setRoundedCorners()
                        }
                    }
                }
            }
        }
    }

    /**
     * Uses the result launcher, so RESULT_OK from SubscriptionActivity leads to subscribedResult.
     */
    internal fun showSubscription(){
        val intent = Intent(activity, SubscriptionActivity::class.java)
        startSubForResult.launch(intent)
    }

    /**
     * Only the click target changes, and only if the label has already been shown; its text stays
     * until the next updateRemainingResponsesView.
     */
    private fun subscribedResult(){
        // User just subscribed
        if(binding.remainingCallsLabel.isVisible){
            binding.remainingCallsLabel.setOnClickListener(buttonManageAccountClickListener)
        }
    }

    private fun Double.kilometersToMeters(): Double {
        return this * 1_000.0
    }

    private fun Double.kilometersToMiles(): Double {
        return this * 0.621371
    }

    companion object {
        const val FRAGMENT_TAG = "date_generator"
        /**
         * Matches mapValueToRange(0), and is used for the label before the slider first reports a
         * change.
         */
        private const val initialRadiusDistance = 5

        fun newInstance() = DateGeneratorFragment()
    }
}
