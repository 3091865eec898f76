/*
 * Lists ride offers in a RecyclerView. Each row binds its offer and the country currency, and asks
 * the map SDK for the driver's distance and travel time to the trip pickup. Each row also runs a
 * 20-second countdown that rejects the offer when it runs out. Accept and refuse taps stop that
 * countdown and pass the offer to the OfferClickListener. Every holder keeps its current timer, so
 * rebinding a recycled row cancels the previous one, and a matrix result that arrives after the
 * row was rebound is dropped.
 */
package com.norsanex.lutfipassenger.adapters

import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ixmetia.toomapssdk.geometry.MatrixResult
import app.ixmetia.toomapssdk.net.matrix.MatrixListener
import app.ixmetia.toomapssdk.net.matrix.MatrixTask
import com.norsanex.lutfipassenger.R
import com.norsanex.lutfipassenger.binding.DataBinderUtils
import com.norsanex.lutfipassenger.controller.fragments.HomeFragment
import com.norsanex.lutfipassenger.databinding.ItemRvOffersBinding
import com.norsanex.lutfipassenger.model.trip.Offer
import com.norsanex.lutfipassenger.utils.LutfiApp
import com.norsanex.lutfipassenger.utils.OfferClickListener
import com.norsanex.lutfipassenger.utils.Utils
import java.math.BigDecimal
import java.math.RoundingMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class OffersAdapter(val offerClickListener: OfferClickListener) :
    ListAdapter<Offer, OffersAdapter.Wholeviewholder>(DiffCallback()) {

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): Wholeviewholder {
        val inflater = LayoutInflater.from(parent.context)
        val binding: ItemRvOffersBinding = ItemRvOffersBinding.inflate(inflater, parent, false)
        return Wholeviewholder(binding)
    }

    override fun onBindViewHolder(holder: Wholeviewholder, position: Int) {
        val offer = getItem(position)
        holder.binding.currency = LutfiApp.getApplication().countryAndCity.country.currency
        holder.binding.offer = offer
        // These are cleared first so a recycled row does not show the previous offer's distance or
        // time while the new request runs.
        holder.binding.tvDistance.text = ""
        holder.binding.tvMinute.text = ""

        // With no trip pickup set, the request is skipped and both texts stay blank.
        HomeFragment.trip?.pickupLatLng?.let {
            // Waypoints are longitude, latitude pairs. The first is the driver's last location, or
            // the pickup itself when that location is unknown, which gives zero distance. The
            // second is the pickup.
            val tasks = MatrixTask.Builder().waypoints(
                mutableListOf(
                    mutableListOf(
                        offer.driver?.location?.last_lng ?: it.longitude,
                        offer.driver?.location?.last_lat ?: it.latitude
                    ), mutableListOf(it.longitude, it.latitude)
                )
            ).build()

            tasks.start(object : MatrixListener {
                override fun onComplete(msg: MatrixResult) {
                    CoroutineScope(Dispatchers.Main).launch {
                        // This compares by reference against the row's current offer, so a result
                        // for a row that was rebound meanwhile is discarded.
                        if (holder.binding.offer !== offer) return@launch
                        // Entry [0][1] runs from the first waypoint, the driver, to the second,
                        // the pickup, and is treated as meters.
                        msg.distances?.get(0)?.get(1)?.let {
                            // This converts to kilometers rounded up to one decimal, so 1234 gives
                            // 1.3. Building the BigDecimal from a string avoids binary-fraction
                            // digits.
                            val num: Double = (BigDecimal((it / 1000.0).toString())
                                .setScale(1, RoundingMode.UP)).toDouble()
                            holder.binding.tvDistance.text =
                                if (num < 1) {
                                    String.format(
                                        holder.binding.tvDistance.context.resources.getString(R.string.far_from_u_meter),
                                        if (Utils.getLang() == "ar") DataBinderUtils.convertToArabic(
                                            it.toInt().toString()
                                        ) else it.toInt().toString()
                                    )
                                } else String.format(
                                    holder.binding.tvDistance.context.resources.getString(R.string.far_from_u_kmeter),
                                    if (Utils.getLang() == "ar") DataBinderUtils.convertToArabic(
                                        num.toString()
                                    ) else num.toString()
                                )
                        }

                        msg.durations?.get(0)?.get(1)?.let {
                            // Durations are treated as seconds and truncated to whole minutes, so
                            // 150 gives 2.
                            val min = ((it / 60.0)).toInt()
                            holder.binding.tvMinute.text =
                                if (min == 0) {
                                    String.format(
                                        holder.binding.tvMinute.context.resources.getString(R.string.arrive_after_min),
                                        if (Utils.getLang() == "ar") DataBinderUtils.convertToArabic(
                                            "1"
                                        ) else "1"
                                    )
                                } else String.format(
                                    holder.binding.tvMinute.context.resources.getString(R.string.arrive_after_min),
                                    if (Utils.getLang() == "ar") DataBinderUtils.convertToArabic(
                                        min.toString()
                                    ) else min.toString()
                                )
                        }
                    }
                }

                override fun onError(throwable: Throwable) {
                }
            })
        }

        val offerTimer: CountDownTimer = object : CountDownTimer(20000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // This shows the whole seconds left, so 12500 ms gives 12. Because the timer runs
                // only 20 s, the % 60 never changes the value.
                holder.binding.progressBar.progress = ((millisUntilFinished / 1000).toInt() % 60)
            }

            override fun onFinish() {
                // Expiry is handled the same way as a refuse tap.
                offerClickListener.rejectOffer(offer)
            }
        }
        // Stops the timer of the offer this holder showed before, so it can no longer reject that
        // offer or drive this row's progress bar.
        holder.timer?.cancel()
        holder.timer = offerTimer
        offerTimer.start()

        holder.binding.ivAccept.setOnClickListener {
            // Cancelled first so the countdown cannot reject the offer after it was accepted.
            offerTimer.cancel()
            offerClickListener.acceptOffer(offer)
        }
        holder.binding.ivRefuse.setOnClickListener {
            offerTimer.cancel()
            offerClickListener.rejectOffer(offer)
        }
    }

    inner class Wholeviewholder(val binding: ItemRvOffersBinding) :
        RecyclerView.ViewHolder(binding.root) {
        var timer: CountDownTimer? = null
    }

    private class DiffCallback : DiffUtil.ItemCallback<Offer>() {
        override fun areItemsTheSame(oldItem: Offer, newItem: Offer): Boolean {
            return oldItem.id == newItem.id
        }

        /**
         * This uses the same id test as areItemsTheSame, so changes to other fields of an offer
         * never cause its row to be rebound.
         */
        override fun areContentsTheSame(oldItem: Offer, newItem: Offer): Boolean {
            return oldItem.id == newItem.id
        }
    }
}
