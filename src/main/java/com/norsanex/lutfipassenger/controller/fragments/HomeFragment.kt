/*
 * Home screen of the passenger app: it shows the map and drives the passenger's trip from choosing
 * a pickup to rating the driver. Location fixes set the pin place (mapPlace). makeTrip or
 * pickupDrop builds a TripRequest, and the confirm-pickup, estimate and create-trip screens run as
 * child fragments. createTrip sends the request to the backend. After that, updateUi redraws
 * markers, routes, timers and the driver socket for each trip status. Most state lives in the
 * companion object, so other screens can read and change it directly. Map calls do nothing until
 * onMapReady has set mGoogleMap and mapUtils, so much of the work is guarded or posted to the UI
 * thread.
 */
package com.norsanex.lutfipassenger.controller.fragments

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.annotation.NonNull
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import app.ixmetia.toomapssdk.maps.CameraPosition
import app.ixmetia.toomapssdk.maps.CameraUpdateFactory.newCameraPosition
import app.ixmetia.toomapssdk.maps.LngLat
import app.ixmetia.toomapssdk.utils.GeoUtils.Companion.isLocationOnPath

import com.norsanex.lutfipassenger.R
import com.norsanex.lutfipassenger.apis.HttpRequestUtils
import com.norsanex.lutfipassenger.apis.Places
import com.norsanex.lutfipassenger.controller.activity.MainActivity
import com.norsanex.lutfipassenger.databinding.FragmentHomeBinding
import com.norsanex.lutfipassenger.geo.MapUtils
import com.norsanex.lutfipassenger.geo.MapUtils.Companion.convertDrawableToBitmap
import com.norsanex.lutfipassenger.geo.MapUtils.Companion.removeMarker
import com.norsanex.lutfipassenger.geo.MapUtils.Companion.removeMarkers
import com.norsanex.lutfipassenger.geo.mapview.MapView
import com.norsanex.lutfipassenger.geo.mapview.MapViewController
import com.norsanex.lutfipassenger.geo.mapview.Marker
import com.norsanex.lutfipassenger.geo.mapview.MarkerOption
import com.norsanex.lutfipassenger.interfaces.PlaceListener
import com.norsanex.lutfipassenger.interfaces.TripRequestListener
import com.norsanex.lutfipassenger.model.AcurateLocation
import com.norsanex.lutfipassenger.model.CarCategory
import com.norsanex.lutfipassenger.model.Country
import com.norsanex.lutfipassenger.model.CountryCity
import com.norsanex.lutfipassenger.model.CustomPlace
import com.norsanex.lutfipassenger.model.LocationUpdateMsg
import com.norsanex.lutfipassenger.model.NearBy
import com.norsanex.lutfipassenger.model.PlaceButton
import com.norsanex.lutfipassenger.model.trip.Trip
import com.norsanex.lutfipassenger.model.trip.TripDataResponse
import com.norsanex.lutfipassenger.model.trip.TripRequest
import com.norsanex.lutfipassenger.model.trip.TripResponse
import com.norsanex.lutfipassenger.newui.OffersFragment
import com.norsanex.lutfipassenger.utils.Constants
import com.norsanex.lutfipassenger.utils.GeoLocationManger
import com.norsanex.lutfipassenger.utils.LutfiApp.getApplication
import com.norsanex.lutfipassenger.utils.PermissionListner
import com.norsanex.lutfipassenger.utils.RXWebSocket
import com.norsanex.lutfipassenger.utils.SharedData
import com.norsanex.lutfipassenger.utils.TripService
import com.norsanex.lutfipassenger.utils.Ui.PopUpUtils.CancelSheet
import com.norsanex.lutfipassenger.utils.Ui.PopUpUtils.rate
import com.norsanex.lutfipassenger.utils.Ui.PopUpUtils.shareDialog
import com.norsanex.lutfipassenger.utils.Ui.UiUtil.setColorFilter
import com.norsanex.lutfipassenger.utils.UnsafeOkHttpClient
import com.norsanex.lutfipassenger.utils.Utils
import com.norsanex.lutfipassenger.utils.Utils.CancelDialog
import com.norsanex.lutfipassenger.utils.Utils.chatDialog
import com.norsanex.lutfipassenger.utils.Utils.displayError
import com.norsanex.lutfipassenger.utils.Utils.disposeObserver
import com.norsanex.lutfipassenger.utils.Utils.drawableToBitmap
import com.norsanex.lutfipassenger.utils.Utils.getLocationFromLatLng
import com.norsanex.lutfipassenger.utils.Utils.getLocationFromLngLat
import com.norsanex.lutfipassenger.utils.Utils.hideVirtualKeyBoard
import com.norsanex.lutfipassenger.utils.Utils.logToMe
import com.norsanex.lutfipassenger.utils.Utils.messageDialog
import com.norsanex.lutfipassenger.utils.Utils.startSrvIfNRunning
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.jakewharton.rxbinding3.view.clicks

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit
import okhttp3.Request
import retrofit2.Response
import timber.log.Timber

