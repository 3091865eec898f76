/*
 * Holds one location fix with the fields needed to judge it, and derives speed, bearing, distance
 * and age from pairs of fixes through android.location.Location. speedBetween sets the speed
 * field, which the two acceptance checks read together with accuracy, so it must run first or
 * speed stays 0. Equality and hash use only latitude and longitude.
 */
package com.norsanex.lutfipassenger.model

import android.location.Location
import android.location.LocationManager
import android.os.Build
import app.ixmetia.toomapssdk.maps.LngLat
import com.norsanex.lutfipassenger.utils.Utils
import com.google.android.gms.maps.model.LatLng
import java.util.Date
import java.util.concurrent.TimeUnit

data class AcurateLocation(
    val gpsSpeed: Float?,
    var time: Long,
    var latitude: Double,
    var longitude: Double,
    var isFromMockProvider: Boolean,
    private var hasAccuracy: Boolean,
    var accuracy: Float,
    val provider: String,
) {
    companion object {
        @JvmStatic
        fun from(location: Location): AcurateLocation {
            // isFromMockProvider exists only from API 18, so older devices always record false.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                AcurateLocation(
                    location.speed,
                    location.time,
                    location.latitude,
                    location.longitude,
                    location.isFromMockProvider,
                    location.hasAccuracy(),
                    location.accuracy,
                    location.provider.toString()
                )
            } else
                AcurateLocation(
                    location.speed,
                    location.time,
                    location.latitude,
                    location.longitude,
                    false,
                    location.hasAccuracy(),
                    location.accuracy,
                    location.provider.toString()
                )
        }

        /**
         * The built Location carries only coordinates, so the result has time 0, accuracy 0 with
         * hasAccuracy false, and gpsSpeed 0.
         */
        @JvmStatic
        fun from(lngLat: LngLat): AcurateLocation =
            from(Location(LocationManager.GPS_PROVIDER).apply {
                this.latitude = lngLat.latitude
                this.longitude = lngLat.longitude
            })

        /**
         * Accuracy limits are in metres and are compared with accuracy; speed limits are in km/h,
         * the unit speedBetween produces.
         */
        const val ACCEPTABLE_USER_LOCATION_ACCURACY: Float = 2000f
        const val ACCEPTABLE_TRIP_LOCATION_SPEED: Float = 120f
        const val ACCEPTABLE_TRIP_LOCATION_ACCURACY: Float = 90f
        const val ACCEPTABLE_USER_LOCATION_SPEED: Float = 140f
    }

    /**
     * Computed speed in km/h, separate from gpsSpeed; it is 0 until speedBetween assigns it.
     */
    var speed: Float = 0f
    val unixTime: Long
        get() = time / 1000

    fun hasAccuracy(): Boolean = hasAccuracy

    fun setHasAccuracy(hasAccuracy: Boolean) {
        this.hasAccuracy = hasAccuracy
    }

    fun getDiffTimeInSecBetween(location: AcurateLocation): Long {
        // Whole seconds, truncated: a 1500 ms gap gives 1 and an 800 ms gap gives 0, which is then
        // returned as 1 so speedBetween never divides by zero. The result is negative when the
        // other fix is newer.
        val diffInSec = TimeUnit.MILLISECONDS.toSeconds(this.time - location.time)
        Utils.logToMe("Location_to_update", "diffInSec = $diffInSec")
        return if (diffInSec == 0L) 1L else diffInSec
    }

    fun getDiffInSecFromNow(): Long =
        TimeUnit.MILLISECONDS.toSeconds(Date(System.currentTimeMillis()).time - this.time)


    fun speedBetween(lastLocation: AcurateLocation): Float {
        val myLocation =
            Location(LocationManager.GPS_PROVIDER).apply {
                this.latitude = this@AcurateLocation.latitude
                this.longitude = this@AcurateLocation.longitude
                this.time = this@AcurateLocation.time
            }
        val destinationLocation =
            Location(LocationManager.GPS_PROVIDER).apply {
                this.latitude = lastLocation.latitude
                this.longitude = lastLocation.longitude
                this.time = lastLocation.time
            }
        val distance = myLocation.distanceTo(destinationLocation)
        Utils.logToMe("Location_to_update_distance", "distance = $distance")
        // Metres per second times 3.6 gives km/h: 50 m over 5 s is 10 m/s, so 36 km/h.
        this.speed = ((distance / getDiffTimeInSecBetween(lastLocation))) * 3.6f
        return this.speed
    }

    fun bearingTo(lastLocation: AcurateLocation): Float {
        val myLocation =
            Location(LocationManager.GPS_PROVIDER).apply {
                this.latitude = this@AcurateLocation.latitude
                this.longitude = this@AcurateLocation.longitude
            }
        val destinationLocation =
            Location(LocationManager.GPS_PROVIDER).apply {
                this.latitude = lastLocation.latitude
                this.longitude = lastLocation.longitude
            }
        // Initial bearing in degrees east of true north, from this fix toward lastLocation.
        return myLocation.bearingTo(destinationLocation)
    }
fun distanceTo(lastLocation: AcurateLocation): Float {
        val myLocation =
            Location(LocationManager.GPS_PROVIDER).apply {
                this.latitude = this@AcurateLocation.latitude
                this.longitude = this@AcurateLocation.longitude
            }
        val destinationLocation =
            Location(LocationManager.GPS_PROVIDER).apply {
                this.latitude = lastLocation.latitude
                this.longitude = lastLocation.longitude
            }
        // Distance in metres along the shortest path between the two coordinates; time is not
        // used.
        return myLocation.distanceTo(destinationLocation)
    }

    fun getLatLng() = LatLng(latitude, longitude)
    val lngLat get() = LngLat(longitude = longitude, latitude = latitude)


    fun isAccuracyAcceptedForTrip(): Boolean {
        // Both limits must hold: accuracy 50 m at 100 km/h passes, but at 130 km/h it fails here,
        // yet it still passes the user check below.
        return this.accuracy < ACCEPTABLE_TRIP_LOCATION_ACCURACY && this.speed < ACCEPTABLE_TRIP_LOCATION_SPEED
    }

    fun isAccuracyAcceptedForUser(): Boolean {
        return this.accuracy < ACCEPTABLE_USER_LOCATION_ACCURACY && this.speed < ACCEPTABLE_USER_LOCATION_SPEED
    }

    fun isOldLocation(): Boolean {
        val diffInMillis = System.currentTimeMillis() - this.time
        val diffInSec = TimeUnit.MILLISECONDS.toSeconds(diffInMillis)
        Utils.logToMe(
            "Location_to_update",
            "oldLocation = $diffInSec"
        )
        // Uses truncated seconds, so a fix 30.9 s old counts as 30 and is not yet old.
        return diffInSec > 30
    }

    override fun equals(other: Any?): Boolean {
        var result = false
        if (other is AcurateLocation) {
            if (other.latitude == this.latitude && other.longitude == this.longitude) {
                result = true
            }
        }
        return result
    }

    /**
     * Adding 0.0 turns -0.0 into 0.0, so coordinates that equals treats as equal, such as 0.0 and
     * -0.0, also hash the same.
     */
    override fun hashCode(): Int =
        31 * (latitude + 0.0).hashCode() + (longitude + 0.0).hashCode()

}
