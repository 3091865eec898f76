/*
 * Lets the user choose a pickup and a destination place from two text fields, a result list and a
 * sliding panel that can hand off to picking on the map in HomeFragment. Text typed into the
 * focused field runs a place search through SearchTask, and an emptied field shows favourite and
 * recent places loaded through Places.getMyPlaces. Tapping a row goes to updatePlace, which fills
 * whichever field is selected; once both ends are known, done builds a result Intent and passes it
 * to HomeFragment.instance.pickupDrop. pickupPlace, destinationPlace, the adapter's placeList and
 * the static HomeFragment.mapPlace are shared by all these paths. The "type" argument read in
 * setUpEditText decides which fields are shown and which extra done returns, so the fragment must
 * be built with arguments, as newInstance does.
 */
package com.norsanex.lutfipassenger.controller.fragments

import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import app.ixmetia.toomapssdk.geometry.PlacesResponse
import app.ixmetia.toomapssdk.net.places.SearchTask

import com.norsanex.lutfipassenger.R
import com.norsanex.lutfipassenger.adapters.PlaceAdapter
import com.norsanex.lutfipassenger.apis.Places
import com.norsanex.lutfipassenger.controller.activity.MainActivity
import com.norsanex.lutfipassenger.databinding.FragmentSearchBinding
import com.norsanex.lutfipassenger.interfaces.PlaceListener
import com.norsanex.lutfipassenger.model.CustomPlace
import com.norsanex.lutfipassenger.model.PlaceButton
import com.norsanex.lutfipassenger.model.Section
import com.norsanex.lutfipassenger.model.trip.Trip
import com.norsanex.lutfipassenger.model.trip.TripRequest
import com.norsanex.lutfipassenger.utils.LocaleManager
import com.norsanex.lutfipassenger.utils.LutfiApp
import com.norsanex.lutfipassenger.utils.SharedData
import com.norsanex.lutfipassenger.utils.Ui.RecyclerViewItemMarginDividerDecoration
import com.norsanex.lutfipassenger.utils.Utils
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sothree.slidinguppanel.SlidingUpPanelLayout

import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

import kotlin.jvm.JvmStatic

/**
 * Serves as the PlaceListener for both the Places callbacks and the adapter's row and button
 * clicks, and as the focus and touch listener of both edit texts.
 */
class SearchFragment : Fragment(), View.OnFocusChangeListener, PlaceListener, View.OnTouchListener {
    private lateinit var binding: FragmentSearchBinding
    private var getMyPlacesDisposable: Disposable? = null
    /**
     * Replaced as a whole by getFavRecent; onPlaceFav and onPlaceUnFav change it in place and save
     * it to preferences.
     */
    private var favList: MutableList<CustomPlace> = ArrayList()
    private var recentList: MutableList<CustomPlace> = ArrayList()
    /**
     * Latest search results; handleResults empties and refills it on every search answer.
     */
    private val searchPlaceList: MutableList<CustomPlace> = ArrayList()
    /**
     * Null means no pickup is chosen yet, and the pickup TextWatcher only starts a search while it
     * is null.
     */
    private var pickupPlace: CustomPlace? = null
    /**
     * Null means no destination is chosen yet; the destination TextWatcher searches only while it
     * is null.
     */
    private var destinationPlace: CustomPlace? = null
    private var placesAdapter: PlaceAdapter? = null
    /**
     * The one list the PlaceAdapter shows, mixing Section headers, PlaceButton rows and
     * CustomPlace rows; both updateAdapter overloads clear and refill this same instance so the
     * adapter keeps its reference.
     */
    private val placeList: MutableList<Any?> = ArrayList()

    /**
     * Overwritten from the arguments in setUpEditText; the default is used only before that runs.
     */
    var type = 1
    private var searchPlacesDisposable: Disposable? = null
    /**
     * Two separate PlaceButton objects with equal content; onButtonClick tells them apart by
     * identity (===), so each must stay a distinct instance.
     */
    private var btnLoadMoreSearch: PlaceButton? = null
    private var btnLoadMoreNearby: PlaceButton? = null

    private var search: SearchTask? = null
    private var provider = false

