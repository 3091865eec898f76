/*
 * Shows the home "where to" panel: a greeting with the user's first name, up to two places from
 * Places.getMyPlaces, an ad and trip buttons. initViews runs once the view exists. It subscribes
 * to getMyPlaces on an IO thread and hands the result to updateAdapter on the UI thread. Each trip
 * action goes to HomeFragment.instance.makeTrip and is skipped while that fragment's camera is
 * moving. The static instance is set in onCreateView and cleared in onDestroy, which also disposes
 * the places subscriptions.
 */
package com.norsanex.lutfipassenger.controller.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.norsanex.lutfipassenger.R
import com.norsanex.lutfipassenger.adapters.PlaceAdapter
import com.norsanex.lutfipassenger.ads.AdView
import com.norsanex.lutfipassenger.apis.Places
import com.norsanex.lutfipassenger.controller.activity.MainActivity
import com.norsanex.lutfipassenger.databinding.FragmentPickupBinding
import com.norsanex.lutfipassenger.interfaces.PlaceListener
import com.norsanex.lutfipassenger.model.CustomPlace
import com.norsanex.lutfipassenger.model.PlaceButton
import com.norsanex.lutfipassenger.model.trip.Trip
import com.norsanex.lutfipassenger.model.trip.TripRequest
import com.norsanex.lutfipassenger.utils.LutfiApp
import com.norsanex.lutfipassenger.utils.SharedData
import com.norsanex.lutfipassenger.utils.Ui.RecyclerViewItemMarginDividerDecoration
import com.norsanex.lutfipassenger.utils.Utils
import com.google.gson.Gson
import com.jakewharton.rxbinding3.view.clicks

import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

class FragmentWhereTo : Fragment(), PlaceListener {
    /**
     * Nullable and reached through safe calls; it is assigned in onCreateView.
     */
    private var binding: FragmentPickupBinding? = null
    private lateinit var placesAdapter: PlaceAdapter
    /**
     * Filled in onSubscribe so the getMyPlaces subscription can be disposed before a new request,
     * on completion, or in onDestroy.
     */
    private var getMyPlacesDisposable : Disposable? = null

    companion object {
        /**
         * Points at the fragment from onCreateView until onDestroy, so other code can reach it
         * statically; it is null outside that span.
         */
        var instance: FragmentWhereTo? = null

        /**
         * The fragment is given an empty arguments Bundle and reads nothing from it.
         */
        fun newInstance(): FragmentWhereTo {
            val fragment = FragmentWhereTo()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        instance = this
        binding = FragmentPickupBinding.inflate(inflater, container, false)
        return if (context != null) {
            binding?.root
        } else binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    /**
     * A new adapter is built on each call, over a mutable copy of the list. The direction label
     * becomes INVISIBLE for an empty list, so it keeps its layout space, and VISIBLE otherwise.
     */
    private fun updateAdapter(lstPlaces: List<CustomPlace>) {
        //All places Adapter
        placesAdapter = PlaceAdapter(lstPlaces.toMutableList(), this)
        binding?.rvPlaces?.adapter = placesAdapter
        binding?.tvDirection?.visibility =
            if (lstPlaces.isEmpty()) View.INVISIBLE else View.VISIBLE
    }

    override fun onDestroy() {
        Utils.disposeObserver(*arrayOf(
            Places.getPlacesDisposable,
            getMyPlacesDisposable
        ))
        instance = null
        super.onDestroy()
    }

    private fun initViews() {
        // The welcome message uses "$" as a placeholder for the user's first name
        binding?.tvOffers?.text =
            resources.getString(R.string.welcome_message).replace("$", LutfiApp.getApplication().user_2?.first_name ?: "", false)
        binding?.rvPlaces?.layoutManager = LinearLayoutManager(requireActivity())
        binding?.rvPlaces?.addItemDecoration(
            RecyclerViewItemMarginDividerDecoration(
                ContextCompat.getDrawable(
                    requireActivity(),
                    R.drawable.drawble_divider
                )!!,
                requireActivity().resources.getDimension(R.dimen.default_padding).toInt()
            )
        )
        Utils.logToMe("FavRecentLists", "getting")
        // Any earlier getMyPlaces subscription is disposed first, so a recreated view does not
        // leave two of them delivering results.
        Utils.disposeObserver(getMyPlacesDisposable)
        // The third argument is true only when no "recent" preference has been stored yet. Both
        // subscribing and observing happen on the IO scheduler, so the callbacks below run off the
        // main thread.
        Places.getMyPlaces(arrayListOf(), arrayListOf(), !SharedData.getPrefsHelper().isPrefExists("recent")).observeOn(Schedulers.io()).subscribeOn(Schedulers.io())
            .subscribe(object : Observer<Places.FavRecentLists> {
                override fun onSubscribe(d: Disposable) {
                    getMyPlacesDisposable = d
                }
                override fun onNext(t: Places.FavRecentLists) {
                    try {
                        Utils.logToMe("FavRecentLists", Gson().toJson(t))
                        // Views may only be touched on the main thread, so the adapter update is
                        // posted there from the IO thread.
                        requireActivity().runOnUiThread {
                            // Only the first two places are shown. For example, five places give
                            // sublist(0, 2), which is items 0 and 1, and two or fewer are passed
                            // through unchanged.
                            updateAdapter(if(t.getAllPlaces().size > 2) t.getAllPlaces()!!.subList(0, 2) else t.getAllPlaces()!! )
                        }
                    } catch (throwable: Exception){
                        Utils.logToMe("FavRecentLists", throwable.message)
                        throwable.printStackTrace()
                    }
                }

                override fun onError(e: Throwable) {
                    Utils.logToMe("FavRecentLists", e.message)
                }

                override fun onComplete() {
                    Utils.disposeObserver(getMyPlacesDisposable)
                }

            })
        binding?.adView?.loadAd(AdView.AD_TYPE_HOME)
        if (MainActivity.getInstance() != null) {
            MainActivity.getInstance()?.checkForUpdate()
        }
        // throttleFirst passes a tap and then drops further taps for 500 ms. Two taps 200 ms apart
        // therefore start one makeTrip(0, null).
        binding?.btnWhereTo?.let { it.clicks().throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                if (HomeFragment.instance != null && !HomeFragment.instance!!.cameraMoving)
                    HomeFragment.instance!!.makeTrip(0, null)
            }
        }
        // This path calls makeTrip with 5 instead of 0 and no place. It goes through a plain click
        // listener, with no throttling.
        binding?.layoutLimitPrice?.setOnClickListener { if (!HomeFragment.instance!!.cameraMoving) HomeFragment.instance!!.makeTrip(5, null) }
    }


    override fun onPlaceSelect(place: CustomPlace) {
        // A place picked from the list starts makeTrip(0, place), carrying that place.
        if (!HomeFragment.instance!!.cameraMoving) HomeFragment.instance!!.makeTrip(0, place)
    }

    /**
     * The remaining PlaceListener callbacks do nothing in this fragment.
     */
    override fun gettingCurrentPlace(customPlace: CustomPlace) {}
    override fun onButtonClick(button: PlaceButton) {}
    override fun onGettingNearsPlaces(nearByPls: List<CustomPlace>, deep: Boolean) {}
    override fun onPickupConfirm(tripRequest: TripRequest) {}
    override fun onUpdatePickupOrDestination(trip: Trip) {}
    override fun onPlaceFav(place: CustomPlace) {}
    override fun onPlaceUnFav(place: CustomPlace) {}
}
