/*
 * A screen that shows one trip: pickup and destination, the driver's name, rating, car and photo,
 * and a badge with the unread chat count. It is built by newInstance, which stores the trip in the
 * arguments. onViewCreated reads that trip back, draws it through updateTripUi and wires the
 * buttons to dial the driver, share a trace link, edit the destination or pickup, start navigation
 * and open chat. Other screens reach the live fragment through the static instance field and can
 * call updateTripUi or updateChatPage again. Status 4 switches the screen to a reduced layout.
 */
package com.norsanex.lutfipassenger.controller.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.norsanex.lutfipassenger.R
import com.norsanex.lutfipassenger.apis.Places
import com.norsanex.lutfipassenger.databinding.FragmentTripBinding
import com.norsanex.lutfipassenger.model.trip.Trip
import com.norsanex.lutfipassenger.utils.SharedData
import com.norsanex.lutfipassenger.utils.Utils
import com.bumptech.glide.Glide
import com.jakewharton.rxbinding3.view.clicks
import java.text.NumberFormat
import java.util.concurrent.TimeUnit

class TripFragments : BaseFragment() {
    private lateinit var binding : FragmentTripBinding
    var trip: Trip? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // instance is set before super.onCreate and cleared in onDestroy, so it holds whichever
        // TripFragments was created last and is still alive.
        instance = this
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
       binding = FragmentTripBinding.inflate(inflater, container, false)
        if (context == null) {
            return binding.root
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The key "trip" must match the one written in newInstance. If the arguments carry no
        // trip, the !! on the next call throws.
        trip = arguments?.getSerializable("trip") as Trip?
        super.onViewCreated(view, savedInstanceState)
        updateTripUi(trip!!)
        // throttleFirst lets only the first click in each 500 ms window through, so a double tap
        // starts just one intent. The other buttons below use the same guard.
        binding.btnCall.clicks().throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {

            if (isAdded && trip != null && trip!!.driver != null){
                val intent = Intent(Intent.ACTION_DIAL)
                intent.data = Uri.parse("tel:+" + trip?.driver?.mobile)
                startActivity(intent)

            }
        }
        binding.btnShareEta.clicks().throttleFirst(500, TimeUnit.MILLISECONDS).subscribe{
            if (trip != null){
                val sendIntent: Intent = Intent().apply {
                    action = Intent.ACTION_SEND
                    type = "text/plain"
                    // Public trace link for the current trip
                    putExtra(
                        Intent.EXTRA_TEXT,
                        "https://backend.example/api/v1/".replace("api/v1/","")
                                + Utils.getLang() + "/trace/"
                                + trip?.channel + "/" + trip?.create_date + "?srv_id=" + trip?.country_id
                    )
                }
                val shareIntent = Intent.createChooser(sendIntent, resources.getString(R.string.share_via))
                startActivity(shareIntent)
            }
        }

        binding.tvDestination.clicks().throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            // Editing the destination is skipped when type_integer is 5. With no destinationPlace
            // the search opens on the pickup place, and nothing happens unless a HomeFragment
            // instance exists to host it.
            if (trip != null && trip!!.type_integer != 5) {
                val destinationPlace = if (trip!!.destinationPlace == null)
                    trip!!.pickupPlace
                else
                    trip!!.destinationPlace

                if (HomeFragment.instance != null) {
                    HomeFragment.instance?.launchFragment(
                        SearchFragment.newInstance(102, destinationPlace!!),
                        true,
                        true,
                        HomeFragment.instance?.view
                    )
                }
            }
        }
        binding.btnNavigation.clicks().throttleFirst(500, TimeUnit.MILLISECONDS).subscribe{

            if (trip != null) {
                var gmmIntentUri: Intent?=null
                // Navigation runs only at status 4. With a non-zero lat_to it routes to
                // lat_to,lng_to. With lat_to exactly 0.0 it opens driving mode with no target. At
                // any other status the intent stays null and nothing starts.
                if (trip!!.status == 4 && trip!!.lat_to != 0.0) {
                   gmmIntentUri = Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("google.navigation:q=${trip!!.lat_to},${trip!!.lng_to}&mode=d")
                        )

                }else if (trip!!.status == 4 && trip!!.lat_to == 0.0) {
                    gmmIntentUri = Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("google.navigation:mode=d")
                        )
                }
                if (gmmIntentUri != null) {
                    // setPackage sends the intent to the Google Maps app only.
                    gmmIntentUri.setPackage("com.google.android.apps.maps")
                    startActivity(gmmIntentUri)
                }
            }
        }

        binding.tvPickup.clicks().throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            if (trip != null) {
                // The pickup can be changed only while status is below 4. updateTripUi also
                // disables the field at status 4.
                if (trip!!.status < 4 ){
                    Places.updatePickup(activity, trip)
                }
            }

        }
        binding.btnChat.clicks().throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            Utils.chatDialog(activity, trip )
        }
    }


    /**
     * Saves the given trip into the field that the click handlers read, then redraws the views
     * from it. It can be called again whenever a newer trip arrives.
     */
    fun updateTripUi(trip: Trip){
        trip.let {
            this.trip = it
            binding.tvPickup.setText(it.adress)

            binding.tvDestination.setText(
                if (it.destinationLngLat == null)
                    getString(R.string.trip_guided_by_me)
                else
                    it.adress_to.toString()
            )

            if (it.status == 4) {
                binding.btnCall.visibility = View.GONE
                binding.btnChat.visibility = View.GONE
                binding.tvDestination.isEnabled = true
                binding.tvPickup.isEnabled = false
                binding.layPickupDestinatin.visibility = View.VISIBLE
                binding.layInRide.visibility = View.VISIBLE
                binding.tvPadge.visibility = View.GONE
                Utils.closeChatifOpened()
            } else {
                binding.tvDestination.isEnabled = true
                binding.tvPickup.isEnabled = true
                binding.btnCall.visibility = View.VISIBLE
                binding.tvPadge.visibility = View.VISIBLE

                binding.btnChat.visibility = View.VISIBLE
                // Only status 3 forces the pickup/destination layout visible here. Other statuses
                // below 4 leave its current visibility unchanged.
                if (it.status == 3) {
                    binding.layPickupDestinatin.visibility = View.VISIBLE
                }
                updateChatPage()
                HomeFragment.instance?.checkifFromChat()
            }
            it.driver?.let {driver ->
                binding.tvName.setText(driver.name)
                binding.rtDriver.setRating(driver.rate)
                // The default-locale formatter keeps at most one fraction digit, so a rate of 4.56
                // shows as 4.6, or 4,6 in locales with a decimal comma.
                val formatter = NumberFormat.getNumberInstance()
                formatter.maximumFractionDigits = 1
                binding.tvRating.setText(formatter.format(driver.rate))
                // The car text and plate number are filled only when a car model is present.
                // Otherwise they keep their earlier values.
                driver.car.carModel?.let{ carModel ->
                    binding.tvCar.setText(carModel.brand.name + " - " + carModel.name)
                    binding.tvCarNum.setText(driver.car.number)
                }
                // requireContext throws when the fragment is detached, so the photo loads only
                // while it is added.
                if (isAdded) {
                    Glide.with(
                        requireContext())
                        .asBitmap()
                        .placeholder(R.drawable.ic_user_blue_bg)
                        .load(driver.image).into(binding.imgProfile)
                }
            }
        }
    }
    fun updateChatPage() {

        // The unread count comes from preferences and defaults to 0.
        val chats = SharedData.getPrefsHelper().getPref("chats_count", 0)
        if (isAdded) {

            // The view changes go through runOnUiThread so this method can be called from a non-UI
            // thread.
            requireActivity().runOnUiThread {
                 // The badge stays hidden at status 4 or higher. Otherwise it shows the count when
                 // above zero. For example, status 2 with 3 chats shows "3", and 0 chats hides it.
                 if (trip != null && trip!!.status >= 4) {

                    binding.tvPadge.visibility = View.GONE

                }else if (chats!! > 0 && trip != null) {

                    binding.tvPadge.text = chats.toString()
                     binding.tvPadge.visibility = View.VISIBLE

                }else{
                     binding.tvPadge.visibility = View.GONE

                }

            }



        }
    }
    override fun onDestroy() {
        instance = null
        super.onDestroy()
    }

    companion object {

        @JvmField
        var instance: TripFragments? = null

        @JvmStatic
        fun newInstance(trip: Trip): TripFragments {
            val bundle = Bundle()
            val fragment = TripFragments()
            bundle.putSerializable("trip", trip)
            fragment.arguments = bundle

            return fragment
        }
    }
}