/**
 * A simple [Fragment] subclass.
 * Use the [HomeFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class HomeFragment : Fragment(), TripRequestListener, PlaceListener {

    /**
     * Set in onCreateView; every access goes through a safe call, so UI updates that run before
     * inflation simply do nothing.
     */
    @JvmField
    var binding: FragmentHomeBinding? = null
    /**
     * Shared Gson instance: it writes the trip to preferences under "trip" and parses each
     * driver-location socket message into a LocationUpdateMsg.
     */
    val gson = Gson()
    /**
     * Created lazily by requestLocationUpdate and dropped by stopLocationListener, so null means
     * no location listener is active.
     */
    private var locationManager: GeoLocationManger? = null
    /**
     * Replaced by addDestinationMarker and removed by normalUI, createTrip and some updateUi
     * branches.
     */
    private var destinationMarker: Marker? = null
    /**
     * Pickup marker. While it exists, runNearByTimer polls for drivers around its position instead
     * of around the last device location.
     */
    private var pickupMarker: Marker? = null
    /**
     * Null until the map's onMapReady callback runs; updateMyLocation, addPickupMarker and
     * addDestinationMarker return early while it is null.
     */
    private var mGoogleMap: MapViewController? = null
    /**
     * Cold interval that emits first after 1 second and then every 7 seconds; it runs only while
     * runNearByTimer holds a subscription in nearByTimerDisposable.
     */
    private var nearByTimer: Observable<Long>? = Observable.interval(1, 7, TimeUnit.SECONDS)

    /**
     * Latest nearby-driver list from updateCars. Lookups use NearBy equality with a probe object
     * that carries only an id.
     */
    private var cars: MutableList<NearBy> = ArrayList()
    /**
     * 500 ms tick source for the status dots, created in onCreate and subscribed by animateDots.
     */
    private var timer: Observable<Long>? = null
    /**
     * Timer whose period is the city wait time in seconds; checkDriverFound acts on its first
     * tick. It is rebuilt whenever a new wait time applies.
     */
    private var tripLifeTimer: Observable<Long>? = null
    /**
     * Status label chosen in updateUi; animateDots appends the dots after a space.
     */
    private var status = ""
    private var dots = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registers this fragment in the companion so other screens and helper observers can call
        // back into it; onResume registers it again.
        instance = this
        // Enables the cancel-trip options menu, which showBackOrCancel then shows or hides through
        // setMenuVisibility.
        setHasOptionsMenu(true)
        // Emits every 500 ms, so one cycle of the status dots ("", ".", "..", "...") takes 2
        // seconds.
        timer = Observable.interval(500, TimeUnit.MILLISECONDS)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        this.binding = FragmentHomeBinding.inflate(inflater, container, false)
        val _binding=this.binding
        return if (context == null) _binding?.root else _binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // countryCity comes from the application and later sets the tripLifeTimer period.
        activity?.setTitle(getString(R.string.app_name))
        countryCity = getApplication().countryAndCity

        // The embedded MapView receives each lifecycle callback by hand here and in onResume,
        // onPause, onLowMemory and onDestroy.
        binding?.mapView?.onCreate(savedInstanceState)
        // Takes the map center as the pickup. getcurrentPlace with fetch false only builds the
        // placeholder, and the new mapPlace is handed to SearchFragment with -1.
        binding?.btnDone?.setOnClickListener {
            mGoogleMap?.getCameraPosition()?.position?.let { latLng ->
                getcurrentPlace(
                    latLng,
                    false,
                )
                SearchFragment.instance?.pickupFromMap(
                    mapPlace,
                    -1,
                )
            }
        }
        // The map loads asynchronously. Everything that needs the controller (camera, marker
        // clicks, touch, location dot) is wired up only inside this callback.
        binding?.mapView?.getMapAsync(object : MapView.MapReadyListener {
            override fun onMapReady(mapViewController: MapViewController) {
                try {
                    mGoogleMap = mapViewController
                    // mapUtils sits in the companion, so a fragment that is created later replaces
                    // the helper for every user.
                    mapUtils = MapUtils(mGoogleMap, binding?.mapView, requireContext())
                    // Opens on the last known location at zoom 12 when a fix exists; otherwise the
                    // map keeps its default camera until updateMyLocation runs.
                    if (GeoLocationManger.instance?.getLastLocation() != null) {
                        val _mGoogleMap=mGoogleMap
                        if (_mGoogleMap != null) {
                            _mGoogleMap.updateCameraPosition(
                                newCameraPosition(
                                    CameraPosition.Builder().target(
                                        GeoLocationManger.instance?.getLastLocation()?.lngLat!!
                                    ).zoom(12f).build()
                                ), 10, null
                            )
                        }
                    }
                    mGoogleMap?.setOnMarkerClickListener(HomeFragmentMarkerClickListener())

                    // Tracks dragging through cameraMoving. When the finger lifts while the
                    // confirm-pickup screen exists, that screen gets a placeholder place at the
                    // new center.
                    binding?.mapView?.setOnTouchListener(object: View.OnTouchListener {
                        override fun onTouch(v: View, event: MotionEvent): Boolean {
                            when (event.action) {
                                MotionEvent.ACTION_MOVE -> {
                                    cameraMoving = true
                                }

                                MotionEvent.ACTION_UP -> {
                                    cameraMoving = false
                                    if (FragmentConfirmPickup.getInstance() != null) {
                                        if (mGoogleMap?.getCameraPosition()?.position != null) {
                                            FragmentConfirmPickup.getInstance()!!.updatePlace(
                                                getcurrentPlace(
                                                    mGoogleMap?.getCameraPosition()?.position!!,
                                                    false
                                                )
                                            )
                                        }
                                    }
                                }
                            }
                            // Returning false leaves the event unconsumed, so the map still
                            // handles pan and zoom.
                            return false;
                        }
                    })

                    mGoogleMap?.setOnCameraMoveStartedListener(HomeFragmentCameraMoveListener(this@HomeFragment))
                    // If fine location permission is missing, this starts the permission request
                    // instead of turning on the dot.
                    enableDisabkeMyLocationDot(true)
                } catch (e: Exception) {
                    Utils.logToMe(e)
                }
            }
        })

        // throttleFirst keeps only the first tap in each 500 ms window. The button works only when
        // location services are on, and it makes the camera follow the user again.
        binding?.btnMyLocation?.let { it ->
            it.clicks()
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe { unit ->
                    if (GeoLocationManger.isLocationEnable(requireActivity())) {
                        foucesedOnMyLocation = true
                        updateMyLocation()
                    }
                }
        }
        // Period is the city's wait_time in seconds, or 100 when no city is known; for example,
        // wait_time 60 gives a 60-second tick.
        tripLifeTimer = Observable.interval(
            if (countryCity != null && countryCity!!.city != null) countryCity!!.city.wait_time.toLong() else 100,
            TimeUnit.SECONDS
        )
    }

    /**
     * Asks for fine and coarse location with request code 131. A grant turns on the location dot
     * and starts updates; a denial is ignored.
     */
    private fun startUpdateMyLocation() {
        (getActivity() as MainActivity?)!!.requestPermissions(
            arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ), 131,
            object : PermissionListner {
                override fun onPermissionSucced(requestId: Int) {
                    enableDisabkeMyLocationDot(true)
                    requestLocationUpdate()
                }

                override fun onPermissionDenied(requestCode: Int) {
                }
            }
        )
    }

    /**
     * Entry point for starting a trip. type 1 marks a later trip, and place is an optional
     * destination. Without a destination it opens search; with one it builds tripRequest and opens
     * the confirm-pickup screen.
     */
    fun makeTrip(type: Int, place: CustomPlace?) {
        try {
            (requireActivity() as MainActivity).requestPermissions(
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                131,
                object : PermissionListner {
                    override fun onPermissionSucced(requestId: Int) {
                        enableDisabkeMyLocationDot(true)
                        // With location services off, it goes back through the permission and
                        // update path and does not build a request.
                        if (!GeoLocationManger.isLocationEnable(requireActivity())) {
                            startUpdateMyLocation()
                            return;
                        }
                        // Cancels any create-trip or country lookup still running before a new
                        // request is prepared.
                        disposeObserver(createTripDisposable, getCountryAndCityDisposable)
                        if (mGoogleMap?.getCameraPosition()?.position != null) {
                            // Distance from the saved pin to the map center, or 0 when the pin has
                            // no coordinates. For example, a pin 150 away from the center gives
                            // 150, which is over 100, so the pin is rebuilt.
                            val distance =
                                if (mapPlace?.latLng == null) 0f else getLocationFromLatLng(
                                    mapPlace?.latLng
                                ).distanceTo(
                                    getLocationFromLngLat(
                                        mGoogleMap?.getCameraPosition()?.position
                                    )
                                )

                            // refresh the pin place when the camera moved away from it
                            if (mapPlace == null || distance > 100) {
                                // A place lookup runs only when a destination was given; otherwise
                                // only the placeholder is built.
                                getcurrentPlace(
                                    mGoogleMap?.getCameraPosition()?.position!!,
                                    place != null,
                                )
                            }
                            // No destination yet, so the search screen collects one.
                            if (place == null) {
                                openSearch(type, null)
                            } else {
                                // mapPlace still carries the placeholder name whenever it was just
                                // rebuilt above, so a request is built only when an earlier named
                                // place is within 100 of the center.
                                if (mapPlace!!.name.equals(
                                        getString(R.string.my_pin_location),
                                        true
                                    )
                                ) {
                                    openSearch(type, place)
                                    return
                                }
                                // Pickup and destination must be at least 250 apart by
                                // CustomPlace.distanceFrom; for example, 200 shows an error and
                                // stops.
                                if (place.distanceFrom(mapPlace) < 250) {
                                    displayError(
                                        getString(R.string.pickup_and_destination_is_to_close),
                                        false,
                                    );
                                    return
                                }
                                // The first argument is the scheduled time in epoch seconds for
                                // type 1 and null otherwise. Pickup coordinates come from
                                // mapPlace, and each address repeats the place's completeName
                                // three times.
                                tripRequest = TripRequest(
                                    if (type == 1) System.currentTimeMillis() / 1000 else null,
                                    0,
                                    type,
                                    mapPlace?.lat!!, mapPlace?.lng!!, place.lat, place.lng,
                                    TripRequest.Address(
                                        mapPlace?.completeName.toString(),
                                        mapPlace?.completeName.toString(),
                                        mapPlace?.completeName.toString()
                                    ),
                                    TripRequest.Address(
                                        place.completeName,
                                        place.completeName,
                                        place.completeName
                                    )
                                )
                                // The full place objects go with the request, because
                                // drawEstimatedRouteMrkers and completeTrip read pickupPlace and
                                // destinationPlace.
                                tripRequest?.pickupPlace = mapPlace
                                tripRequest?.destinationPlace = place
                                openConfirmPickup()
                            }
                        }
                    }

                    override fun onPermissionDenied(requestCode: Int) {
                        Toast.makeText(
                            context,
                            getString(R.string.if_u_need_to_take_this_action_accept_the_permission),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            )
        } catch (e: Exception) {
            Utils.logToMe(e)
        }
    }

    /**
     * Without fine location permission, this starts the permission request and returns without
     * changing the dot; otherwise it sets the map's my-location layer to b.
     */
    private fun enableDisabkeMyLocationDot(b: Boolean) {
        if (ActivityCompat.checkSelfPermission(
                requireActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            startUpdateMyLocation()
            return
        }
        mGoogleMap?.isMyLocationEnabled = b
    }

    /**
     * Always replaces mapPlace with a placeholder (id 0, my_pin_location name, empty text fields)
     * at latLng and returns it at once. With featch true, it also asks Places for nearby places,
     * and HomeFragmentPlaceListener receives them.
     */
    private fun getcurrentPlace(latLng: LngLat, featch: Boolean): CustomPlace? {
        mapPlace = CustomPlace(
            0,
            getString(R.string.my_pin_location),
            "",
            "",
            latLng.latitude,
            latLng.longitude,
            ""
        )
        if (featch) {
            Places.getNearsPlaces(
                mapPlace,
                false,
                HomeFragmentPlaceListener(),
            )
        }
        return mapPlace
    }

    private fun animateDots() {
        // Disposes the previous subscription first, so repeated calls from updateUi never run two
        // dot animations at once.
        disposeObserver(animateDotsDisposable)
        timer?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : Observer<Long?> {
                override fun onSubscribe(d: Disposable) {
                    animateDotsDisposable = d
                }

                override fun onNext(t: Long) {
                    if (isAdded && trip != null) {
                        // Cycles the dots: "" to "." to ".." to "...", and "..." goes back to "";
                        // ticks are ignored once the fragment is detached or the trip is gone.
                        dots = if (dots.equals("...", true)) "" else "$dots."
                        binding?.tvStatus?.text = status + " " + dots
                    }
                }

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                }
            })
    }

    /**
     * Returns the screen to the idle state. It hides trip UI, removes all trip markers before
     * clearing their references, and closes the driver socket. It then relaunches FragmentWhereTo,
     * clears the trip in memory and in preferences, and restarts location updates and
     * nearby-driver polling.
     */
    fun normalUI() {
        try {
            showHideProgress(View.GONE)
            setMenuVisibility(false)
            mapUtils?.clearDetailsMarkers()
            binding?.layStatus?.setVisibility(View.GONE)
            // The markers must be removed from the map before the fields below are set to null, or
            // they would stay on the map with no reference left.
            removeMarkers(arrayOf(pickupMarker, destinationMarker, driverStartMarker, driverMarker))
            tripRequest = null
            pickupMarker = null
            destinationMarker = null
            driverLocation=null
            driverStartMarker = null
            driverMarker = null
            // Resets the stored chat counter, so the next trip starts with no unread count.
            SharedData.getPrefsHelper().savePref("chats_count", 0)
            Utils.closeChatifOpened()
            binding?.waitingTimer?.stop()
            closeDriverLocationSocket()
            updateMyLocation()
            binding?.icPinChooseFromMap?.setVisibility(View.VISIBLE)
            // Clears the child back stack before FragmentWhereTo replaces the container as the
            // only screen.
            removeOpenedFragments()
            launchFragment(FragmentWhereTo.newInstance(), true, false, binding?.fragmentsContainer)
            trip = null
            // Deleting the stored trip keeps later reads of the "trip" preference from bringing
            // the finished trip back.
            SharedData.getPrefsHelper().delete("trip")
            lstLocation=null
            mapUtils?.erasePolylines()
            // Goes back through the permission path, which also calls requestLocationUpdate;
            // lstLocation was cleared above, so the next fix counts as a first fix again.
            startUpdateMyLocation()
            runNearByTimer()
            hidePulseAnimation()
            // The offers sheet is dismissed only while the activity window has focus.
            if(requireActivity().hasWindowFocus()) OffersFragment.getInstance()?.dismiss()
        } catch (e: Exception) {
            Utils.logToMe(e)
        }
    }

    private fun hidePulseAnimation() {
        try {
            // The pulse animation plays around the pickup while the app searches for a driver; it
            // is stopped and hidden here.
            binding?.pulseView?.cancelAnimation()
            binding?.pulseView?.visibility = View.GONE
        } catch (e: Exception) {
            Utils.logToMe(e)
        }
    }

    private fun showPulseAnimation() {
        try {
            binding?.pulseView?.playAnimation()
            binding?.pulseView?.visibility = View.VISIBLE
        } catch (e: Exception) {
            Utils.logToMe(e)
        }
    }

    /**
     * Checks which country the chosen place is in. The lookup and its observer run on the io
     * scheduler. HomeFragmentIsSameCountryObserver receives the pickup country and the place and
     * decides what happens next.
     */
    fun isSameCountry(place: CustomPlace, pickupCountry: Country) {
        showHideProgress(View.VISIBLE)
        // Disposes any earlier check before a new one starts, though the new subscription is not
        // stored here.
        disposeObserver(isSameCountryDisposable)
        HttpRequestUtils.backendUncachedService.getCountry(
            place.lat,
            place.lng,
            Utils.getLang(),
        )
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(HomeFragmentIsSameCountryObserver(pickupCountry, this, place))
    }

    /**
     * Draws the estimate on the UI thread. It places both markers and shows their address labels,
     * then fits the camera to both points when latLngList is null or draws that route between
     * pickup and destination.
     */
    fun drawEstimatedRouteMrkers(latLngList: List<LngLat>?) {
        activity?.runOnUiThread(Runnable {
            kotlin.run {
                try {
                    // return@Runnable leaves only the posted block; without a destination latitude
                    // there is nothing to draw.
                    if (tripRequest?.lat_to == null) return@Runnable
                    addPickupMarker(R.drawable.ic_pickup_marker, tripRequest!!.pickupPlace?.lngLat)
                    addDestinationMarker()

                    // Second attempt, for when the first call produced no marker (for example, the
                    // map was not ready yet).
                    if (pickupMarker == null) {
                        addPickupMarker(
                            R.drawable.ic_pickup_marker,
                            tripRequest!!.pickupPlace?.lngLat
                        )
                    }

                    if (destinationMarker == null) {
                        addDestinationMarker()
                    }

                    // Address labels and route need both markers, so the block stops if either one
                    // is still missing.
                    if (pickupMarker == null || destinationMarker == null) return@Runnable
                    mapUtils?.displayAdressess(
                        activity, mGoogleMap, pickupMarker!!,
                        destinationMarker!!, tripRequest!!
                    )
                    if (latLngList == null) {
                        mapUtils?.zoomInPoints(
                            listOf(
                                pickupMarker?.position!!, destinationMarker?.position!!
                            )
                        )
                    } else {
                        mapUtils?.drawRoute(
                            latLngList, mGoogleMap,
                            null,
                            10,
                            true,
                            tripRequest!!.pickupPlace?.lngLat!!,
                            tripRequest!!.destinationPlace?.lngLat!!
                        )
                    }
                } catch (e: Exception) {
                    Utils.logToMe(e)
                }
            }
        })
    }

    /**
     * anotherCat above 0 is the change-car-category path: it shows the cancel menu and stops the
     * search pulse. Then it draws the markers without a route and pushes CreateTripFragment with
     * slide animations onto the back stack.
     */
    fun startEstimate(anotherCat: Int) {
        if (anotherCat > 0) {
            showBackOrCancel()
            hidePulseAnimation()
        }
        drawEstimatedRouteMrkers(null)
        launchFragment(
            CreateTripFragment.newInstance(tripRequest, anotherCat),
            true,
            true,
            binding?.fragmentsContainer
        )
    }

    /**
     * Called when the destination is in another country: it shows a message if the fragment is
     * attached and always returns to the idle screen.
     */
    fun notSameCountry() {
        if (isAdded) messageDialog(
            activity,
            getString(R.string.lutfi_cant_do_this),
            ""
        )
        normalUI()
    }

    /**
     * Loads the passenger's current trip from the backend and routes it into the UI. With
     * doDriverNotFound true (from the life timer), a trip still at status 1 is reported to the
     * backend as having no driver.
     */
    fun getCurrentTrip(doDriverNotFound: Boolean) {
        // The stored user trip id 0 and no trip in memory means there is nothing to restore: it
        // checks for an app update and goes idle.
        if (getApplication().user_2.trip == 0L && trip == null) {
            (getActivity() as MainActivity?)!!.checkForUpdate()
            normalUI()
            return
        }
        // Skipped when the activity was opened to change the car category, because onResume
        // handles that case from the intent extras.
        if (activity?.intent!!.hasExtra("type") &&
            activity?.intent!!.getStringExtra("type") == Constants.CHANGE_CAR_CATEGORY
        ) {
            return
        }


        // Only one trip request may be in flight; a live getCurrentTripDisposable means a load is
        // already running.
        if (getCurrentTripDisposable != null && !getCurrentTripDisposable!!.isDisposed) return
        showHideProgress(View.VISIBLE)
        // Each failure waits 5 seconds and then resubscribes. takeWhile ends the retry stream at
        // the 1000th error, which completes the whole chain without a value; for example,
        // errorCount 1000 fails the i < 1000 test.
        getCurrentTripDisposable = HttpRequestUtils.backendUncachedService
            .getTrip(
                getApplication().apiToken, Utils.getLang(),
            )
            .throttleFirst(5, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { userResponseResponse -> Observable.just(userResponseResponse) }
            .retryWhen { errors ->
                var errorCount = 0
                errors
                    .map { ++errorCount }
                    .doOnNext { i -> println("No. of errors: $i") }
                    .takeWhile { i -> i < 1000 }
                    .flatMapSingle { Single.timer(5, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()) }
            }
            .doOnError { e -> e.printStackTrace() }
            .doOnNext {
                // Responses that arrive after the fragment is detached are dropped.
                if (isAdded) {
                    // tripCanceled is set when the cancel endpoint reports a false status; in that
                    // case any returned trip is discarded and the screen goes idle.
                    if (!tripCanceled) {
                        try {
                            // A body with a true status carries the trip; anything else, including
                            // an empty body, resets the screen.
                            if (it.body() != null && it.body()!!.isStatus) {
                                showHideProgress(View.GONE)
                                trip = it.body()!!.trip
                                getCurrentTripUi(doDriverNotFound)
                            } else {
                                normalUI()
                            }

                            // A trip passed in the "new-trip" extra is used only when the server
                            // returned none. The extra is then removed, so a later load does not
                            // apply it again.
                            if (activity?.intent!!.hasExtra("new-trip")) {
                                logToMe("rideLater", "true")
                                if (trip == null) {
                                    trip = requireActivity().intent.getSerializableExtra("new-trip") as Trip
                                    updateUi(trip)
                                }
                                requireActivity().intent.removeExtra("new-trip")
                            }
                            // Refreshes country and city data for the last fix with istrip false.
                            if (lstLocation != null) getCountryAndCity(
                                LatLng(
                                    lstLocation!!.latitude,
                                    lstLocation!!.longitude
                                ), false,
                            )
                        } catch (e: Exception) {
                            Utils.logToMe(e)
                        }
                    } else {
                        trip = null
                        normalUI()
                    }
                    showHideProgress(View.GONE)
                }
            }
            .subscribe()
    }

    /**
     * Chooses the UI for a loaded trip. Statuses 6, 7 and 8, or any non-zero passenger_rate,
     * finish the trip locally. For example, status 8 with rate 0 shows the no-driver dialog,
     * status 6 with rate 0 calls updateUi, and in all three cases trip is cleared afterwards.
     */
    private fun getCurrentTripUi(doDriverNotFound: Boolean) {
        if (trip?.status == 8 || trip?.status == 6 || trip?.status == 7 || trip?.passenger_rate != 0) {
            if (trip?.passenger_rate == 0 && trip?.status == 8) {
                normalUI()
                messageDialog(activity, getString(R.string.no_driver_available), "")
            } else if (trip?.passenger_rate == 0 && trip?.status != 8) {
                updateUi(trip)
            }
            trip = null
        } else {

            // A trip still at status 1 when the life timer fires goes to driverNotFound instead of
            // being redrawn.
            if (trip?.status == 1 && doDriverNotFound) {
                driverNotFound();
            } else {
                // For statuses below 5, the trip message feed runs through TripService; if the
                // service is not running yet, it is started.
                if (trip?.status!! < 5) {
                    if (TripService.getInstance() != null) {
                        TripService.getInstance().startTripMessageFeed(trip!!.getMessageFeed())
                    } else {
                        startSrvIfNRunning(activity)
                    }
                }
                updateUi(trip)
            }
        }
    }

    /**
     * id at or below 0 is the confirm-pickup path: the pickup's country and city are checked with
     * istrip true and the cancel menu is shown. A positive id is a category change: the pulse
     * plays, the life timer stops and a new estimate starts.
     */
    private fun completeTrip(id: Int) {
        try {
            // Redraws the pickup marker at the request's pickup before either path; the !! assumes
            // tripRequest is set.
            addPickupMarker(R.drawable.ic_pickup_marker, tripRequest!!.pickupPlace?.lngLat)
            if (id <= 0) {
                getCountryAndCity(
                    tripRequest?.pickupPlace?.latLng!!,
                    true
                )
                setMenuVisibility(true)
            } else {
                showPulseAnimation()
                setMenuVisibility(false)
                disposeObserver(tripLifeTimerDisposable)
                startEstimate(id)
            }
        } catch (e: Exception) {
            Utils.logToMe(e)
        }
    }


    /**
     * Asks for confirmation before cancelling. With no trip in memory, it reloads the current trip
     * instead. Status 1 cancels at once with the reason "BEFORE_ACCEPT"; later statuses open the
     * reason sheet, whose clicks go to HomeFragmentCancelTripClicks.
     */
    fun cancelTrip() {
        if (trip == null) {
            getCurrentTrip(false)
            return
        }
        CancelDialog(
            activity,
            getString(R.string.cancel_ques)
        ).subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Boolean> {
                override fun onSubscribe(@NonNull d: Disposable) {
                    // Kept in the companion so onDestroy can dispose the open dialog subscription.
                    dislogDisposable = d
                }

                override fun onNext(@NonNull aBoolean: Boolean) {
                    if (aBoolean) {
                        // The trip may have been cleared while the dialog was open, so it is
                        // checked again before cancelling.
                        if (trip == null) {
                            getCurrentTrip(false)
                            return
                        }
                        disposeObserver(cancelTripDisposable)
                        if (trip!!.status > 1) {
                            CancelSheet(
                                activity,
                                getApplication().reasons,
                                trip,
                                HomeFragmentCancelTripClicks(this@HomeFragment)
                            )
                        } else {
                            performCancel(null, "BEFORE_ACCEPT")
                        }
                    }
                }

                override fun onError(@NonNull e: Throwable) {}
                override fun onComplete() {}
            })
    }

    /**
     * Sends the cancel request. It is skipped for statuses 4, 6 and 7, and the trip id is passed
     * for both id parameters.
     */
    fun performCancel(reasonId: Int?, reasonText: String) {

        if (trip!!.status != 6 && trip!!.status != 7 && trip!!.status != 4) {
            disposeObserver(cancelTripDisposable)
            showHideProgress(View.VISIBLE)
            HttpRequestUtils.backendUncachedService.canelTrip(
                getApplication().apiToken, trip!!.id, trip!!.id,
                Utils.getLang(), reasonId, reasonText
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Response<TripResponse>?> {
                    override fun onSubscribe(d: Disposable) {
                        cancelTripDisposable = d
                    }

                    override fun onNext(response: Response<TripResponse>) {
                        try {
                            if (isAdded) {
                                showHideProgress(View.GONE)
                                // Stops the driver-search timer as soon as any response arrives,
                                // before the body is examined.
                                cancelTripWaiting()
                                mapUtils?.clearDetailsMarkers()
                                if (response.isSuccessful && response.body() != null) {
                                    (getActivity() as MainActivity?)!!.getSupportActionBar()!!
                                        .show()
                                    // A false status is treated as already cancelled: tripCanceled
                                    // makes the next getCurrentTrip drop the trip, and the camera
                                    // goes back to following the user. A true status redraws with
                                    // the trip the server returned.
                                    if (!response.body()!!.isStatus) {
                                        foucesedOnMyLocation = true
                                        tripCanceled = true
                                    } else {
                                        trip = response.body()!!.trip
                                        updateUi(trip)
                                    }
                                    // Stops trip polling and the life timer after a successful
                                    // response.
                                    disposeObserver(getCurrentTripDisposable, tripLifeTimerDisposable)
                                }
                            }
                        } catch (e: Exception) {
                            Utils.log("#HomeFragment cancelTrip: trip/cancelTripByPassenger/{id}" + e.message)
                        }
                        Utils.disposeObserver(cancelTripDisposable)
                    }

                    override fun onError(@NonNull e: Throwable) {
                        showHideProgress(View.GONE)
                    }

                    override fun onComplete() {}
                })
        }
    }

    /**
     * Starts the driver-search timeout. Only one subscription may live at a time. On the first
     * tick after wait_time seconds, a trip still at status 1 is reloaded with doDriverNotFound
     * true, and cancelTripWaiting then disposes the timer. For example, wait_time 60 means one
     * check after 60 seconds.
     */
    private fun checkDriverFound() {
        if (tripLifeTimerDisposable != null && !tripLifeTimerDisposable!!.isDisposed) return
        tripLifeTimer!!.subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
            .subscribe(object : Observer<Long?> {
                override fun onSubscribe(d: Disposable) {
                    tripLifeTimerDisposable = d
                    Utils.logToMe("tripLifeTimer", "new")
                }

                override fun onNext(t: Long) {
                    if (trip != null && trip!!.status == 1) {
                        // Ticks arrive on the io scheduler, so the reload is posted to the UI
                        // thread.
                        requireActivity().runOnUiThread { getCurrentTrip(true) }
                    }
                    cancelTripWaiting()
                }

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {}
            })
    }

    private fun cancelTripWaiting() {
        // Returns when there is no live timer; otherwise it disposes the timer, which also lets
        // checkDriverFound start a fresh one.
        if (tripLifeTimerDisposable == null || tripLifeTimerDisposable!!.isDisposed) return
        tripLifeTimerDisposable!!.dispose()
    }

    /**
     * Reports to the backend that no driver accepted a trip still at status 1. A successful
     * response shows the no-driver dialog and goes idle only when no draft request is open; in
     * both cases the trip is cleared.
     */
    fun driverNotFound() {
        if (trip == null || trip!!.status != 1) return

        HttpRequestUtils.backendUncachedService
            .driverNotFound(getApplication().apiToken, trip!!.id, Utils.getLang())
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(object : DisposableObserver<Response<TripResponse>>() {
                override fun onNext(response: Response<TripResponse>) {
                    try {
                        if (isAdded) {
                            // The response is observed on io, so dialogs and UI resets run on the
                            // UI thread.
                            requireActivity().runOnUiThread {
                                try {
                                    if (response.isSuccessful && response.body() != null && response.body()!!.isStatus) {
                                        trip = response.body()!!.trip
                                        if (tripRequest == null) {
                                            messageDialog(
                                                activity,
                                                getString(R.string.no_driver_available),
                                                ""
                                            )
                                            normalUI()
                                        }
                                        trip = null
                                    }
                                } catch (e: Exception) {
                                    Utils.logToMe(e)
                                }
                            }
                            disposeObserver(tripLifeTimerDisposable)
                        }
                    } catch (e: Exception) {
                        Utils.logToMe(e)
                    }
                    // Disposes itself after the first response; the call expects a single value.
                    dispose()
                }

                override fun onError(@NonNull e: Throwable) {
                    // retry after a short pause
                    try {
                        // Blocks the current io thread for 5 seconds, then calls driverNotFound
                        // again; failures keep repeating this until a response arrives.
                        Thread.sleep(5000L)
                        driverNotFound()
                    } catch (e1: Exception) {
                        e1.printStackTrace()
                    }
                }

                override fun onComplete() {}
            })
    }

    /**
     * Submits a confirmed request. It closes any earlier trip socket, resets the chat counter and
     * the cancel flag, and sets the life timer from the trip city's wait time. It disposes other
     * pending work and picks the later or immediate endpoint by request type.
     */
    private fun createTrip(theTripRequest: TripRequest) {
        if (TripService.getInstance() != null) {
            TripService.getInstance().closeTripSocket()
        }
        SharedData.getPrefsHelper().savePref("chats_count", 0)
        tripCanceled = false
        tripLifeTimer = Observable.interval(
            getApplication().tripCountryCity.city.wait_time.toLong(),
            TimeUnit.SECONDS
        )
        Utils.hideVirtualKeyBoard(activity)
        // createTripDisposable is not in this list, so the guard below still sees a creation that
        // is already running and refuses a second submission.
        disposeObserver(
            tripLifeTimerDisposable,
            checkPromoDisposable,
            isSameCountryDisposable,
            cancelTripDisposable,
            getCurrentTripDisposable,
            getCountryAndCityDisposable
        )
        showHideProgress(View.VISIBLE)
        // type 1 goes to createTripLater with the request's later form; every other type posts the
        // whole request to createTrip.
        val observable = if (theTripRequest.type == 1) HttpRequestUtils.backendUncachedService
            .createTripLater(
                getApplication().apiToken,
                theTripRequest.getLaterRequest()
            )
        else HttpRequestUtils.backendUncachedService.createTrip(
            getApplication().apiToken,
            theTripRequest,
        )
        // a creation request is still running
        if (createTripDisposable != null && !createTripDisposable!!.isDisposed) return
        observable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Response<TripDataResponse>> {
                override fun onSubscribe(d: Disposable) {
                    createTripDisposable = d
                }

                override fun onNext(tripResponseResponse: Response<TripDataResponse>) {
                    // Clears the companion's isnew flag once any creation response arrives.
                    isnew = false
                    try {
                        if (tripResponseResponse.body() != null && tripResponseResponse.body()!!.data != null
                            && tripResponseResponse.body()!!.isStatus()
                        ) {
                            // On success, the estimate markers, the destination marker and the
                            // child screens are removed before the new trip is shown.
                            mapUtils?.clearDetailsMarkers()
                            removeMarker(destinationMarker)
                            removeOpenedFragments()
                            trip = tripResponseResponse.body()!!.data.trip_data
                            // Agreement trips have type_integer 5. They wait agreement_wait_time
                            // seconds for a driver instead of wait_time, and 100 is used when no
                            // city is known.
                            val isAgreement =
                                trip != null && trip!!.getType_integer() == 5
                            if (isAgreement) {
                                tripLifeTimer = Observable.interval(
                                    if (countryCity != null && countryCity!!.city != null) countryCity!!.city.agreement_wait_time.toLong() else 100,
                                    TimeUnit.SECONDS
                                )
                            } else tripLifeTimer = Observable.interval(
                                if (countryCity != null && countryCity!!.city != null) countryCity!!.city.wait_time.toLong() else 100,
                                TimeUnit.SECONDS
                            )
                            if (TripService.getInstance() != null) {
                                TripService.getInstance().startTripMessageFeed(trip!!.getMessageFeed())
                            } else {
                                startSrvIfNRunning(activity)
                            }
                            // Stores the trip id on the saved user, so getCurrentTrip's early exit
                            // (trip 0) no longer applies after a restart.
                            val passenger = getApplication().user_2
                            passenger.trip = trip!!.id
                            getApplication().saveUser(passenger)
                            // Stops nearby-driver polling; the trip UI takes over the map.
                            disposeObserver(nearByTimerDisposable)
                            addPickupMarker(R.drawable.ic_pickup_marker, null)
                            SharedData.getPrefsHelper().savePref("trip", gson.toJson(trip))
                            // Immediate trips are drawn at once and the driver-search timeout
                            // starts. Later trips (both later types) show a success message and go
                            // back to idle, because nothing needs tracking yet.
                            if (trip!!.type_integer != Constants.TYPE_INTEGER_LATER
                                && trip!!.type_integer != Constants.TYPE_INTEGER_CITY_TO_CITY_LATER
                            ) {
                                updateUi(trip)
                                checkDriverFound()
                                showHideProgress(View.GONE)
                            } else {
                                displayError(
                                    getString(R.string.trip_created_succeed),
                                    true,
                                )
                                showHideProgress(View.GONE)
                                trip = null
                                normalUI()
                                return
                            }
                        } else normalUI()
                    } catch (e: Exception) {
                        Utils.log("#HomeFragment CreateTrip:  " + e.message)
                        Utils.logToMe(e)
                    }
                    disposeObserver(createTripDisposable)
                }

                override fun onError(e: Throwable) {
                    showHideProgress(View.GONE)
                }

                override fun onComplete() {}
            })
    }


    /**
     * Places the destination marker, first from the draft request and then from the trip when it
     * has a destination; the trip's marker is added second and becomes the stored reference.
     */
    private fun addDestinationMarker() {
        try {
            if (!isAdded) return
            if (destinationMarker != null) {
                // The old marker is removed first, so repeated calls keep one stored destination
                // marker.
                removeMarker(destinationMarker!!)
            }
            if (mGoogleMap == null) return
            if (tripRequest?.destinationPlace != null
                && tripRequest?.destinationPlace?.lngLat != null
            ) {
                destinationMarker = mGoogleMap?.addMarker(
                    MarkerOption.Builder()
                        .position(tripRequest?.destinationPlace?.lngLat!!)
                        .title(getString(R.string.dest_place))
                        .icon(
                            convertDrawableToBitmap(
                                ContextCompat.getDrawable(
                                    requireContext(),
                                    R.drawable.ic_destination
                                )!!, null
                            )
                        )
                        .build()
                )
            }
            if (trip != null && trip!!.getDestinationLngLat() != null) {
                destinationMarker = mGoogleMap?.addMarker(
                    MarkerOption.Builder()
                        .position(trip!!.getDestinationLngLat()!!)
                        .title(getString(R.string.dest_place))
                        .icon(
                            convertDrawableToBitmap(
                                ContextCompat.getDrawable(
                                    requireContext(),
                                    R.drawable.ic_destination
                                )!!, null
                            )
                        )
                        .build()
                )
            }
        } catch (e: Exception) {
            Utils.logToMe(e)
        }
    }

    /**
     * Places the pickup marker. An explicit latLng is used first, then the trip's pickup; with
     * neither, no marker is drawn. zIndex 0.2 sets its drawing order among the map markers.
     */
    private fun addPickupMarker(icon: Int, latLng: LngLat?) {
        try {
            if (!isAdded) return
            if (pickupMarker != null) pickupMarker?.remove()
            if (mGoogleMap == null) return
            if (latLng != null) {
                pickupMarker = mGoogleMap?.addMarker(
                    MarkerOption.Builder()
                        .position(latLng)
                        .title(getString(R.string.pickup_place))
                        .zIndex(0.2f)
                        .icon(
                            convertDrawableToBitmap(
                                ContextCompat.getDrawable(requireContext(), icon)!!,
                                null
                            )
                        )
                        .build()
                )
            } else if (trip != null) {
                pickupMarker = mGoogleMap?.addMarker(
                    MarkerOption.Builder()
                        .position(trip!!.getPickupLngLat())
                        .title(getString(R.string.pickup_place))
                        .zIndex(0.2f)
                        .icon(
                            convertDrawableToBitmap(
                                ContextCompat.getDrawable(requireContext(), icon)!!,
                                null
                            )
                        )
                        .build()
                )
            }
        } catch (e: Exception) {
            Utils.logToMe(e)
        }
    }

    /**
     * Each time the fragment becomes visible, it clears map overlays, the driver marker and nearby
     * cars, then restores state. A change-car-category intent rebuilds the flow from the passed
     * trip. Otherwise the current trip is redrawn after a short delay, or loaded from the backend
     * if none is in memory.
     */
    override fun onResume() {
        super.onResume()
        try {

            instance = this

            mapUtils?.clear()
            removeMarker(driverMarker)
            driverMarker = null
            removeAllCars()
            binding?.mapView?.onResume()
            if (tripRequest == null) {
                // Both the "trip" extra and the CHANGE_CAR_CATEGORY extra must be present. They
                // are removed right away, so the next resume does not repeat the category change.
                if (requireActivity().intent.hasExtra("trip") && requireActivity().intent.hasExtra(
                        Constants.CHANGE_CAR_CATEGORY
                    )
                ) {
                    val trp = requireActivity().intent.getSerializableExtra("trip") as Trip
                    // -1 is the default category when the extra has no integer value.
                    val anotherCatId =
                        requireActivity().intent.getIntExtra(Constants.CHANGE_CAR_CATEGORY, -1)
                    requireActivity().intent.removeExtra("trip")
                    requireActivity().intent.removeExtra(Constants.CHANGE_CAR_CATEGORY)
                    // The life timer period comes from the trip's city wait time before the
                    // category flow restarts.
                    tripLifeTimer = Observable.interval(
                        getApplication().tripCountryCity.city.wait_time.toLong(),
                        TimeUnit.SECONDS
                    )
                    // Runs 1000 ms later on the main looper: it draws the passed trip first, then
                    // starts the category change that needs it.
                    Handler(Looper.getMainLooper()).postDelayed({
                        try {
                            activity?.runOnUiThread(Runnable {
                                updateUi(trp)
                                changeCarCategoty(anotherCatId, trp)
                            })
                        } catch (e: Exception) {
                            Utils.logToMe(e)
                        }
                    }, 1000)
                } else {
                    Handler(Looper.getMainLooper())
                        .postDelayed({
                            try {
                                activity?.runOnUiThread(Runnable {
                                    try {
                                        if (trip != null) {
                                            updateUi(trip)
                                        }
                                    } catch (e: Exception) {
                                        Utils.logToMe(e)
                                    }
                                })
                            } catch (e: Exception) {
                                Utils.logToMe(e)
                            }
                        }, 1000)
                    // Loads from the backend only when nothing is in memory; the delayed block
                    // above redraws an existing trip.
                    if (trip == null) {
                        getCurrentTrip(false)
                    }
                }
            }
        } catch (e: Exception) {
            Utils.logToMe(e)
        }
    }

    override fun onPause() {
        binding?.mapView?.onPause()
        super.onPause()
    }

    override fun onDestroyView() {
        // Must run before super, because stopLocationListener removes observers tied to
        // viewLifecycleOwner.
        stopLocationListener()
        super.onDestroyView()
    }

    override fun onDestroy() {
        Utils.closeChatifOpened()
        // Disposes every long-lived subscription the fragment started; the companion fields keep
        // their last values, and trip and lstLocation are cleared below.
        disposeObserver(
            isSameCountryDisposable,
            rateDialogDisposable,
            dislogDisposable,
            nearByTimerDisposable,
            getCountryAndCityDisposable,
            createTripDisposable,
            surgeDisposable,
            animateDotsDisposable,
            tripLifeTimerDisposable,
            getCurrentTripDisposable
        )
        closeDriverLocationSocket()
        hidePulseAnimation()
        binding?.waitingTimer?.stop()
        mapUtils?.erasePolylines()
        Utils.disposeObserver(mapUtils?.reroutingDisposable)
        binding?.mapView?.onDestroy()
        trip = null
        lstLocation=null
        super.onDestroy()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        binding?.mapView?.onLowMemory()
    }

    private fun stopLocationListener() {
        // Detaches this view's observers before stopping updates, so no late result reaches a
        // destroyed view.
        locationManager?.locationResult?.removeObservers(viewLifecycleOwner)
        locationManager?.removeUpdate()
        locationManager = null
    }

    /**
     * Starts or reuses the location manager and observes its results. The first accurate fix sets
     * up the home map: camera, pin place, nearby drivers, shortcut intent and country lookup.
     * Later fixes only update lstLocation.
     */
    fun requestLocationUpdate() {
        if (locationManager == null)
            locationManager = GeoLocationManger(requireActivity(), 100L, 0f)
        // Removes earlier observers, so repeated calls do not stack callbacks on the same
        // LiveData.
        locationManager?.locationResult?.removeObservers(viewLifecycleOwner)

        locationManager?.locationResult
            ?.observe(viewLifecycleOwner) {
                if (it.accurateLocation != null) {
                    Timber.d(lstLocation.toString())
                    // lstLocation null means first fix; normalUI and onDestroy reset it, so the
                    // setup runs again after those.
                    if (lstLocation == null) {
                        lstLocation = it.accurateLocation
                        requireActivity().runOnUiThread {
                            updateMyLocation()
                        }
                        getcurrentPlace(lstLocation!!.lngLat, true)
                        getNearByDrivers(lstLocation!!.latitude, lstLocation!!.longitude)
                        checkIfFromShourtCut()
                        updateMapWithLastLocation()
                    } else {
                        lstLocation = it.accurateLocation
                    }

                }
            }
    }

    /**
     * Handles the "make_trip" shortcut intent. It starts makeTrip with type 0 and an optional
     * destination parsed from the "data" JSON, and removes the extras even when no user is loaded.
     */
    fun checkIfFromShourtCut() {
        if (activity?.intent!!
                .hasExtra("type") && requireActivity().intent.getStringExtra(
                "type"
            )
                .equals("make_trip", true)
        ) {
            try {
                if (getApplication().user_2 != null) {
                    activity?.runOnUiThread {
                        makeTrip(
                            0,
                            if (activity?.intent!!.hasExtra("data")) {
                                Gson().fromJson(
                                    requireActivity().intent.getStringExtra(
                                        "data"
                                    ), CustomPlace::class.java
                                )
                            } else null
                        )
                    }
                }
                activity?.intent?.removeExtra("type")
                activity?.intent?.removeExtra("data")
            } catch (e: Exception) {
                Utils.logToMe(e)
            }
        }
    }

    /**
     * Runs the country and city lookup only while lastUpdateCountryLocation is null, so it happens
     * on the first fix only, then centers the camera.
     */
    private fun updateMapWithLastLocation() {
        if (!isAdded) return
        if (lstLocation != null && lastUpdateCountryLocation == null) {
            lastUpdateCountryLocation = lstLocation
            getCountryAndCity(
                LatLng(
                    lastUpdateCountryLocation!!.latitude, lastUpdateCountryLocation!!
                        .longitude
                ), false
            )
        }
        if (lstLocation != null) updateMyLocation()
    }

    /**
     * Polls nearby drivers on each tick of nearByTimer. With a pickup marker it polls around the
     * pickup on the UI thread; otherwise, with no trip, it polls around the last fix; with
     * neither, the tick does nothing.
     */
    private fun runNearByTimer() {
        // Any earlier subscription is disposed, so normalUI and rateUi can call this repeatedly
        // without running two timers.
        disposeObserver(nearByTimerDisposable)
        nearByTimerDisposable = nearByTimer?.subscribeOn(Schedulers.io())?.observeOn(Schedulers.io())
            ?.subscribe {
                try {
                    if (pickupMarker != null) {
                        // read here: normalUI may clear the marker before the posted call runs
                        val position = pickupMarker!!.position!!
                        activity?.runOnUiThread(Runnable {
                            getNearByDrivers(
                                position.latitude,
                                position.longitude
                            )
                        })
                    } else if (lstLocation != null && trip == null) {
                        getNearByDrivers(lstLocation!!.latitude, lstLocation!!.longitude)
                    }
                } catch (e: Exception) {
                    Utils.logToMe("t", e)
                }
            }
    }

    /**
     * Looks up country and city for a point. The result goes to
     * HomeFragmentGetCountryAndCityObserver on the io scheduler with istrip telling it whether a
     * trip request is being confirmed.
     */
    private fun getCountryAndCity(latLng: LatLng, istrip: Boolean) {
        disposeObserver(getCountryAndCityDisposable)
        HttpRequestUtils.backendUncachedService
            .getCountryAndCity(latLng.latitude, latLng.longitude, Utils.getLang())
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(HomeFragmentGetCountryAndCityObserver(istrip, this))
    }

    /**
     * Shows the centre pin and opens the confirm-pickup screen for the draft's pickup place;
     * tripRequest must be set before this runs.
     */
    private fun openConfirmPickup() {
        binding?.icPinChooseFromMap?.setVisibility(View.VISIBLE)
        launchFragment(
            FragmentConfirmPickup.newInstance(tripRequest!!.pickupPlace),
            true, false, binding?.fragmentsContainer
        )
        activity?.runOnUiThread { updateMyLocation() }
    }

    fun showHideProgress(visibility: Int) {
        // Posted to the UI thread, so io-thread callbacks can toggle the progress bar safely.
        activity?.runOnUiThread(Runnable {
            binding?.progressBar?.progressBar?.setVisibility(visibility)
        })
    }

    /**
     * Redraws the screen for a trip status. Statuses above 4 end the trip, either through the
     * rating dialog or the idle screen. Status 1 shows the searching UI. Statuses 2 to 4 show the
     * trip panel, the driver marker and socket, and a route that goes to the pickup before status
     * 4 and to the destination at status 4. It ends by clearing the draft request.
     */
    fun updateUi(tr: Trip?) {
        // trip is set first because showBackOrCancel, updateMyLocation and the route helpers read
        // the companion field rather than tr.
        trip = tr
        showBackOrCancel()
        removeAllCars()
        if (tr == null) return
        try {
            // Trips that are not later trips and are past status 1 are stored in preferences. The
            // listener and socket are stopped; connectSocketLocation opens the socket again
            // further down.
            if (tr.type_integer != Constants.TYPE_INTEGER_LATER && tr.status != 1) {
                SharedData.getPrefsHelper()
                    .savePref("trip", gson.toJson(tr))

                stopLocationListener()
                closeDriverLocationSocket()
            }

            // Status label: 1, 2, 3 and 4 each map to their own string; any other status gives an
            // empty label.
            status = if (tr.status == 1) getString(R.string.status_find_your_drivers) else if (tr.status == 2) getString(R.string.status_driver_accept) else if (tr.status == 3) getString(
                R.string.status_driver_arrived
            ) else if (tr.status == 4) getString(R.string.status_in_ride) else ""
            // Statuses 8, 20, 6 and 9 remove the cached trip from TripService.
            if (tr.status == 8 || tr.status == 20 || tr.status == 6 || tr.status == 9 || tr.status == 9 && tr.passenger_rate > 0) {
                TripService.deleteTripFromCache()
            }

            disposeObserver(
                nearByTimerDisposable,
                getCurrentTripDisposable,
                checkPromoDisposable,
                surgeDisposable
            )
            checkifContainDestination(tr)
            // The driver's last reported position seeds driverLocation only when it is non-zero
            // and no socket update has set it yet; LngLat takes longitude first.
            if (tr.driver?.location != null && tr.driver?.location?.last_lat != 0.0 && tr.driver?.location?.last_lng != 0.0 && driverLocation == null) {
                driverLocation =
                    AcurateLocation.from(LngLat(tr.driver!!.location!!.last_lng, tr.driver!!.location!!.last_lat));
            }
            if (tr.status > 4) {
                shareDialog?.dismiss()
                enableDisabkeMyLocationDot(true)
                // Statuses 5 and 9 ask for a rating when passenger_rate is below 1; any other
                // ending status goes straight to idle.
                if (tr.status == 5 || tr.status == 9) {
                    if (tr.passenger_rate < 1) rateUi()
                    else normalUI()
                } else normalUI()
                disposeObserver(animateDotsDisposable)
            } else {
                enableDisabkeMyLocationDot(false)

                updateTripView(tr)
                if (tr.getDestinationLngLat() == null) {
                    mapUtils?.erasePolylines()
                }
                binding?.layStatus?.setVisibility(View.VISIBLE)
                animateDots()
                disposeObserver(nearByTimerDisposable)
                // Status 1: the app is still searching. It erases routes, shows the centre pin and
                // starts the timeout. For agreement trips (type 5) it opens the offers sheet once.
                if (tr.status == 1) {
                    mapUtils?.erasePolylines()
                    showHideCenterPin(View.VISIBLE)
                    checkDriverFound()
                    removeOpenedFragments()
                    if (trip != null && trip!!.type_integer == 5 && OffersFragment.getInstance() == null) {
                        binding?.fragmentsContainerOffers?.setVisibility(View.VISIBLE)
                        launchFragment(
                            OffersFragment(),
                            false,
                            false,
                            binding?.fragmentsContainerOffers
                        )
                    }
                    updateMyLocation()
                    binding?.waitingTimer?.stop()
                    mapUtils?.erasePolylines()
                } else {
                    showHideCenterPin(View.GONE)
                    binding?.fragmentsContainerOffers?.setVisibility(View.GONE)
                    OffersFragment.getInstance()?.dismiss()
                    if (tr.getDestinationLngLat() != null) addDestinationMarker()

                    // Status 3 runs the waiting timer from arrived_time and removes the driver
                    // start marker; status 2 runs it from accept_time.
                    if (tr.status == 3) {
                        trip?.let { binding?.waitingTimer?.startForTripAccept(it.arrived_time) }
                        binding?.tvDuration?.setVisibility(View.VISIBLE)
                        removeMarker(driverStartMarker)
                    } else if (tr.status == 4) {
                        binding?.waitingTimer?.stop()
                    } else if (tr.status == 2) {
                        binding?.waitingTimer?.startForTripAccept(tr.accept_time)
                        if (trip != null && trip!!.getDestinationLngLat() != null) {
                            // The route from the driver (or the pickup) to the destination is
                            // requested only when mapUtils says it needs a refresh and the
                            // activity is alive and focused.
                            if (!mapUtils?.isRoutNotNeedRefresh(
                                    if (driverLocation != null) driverLocation!!.lngLat
                                    else trip!!.getPickupLngLat()
                                    , trip!!.getDestinationLngLat()!!
                                )!!
                                && !requireActivity().isDestroyed
                                && requireActivity().hasWindowFocus()
                            ) {
                                mapUtils?.getRouteToMarker(
                                    mGoogleMap,
                                    null,
                                    driverLocation?.lngLat ?: trip!!.getPickupLngLat(),
                                    trip!!.getDestinationLngLat(),
                                    foucesedOnMyLocation,
                                    10, trip, binding?.tvDuration!!
                                )
                            }
                        }
                    } else {
                        removeMarker(destinationMarker)
                        if (driverLocation != null) {
                            updateMyLocation()
                        }
                    }
                    // With null latLng, addPickupMarker falls back to the trip's pickup
                    // coordinates.
                    addPickupMarker(R.drawable.ic_pickup_marker, null)
                    if (driverLocation != null) {
                        updateDriverMap(
                            LocationUpdateMsg(driverLocation!!.latitude, driverLocation!!.longitude)
                        )
                    }
                    if (tr.driver != null) {
                        connectSocketLocation(tr.driver.locationFeed)
                    }
                    // Before status 4 the route runs from the driver to the pickup. At status 4 it
                    // runs to the destination, and only when one exists.
                    if (tr.status < 4) {
                        mapUtils?.getRouteToMarker(
                            mGoogleMap, null,
                            driverLocation?.lngLat ?: trip?.getPickupLngLat()!!,
                            trip!!.getPickupLngLat(),
                            foucesedOnMyLocation,
                            10,
                            trip,
                            binding?.tvDuration!!
                        )
                    } else if (trip != null && trip!!.getDestinationLngLat() != null) {
                        mapUtils?.getRouteToMarker(
                            mGoogleMap,
                            null,
                            driverLocation?.lngLat ?: trip!!.getPickupLngLat(),
                            trip!!.getDestinationLngLat()!!,
                            foucesedOnMyLocation,
                            10, trip, binding?.tvDuration!!
                        )
                    }
                    hidePulseAnimation()
                }
                binding?.layStatus?.setVisibility(View.VISIBLE)
            }
            // The draft is no longer needed once a trip is shown. Without this, onResume and the
            // menu handler would treat the screen as still drafting.
            tripRequest = null
        } catch (e: Exception) {
            // Errors are logged and reported to Crashlytics, so a partly drawn screen does not
            // crash the app.
            logToMe("HOME_F_UPDATEUI", e.message)
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    private fun updateTripView(trp: Trip?) {
        // The trip detail panel appears only for statuses 2 through 8.
        if (trp != null && trp.status > 1 && trp.status < 9) {
            launchFragment(TripFragments.newInstance(trp), true, false, binding?.fragmentsContainer)
        }
    }

    private fun checkifContainDestination(t: Trip) {
        // A trip without a destination at status 3 loses its destination marker and route, and the
        // camera goes back to the pickup.
        if (t.getDestinationLngLat() != null) {
        } else if (t.status == 3) {
            removeMarker(destinationMarker)
            mapUtils?.erasePolylines()
            updateMyLocation()
        }
    }

    fun openChatWithCurrentTrip() {
        if (trip != null) {
            // Opens the chat only when no chat dialog is already showing.
            if (!Utils.isChatDialogOpen()) chatDialog(activity, trip)
        }
    }

    private fun disposeRateDialog() {
        if (rateDialogDisposable != null && !rateDialogDisposable!!.isDisposed)
            rateDialogDisposable!!.dispose()
    }

    /**
     * Shows the rating dialog once: a live subscription blocks a second dialog. Any result
     * refreshes saved places in the background and goes back to idle. Nearby polling restarts
     * before the dialog opens.
     */
    private fun rateUi() {
        if (rateDialogDisposable != null && !rateDialogDisposable!!.isDisposed) return
        runNearByTimer()
        hideVirtualKeyBoard(requireActivity())
        rate(requireActivity(), trip, binding?.progressBar?.progressBar)
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Boolean> {
                override fun onSubscribe(@NonNull d: Disposable) {
                    rateDialogDisposable = d
                }

                override fun onNext(@NonNull aBoolean: Boolean) {
                    foucesedOnMyLocation = true
                    Places.getMyPlaces(ArrayList(), ArrayList(), true)
                        .subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe()
                    disposeRateDialog()
                    normalUI()
                }

                override fun onError(@NonNull e: Throwable) {
                }

                override fun onComplete() {}
            })
    }

    /**
     * Opens the trip chat when the activity was started with type "private_chat"; the extra is
     * removed so the chat does not reopen on the next call.
     */
    fun checkifFromChat() {
        try {
            if (activity?.intent!!
                    .hasExtra("type") && requireActivity().intent.getStringExtra(
                    "type"
                ).equals(
                    "private_chat",
                    true
                )
            ) {
                chatDialog(activity, trip)
                requireActivity().intent.removeExtra("type")
            }
        } catch (e: Exception) {
            Utils.logToMe(e)
        }
    }

    fun showBackOrCancel() {
        // The cancel menu is visible only for statuses 1 to 3.
        if (trip != null && trip!!.status >= 1 && trip!!.status < 4) {
            setMenuVisibility(true)
        } else setMenuVisibility(false)
    }

    /**
     * Moves the camera by priority. Searching trips (status 1) zoom to the pickup with the pulse.
     * Statuses 2 to 3 zoom to the pickup, and status 4 fits the route or follows the driver. A
     * draft zooms to its pickup, and otherwise the camera goes to the last fix.
     */
    private fun updateMyLocation() {
        if (mGoogleMap == null) return
        try {
            if (trip != null && trip?.status == 1) {
                mapUtils?.animateCamera(
                    newCameraPosition(
                        CameraPosition.Builder()
                            .target(trip!!.getPickupLngLat())
                            .zoom(17f).build()
                    ), 500
                )
                showPulseAnimation()
            } else if (trip != null && trip!!.status > 1 && trip!!.status < 4) {
                mapUtils?.animateCamera(
                    newCameraPosition(
                        CameraPosition.Builder()
                            .target(trip!!.getPickupLngLat())
                            .zoom(17f).build()
                    ), 500
                )
            } else if (trip != null && trip!!.status > 1 && trip!!.status < 5) {
                // Only status 4 reaches this branch, because statuses 2 and 3 were caught above.
                // With a destination and the user not followed, it fits the drawn polyline or, if
                // there is none, the pickup and destination.
                if (trip?.lat_to != 0.0 && foucesedOnMyLocation == false) {
                    if (mapUtils?.polyline != null && mapUtils?.polyline!!
                            .points?.isEmpty() != true
                    )
                        mapUtils?.zoomInPoints(mapUtils?.polyline!!.points)
                    else
                        mapUtils?.zoomInPoints(
                            listOf(
                                trip?.getPickupLngLat()!!, trip?.getDestinationLngLat()!!
                            )
                        )
                } else {
                    // Follow target: the live driver location first, then the driver coordinates
                    // stored on the trip, then the pickup.
                    mapUtils?.animateCamera(
                        newCameraPosition(
                            CameraPosition.Builder()
                                .target(if (driverLocation != null) driverLocation!!.lngLat else if (trip!!.getDriverLatLng() != null) trip!!.getDriverLngLat() else trip!!.getPickupLngLat())
                                .zoom(17f).build()
                        ), 500
                    )
                }
            } else if (tripRequest != null && trip == null) {
                mapUtils?.animateCamera(
                    newCameraPosition(
                        CameraPosition.Builder()
                            .target(LngLat(tripRequest!!.lng, tripRequest!!.lat))
                            .zoom(17f).build()
                    ), 500
                )
            } else if (lstLocation != null) {
                mapUtils?.animateCamera(
                    newCameraPosition(
                        CameraPosition.Builder()
                            .target(lstLocation?.lngLat!!)
                            .zoom(17f).build()
                    ), 500
                )
            }
        } catch (e: Exception) {
            Utils.logToMe(e)
        }
    }

    /**
     * Nearby-car markers, each titled with its driver id; updateCars and locationsReceived match
     * markers to drivers by that title, ignoring case.
     */
    var markers: MutableList<Marker> = ArrayList()
    /**
     * Syncs the car markers with a nearby list. Markers for drivers no longer listed are removed,
     * new drivers are added and known ones animate. For example, markers {A, B} and list {B, C}
     * remove A, add C and move B. It is ignored while a trip exists.
     */
    fun updateCars(nearby: List<NearBy>) {
        if (trip != null || !isAdded) return
        requireActivity().runOnUiThread {
            try {
                hidePulseAnimation()
                if (nearby.isEmpty()) removeAllCars() else {
                    cars = nearby as MutableList<NearBy>
                    // Removals happen on a copy, because the loop is still iterating over markers.
                    val lstMarkers = ArrayList(markers)
                    for (markr in markers) {
                        val byTmp = NearBy()
                        byTmp.id = markr.title
                        if (!cars.contains(byTmp)) {
                            lstMarkers.remove(markr)
                            markr.remove()
                        }
                    }
                    markers = lstMarkers

                    for (by in cars) {
                        val icon =
                            drawableToBitmap(ContextCompat.getDrawable(getApplication(), R.drawable.ic_car))
                        var markerExists = false
                        for (markr in markers) {
                            if (markr.title.equals(by.id, true)) {
                                markerExists = true
                            }
                        }
                        logToMe("markerExists", markerExists.toString())
                        if (!markerExists) {
                            markers.add(
                                mGoogleMap!!.addMarker(
                                    MarkerOption.Builder()
                                        .anchor(0.5f, 0.5f)
                                        .position(
                                            by.lngLat!!
                                        ).title(by.id)
                                        .flat(true)
                                        .icon(icon)
                                        .build()
                                )!!
                            )
                        } else {
                            locationsReceived(LocationUpdateMsg(by.id, by.lat, by.lng))
                        }
                    }
                }
            } catch (e: Exception) {
                Utils.logToMe(e)
            }
        }
    }

    /**
     * Asks TripService for drivers around a point. On the UI thread it first removes the driver
     * marker and, with no trip or draft, erases leftover routes. It does nothing when no user is
     * loaded.
     */
    private fun getNearByDrivers(myLat: Double, myLng: Double) {
        if (getApplication().user_2 == null) return
        if (!isAdded) return
        activity?.runOnUiThread(Runnable {
            if (driverMarker != null) driverMarker!!.remove()
            if (trip == null && tripRequest == null) mapUtils?.erasePolylines()
        })

        if (TripService.getInstance() != null)
            TripService.getInstance().getNearByDrivers(myLat, myLng)
    }

    /**
     * Counts socket updates since the last reroute. A reroute is forced at 15 updates while the
     * driver heads to the pickup and at 10 during the ride.
     */
    private var driverUpdateCount = 0
    private var driverStartMarker: Marker? = null
    private var driverMarker: Marker? = null
    private var driverLocationSocket: RXWebSocket.RxWebSocket? = null
    /**
     * Set during map drags by the touch listener.
     */
    @JvmField
    var cameraMoving = false
    private var driverSocketDisposable: Disposable? = null

    /**
     * Tears down the driver socket and its marker, so the next connectSocketLocation opens a fresh
     * connection.
     */
    private fun closeDriverLocationSocket() {
        logToMe("DRIVER_LOCATION_SOCKET_FEED", "DRIVER_LOCATION_SOCKET_FEED CLOSE")
        driverLocationSocket?.onDestroy()
        driverLocationSocket = null
        removeMarker(driverMarker)
        driverMarker=null
    }

    /**
     * Opens the driver-location socket once per trip. Each message is parsed into a
     * LocationUpdateMsg, stored as driverLocation and animated on the UI thread. The route is
     * rebuilt when the driver leaves the drawn path by more than the 10.0 tolerance or the update
     * count reaches its limit.
     */
    private fun connectSocketLocation(url: String) {
        if (driverLocationSocket == null) {
            driverLocationSocket = RXWebSocket.RxWebSocketImpl(
                "DRIVER_LOCATION_SOCKET_FEED",
                UnsafeOkHttpClient.unsafeOkHttpClient, Request.Builder().url(url).build()
            )
            driverSocketDisposable = (driverLocationSocket as RXWebSocket.RxWebSocketImpl)
                .onOpen()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe {

                    when (it) {
                        is RXWebSocket.RxWebSocketEvent.RxWebSocketMessage -> {
                            val message = gson.fromJson(
                                (it as RXWebSocket.RxWebSocketEvent.RxWebSocketMessage).message,
                                LocationUpdateMsg::class.java
                            )
                            // LatLng takes latitude first; the converted location becomes the
                            // shared driverLocation used by updateUi and updateMyLocation.
                            var tempDriverLocation = Utils.getLocationFromLatLng(
                                LatLng(
                                    message.lat, message.lng
                                )
                            )
                            driverLocation = AcurateLocation.from(tempDriverLocation)
                            driverUpdateCount++
                            activity?.runOnUiThread {
                                locationsReceived(message)
                            }
                            if (trip != null && trip!!.status < 4) {
                                // driver heading to pickup: reroute when off the path or periodically
                                if (trip != null && isAdded) {
                                    activity?.runOnUiThread(Runnable {
                                        try {
                                            // Without a drawn route there is no path to test
                                            // against, so no reroute is tried.
                                            if (mapUtils?.polyline == null || mapUtils?.polyline!!
                                                    .points == null
                                            ) return@Runnable
                                            if (!isLocationOnPath(
                                                    driverLocation!!.lngLat,
                                                    mapUtils?.polyline!!.points!!,
                                                    true,
                                                    10.0
                                                )
                                                || driverUpdateCount >= 15
                                            ) {
                                                // Resetting the count means the next forced reroute
                                                // comes after another full run of updates.
                                                driverUpdateCount = 0
                                                mapUtils?.getRouteToMarker(
                                                    mGoogleMap,
                                                    null,
                                                    driverLocation!!.lngLat,
                                                    trip!!.getPickupLngLat(),
                                                    foucesedOnMyLocation,
                                                    10, trip, binding?.tvDuration!!
                                                )
                                            }
                                        } catch (e: Exception) {
                                            logToMe(e)
                                        }
                                    })
                                }
                            } else if (trip != null && trip!!.status == 4) {
                                // in ride: reroute to destination when off the path or periodically
                                try {
                                    if (isAdded) {
                                        activity?.runOnUiThread {
                                            try {

                                                if (mapUtils?.polyline?.points != null) if (!isLocationOnPath(
                                                        driverLocation?.lngLat!!,
                                                        (mapUtils?.polyline?.points)!!,
                                                        true,
                                                        10.0
                                                    ) || driverUpdateCount >= 10
                                                ) {
                                                    driverUpdateCount = 0
                                                    if (trip?.getDestinationLngLat() != null
                                                    ) {

                                                        // Unlike the pickup route, this call passes the
                                                        // driver location as the second argument as well as
                                                        // the start point.
                                                        mapUtils?.getRouteToMarker(
                                                            mGoogleMap, driverLocation?.lngLat,
                                                            driverLocation!!.lngLat,
                                                            trip!!.getDestinationLngLat()!!,
                                                            foucesedOnMyLocation, 10,
                                                            trip, binding?.tvDuration!!
                                                        )
                                                    }
                                                }
                                            } catch (e: Exception) {
                                                logToMe(e)
                                            }
                                        }
                                    }
                                } catch (e: Exception) {
                                    logToMe(e)
                                }
                            }
                        }
                        else -> {}
                    }
                }
        }
    }


    /**
     * Removes every car marker on the UI thread; cars is cleared at once, while the marker list is
     * cleared when the posted block runs.
     */
    private fun removeAllCars() {
        if (isAdded) {
            activity?.runOnUiThread(Runnable {
                val lstMarkers = ArrayList(markers)
                for (markr in markers) {
                    markr.remove()
                    lstMarkers.remove(markr)
                }
                markers = lstMarkers
            })
        }
        cars.clear()
    }

    /**
     * Draws or moves the assigned driver's car. Either of the two black colour names selects the
     * black car icon; any other colour tints the default icon with color_code. The first call adds
     * the marker, and later calls animate it.
     */
    private fun updateDriverMap(message: LocationUpdateMsg?) {
        logToMe("updateDriverCar", "updateDriverCar")
        try {
            var icon = ContextCompat.getDrawable(requireActivity(), R.drawable.ic_car)
            if (trip != null && trip!!.driver != null) {
                if (trip!!.driver.car.carColor.name.equals("black", true) ||
                    trip!!.driver.car.carColor.name.equals("اسود", true)
                ) {
                    icon = ContextCompat.getDrawable(requireActivity(), R.drawable.ic_black_car)
                } else {
                    if (icon != null)
                        setColorFilter(
                            icon, Color.parseColor(
                                trip!!
                                    .driver.car.carColor.color_code
                            )
                        )
                }
                // Once the assigned driver is drawn, nearby-car polling stops.
                disposeObserver(nearByTimerDisposable)
            }
            // message must be non-null; the !! throws and the catch below logs it. LngLat takes
            // longitude first.
            val location =
                LngLat(message!!.lng, message.lat)
            val tempDriverLocation = getLocationFromLngLat(location)
            driverLocation = AcurateLocation.from(tempDriverLocation)
            if (driverMarker == null) {
                driverMarker = mGoogleMap?.addMarker(
                    MarkerOption.Builder().position(location)
                        .anchor(0.5f, 0.5f)
                        .title(trip?.driver?.name.toString())
                        .icon(drawableToBitmap(icon))
                        .build()
                )
            } else {
                mapUtils?.animateMarkerNew(
                    location,
                    driverMarker,
                    mGoogleMap,
                    foucesedOnMyLocation
                )
            }
        } catch (e: Exception) {
            logToMe(e)
        }
    }


    /**
     * Routes one location update. During a trip with a driver it moves the driver car and clears
     * nearby cars. Otherwise it updates the matching nearby car's coordinates and animates every
     * marker whose title matches its id.
     */
    private fun locationsReceived(s: LocationUpdateMsg?) {


        if (!isAdded) return
        if (trip != null && trip!!.driver != null) {
            updateDriverMap(s)
            removeAllCars()
        } else {
            if (s == null) return
            val nearBy = NearBy()
            nearBy.id = s.object_id

            if (cars.contains(nearBy)) {
                val indexOf = cars.indexOf(nearBy)
                val n = cars.get(indexOf)
                n.last_lat = s.lat
                n.last_lng = s.lng
                for (markr in markers) {
                    if (markr.title.equals(n.id, true)) {
                        mapUtils?.animateMarkerNew(
                            LngLat(s.lng, s.lat),
                            markr,
                            mGoogleMap,
                            false
                        )
                    }
                }
            }
        }
    }


    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.cancel_trip, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }


    /**
     * Cancel-menu handler, checked in order. A draft with a trip below status 4 cancels the trip.
     * A draft alone disposes all work and resets. A trip alone below status 4 cancels. Anything
     * else goes back.
     */
    override fun onOptionsItemSelected(@NonNull item: MenuItem): Boolean {
        try {
            if (item.itemId == R.id.nav_trip_cancel) {
                if (tripRequest != null && trip != null && trip!!.status < 4) {
                    cancelTrip()
                } else if (tripRequest != null) {
                    disposeObserver(
                        mapUtils?.reroutingDisposable,
                        isSameCountryDisposable,
                        rateDialogDisposable,
                        dislogDisposable,
                        nearByTimerDisposable,
                        getCountryAndCityDisposable,
                        createTripDisposable,
                        surgeDisposable,
                        animateDotsDisposable,
                        tripLifeTimerDisposable,
                        getCurrentTripDisposable
                    )
                    tripRequest = null
                    normalUI()
                    showHideProgress(View.GONE)
                } else if (trip != null && trip!!.status < 4) {
                    cancelTrip()
                } else {
                    // With nothing to cancel, the menu item acts as back navigation.
                    activity?.onBackPressed()
                }
                return true
            }
        } catch (e: Exception) {
            Utils.logToMe(e)
        }
        return true
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE")
    }


    /**
     * Opens the search screen. Location updates stop and child screens pop before it opens, and it
     * replaces the content in this fragment's own root view rather than a child container.
     */
    private fun openSearch(type: Int, destinationPlace: CustomPlace?) {
        stopLocationListener()
        removeOpenedFragments()
        (getActivity() as MainActivity?)!!.hideActionBar()
        launchFragment(
            SearchFragment.newInstance(type, destinationPlace),
            true, false, getView()
        )
        // INPICK is set in the shared Constants object when search opens.
        Constants.INPICK = true


    }

    fun removeOpenedFragments() {
        // Pops every child entry, but only while the activity window has focus.
        if(requireActivity().hasWindowFocus() && childFragmentManager.getBackStackEntryCount() > 0) {
            childFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
    }

    /**
     * Replaces the child shown in container v, adding to the back stack when asked. A null
     * container commits nothing. Back-stack entries take the fragment's simple class name, which
     * normalIfNoTrip uses to pop SearchFragment. commitAllowingStateLoss lets this run after state
     * has been saved.
     */
    fun launchFragment(
        baseFragment: Fragment,
        addToBackStack: Boolean,
        animate: Boolean,
        v: View?,
    ) {
        val transaction = childFragmentManager.beginTransaction()
        if (animate) {
            transaction.setCustomAnimations(
                R.anim.enter_from_left,
                R.anim.exit_to_right,
                R.anim.enter_from_right,
                R.anim.exit_to_left
            )
        }

        if (addToBackStack) {
            if (v != null) {
                transaction.replace(
                    v.id, baseFragment
                )
                    .addToBackStack(
                        baseFragment.javaClass.simpleName
                    )
                    .commitAllowingStateLoss()
            }
        } else {
            if (v != null) {
                transaction.replace(v.id, baseFragment).commitAllowingStateLoss()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Toast.makeText(context, "Fragment onActivityResult", Toast.LENGTH_LONG).show()
        // A successful payment-method pick refreshes the open CreateTripFragment.
        if (resultCode == Activity.RESULT_OK && requestCode == Constants.REQUEST_PAYMENT_METHOD) {
            CreateTripFragment.instance?.updatePaymentMethodUI()
        }
        // After the location-settings prompt, the permission and update path is run again.
        if (requestCode==Constants.REQUEST_CHECK_SETTINGS){
            if(isAdded)startUpdateMyLocation()
        }
    }

    /**
     * Shows the done button for map picking and hides my-location. With an active trip it removes
     * the pickup marker, shows the centre pin and zooms to the trip destination, or to the last
     * fix when there is none.
     */
    fun showPickFromMap() {
        binding?.btnDone?.setVisibility(View.VISIBLE)
        binding?.btnMyLocation?.setVisibility(View.GONE)
        if (trip != null) {
            if (pickupMarker != null) pickupMarker!!.remove()
            binding?.icPinChooseFromMap?.setVisibility(View.VISIBLE)
            if (trip!!.getDestinationLngLat() != null) {
                mapUtils?.animateCamera(
                    newCameraPosition(
                        CameraPosition.Builder()
                            .target(trip!!.getDestinationLngLat()!!)
                            .zoom(12f).build()
                    ), 10
                )
            } else mapUtils?.animateCamera(
                newCameraPosition(
                    CameraPosition.Builder()
                        .target(lstLocation?.lngLat!!)
                        .zoom(12f).build()
                ), 10
            )
        }
    }

    fun showHideCenterPin(visibility: Int) {
        binding?.icPinChooseFromMap?.setVisibility(visibility)
    }

    /**
     * Leaves map-picking mode, restores the trip panel and simulates a tap on my-location, which
     * goes through its throttle and location-enabled check.
     */
    fun hidePickFromMap() {
        try {
            if (!isAdded) return
            if (SearchFragment.instance != null)
                SearchFragment.instance?.hidePickupFromMap()
            binding?.btnDone?.setVisibility(View.GONE)
            binding?.btnMyLocation?.setVisibility(View.VISIBLE)
            updateTripView(trip)
            binding?.btnMyLocation?.callOnClick()
        } catch (e: Exception) {
            Utils.logToMe(e)
        }

    }

    /**
     * Handles the search result. A "destination" with latitude 0.0 goes to
     * Places.changePickupDropPlace, and any other destination is checked against the trip city's
     * country. A "pikcup" place becomes the confirmed pickup. Otherwise the "trip" request goes to
     * the confirm-pickup screen.
     */
    fun pickupDrop(data: Intent?) {
        removeOpenedFragments()
        if (mapPlace != null) updateCameraToPlace(mapPlace!!)

        if (data?.getSerializableExtra("destination") != null) {
            val destinationPlace =
                data.getSerializableExtra("destination") as CustomPlace?
            if (destinationPlace!!.lat == 0.0) {
                Places.changePickupDropPlace(
                    destinationPlace,
                    trip,
                    "destination",
                    this,

                    )
            } else {
                isSameCountry(
                    destinationPlace,
                    getApplication().tripCountryCity.country
                )
            }
        } else if (data?.getSerializableExtra("pikcup") != null) {
            mapPlace = data.getSerializableExtra("pikcup") as CustomPlace
            confrimPickup(mapPlace!!)
        } else {
            // This branch casts without a null check, so data must carry a "trip" extra.
            tripRequest = data?.getSerializableExtra("trip") as TripRequest
            openConfirmPickup()
            hidePickFromMap()
        }
    }


    /**
     * Rebuilds a draft from an existing trip for category id, but only when no draft exists. It
     * then runs completeTrip, whose positive-id path starts a new estimate.
     */
    fun changeCarCategoty(id: Int, t: Trip?) {

        disposeObserver(tripLifeTimerDisposable)
        if (tripRequest == null && t != null) {
            tripRequest = TripRequest.fromTrip(id, t)
            binding?.layStatus?.visibility = View.GONE
        }
        completeTrip(id)
    }

    /**
     * The estimate route arrives here and is drawn between the draft's markers.
     */
    override fun onEstimateSuccess(route: List<LngLat>) {

        drawEstimatedRouteMrkers(route)
    }

    /**
     * Confirmation from the create-trip screen submits the request.
     */
    override fun onTripConfirmed(tripRequest: TripRequest) {
        createTrip(tripRequest)
    }

    /**
     * Zooms to the place at level 18; LngLat takes longitude first.
     */
    fun updateCameraToPlace(place: CustomPlace) {
        mapUtils?.animateCamera(
            newCameraPosition(
                CameraPosition.Builder()
                    .target(LngLat(place.lng, place.lat))
                    .zoom(18f).build()
            ),
            10
        )
    }

    override fun onCanceled() {
        normalUI()
    }

    /**
     * Copies the confirmed pickup's coordinates and address into the draft. completeTrip(-1) then
     * runs the country and city check with istrip true.
     */
    fun confrimPickup(pickup: CustomPlace) {
        removeOpenedFragments()
        if (tripRequest != null) tripRequest!!.lat = pickup.lat
        if (tripRequest != null) tripRequest!!.lng = pickup.lng
        if (tripRequest != null) tripRequest!!.adress =
            TripRequest.Address(
                pickup.completeName,
                pickup.completeName, pickup.completeName
            )
        completeTrip(-1)
    }

    override fun gettingCurrentPlace(customPlace: CustomPlace) {
    }

    override fun onGettingNearsPlaces(nearByPls: List<CustomPlace>, deep: Boolean) {}


    override fun onButtonClick(button: PlaceButton) {}
    override fun onPlaceSelect(place: CustomPlace) {}

    override fun onPickupConfirm(tripRequest: TripRequest) {
    }

    override fun onTripCanceled() {
    }

    override fun onPlaceFav(place: CustomPlace) {
    }

    override fun onPlaceUnFav(place: CustomPlace) {
    }
    override fun onCategorySelected(category: CarCategory) {
    }

    /**
     * With no trip it goes idle. Otherwise flag 1 (FragmentManager.POP_BACK_STACK_INCLUSIVE) pops
     * the SearchFragment entry and everything above it before the trip is redrawn.
     */
    fun normalIfNoTrip() {
        if (trip == null) {
            normalUI()
        } else {
            childFragmentManager.popBackStack(SearchFragment::class.java.simpleName, 1)
            updateUi(trip)
        }
    }

    fun searchNearPickup(pickupConfirm: Int, pickupPlace: CustomPlace?) {
        openSearch(pickupConfirm, pickupPlace)
    }

    /**
     * Pickup or destination changes redraw on the UI thread, and the camera goes back to following
     * the user.
     */
    override fun onUpdatePickupOrDestination(trip1: Trip) {
        foucesedOnMyLocation = true
        activity?.runOnUiThread { updateUi(trip1) }
    }

    /**
     * After a driver cancels, routes are erased and the backend decides the next state.
     */
    fun driverCancel() {
        mapUtils?.erasePolylines()
        getCurrentTrip(false)
    }


    /**
     * Companion state is process-wide and outlives any one fragment instance, so it keeps trip
     * progress across view recreation. Other classes and the helper observers read and write it
     * directly.
     */
    companion object {

        @JvmField
        var instance: HomeFragment? = null
        @JvmField
        var dislogDisposable: Disposable? = null

        /**
         * The draft request before creation. makeTrip and pickupDrop set it, and updateUi,
         * normalUI and the menu handler clear it.
         */
        @JvmField
        var tripRequest: TripRequest? = null
        /**
         * The active trip. Null means the home screen is idle; updateUi and getCurrentTrip set it.
         */
        @JvmField
        var trip: Trip? = null
        /**
         * The current pin place, rebuilt as a placeholder by getcurrentPlace and set directly by
         * pickupDrop.
         */
        @JvmField
        var mapPlace: CustomPlace? = null
        var getCountryAndCityDisposable: Disposable? = null
        @JvmField
        var lstLocation: AcurateLocation? = null

        @JvmField
        var isValidPromo = false
        var checkPromoDisposable: Disposable? = null
        var isSameCountryDisposable: Disposable? = null
        var rateDialogDisposable: Disposable? = null
        var changeCarCategoryDisposable: Disposable? = null
        var cancelTripDisposable: Disposable? = null
        var surgeDisposable: Disposable? = null
        var tripCountryCity: CountryCity? = null
        /**
         * Set when the cancel endpoint returns a false status; getCurrentTrip then discards any
         * trip it loads, and createTrip clears it.
         */
        var tripCanceled = false
        var animateDotsDisposable: Disposable? = null
        var tripLifeTimerDisposable: Disposable? = null
        var getCurrentTripDisposable: Disposable? = null
        var createTripDisposable: Disposable? = null
        var countryCity: CountryCity? = null
        /**
         * True while the camera should follow the user; it is passed to the route and
         * marker-animation helpers.
         */
        @JvmField
        var foucesedOnMyLocation = true
        /**
         * Latest known driver position, from the trip data or from socket messages; normalUI
         * clears it.
         */
        var driverLocation: AcurateLocation? = null
        /**
         * Set on the first fix; while it is non-null, updateMapWithLastLocation skips the country
         * lookup.
         */
        var lastUpdateCountryLocation: AcurateLocation? = null
        var nearByTimerDisposable: Disposable? = null
        var isnew = true
        var mapUtils: MapUtils? = null


        @JvmStatic
        fun newInstance(): HomeFragment {
            val fragment = HomeFragment()
            val args = Bundle()
            fragment.setArguments(args)
            return fragment
        }

    }
}
