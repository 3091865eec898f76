package com.norsanex.lutfipassenger.newui

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.norsanex.lutfipassenger.adapters.OffersAdapter
import com.norsanex.lutfipassenger.apis.HttpRequestUtils
import com.norsanex.lutfipassenger.controller.fragments.HomeFragment
import com.norsanex.lutfipassenger.databinding.FragmentOffersBinding
import com.norsanex.lutfipassenger.model.trip.Offer
import com.norsanex.lutfipassenger.utils.LutfiApp
import com.norsanex.lutfipassenger.utils.OfferClickListener
import com.norsanex.lutfipassenger.utils.Utils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * The drivers' offers for an agreement trip (type 5) that still waits for a driver. HomeFragment
 * shows it; offers arrive from the trip feed or a push through updateOffersAdapter. Accepting an
 * offer asks the backend to give the trip to that driver; rejecting one only drops it from the list.
 */
class OffersFragment : Fragment(), OfferClickListener {
    private var binding: FragmentOffersBinding? = null
    private val offersAdapter = OffersAdapter(this)
    private val offers = mutableListOf<Offer>()
    private var acceptOfferDisposable: Disposable? = null

    init {
        // Set at construction, so offers that arrive before the view exists are kept.
        instance = this
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val binding = FragmentOffersBinding.inflate(inflater, container, false)
        this.binding = binding
        binding.rvOffers.layoutManager = LinearLayoutManager(requireContext())
        binding.rvOffers.adapter = offersAdapter
        offersAdapter.submitList(offers.toList())
        return binding.root
    }

    /**
     * Adds the offer, or replaces the one with the same id. Callers are on background threads, so
     * the list changes on the main thread.
     */
    fun updateOffersAdapter(offer: Offer) {
        Handler(Looper.getMainLooper()).post {
            val index = offers.indexOf(offer)
            if (index >= 0) offers[index] = offer else offers.add(offer)
            offersAdapter.submitList(offers.toList())
        }
    }

    override fun acceptOffer(offer: Offer) {
        Utils.disposeObserver(acceptOfferDisposable)
        HomeFragment.instance?.showHideProgress(View.VISIBLE)
        acceptOfferDisposable = HttpRequestUtils.backendUncachedService
            .acceptOffer(LutfiApp.getApplication().apiToken, offer.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                HomeFragment.instance?.showHideProgress(View.GONE)
                val trip = response.body()?.data
                if (response.isSuccessful && response.body()?.status == true && trip != null) {
                    // The trip now has its driver; HomeFragment moves on and dismisses this list.
                    HomeFragment.instance?.updateUi(trip)
                } else {
                    // The offer can no longer be taken, e.g. the driver withdrew it.
                    removeOffer(offer)
                }
            }, {
                HomeFragment.instance?.showHideProgress(View.GONE)
                Utils.logToMe("acceptOffer", it)
            })
    }

    override fun rejectOffer(offer: Offer) {
        removeOffer(offer)
    }

    private fun removeOffer(offer: Offer) {
        if (offers.remove(offer)) offersAdapter.submitList(offers.toList())
    }

    /**
     * Removes this fragment from HomeFragment. After this, getInstance() returns null, so the next
     * agreement trip gets a new list.
     */
    fun dismiss() {
        if (instance === this) instance = null
        if (isAdded) parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        Utils.disposeObserver(acceptOfferDisposable)
        if (instance === this) instance = null
        super.onDestroy()
    }

    companion object {
        private var instance: OffersFragment? = null

        fun getInstance(): OffersFragment? = instance
    }
}
