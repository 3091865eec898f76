/*
 * Handles a server reply that gives the country and city for a location, in one of two modes
 * chosen by isTrip. With isTrip false it only stores the result in HomeFragment.countryCity and
 * the "country" preference. With isTrip true it stores the trip's country and city, copies their
 * ids into HomeFragment.tripRequest, and then either starts an estimate or checks the destination
 * against the pickup country. The subscription is kept in a HomeFragment static so that other code
 * can dispose it.
 */
package com.norsanex.lutfipassenger.controller.fragments

import android.view.View
import com.norsanex.lutfipassenger.model.CountryCityResponse
import com.norsanex.lutfipassenger.utils.SharedData
import com.norsanex.lutfipassenger.utils.Utils
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import retrofit2.Response

class HomeFragmentGetCountryAndCityObserver(private val isTrip: Boolean, private val fragment: HomeFragment) :
    Observer<Response<CountryCityResponse?>> {
    /**
     * Stored in the shared static so that this request is disposed along with the fragment's other
     * subscriptions, as the trip branch below does.
     */
    override fun onSubscribe(d: Disposable) {
        HomeFragment.getCountryAndCityDisposable = d
    }

    override fun onNext(response: Response<CountryCityResponse?>) {
        try {
            // Any reply other than a successful HTTP call whose body status is true lands here;
            // the && keeps the body from being read when the HTTP call failed.
            if (!(response.isSuccessful && response.body()!!.isStatus)) {
                if (response.body() != null) {
                    try {
                        if (response.body()!!.code
                                .equals("get-country-city-by-lat-lng-404", ignoreCase = true)
                        ) {
                            // In trip mode this code stops every trip-related subscription, this
                            // one included, and puts the screen back to the normal UI; in the
                            // other mode it falls through to the logging below.
                            if (isTrip) {

                                Utils.disposeObserver(
                                    HomeFragment.mapUtils?.reroutingDisposable,
                                    HomeFragment.isSameCountryDisposable,
                                    HomeFragment.rateDialogDisposable,
                                    HomeFragment.dislogDisposable,
                                    HomeFragment.nearByTimerDisposable,
                                    HomeFragment.getCountryAndCityDisposable,
                                    HomeFragment.createTripDisposable,
                                    HomeFragment.surgeDisposable,
                                    HomeFragment.animateDotsDisposable,
                                    HomeFragment.tripLifeTimerDisposable,
                                    HomeFragment.getCurrentTripDisposable
                                )
                                fragment.activity?.runOnUiThread { fragment.normalUI() }
                                return
                            }
                        }

                    } catch (ex: java.lang.Exception) {
                        // Errors while checking the code are logged here so that the error logging
                        // below still runs.
                        Utils.logToMe(ex)
                    }
                }

                Utils.logToMe(HomeFragment::class.java.name, response.body()!!.error.toString())
                return
            }

            // A successful reply without data leaves all stored state unchanged.
            if (response.body()?.data == null) return

            if (!isTrip) {
                HomeFragment.countryCity = response.body()?.data
                SharedData.getPrefsHelper().savePref("country", fragment.gson.toJson(HomeFragment.countryCity))
                return

            }

            // Saved as JSON under "countryCity_Trip", apart from the non-trip "country" entry.
            HomeFragment.tripCountryCity = response.body()?.data
            SharedData.getPrefsHelper().savePref("countryCity_Trip", fragment.gson.toJson(HomeFragment.tripCountryCity))
            if (HomeFragment.tripRequest != null) {
                // The !! throws if the country or city is missing; the outer catch logs it and the
                // estimate steps are skipped.
                HomeFragment.tripRequest?.country_id = HomeFragment.tripCountryCity?.country?.id!!
                HomeFragment.tripRequest?.city_id = HomeFragment.tripCountryCity?.city?.id!!
            }

            // A lat_to of exactly 0.0 means no destination, so the estimate starts with -1; if
            // tripRequest is null, the comparison is false and the next line returns.
            if (HomeFragment.tripRequest?.lat_to == 0.0) {

                fragment.startEstimate(-1)
                return
            }

            val destination = HomeFragment.tripRequest?.destinationPlace ?: return

            fragment.isSameCountry(destination, HomeFragment.tripCountryCity?.country!!)


        } catch (e: Exception) {
            Utils.logToMe(e)
        }
    }

    /**
     * Only the progress indicator is hidden; no message is shown and the stored country data stays
     * as it was.
     */
    override fun onError(e: Throwable) {
        fragment.showHideProgress(View.GONE)

    }

    override fun onComplete() {
    }
}
