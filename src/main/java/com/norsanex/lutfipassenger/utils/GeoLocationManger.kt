/*
 * Wraps the platform LocationManager so that GPS fixes reach observers through the locationResult
 * LiveData, and keeps the latest accepted fix in preferences. Construction registers the listener
 * on the main looper, then asks Play services whether high-accuracy location settings are met and
 * prompts the user when they are not. Each new fix from a mock provider calls
 * Utils.clseFakeGpsDialog instead of being used. Any other fix is saved as JSON and posted only
 * when isAccuracyAcceptedForTrip passes. Disabling the GPS provider posts a null location with
 * gpsEnable false. Updates keep arriving until removeUpdate is called.
 */
package com.norsanex.lutfipassenger.utils

import android.app.Activity
import android.content.Context
import android.content.IntentSender
import android.location.Criteria
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper

import androidx.lifecycle.MutableLiveData

import com.norsanex.lutfipassenger.model.AcurateLocation
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.gson.Gson

/**
 * period is the minimum time between updates in milliseconds and mindistanceM the minimum distance
 * in meters; both go straight to requestLocationUpdates in init.
 */
class GeoLocationManger(
    activity: Activity,
    val period: Long,
    mindistanceM: Float
) {
    val locationManager: LocationManager =
        activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    /**
     * Filled in init and handed to requestLocationUpdates, which picks the provider that best
     * matches these requirements.
     */
    private val criteria: Criteria = Criteria()

    /**
     * Set with .value, which must happen on the main thread; the listener is registered on the
     * main looper, so its callbacks meet that rule.
     */
    var locationResult = MutableLiveData<LocationResults>()
    private val listener = object : LocationListener {
        override fun onLocationChanged(location: Location) {

            Utils.logToMe(
                "LocationManger", "onLaocationChanged ${location.latitude} , ${location.longitude}"
            )
            if (location.isFromMockProvider) {
                Utils.clseFakeGpsDialog()
            } else {
                val acurateLocation = AcurateLocation.from(location)
                if (acurateLocation.isAccuracyAcceptedForTrip()) {
                    val data = gson.toJson(acurateLocation)
                    // The fix is saved before it is posted, so getLastLocation already returns the
                    // fix that observers are being told about.
                    SharedData.getPrefsHelper().savePref(K_LAST_LOCATION, data)
                    locationResult.value = LocationResults(acurateLocation, true)
                }
            }

        }

        override fun onProviderEnabled(provider: String) {
        }

        override fun onProviderDisabled(provider: String) {
            // Only the GPS provider counts here; disabling any other provider leaves
            // locationResult unchanged.
            if (provider == LocationManager.GPS_PROVIDER) {
                locationResult.value = LocationResults(null, false)
            }
        }

        override fun onStatusChanged(provider: String, status: Int, extras: Bundle?) {
        }

    }

    init {
        // Each construction overwrites the shared instance, so only the most recently built
        // manager is reachable through it.
        instance = this
        // Posts the GPS-off state before registering, so observers learn about it even if no
        // provider callback ever fires.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            locationResult.value = LocationResults(null, false)
        }

        criteria.run {
            accuracy = Criteria.ACCURACY_FINE
            powerRequirement = Criteria.POWER_HIGH
            isSpeedRequired = true
            isBearingRequired = true
            isCostAllowed = true
            horizontalAccuracy = Criteria.ACCURACY_HIGH
            verticalAccuracy = Criteria.ACCURACY_HIGH
            speedAccuracy = Criteria.ACCURACY_HIGH
        }

        locationManager.requestLocationUpdates(
            period,
            mindistanceM,
            criteria,
            listener,
            Looper.getMainLooper()
        )
        checkLocationSettings(activity)

    }

    fun removeUpdate() {
        locationManager.removeUpdates(listener)
    }

    /**
     * Reads the JSON written by onLocationChanged; Gson returns null when nothing has been saved
     * yet.
     */
    fun getLastLocation(): AcurateLocation? {
        val prefsHelper = SharedData.getPrefsHelper()
        val data = prefsHelper.getPref(K_LAST_LOCATION) as String?
        return gson.fromJson(data, AcurateLocation::class.java)
    }


    companion object {
        var instance: GeoLocationManger? = null
        const val UPDATE_LOCATION_INTERVAL = 1000L
        val gson = Gson()

        const val K_LAST_LOCATION = "k_last_location"
        private fun checkLocationSettings(activity: Activity) {

            try {
                val builder = LocationSettingsRequest.Builder()
                // This request is used only to ask the settings client whether high-accuracy
                // location is possible; the actual fixes come from LocationManager at the
                // constructor's period.
                val locationRequest = LocationRequest.create().apply {
                    interval = 200
                    fastestInterval = 100
                    priority = LocationRequest.PRIORITY_HIGH_ACCURACY
                    smallestDisplacement = 0f
                }
                builder.addLocationRequest(locationRequest)
                val client = LocationServices.getSettingsClient(activity)
                val result = client.checkLocationSettings(builder.build())

                // Failure means the current settings cannot satisfy the request; only a
                // ResolvableApiException leads to the system prompt.
                result.addOnFailureListener {
                    if (it is ResolvableApiException) {
                        // REQUEST_CHECK_SETTINGS comes back to the activity's onActivityResult.
                        try {
                            // Ask the user to enable the required location settings
                            it.startResolutionForResult(activity, Constants.REQUEST_CHECK_SETTINGS)
                        } catch (sendEx: IntentSender.SendIntentException) {
                            try {

                                // If the system resolution dialog cannot be launched, the app's
                                // own dialog is shown instead.
                                Utils.improveLocationDialog(activity)
                            } catch (e: java.lang.Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // Any exception while building or sending the check also falls back to the app's
                // own dialog.
                try {
                    Utils.improveLocationDialog(activity)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
                e.printStackTrace()
            }
        }

        @JvmStatic
        fun isLocationEnable(activity: Activity): Boolean {
            val locationManager = (activity.getSystemService(Context.LOCATION_SERVICE)
                    as LocationManager)
            // Returns the current GPS provider state; when GPS is off it also starts the settings
            // check, which may prompt the user.
            val enable = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
            if (!enable) {
                checkLocationSettings(activity)
            }
            return enable
        }

    }
}
