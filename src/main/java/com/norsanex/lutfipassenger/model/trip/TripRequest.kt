/*
 * Holds one ride request: pickup and destination coordinates, three-language addresses, trip type,
 * payment, city, country and car category. It sends that request to the backend to get fare
 * estimates. Instances come from either constructor or from fromTrip, and getLaterRequest and
 * getIndriveRequest change the type on the same object and return it. getEstimates and
 * getAgrementEstimates build identical EstimatesParams, run the call on the io scheduler and
 * report on the main thread. Only successful responses reach RequestListener. Both methods store
 * their subscription in one companion field shared by every instance, and each hands the previous
 * one to Utils.disposeObserver before starting.
 */
package com.norsanex.lutfipassenger.model.trip

import com.norsanex.lutfipassenger.apis.HttpRequestUtils
import com.norsanex.lutfipassenger.binding.DataClasses
import com.norsanex.lutfipassenger.model.AgrementEstimateModel
import com.norsanex.lutfipassenger.model.AgrementEstimateResult
import com.norsanex.lutfipassenger.model.CustomPlace
import com.norsanex.lutfipassenger.model.DeliveryDetails
import com.norsanex.lutfipassenger.model.EstimatesModel
import com.norsanex.lutfipassenger.utils.LutfiApp
import com.norsanex.lutfipassenger.utils.Utils

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.Serializable

import retrofit2.Response

import timber.log.Timber

class TripRequest : Serializable {
    constructor(
        type: Int, lang: String, payment_id: Int, lat: Double, lng: Double,
        lat_to: Double, lng_to: Double, adress: Address, adress_to: Address,
        trip_later_time: Long, city_id: Int
        , car_category: Int, country_id: Int
    ) {
        // lang and payment_id get defaults here, but the assignments from the parameters further
        // down run later and are the values kept.
        this.lang = Utils.getLang()
        promo_code = ""
        this.payment_id = 1
        this.type = type
        this.lang = lang
        this.payment_id = payment_id
        this.lat = lat
        this.lng = lng
        this.lat_to = lat_to
        this.lng_to = lng_to
        this.adress = adress
        this.adress_to = adress_to
        this.trip_later_time = trip_later_time
        this.city_id = city_id
        this.car_category = car_category
        this.country_id = country_id
    }

    class Address(val en: String, val ar: String, val fr: String) : Serializable {
        // Falls back to the English address when the localized one is empty
        fun getAddress(lang: String): String {
            // The comparisons ignore case: "ar" picks ar, "fr" picks fr, and "en" or any other
            // code picks en. For example, "FR" with an empty fr returns en through the check
            // below.
            val sequence = if (lang.equals("ar", true)) ar
            else if (lang.equals("en", true) || !lang.equals("fr", true)) en
            else fr
            return if (sequence.length == 0) en else sequence
        }
    }

    private lateinit var lang: String

    var promo_code // coupon
            : String = ""
    var payment_id
            = 0
    var type // 0 => Normal trip        1 => Later trip
            = 0

    var lat = 0.0

    var lng = 0.0

    var lat_to = 0.0
        get() = if (!field.equals(0.0)) field else 0.0

    var lng_to = 0.0
        get() = if (!field.equals(0.0)) field else 0.0

    lateinit var adress: Address

    lateinit var adress_to: Address
    var delivery_details: DeliveryDetails? = null
    var city_id = 0
    var pay_price: Int? = null

    // for later trips
    var trip_later_time: Long? = null
    var car_category = 0
    var country_id = 0
    var pickupPlace: CustomPlace? = null
    var destinationPlace: CustomPlace? = null

    /**
     * This constructor fixes payment_id to 1 and leaves car_category and country_id at 0, so
     * isValidForEstimate stays false until a caller sets them, as fromTrip does.
     */
    constructor(
        trip_later_time: Long?,
        city_id: Int,
        type: Int,
        lat: Double,
        lng: Double,
        lat_to: Double,
        lng_to: Double,
        adress: Address,
        adress_to: Address
    ) {
        this.lang = Utils.getLang()
        promo_code = ""
        this.payment_id = 1
        this.city_id = city_id
        this.type = type
        this.lat = lat
        this.lang = Utils.getLang()
        this.trip_later_time = trip_later_time
        this.lng = lng
        this.lat_to = lat_to
        this.lng_to = lng_to
        this.adress = adress
        this.adress_to = adress_to
    }

    /**
     * The destination is not checked, only the pickup latitude. getEstimates does not consult this
     * property, so callers must check it themselves.
     */
    val isValidForEstimate: Boolean
        get() = country_id != 0 && city_id != 0 && lat != 0.0
                && car_category > 0

