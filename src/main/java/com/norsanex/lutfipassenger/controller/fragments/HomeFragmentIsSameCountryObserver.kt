/*
 * Decides, once a destination's country is known, whether the ride can go on in the pickup
 * country. With a current trip, a match moves the trip's destination to place and a mismatch or
 * failed reply shows a "can't do this" dialog. Without a trip, a match starts an estimate and a
 * mismatch or failure calls notSameCountry. After onNext finishes, it disposes its own
 * subscription and hides the progress indicator.
 */
package com.norsanex.lutfipassenger.controller.fragments

import android.content.Context
import android.view.View
import com.norsanex.lutfipassenger.R
import com.norsanex.lutfipassenger.apis.Places
import com.norsanex.lutfipassenger.interfaces.PlaceListener
import com.norsanex.lutfipassenger.model.ApiResponse
import com.norsanex.lutfipassenger.model.Country
import com.norsanex.lutfipassenger.model.CountryCity
import com.norsanex.lutfipassenger.model.CustomPlace
import com.norsanex.lutfipassenger.utils.Utils
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import retrofit2.Response

class HomeFragmentIsSameCountryObserver(
    private val pickupCountry: Country,
    private val fragment: HomeFragment,
    private val place: CustomPlace
) : Observer<Response<ApiResponse<CountryCity>?>> {
    override fun onSubscribe(d: Disposable) {
        HomeFragment.isSameCountryDisposable = d
    }

    override fun onNext(countryCityResponseResponse: Response<ApiResponse<CountryCity>?>) {

        // A successful HTTP call whose body status is false counts as a failure and goes to the
        // else branches.
        if (countryCityResponseResponse.isSuccessful && countryCityResponseResponse.body()!!.status) {
            val country = countryCityResponseResponse.body()!!.data.country
            if (HomeFragment.trip != null) {
                if (country.id != pickupCountry.id) {
                    fragment.activity?.runOnUiThread {
                        Utils.messageDialog(
                            fragment.activity as Context?,
                            fragment.getString(R.string.lutfi_cant_do_this),
                            ""
                        )
                    }
                } else {
                    // The "destination" argument makes only the drop-off point change, and the
                    // fragment gets the result as its PlaceListener.
                    Places.changePickupDropPlace(place, HomeFragment.trip, "destination", fragment as PlaceListener)
                }
            } else if (country.id != pickupCountry.id) {
                fragment.activity?.runOnUiThread { fragment.notSameCountry() }
            } else {
                // Here the estimate is called straight from the callback thread, while the other
                // outcomes post to the UI thread.
                fragment.startEstimate(-1)
            }
        } else if (HomeFragment.trip != null) {
            fragment.activity?.runOnUiThread {
                Utils.messageDialog(
                    fragment.activity as Context?,
                    fragment.getString(R.string.lutfi_cant_do_this),
                    ""
                )
            }
        } else fragment.activity?.runOnUiThread { fragment.notSameCountry() }

        // The subscription is disposed only after a reply; onError leaves the stored disposable as
        // it is.
        Utils.disposeObserver(
            HomeFragment.isSameCountryDisposable
        )
        fragment.showHideProgress(View.GONE)
    }

    override fun onError(e: Throwable) {
        fragment.showHideProgress(View.GONE)
    }

    override fun onComplete() {
    }
}