    private val gson = Gson()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Published statically so other screens can reach this fragment; onDestroy sets it back to
        // null.
        instance = this
        binding = FragmentSearchBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setUpEditText reads requireArguments(), so it throws if the fragment has no arguments.
        setUpEditText()
        setUpSlidingUpPanel()
    }

    /**
     * Shows search or nearby results, with a load-more button on top unless the results came from
     * the provider. Example: nearby = true and provider = false gives [btnLoadMoreNearby, p1, p2];
     * provider = true gives [p1, p2]. The adapter is created once, reattached if the RecyclerView
     * holds another adapter, and otherwise only notified.
     */
    private fun updateAdapter(lstPlaces: List<CustomPlace>, provider: Boolean, nearby: Boolean) {
        // Cleared before the isAdded check, so the list is emptied even when the fragment is
        // detached.
        placeList.clear()

        if (isAdded) {
            if (nearby) {
                // When nearby is false the search button is used instead, again only when provider
                // is false.
                if (!provider) placeList.add(btnLoadMoreNearby)
            } else if (!provider) placeList.add(btnLoadMoreSearch)
            placeList.addAll(lstPlaces)

            if (placesAdapter == null) {
                placesAdapter = PlaceAdapter(placeList, this)
                binding.rvPlaces.adapter = placesAdapter
            } else if (binding.rvPlaces.adapter !== placesAdapter) binding.rvPlaces.adapter = placesAdapter
            else placesAdapter!!.notifyDataSetChanged()
        }

    }

    /**
     * Builds the sectioned list: the favourites header and items first, then the recent header and
     * items. An empty group leaves out its header, so favList of 2 and an empty recentList give
     * [favSection, f1, f2].
     */
    private fun updateAdapter(favList: List<CustomPlace>, recentList: List<CustomPlace>) {
        if (isAdded) {
            val recentSection = Section(1, getString(R.string.recent_places))
            val favSection = Section(2, getString(R.string.fav_places))

            // The headers are created before clearing, and getString needs the fragment attached,
            // which is why everything sits inside isAdded.
            placeList.clear()


            if (favList.isNotEmpty()) {
                placeList.add(favSection)
                placeList.addAll(favList)
            }

            if (recentList.isNotEmpty()) {
                placeList.add(recentSection)
                placeList.addAll(recentList)
            }

            if (placesAdapter == null) {
                placesAdapter = PlaceAdapter(placeList, this)
                binding.rvPlaces.adapter = placesAdapter
            } else if (binding.rvPlaces.adapter !== placesAdapter)
                binding.rvPlaces.adapter = placesAdapter
            else
                placesAdapter!!.notifyDataSetChanged()
        }
    }

    private fun setUpSlidingUpPanel() {
        binding.slidingLayout.isClickable = true
        // The panel starts expanded, so the list is visible first.
        binding.slidingLayout.panelState = SlidingUpPanelLayout.PanelState.EXPANDED
    }

    private fun setUpEditText() {

        btnLoadMoreSearch = PlaceButton(1, getString(R.string.loadmore), ContextCompat.getDrawable(
            requireActivity(),
            R.drawable.ic_load
        ))
        btnLoadMoreNearby = PlaceButton(1, getString(R.string.loadmore), ContextCompat.getDrawable(
            requireActivity(),
            R.drawable.ic_load
        ))
        // getInt returns 0 when the key is missing, which matches none of the cases handled below.
        type = requireArguments().getInt("type")
        // Arabic uses its own back icon.
        binding.imgBack.setImageResource(if (Utils.getLang().equals("ar", ignoreCase = true)) R.drawable.ic_nav_back_ar else R.drawable.ic_nav_back)

        // The skip button is hidden for types 5 and 101; for others it calls done(true), which
        // accepts an empty destination.
        binding.btnSkippDestination.visibility =
            if (type == 5 || type == 101) View.GONE else View.VISIBLE

        binding.btnSkippDestination.setOnClickListener { done(true) }

        // Collapsing the panel fires the listener below, which hands over to map picking in
        // HomeFragment and hides this screen; hidePickupFromMap reverses it.
        binding.btnSetOnMap.setOnClickListener { binding.slidingLayout.panelState = SlidingUpPanelLayout.PanelState.COLLAPSED }
        binding.slidingLayout.addPanelSlideListener(object : SlidingUpPanelLayout.PanelSlideListener {
            override fun onPanelSlide(panel: View, slideOffset: Float) {}
            override fun onPanelStateChanged(panel: View, previousState: SlidingUpPanelLayout.PanelState, newState: SlidingUpPanelLayout.PanelState) {
                if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                    // Requires HomeFragment.instance to be set while this fragment is shown; the
                    // same holds for the other HomeFragment.instance!! calls.
                    HomeFragment.instance!!.showPickFromMap()
                    binding.mainContent.visibility = View.GONE
                    binding.slidingLayout.visibility = View.GONE
                } else if (newState == SlidingUpPanelLayout.PanelState.EXPANDED)
                    HomeFragment.instance!!.hidePickFromMap()
            }
        })
        binding.imgBack.setOnClickListener { MainActivity.getInstance().onBackPressed() }
        binding.rvPlaces.layoutManager = LinearLayoutManager(activity)
        binding.rvPlaces.addItemDecoration(
            RecyclerViewItemMarginDividerDecoration(ContextCompat.getDrawable(requireActivity(), R.drawable.drawble_divider)!!,
                requireActivity().resources.getDimension(R.dimen.default_padding).toInt()))
        // On focus a field is cleared and marked selected (see onFocusChange); a touch hides map
        // picking (see onTouch).
        binding.etPickup.onFocusChangeListener = this
        binding.etDestination.onFocusChangeListener = this
        binding.etPickup.setOnTouchListener(this)
        binding.etDestination.setOnTouchListener(this)


        // Three checks run in order on each change of the focused destination field: emptied text
        // cancels the search and forgets the destination, new text searches only if no destination
        // is chosen, and emptied text shows favourites and recents. updatePlace sets
        // destinationPlace before setText, so filling the field from a chosen place does not start
        // a search.
        binding.etDestination.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                if (binding.etDestination.isFocused)
                    if (binding.etDestination.text.toString().isEmpty()) {
                        Utils.disposeObserver(searchPlacesDisposable)
                        // Forgetting the place here lets the next typed text search again.
                        destinationPlace = null
                    }

                if (binding.etDestination.isFocused)
                    if (binding.etDestination.text.toString().isNotEmpty()) {
                        if (destinationPlace == null)
                            // serrchLocation ignores queries shorter than three characters.
                            serrchLocation(binding.etDestination.text.toString(), false)
                    }

                if (binding.etDestination.text.toString().isEmpty())
                    if (binding.etDestination.isFocused)
                        getFavRecent(false)
            }
        })

        // In type 101 the "destination" argument is used as the pickup, the destination views are
        // hidden, and the list is filled from the "nearby" preference JSON; the default "[]"
        // yields an empty list.
        if (type == 101) {
            binding.SkipSetSeprator.visibility = View.GONE
            pickupPlace = requireArguments().getSerializable("destination") as CustomPlace?
            HomeFragment.mapPlace = pickupPlace
            hideDestinationView()
            binding.etPickup.setText(pickupPlace?.completeName)
            val nearbyType = object : TypeToken<ArrayList<CustomPlace>>() {}.getType()
            val nearby: List<CustomPlace> = gson.fromJson(SharedData.getPrefsHelper().getPref("nearby", "[]"), nearbyType)
            Utils.logToMe("nearbyCON", SharedData.getPrefsHelper().getPref("nearby", "[]"))
            // nearby = true and provider = false put the nearby load-more button first.
            updateAdapter(nearby, false, true)
        } else {
            // Runs only when both keys exist; for type 102 the pickup field is disabled and the
            // argument becomes HomeFragment.mapPlace, while destinationPlace is reset so the user
            // still picks a destination.
            if (requireArguments().containsKey("destination") && requireArguments().containsKey("type")) {
                        if (type != 102) {
                            destinationPlace = requireArguments().getSerializable("destination") as CustomPlace?
                            destinationPlace?.let {
                                // destinationFocus marks the destination field selected, so
                                // updatePlace writes the place there; pickupPlace is still null
                                // and type is not 102, so it does not finish yet.
                                destinationFocus()
                                updatePlace(it)
                            }
                           } else {
                            binding.chPickupFav.visibility = View.GONE
                            binding.etPickup.isEnabled = false

                            destinationPlace = requireArguments().getSerializable("destination") as CustomPlace?
                            destinationPlace?.let { HomeFragment.mapPlace = it }

                            destinationPlace = null
                            destinationFocus()
                        }
                // Removed so a recreated view does not apply the same argument again.
                requireArguments().remove("destination")
            }

            // A dropped pin still needs its nearby places resolved before it can be used as pickup
            if (HomeFragment.mapPlace != null &&
                HomeFragment.mapPlace!!.name.equals(getString(R.string.my_pin_location),
                    ignoreCase = true) && type != 102
            ) {
                // A pin place goes through pickupFromMap with 100, which shows the pickup shimmer;
                // the looked-up place comes back through gettingCurrentPlace.
                pickupFromMap(HomeFragment.mapPlace, 100)
            } else if (HomeFragment.mapPlace != null && type != 102) {
                // Any other known map place is taken directly as the pickup.
                pickupFocus()
                updatePlace(HomeFragment.mapPlace)
            }
        }

        // The star only acts on pickupPlace. Checking adds it through Places when it is not yet a
        // favourite and has a non-empty name; unchecking removes the matching favList entry and,
        // on success, updates the lists through onPlaceUnFav.
        binding.chPickupFav.setOnClickListener {
            if (binding.chPickupFav.isChecked) {
                val place = pickupPlace
                if (place != null && !favList.contains(place))
                    if (place.name != null && place.name!!.isNotEmpty()) {
                        Places.addfavouritePlace(place, binding.progressBar.progressBar, this@SearchFragment)
                    }
            } else {
                val place = pickupPlace
                if (place != null && favList.contains(place)) {
                    // The entry stored in favList is found by equality and is the one removed, not
                    // pickupPlace itself.
                    favList[favList.indexOf(place)].removeFromFav().subscribe(object : DisposableObserver<CustomPlace>() {
                        override fun onNext(customPlace: CustomPlace) {
                            onPlaceUnFav(customPlace)
                        }

                        override fun onError(e: Throwable) {
                            // A failed removal puts the check back, posted to the UI thread
                            // because the observer may run elsewhere.
                            activity?.runOnUiThread { binding.chPickupFav.isChecked = true }
                        }
                        override fun onComplete() {}
                    })
                }
            }
        }

        // Mirrors the destination watcher, but emptying the field only resets the list when a
        // pickup was chosen: type 101 reloads the saved nearby list, others show favourites and
        // recents, and then pickupPlace is cleared so new text searches again.
        binding.etPickup.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                if (binding.etPickup.isFocused)
                    if (binding.etPickup.text.toString().isEmpty())
                        Utils.disposeObserver(searchPlacesDisposable)

                if (binding.etPickup.isFocused)
                    if (binding.etPickup.text.toString().isNotEmpty()) {
                        if (pickupPlace == null)
                            serrchLocation(binding.etPickup.text.toString(), false)
                    }

                if (binding.etPickup.text.toString().isEmpty())
                    if (binding.etPickup.isFocused && pickupPlace != null) {
                        if (type == 101) {
                            val nearbyType = object : TypeToken<ArrayList<CustomPlace>>() {}.getType()
                            val nearby: List<CustomPlace> = gson.fromJson(SharedData.getPrefsHelper().getPref("nearby", "[]"), nearbyType)
                            updateAdapter(nearby, false, true)
                            // Deleted after reading, so a later clearing finds no key and the
                            // default "[]" gives an empty list.
                            SharedData.getPrefsHelper().delete("nearby")
                        } else {
                            getFavRecent(false)
                        }
                        pickupPlace = null
                    }
            }
        })
    }

    private fun hideDestinationView() {
        binding.layDestination.visibility = View.GONE
        binding.etDestination.visibility = View.GONE
        binding.destinationCircle.visibility = View.GONE
        binding.lineFromTo.visibility = View.GONE
    }

    /**
     * Routes a chosen place into the field marked selected (isSelected, not focus); types 102 and
     * 101 force the field first. A destination finishes the flow when a pickup exists or type is
     * 102 with arguments. A pickup also becomes HomeFragment.mapPlace and moves the map, then
     * either moves on to the destination or finishes.
     */
    private fun updatePlace(place: CustomPlace?) {
        try {
            when (type) {
                102 -> destinationFocus()
                101 -> pickupFocus()
            }

            Utils.hideVirtualKeyBoard(activity)
            if (binding.etDestination.isSelected) {
                destinationPlace = place
                binding.etDestination.setText(place?.completeName)
                // Reads as pickupPlace != null || (arguments != null && type == 102).
                if (pickupPlace != null || arguments != null && type == 102) done(false)
            } else if (binding.etPickup.isSelected) {
                pickupPlace = place
                HomeFragment.mapPlace = place
                // A failed camera move is only logged, so the pickup is still filled in.
                try { HomeFragment.instance!!.updateCameraToPlace(pickupPlace!!) }
                catch (e: Exception) {
                    Utils.logToMe(e)
                }
                binding.etPickup.setText(place?.completeName)
                when {
                    // Without a destination, and outside type 101, the list switches to favourites
                    // and recents and the destination field takes the next pick.
                    destinationPlace == null && type != 101 -> {
                        // start select drop of location
                        getFavRecent(false)
                        destinationFocus()
                    }
                    else -> done(false)
                }
            }

            // Keeps the star in step with the field that changed.
            updatePlaceFavouriteUI()
        } catch (e: Exception) {
            // Any failure here is printed and dropped, leaving the fields as they were.
            e.printStackTrace()
        }
    }

    /**
     * isSelected marks which field takes the next chosen place. requestFocus also triggers
     * onFocusChange, which clears the field's text.
     */
    private fun destinationFocus() {
        binding.etPickup.isSelected = false
        binding.etDestination.requestFocus()
        binding.etDestination.isSelected = true
        startStopShimmer(binding.shimmerDestination, View.GONE)
    }

    private fun pickupFocus() {
        binding.etDestination.isSelected = false
        binding.etPickup.requestFocus()
        binding.etPickup.isSelected = true
        startStopShimmer(binding.shimmerPickup, View.GONE)
    }


    /**
     * VISIBLE starts the shimmer animation; any other visibility stops it.
     */
    private fun startStopShimmer(shimmerFrameLayout: ShimmerFrameLayout?, visibility: Int) {
        shimmerFrameLayout?.visibility = visibility
        if (visibility == View.VISIBLE) shimmerFrameLayout?.startShimmer() else shimmerFrameLayout?.stopShimmer()
    }

    /**
     * request -1 is derived from focus: 101 when the destination field is focused, otherwise 100.
     * 100 shows the pickup shimmer and any other value the destination shimmer;
     * gettingCurrentPlace later reads which shimmer is visible to choose the field. Example: -1
     * with etDestination focused gives 101 and the destination shimmer.
     */
    fun pickupFromMap(plc: CustomPlace?, request: Int) {
        var request = request
        if (request == -1) request = if (binding.etDestination.isFocused) 101 else 100
        startStopShimmer(if (request == 100) binding.shimmerPickup else binding.shimmerDestination, View.VISIBLE)
        Places.getNearsPlaces(plc, false, this@SearchFragment)
    }

    /**
     * One star serves both places; when a destination is set its check runs second and wins.
     * Example: pickup is a favourite and destination is not, so the star ends unchecked.
     */
    private fun updatePlaceFavouriteUI() {
        if (isAdded) {
            if (pickupPlace != null) binding.chPickupFav.isChecked = pickupPlace != null && favList.contains(pickupPlace!!)
            if (destinationPlace != null) binding.chPickupFav.isChecked = favList.contains(destinationPlace!!)
        }
    }

    /**
     * Checks the required places, builds the result Intent for the current type and hands it to
     * HomeFragment. A pickup is needed unless type is 102; a destination is needed unless it was
     * skipped or type is 101.
     */
    private fun done(isSkippedDestination: Boolean) {
        try {
            Utils.hideVirtualKeyBoard(activity)
            if (pickupPlace == null && type != 102) {
                Utils.displayError(getString(R.string.you_must_select_pickup_location), false)
                return
            } else if (destinationPlace == null && !isSkippedDestination && type != 101) {
                Utils.displayError(getString(R.string.you_must_select_destination), false)
                return
            }

            // A skipped or missing destination becomes an empty CustomPlace, so the code below can
            // read its fields.
            if (destinationPlace == null) destinationPlace = CustomPlace()


            val pickup = if (pickupPlace != null) TripRequest.Address(pickupPlace?.completeName.toString(),
                pickupPlace?.completeName.toString(),
                pickupPlace?.completeName.toString()) else null

            val destination = TripRequest.Address(destinationPlace?.completeName.toString(), destinationPlace?.completeName.toString(), destinationPlace?.completeName.toString())
            val resIntent = Intent()

            // Type 102 returns only "destination", type 101 only "pikcup", and every other type a
            // TripRequest under "trip".
            when (type) {
                102 -> {
                    resIntent.putExtra("destination", destinationPlace)
                }
                101 -> {
                    resIntent.putExtra("pikcup", pickupPlace)
                }
                else -> {
                    // The distance check is skipped when the destination's place_type is
                    // SKIP_DESTINATION.
                    if (!destinationPlace?.place_type.equals("SKIP_DESTINATION", ignoreCase = true)) {
                        // A distanceFrom result under 250 rejects the pair: the destination is
                        // cleared, an error is shown and the destination field is focused again.
                        if (pickupPlace!!.distanceFrom(destinationPlace) < 250) {
                            destinationPlace = null
                            binding.etDestination.setText("")
                            Utils.displayError(getString(R.string.pickup_and_destination_is_to_close), false)
                            destinationFocus()
                            HomeFragment.instance?.hidePickFromMap()
                            return
                        }
                    }
                    // Only type 1 sends a time, as whole seconds since the epoch (5_123 ms becomes
                    // 5); other types send null.
                    val trip = TripRequest(if (type == 1) System.currentTimeMillis() / 1000 else null,
                        0,
                        type,
                        pickupPlace!!.lat,
                        pickupPlace!!.lng,
                        destinationPlace!!.lat,
                        destinationPlace!!.lng,
                        pickup!!,
                        destination)
                    // The full place objects travel with the request alongside its coordinates and
                    // addresses.
                    trip.pickupPlace = pickupPlace
                    trip.destinationPlace = destinationPlace
                    resIntent.putExtra("trip", trip)
                }

            }
            // The result goes straight to HomeFragment rather than through an activity result.
            HomeFragment.instance!!.pickupDrop(resIntent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reverses the collapse done by btnSetOnMap; setting EXPANDED also runs the panel listener,
     * which hides map picking in HomeFragment.
     */
    fun hidePickupFromMap() {
        binding.slidingLayout.visibility = View.VISIBLE
        binding.mainContent.visibility = View.VISIBLE
        binding.slidingLayout.panelState = SlidingUpPanelLayout.PanelState.EXPANDED
    }

    /**
     * The action bar is hidden while this screen is shown and shown again in onDestroy.
     */
    override fun onResume() {
        super.onResume()
        (activity as MainActivity).hideActionBar()
    }

    override fun onDestroy() {
        // Cancels any pending place search and favourites load before the fragment goes away.
        Utils.disposeObserver(Places.getPlacesDisposable, getMyPlacesDisposable)
        (activity as MainActivity).shoeActionBar()
        HomeFragment.instance!!.hidePickFromMap()
        Utils.hideVirtualKeyBoard(activity)
        instance = null
        super.onDestroy()
    }

    /**
     * On gaining focus, map picking is hidden and the field is marked selected and cleared; the
     * empty text then runs that field's TextWatcher, which restores the default list.
     */
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            HomeFragment.instance!!.hidePickFromMap()
            when (v.id) {
                R.id.etDestination -> {
                    binding.etDestination.isSelected = true
                    binding.etPickup.isSelected = false
                    binding.etDestination.setText("")
                }
                R.id.etPickup -> {
                    binding.etDestination.isSelected = false
                    binding.etPickup.isSelected = true
                    binding.etPickup.setText("")
                }
            }
        }
    }

    override fun onPlaceSelect(place: CustomPlace) {
        updatePlace(place)
    }

    /**
     * Checks the star when the new favourite is the current pickup, moves the place to the front
     * of favList, drops it from recentList, saves both lists as JSON and reloads.
     */
    override fun onPlaceFav(place: CustomPlace) {
        if (pickupPlace != null && place == pickupPlace!!)
            binding.chPickupFav.isChecked = true
        Utils.displayError(getString(R.string.faved_msg), true)
        favList.add(0, place)
        recentList.remove(place)
        SharedData.getPrefsHelper().savePref("fav_places", gson.toJson(favList))
        SharedData.getPrefsHelper().savePref("recent", gson.toJson(recentList))
        getFavRecent(false)
    }

    /**
     * Cancels the previous load, then loads favourites and recents on an io thread. onNext also
     * runs off the main thread, so UI work is posted with runOnUiThread. Every call in this class
     * passes force = false.
     */
    private fun getFavRecent(force: Boolean) {
        Utils.disposeObserver(getMyPlacesDisposable)

        Places.getMyPlaces(ArrayList(), ArrayList(), force).observeOn(Schedulers.io())
            .subscribeOn(Schedulers.io()).subscribe(object : Observer<Places.FavRecentLists> {
            override fun onSubscribe(d: Disposable) {
                // Kept so the next call, onComplete or onDestroy can cancel it.
                getMyPlacesDisposable = d
            }

            override fun onNext(lists: Places.FavRecentLists) {
                try {
                    if (isAdded) {
                        requireActivity().runOnUiThread {
                            recentList = lists.recentPlaces
                            favList = lists.favplaces
                            try {
                                // Dynamic shortcuts exist only from API 25 (N_MR1).
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                                    val idsToList = ArrayList<ShortcutInfo>()
                                    val shortcutManager = LutfiApp.getApplication().getSystemService(ShortcutManager::class.java)

                                    // All dynamic shortcuts are removed first, so the set always
                                    // reflects the current places.
                                    shortcutManager.removeAllDynamicShortcuts()
                                    // Only the first four eligible places become dynamic shortcuts
                                    val placeList = lists.allPlaces
                                    // Places with empty names or a MAP_LOCATION or
                                    // SKIP_DESTINATION type are skipped. Each shortcut has id
                                    // "<id>place" and opens MainActivity with type "make_trip" and
                                    // the place JSON under "data".
                                    for (i in placeList) {
                                        // A null name throws here; the catch below ends shortcut
                                        // building, and updateAdapter still runs.
                                        val name = i.name!!
                                        if (name.isNotEmpty() && !i.place_type.equals("MAP_LOCATION", ignoreCase = true) &&
                                                !i.place_type.equals("SKIP_DESTINATION", ignoreCase = true)) {
                                            val info = ShortcutInfo.Builder(activity, i.id.toString() + "place")
                                                .setShortLabel(name)
                                                .setLongLabel(name)
                                                .setIcon(Icon.createWithResource(activity, R.drawable.ic_address))
                                                .setIntent(Intent(Intent.ACTION_MAIN,
                                                    Uri.EMPTY,
                                                    activity,
                                                    MainActivity::class.java).putExtra("type",
                                                    "make_trip").putExtra("data", Gson().toJson(i)))
                                                .build()
                                            if (idsToList.size < 4) idsToList.add(info)
                                        }

                                    }

                                    shortcutManager.addDynamicShortcuts(idsToList)
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            updateAdapter(favList, recentList)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }

            // A failed load leaves the shown list as it was.
            override fun onError(e: Throwable) {}
            override fun onComplete() {
                Utils.disposeObserver(getMyPlacesDisposable)
            }
        })
    }

    /**
     * Removes the place by equality, saves favList only, and reloads both lists.
     */
    override fun onPlaceUnFav(place: CustomPlace) {
        favList.remove(place)
        SharedData.getPrefsHelper().savePref("fav_places", gson.toJson(favList))
        getFavRecent(false)
    }

    /**
     * Stores the provider flag and ignores queries under three characters ("ab" does nothing,
     * "abc" searches). It then cancels the Places search and builds a SearchTask around
     * HomeFragment.mapPlace (which must be set) with radius 100. The language is "ar" when
     * LocaleManager.isRtl finds the query right-to-left, else "en"; results arrive through the
     * listener.
     */
    private fun serrchLocation(placeStr: String, fromProvider: Boolean) {

        provider = fromProvider
        if (placeStr.length < 3) return
        Utils.logToMe("SEARCH_SOCKET_FEED", placeStr)
        Utils.disposeObserver(Places.getPlacesDisposable)
        val search = SearchTask.Builder()
        var countr_code = LutfiApp.getApplication().countryCode

        this.search = search.point(HomeFragment.mapPlace!!.lat,
            HomeFragment.mapPlace!!.lng)
            .radius(100)
            .query(placeStr)
            .deeb(fromProvider)
            .countryCode(countr_code)
            .lang(if (LocaleManager.isRtl(placeStr)) "ar" else "en")
            .build()
        if (this.search != null) {
            this.search!!.start(object : app.ixmetia.toomapssdk.net.places.PlaceListener {
                // A failed search leaves the list as it was.
                override fun onError(throwable: Throwable) {

                }


                override fun onComplete(msg: PlacesResponse) {
                    // Coordinates follow GeoJSON order, so index 1 is latitude and index 0
                    // longitude: [10.0, 20.0] becomes lat 20.0, lng 10.0. Every result gets id 0.
                    if (msg.getFeatures() != null && !msg.getFeatures()!!.isEmpty()) {

                        var places: ArrayList<CustomPlace> = ArrayList()
                        for (item in msg.getFeatures()!!) {
                            places.add(CustomPlace(0L,
                                item.getProperties().getName(),
                                item.getProperties().getformatedAdress(),
                                item.getProperties().getParentAdress(),
                                (item.getGeometry().getCoordinates().get(1) as Number).toDouble(),
                                (item.getGeometry().getCoordinates().get(0) as Number).toDouble(),
                                "",
                                item.getProperties().getLayer()))
                        }
                        handleResults(places, fromProvider, false)
                    } else {
                        try {
                            // No features means an empty list, which clears the shown results.
                            handleResults(ArrayList(), fromProvider, false)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    // The progress bar is hidden on the UI thread after either branch.
                    activity?.runOnUiThread { binding.progressBar.progressBar.visibility = View.GONE }
                }
            })
        }
    }

    /**
     * Replaces the stored results, then shows them only if the focused field still has text, so an
     * answer for a field that was emptied meanwhile is dropped. The pickup field is checked first;
     * moreResults = false adds the search load-more button unless fromProvider is true.
     */
    private fun handleResults(places: ArrayList<CustomPlace>, fromProvider: Boolean, moreResults: Boolean) {
        if (places.isNotEmpty()) {
            searchPlaceList.clear()
            searchPlaceList.addAll(places)
        } else searchPlaceList.clear()

        activity?.runOnUiThread {
            if (binding.etPickup.isFocused && binding.etPickup.text.toString().isNotEmpty()) {
                updateAdapter(searchPlaceList, fromProvider, moreResults)
                return@runOnUiThread
            }
            if (binding.etDestination.isFocused && binding.etDestination.text.toString().isNotEmpty())
                updateAdapter(searchPlaceList, fromProvider, moreResults)
        }
    }

    /**
     * Runs on the UI thread and chooses the field by the shimmer pickupFromMap made visible. For
     * type 101 the answer is ignored while the panel is expanded, and only the name and address
     * fields are copied into HomeFragment.mapPlace, so its other fields stay.
     */
    override fun gettingCurrentPlace(customPlace: CustomPlace) {
        try {
            activity?.runOnUiThread {
                binding.progressBar.progressBar.visibility = View.GONE
                if (type == 101) {
                    if (binding.slidingLayout.panelState ==
                        SlidingUpPanelLayout.PanelState.EXPANDED
                    )
                        return@runOnUiThread

                }
                if (binding.shimmerPickup.visibility == View.VISIBLE) {
                    pickupFocus()
                    startStopShimmer(binding.shimmerPickup, View.GONE)
                } else {
                    startStopShimmer(binding.shimmerDestination, View.GONE)
                    destinationFocus()
                }
                if (type == 101) {
                    HomeFragment.mapPlace?.name = customPlace.name
                    HomeFragment.mapPlace?.address = customPlace.address
                    HomeFragment.mapPlace?.parent_address = customPlace.parent_address
                    updatePlace(HomeFragment.mapPlace)
                } else
                    updatePlace(customPlace)

            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Failures are printed and also reported to Crashlytics.
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    /**
     * Only deep answers are shown; deep = true passes provider = true and nearby = true, so no
     * load-more button is added after the first press.
     */
    override fun onGettingNearsPlaces(nearByPls: List<CustomPlace>, deep: Boolean) {
        if (deep) {
            activity?.runOnUiThread {
                binding.progressBar.progressBar.visibility = View.GONE
                val places = ArrayList<CustomPlace>()
                places.addAll(nearByPls)
                updateAdapter(places, deep, true)
            }
        }
    }

    /**
     * Search load-more repeats the focused field's text with fromProvider = true. Nearby load-more
     * shows progress and requests deep nearby places around pickupPlace, or around
     * HomeFragment.mapPlace when no pickup is set.
     */
    override fun onButtonClick(button: PlaceButton) {
        if (button === btnLoadMoreSearch) {
            var keyword = ""
            if (binding.etPickup.isFocused) keyword = binding.etPickup.text.toString() else if (binding.etDestination.isFocused) keyword = binding.etDestination.text.toString()
            if (keyword.isNotEmpty()) serrchLocation(keyword, true)
        } else if (button === btnLoadMoreNearby) {
            binding.progressBar.progressBar.visibility = View.VISIBLE
            if (pickupPlace != null)
                Places.getNearsPlaces(pickupPlace, true, this@SearchFragment)
            else if (HomeFragment.mapPlace != null)
                Places.getNearsPlaces(HomeFragment.mapPlace, true, this@SearchFragment)
        }
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            HomeFragment.instance!!.hidePickFromMap()
        }
        // Returning false leaves the touch to the EditText, so focus and cursor handling still
        // happen.
        return false
    }

    /**
     * Required by PlaceListener; unused on this screen.
     */
    override fun onUpdatePickupOrDestination(trip: Trip) {}
    override fun onPickupConfirm(tripRequest: TripRequest) {}

    companion object {

        @JvmStatic
        var instance: SearchFragment? = null

        /**
         * Stores the type and the optional place under "destination"; a null place is accepted and
         * leads to no prefill in setUpEditText.
         */
        fun newInstance(type: Int, customPlace: CustomPlace?): SearchFragment {
            val fragment = SearchFragment()
            val args = Bundle()
            with(args) {
                putInt("type", type)
                putSerializable("destination", customPlace)
            }
            fragment.arguments = args
            return fragment
        }

    }
}