    fun getEstimates(listener: RequestListener?) {
        // Without a user the method returns at once and the listener is never called.
        if (LutfiApp.getApplication().getUser_2() == null) return
        // Runs before the new call, so the subscription from the previous estimate call of either
        // kind, on any instance, is handed to disposeObserver.
        Utils.disposeObserver(estimatesDisposable)
        HttpRequestUtils.backendUncachedService.getEstimates(
            LutfiApp.getApplication().getApiToken(), DataClasses.EstimatesParams(
                country_id, city_id, lat, lng, lat_to, lng_to,
                typeAsString, Utils.getLang(), payment_id, promo_code
            )
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Response<DataClasses.EstimatesResult?>?> {
                override fun onSubscribe(d: Disposable) {
                    // Keeping the Disposable in the companion field lets the next estimate call of
                    // either kind dispose this one.
                    estimatesDisposable = d
                }

                override fun onNext(estimatesResultResponse: Response<DataClasses.EstimatesResult?>) {
                    // The listener hears only about an HTTP success whose body is non-null with
                    // status true. Failed statuses and transport errors reach no callback and are
                    // only logged.
                    if (estimatesResultResponse.isSuccessful() && estimatesResultResponse.body() != null &&
                        estimatesResultResponse.body()!!.status
                    ) listener?.onEstimated(
                        estimatesResultResponse.body()
                    )
                }

                override fun onError(e: Throwable) {
                    Timber.tag("estimate response").e("error" + e.message)
                }

                override fun onComplete() {}
            })
    }

    fun getAgrementEstimates(listener: RequestListener?) {
        if (LutfiApp.getApplication().getUser_2() == null) return
        Utils.disposeObserver(estimatesDisposable)
        HttpRequestUtils.backendUncachedService.estimateAgreementTrip(
            LutfiApp.getApplication().getApiToken(), DataClasses.EstimatesParams(
                country_id, city_id, lat, lng, lat_to, lng_to,
                typeAsString, Utils.getLang(), payment_id, promo_code
            )
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Response<AgrementEstimateResult?>?> {
                override fun onSubscribe(d: Disposable) {
                    estimatesDisposable = d
                }

                override fun onNext(estimatesResultResponse: Response<AgrementEstimateResult?>) {
                    // This mirrors getEstimates but forwards only the body's data field to
                    // onEstimatedAgrementTrip.
                    if (estimatesResultResponse.isSuccessful() && estimatesResultResponse.body() != null &&
                        estimatesResultResponse.body()?.status == true
                    ) listener?.onEstimatedAgrementTrip(
                        estimatesResultResponse.body()?.data
                    )
                }

                override fun onError(e: Throwable) {
                    Timber.tag("estimate response").e("error" + e.message)
                }

                override fun onComplete() {}
            })
    }

    /**
     * Only 0 and 1 have their own strings, and every other value, including the 5 set by
     * getIndriveRequest, maps to "pink".
     */
    val typeAsString: String
        get() = if (type == 0) "normal" else if (type == 1) "later" else "pink"

    fun getLaterRequest(): TripRequest {
        // Divides in place with integer division, so each call scales again: 90000 becomes 90, and
        // a second call makes it 0. A null time stays null.
        trip_later_time = trip_later_time?.div(1000)
        type = 1
        return this
    }

    /**
     * The type is set to 5, which typeAsString sends as "pink".
     */
    fun getIndriveRequest(): TripRequest {
        type = 5
        return this
    }

    interface RequestListener {
        fun onEstimated(estimatesModel: EstimatesModel?)
        fun onEstimatedAgrementTrip(estimatesModel: AgrementEstimateModel?)
    }

    companion object {
        /**
         * Shared by all TripRequest instances, so only the most recent estimate subscription is
         * tracked.
         */
        var estimatesDisposable: Disposable? = null

        /**
         * Builds a request from an existing trip. id becomes car_category and the trip's country
         * is copied, which the second constructor leaves at 0.
         */
        fun fromTrip(id: Int, trip: Trip): TripRequest {
            // The same address text goes into all three languages, so getAddress returns it
            // whatever language is passed.
            val fromPlace =
                Address(trip.adress, trip.adress, trip.adress)
            val toPlace = Address(
                trip.adress_to, trip.adress_to, trip.adress_to
            )
            // For type 1 the later time is the current time in seconds. Other types get null.
            val later_time =
                if (trip.type_integer == 1) System.currentTimeMillis() / 1000 else null
            val request = TripRequest(
                later_time, trip.city_id, trip.type_integer, trip.lat, trip.lng, trip.lat_to,
                trip.lng_to, fromPlace, toPlace
            )
            // The pickup and destination places reuse only the trip's address text and
            // coordinates. The id is 0 and the other text fields are empty.
            request.pickupPlace = CustomPlace(
                /*placeID = */0,
                /*placeName = */trip.adress,
                /*placeAddress = */"",
                /*placeDistrict = */"",
                /*lat = */trip.lat,
                /*lng = */trip.lng,
                /*imageURL = */"",
                /*placeAreaName = */""
            )
            request.destinationPlace = CustomPlace(
                /*placeID = */0,
                /*placeName = */trip.adress_to,
                /*placeAddress = */"",
                /*placeDistrict = */"",
                /*lat = */trip.lat_to,
                /*lng = */trip.lng_to,
                /*imageURL = */"",
                /*placeAreaName = */""
            )
            request.car_category = id
            request.country_id = trip.country_id
            return request
        }
    }
}
