/*
 * Holds one place with coordinates, labels and a category, read and written under the JSON keys
 * named by SerializedName and Serializable so it can be passed whole. Equality and ordering both
 * rest on distanceFrom, which measures straight-line metres between two places with android
 * Location. compareTo ranks places by distance to HomeFragment.mapPlace, so that place must be set
 * before a list of these is sorted. A latitude of exactly 0.0 counts as "no location" for
 * completeName, latLng and lngLat. removeFromFav turns a backend delete into an Observable, and
 * getPlaceDrawable maps the type string to an icon.
 */
package com.norsanex.lutfipassenger.model

import android.graphics.drawable.Drawable
import android.location.Location

import androidx.core.content.ContextCompat

import app.ixmetia.toomapssdk.maps.LngLat

import com.norsanex.lutfipassenger.R
import com.norsanex.lutfipassenger.apis.HttpRequestUtils
import com.norsanex.lutfipassenger.controller.fragments.HomeFragment
import com.norsanex.lutfipassenger.utils.LutfiApp
import com.norsanex.lutfipassenger.utils.Utils
import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName

import io.reactivex.Observable
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

import java.io.Serializable

import retrofit2.Response

class CustomPlace : Serializable, Comparable<Any> {


    @SerializedName("name")
    var name: String? = ""

    @SerializedName("address")
    var address: String? = ""

    @SerializedName("parent_address")
    var parent_address: String = ""

    /**
     * Only the constructors and getPlaceDrawable write this; getPlaceDrawable turns a null into ""
     * for later reads.
     */
    @SerializedName("type")
    var type: String? = ""
        private set

    /**
     * Read-only; objects built by these constructors always keep "local".
     */
    @SerializedName("provider")
    val provider: String = "local"

    @SerializedName("place_type")
    var place_type: String = ""

    @SerializedName("nearByLoadMore")
    var isNearByLoadMore: Boolean = false

    /**
     * Zero means "no id", and equals then falls back to comparing distance.
     */
    @SerializedName("id")
    var id: Long = 0

    /**
     * A value of exactly 0.0 makes completeName empty and latLng and lngLat null, whatever lng
     * holds.
     */
    @SerializedName("lat")
    var lat: Double = 0.0

    @SerializedName("lng")
    var lng: Double = 0.0

    /**
     * Kept private and exposed read-only through getclass().
     */
    @SerializedName("class")
    private var Class: String? = null

    /**
     * Leaves every field at its declared default, so lat stays 0.0 and the place counts as
     * unlocated until set.
     */
    constructor() {}

    /**
     * Leaves type at its default "", which getPlaceDrawable maps to the fallback car icon.
     */
    constructor(
        place_id: Long,
        name: String?,
        address: String?,
        parent_address: String,
        lat: Double,
        lng: Double,
        place_type: String
    ) {
        this.id = place_id
        this.name = name
        this.address = address
        this.parent_address = parent_address
        this.lat = lat
        this.lng = lng
        this.place_type = place_type
    }

    constructor(
        place_id: Long,
        name: String?,
        address: String?,
        parent_address: String,
        lat: Double,
        lng: Double,
        place_type: String,
        type: String?
    ) {
        this.id = place_id
        this.name = name
        this.address = address
        this.parent_address = parent_address
        this.lat = lat
        this.lng = lng
        this.place_type = place_type
        this.type = type
    }

    // Same place when both have the same non-zero id, otherwise when closer than 20 metres
    override fun equals(obj: Any?): Boolean {
        // Example: ids 5 and 5 are equal at any distance; ids 5 and 6 placed 10 m apart are still
        // equal, because differing ids fall through to the distance test; ids 0 and 7 that are 25
        // m apart are not equal.
        return if (obj is CustomPlace) {
            val place = obj as CustomPlace?
            if (place!!.id != (0).toLong() && id != (0).toLong() && place!!.id == id) true else distanceFrom(place) < 20
        } else {
            false
        }
    }

    /**
     * Returns metres as a Float; a null argument throws NullPointerException at the !! below, and
     * the "gps" string only labels the two temporary Location objects.
     */
    fun distanceFrom(customPlace: CustomPlace?): Float {
        val selectedLoc = Location("gps")
        selectedLoc.latitude = lat
        selectedLoc.longitude = lng
        val toLoc = Location("gps")
        toLoc.latitude = customPlace!!.lat
        toLoc.longitude = customPlace.lng
        return selectedLoc.distanceTo(toLoc)
    }

    /**
     * Rounds to kilometres only above 1000 m: 1499 m gives round(1.499) = "1 km", 1500 m gives "2
     * km", and exactly 1000 m stays "1000 m"; unit words come from string resources.
     */
    fun distanceFromCurrentLocation(customPlace: CustomPlace?): String {
        val distance = distanceFrom(customPlace)
        if (distance > 1000)
            return Math.round(distance / 1000).toString() + " " + LutfiApp.getApplication()
                .getString(R.string.km)
        return Math.round(distance).toString() + " " + LutfiApp.getApplication()
            .getString(com.norsanex.lutfipassenger.R.string.m)
    }


    /**
     * A null name or address is printed as "null" inside the joined text, since string templates
     * do not skip nulls.
     */
    val completeName: String get() {
        return if (lat != 0.0) {
            "$name, $address"
        } else {
            ""
        }
    }

    fun getclass(): String? = Class

    /**
     * Case-insensitive, so "FAV" and "Fav" also count as favourites.
     */
    val isFav: Boolean get() = place_type.equals("fav", ignoreCase = true)


    val latLng: LatLng? get() {
        return if (lat == 0.0) null else LatLng(lat, lng)
    }

    /**
     * Arguments go longitude first here, the reverse of the LatLng getter above.
     */
    val lngLat: LngLat? get() {
        return if (lat == 0.0) null else LngLat(lng, lat)
    }


    /**
     * Observable.create runs this body once per subscriber, so each subscription sends its own
     * delete request on the io scheduler and emits this place only if that request succeeds.
     */
    fun removeFromFav(): Observable<CustomPlace> {
        val place = this
        return Observable.create { emitter ->
            HttpRequestUtils
                .backendUncachedService
                .deleteFavPlace(
                    LutfiApp.getApplication().apiToken,
                    place.id,
                    Utils.getLang()
                )
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(object : DisposableObserver<Response<DeleteFavResponse>>() {
                    override fun onNext(deleteFavResponseResponse: Response<DeleteFavResponse>) {
                        // Retrofit counts only 2xx codes as successful; any other status emits
                        // nothing.
                        if (deleteFavResponseResponse.isSuccessful) {
                            emitter.onNext(place)
                        }
                        // Completes whether or not the delete succeeded, so an HTTP failure
                        // reaches subscribers as an empty completion, not an error.
                        emitter.onComplete()
                    }

                    override fun onError(e: Throwable) {
                        // Only network or conversion failures arrive here and are passed on as
                        // errors.
                        emitter.onError(e)
                    }
                    // Left empty because onNext already completes the outer emitter.
                    override fun onComplete() {}
                })
        }
    }

    /**
     * Branches are tested top to bottom with exact, case-insensitive matches, and any type not
     * listed, including "", falls to the car icon at the end.
     */
    fun getPlaceDrawable(): Drawable? {
        // Writing "" back changes the stored field, so after this call type is never null.
        if (type == null)
            type = ""
        return when {
            type.equals("food", ignoreCase = true) || type.equals(
                "meal_takeaway",
                ignoreCase = true
            ) || type.equals(
                "meal_delivery", ignoreCase = true
            ) -> ContextCompat.getDrawable(LutfiApp.getApplication(), R.drawable.food)
            type.equals("airport", ignoreCase = true) -> ContextCompat.getDrawable(
                LutfiApp.getApplication(),
                R.drawable.airport
            )
            // "street" and "route" share one icon.
            type.equals("street", ignoreCase = true) || type.equals("route", ignoreCase = true) -> ContextCompat.getDrawable(
                LutfiApp.getApplication(),
                R.drawable.route
            )
            type.equals("university", ignoreCase = true) -> ContextCompat.getDrawable(
                LutfiApp.getApplication(),
                R.drawable.university
            )
            type.equals("subway_station", ignoreCase = true) || type.equals(
                "train_station",
                ignoreCase = true
            ) -> ContextCompat.getDrawable(
                LutfiApp.getApplication(), R.drawable.subway_station
            )
            type.equals("supermarket", ignoreCase = true) || type.equals(
                "shopping_mall",
                ignoreCase = true
            ) || type.equals("grocery_or_supermarket", ignoreCase = true) || type.equals(
                "home_goods_store",
                ignoreCase = true
            ) -> ContextCompat.getDrawable(
                LutfiApp.getApplication(), R.drawable.ic_supermarket
            )
            type.equals("amusement_park", ignoreCase = true) -> ContextCompat.getDrawable(
                LutfiApp.getApplication(),
                R.drawable.amusement_park
            )
            type.equals("gym", ignoreCase = true) -> ContextCompat.getDrawable(
                LutfiApp.getApplication(),
                R.drawable.ic_gym
            )
            // "rv_park" gets the parking icon, not the park icon below, because each test compares
            // whole strings.
            type.equals("parking", ignoreCase = true) || type.equals(
                "rv_park",
                ignoreCase = true
            ) -> ContextCompat.getDrawable(
                LutfiApp.getApplication(), R.drawable.ic_parking
            )
            type.equals("park", ignoreCase = true) -> ContextCompat.getDrawable(
                LutfiApp.getApplication(),
                R.drawable.ic_park_or_garden
            )
            type.equals("hospital", ignoreCase = true) -> ContextCompat.getDrawable(
                LutfiApp.getApplication(),
                R.drawable.ic_hospital
            )
            type.equals("dentist", ignoreCase = true) -> ContextCompat.getDrawable(
                LutfiApp.getApplication(),
                R.drawable.ic_dentist
            )
            type.equals("hair_care", ignoreCase = true) || type.equals(
                "beauty_salon",
                ignoreCase = true
            ) -> ContextCompat.getDrawable(
                LutfiApp.getApplication(), R.drawable.ic_beauty_salon
            )
            type.equals("spa", ignoreCase = true) -> ContextCompat.getDrawable(
                LutfiApp.getApplication(),
                R.drawable.ic_spa
            )
            type.equals("doctor", ignoreCase = true) -> ContextCompat.getDrawable(
                LutfiApp.getApplication(),
                R.drawable.ic_doctor
            )
            type.equals("insurance_agency", ignoreCase = true) -> ContextCompat.getDrawable(
                LutfiApp.getApplication(), R.drawable.ic_esurance
            )
            type.equals("jewelry_store", ignoreCase = true) -> ContextCompat.getDrawable(
                LutfiApp.getApplication(), R.drawable.ic_jewlary
            )
            type.equals("cafe", ignoreCase = true) -> ContextCompat.getDrawable(
                LutfiApp.getApplication(),
                R.drawable.ic_cafe
            )
            type.equals("mosque", ignoreCase = true) -> ContextCompat.getDrawable(
                LutfiApp.getApplication(),
                R.drawable.ic_mosque
            )
            type.equals("local_government_office", ignoreCase = true) -> ContextCompat.getDrawable(
                LutfiApp.getApplication(), R.drawable.ic_government
            )
            type.equals("school", ignoreCase = true) || type.equals(
                "secondary_school",
                ignoreCase = true
            ) -> ContextCompat.getDrawable(
                LutfiApp.getApplication(), R.drawable.ic_school
            )
            // Every postal-related type, including postal codes and towns, maps to the post office
            // icon.
            type.equals("post_office", ignoreCase = true) || type.equals(
                "post_box",
                ignoreCase = true
            ) || type.equals("postal_code", ignoreCase = true) || type.equals(
                "postal_code_prefix", ignoreCase = true
            ) || type.equals(
                "postal_town",
                ignoreCase = true
            ) -> ContextCompat.getDrawable(
                LutfiApp.getApplication(), R.drawable.ic_post_office
            )
            type.equals("pet_store", ignoreCase = true) || type.equals(
                "zoo",
                ignoreCase = true
            ) || type.equals("veterinary_care", ignoreCase = true) -> ContextCompat.getDrawable(
                LutfiApp.getApplication(), R.drawable.ic_zoo
            )
            // Plain "store" shares the shoe shop icon.
            type.equals("shoe_store", ignoreCase = true) || type.equals(
                "store",
                ignoreCase = true
            ) -> ContextCompat.getDrawable(
                LutfiApp.getApplication(), R.drawable.ic_shoe_shop
            )
            type.equals("car_dealer", ignoreCase = true) || type.equals(
                "car_rental",
                ignoreCase = true
            ) || type.equals("car_repair", ignoreCase = true) || type.equals(
                "car_wash",
                ignoreCase = true
            ) -> ContextCompat.getDrawable(
                LutfiApp.getApplication(), R.drawable.ic_car_dealer
            )
            else -> ContextCompat.getDrawable(LutfiApp.getApplication(), R.drawable.ic_icon_car)
        }
    }

    /**
     * Sorting with this puts the place nearest HomeFragment.mapPlace first; if mapPlace is null,
     * the !! in distanceFrom throws, and a non-CustomPlace argument throws ClassCastException.
     */
    override operator fun compareTo(other: Any): Int {
        val d1 = distanceFrom(HomeFragment.mapPlace)
        val d2 = (other as CustomPlace).distanceFrom(HomeFragment.mapPlace)
        // Float.compareTo gives negative, zero or positive; two places at the same distance
        // compare as 0.
        return d1.compareTo(d2)
    }


}
