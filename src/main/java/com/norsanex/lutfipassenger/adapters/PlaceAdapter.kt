/*
 * Displays a mixed list of section headers, action buttons and places in a RecyclerView, choosing
 * each row's layout from the runtime type of its item. Place rows carry a favourite checkbox:
 * checking it calls Places.addfavouritePlace, and unchecking it runs CustomPlace.removeFromFav on
 * an IO thread. Results go to the PlaceListener passed in, so the caller can react. Rows swap the
 * checkbox with a progress bar while a request is pending and restore both afterwards.
 */
package com.norsanex.lutfipassenger.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.norsanex.lutfipassenger.R
import com.norsanex.lutfipassenger.apis.Places
import com.norsanex.lutfipassenger.controller.fragments.HomeFragment
import com.norsanex.lutfipassenger.databinding.ItemPlaceButtonBinding
import com.norsanex.lutfipassenger.databinding.ItemPlaceNewBinding
import com.norsanex.lutfipassenger.databinding.ItemPlaceSectionsBinding
import com.norsanex.lutfipassenger.interfaces.PlaceListener
import com.norsanex.lutfipassenger.model.CustomPlace
import com.norsanex.lutfipassenger.model.PlaceButton
import com.norsanex.lutfipassenger.model.Section
import com.norsanex.lutfipassenger.model.trip.Trip
import com.norsanex.lutfipassenger.model.trip.TripRequest
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

/**
 * The same listener handles button clicks and favourite changes, and is also set as the click
 * listener on each place row's binding.
 */
class PlaceAdapter(
    private val items: List<Any?>,
    internal val onPlaceClickListener: PlaceListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * These codes come from getItemViewType and are read back in onCreateViewHolder and
     * onBindViewHolder; any code other than section or button gets the place layout.
     */
    val TYPE_SECTION = 100
    val TYPE_PLACE = 101
    val TYPE_BUTTON = 102
    /**
     * Created from the first parent's context and reused for every later row.
     */
    private var layoutInflater: LayoutInflater? = null
    /**
     * The else branch covers TYPE_PLACE, so a place row is built whenever the type is neither
     * section nor button.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.context)
        }
        if (viewType == TYPE_SECTION) {
            return SectionViewHolder(
                DataBindingUtil.inflate(
                    layoutInflater!!,
                    R.layout.item_place_sections, parent, false
                )
            )
        } else if (viewType == TYPE_BUTTON) {
            return ButtonViewHolder(
                DataBindingUtil.inflate(
                    layoutInflater!!,
                    R.layout.item_place_button, parent, false
                )
            )
        } else {
            return PlaceViewHolder(
                DataBindingUtil.inflate(
                    layoutInflater!!,
                    R.layout.item_place_new, parent, false
                )
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {


        // Recomputing the type from the item makes the cast below match the holder class that
        // onCreateViewHolder built for that type.
        val viewType = getItemViewType(position)
        if (viewType == TYPE_SECTION) {
            (holder as SectionViewHolder).binding.section = items[position] as Section
        } else if (viewType == TYPE_BUTTON) {
            (holder as ButtonViewHolder).binding.button = items[position] as PlaceButton
            // Each click forwards the PlaceButton found at this bind's position.
            holder.binding.root.setOnClickListener { view ->
                onPlaceClickListener.onButtonClick(items[position] as PlaceButton)
            }
        } else if (viewType == TYPE_PLACE) {
            (holder as PlaceViewHolder).binding.clickListener = onPlaceClickListener
            holder.binding.currentPlace = HomeFragment.mapPlace
            holder.binding.place = items[position] as CustomPlace
            // Holders are recycled, so an earlier bind may have left the checkbox hidden or the
            // spinner showing; both are reset here.
            holder.binding.chFav.visibility = View.VISIBLE
            holder.binding.progressBar.visibility = View.GONE
            // Toggling the favourite checkbox adds or removes the place from favourites
            holder.binding.chFav.setOnClickListener { view ->
                if (holder.binding.chFav.isChecked) {
                    // The checkbox is hidden while the add request runs, and the progress bar is
                    // handed to addfavouritePlace.
                    holder.binding.chFav.visibility = View.INVISIBLE


                    Places.addfavouritePlace(
                        items[position] as CustomPlace,
                        holder.binding.progressBar,
                        object : PlaceListener {
                            // Only this callback does work: it shows the checkbox again and passes
                            // the place on to the adapter's listener. The other overrides are
                            // empty.
                            override fun onPlaceFav(place: CustomPlace) {
                                holder.binding.chFav.visibility = View.VISIBLE
                                onPlaceClickListener.onPlaceFav(place)
                            }

                            override fun onPlaceUnFav(place: CustomPlace) {}
                            override fun onPlaceSelect(place: CustomPlace) {}
                            override fun gettingCurrentPlace(customPlace: CustomPlace) {}
                            override fun onGettingNearsPlaces(
                                nearByPls: List<CustomPlace>,
                                deep: Boolean
                            ) {
                            }

                            override fun onUpdatePickupOrDestination(trip: Trip) {}
                            override fun onPickupConfirm(tripRequest: TripRequest) {}
                            override fun onButtonClick(button: PlaceButton) {}
                        })


                } else {
                    // On this path the adapter shows the progress bar itself, unlike the add path.
                    holder.binding.chFav.visibility = View.INVISIBLE
                    holder.binding.progressBar.visibility = View.VISIBLE

                    (items[position] as CustomPlace).removeFromFav()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : DisposableObserver<CustomPlace>() {
                            // Handles the first emitted value and then disposes, so later
                            // emissions are ignored. The listener is told before the views are
                            // restored.
                            override fun onNext(customPlace: CustomPlace) {
                                onPlaceClickListener.onPlaceUnFav(customPlace)
                                try {
                                    holder.binding.chFav.visibility = View.VISIBLE
                                    holder.binding.progressBar.visibility = View.GONE
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }

                                dispose()
                            }

                            // A failed removal re-checks the box, undoing the user's uncheck, and
                            // restores the views.
                            override fun onError(e: Throwable) {
                                holder.binding.chFav.isChecked = true
                                holder.binding.chFav.visibility = View.VISIBLE
                                holder.binding.progressBar.visibility = View.GONE
                            }

                            override fun onComplete() {}
                        })
                }
            }
        }


    }

    /**
     * Any item that is neither a Section nor a PlaceButton is treated as a place and is cast
     * to CustomPlace when bound.
     */
    override fun getItemViewType(position: Int): Int {
        // For example, a list [Section, CustomPlace, PlaceButton] gives 100, 101 and 102. A null
        // item falls to TYPE_PLACE.
        return if (items[position] is Section) {
            TYPE_SECTION
        } else if (items[position] is PlaceButton) {
            TYPE_BUTTON
        } else {
            TYPE_PLACE
        }
    }

    /**
     * The count includes headers and buttons as well as places.
     */
    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Each holder only keeps its binding, which onBindViewHolder fills in.
     */
    class PlaceViewHolder(itemBinding: ItemPlaceNewBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {
        internal val binding: ItemPlaceNewBinding = itemBinding
    }

    class SectionViewHolder(itemBinding: ItemPlaceSectionsBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {
        internal val binding: ItemPlaceSectionsBinding = itemBinding
    }

    class ButtonViewHolder(itemBinding: ItemPlaceButtonBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {
        internal val binding: ItemPlaceButtonBinding = itemBinding
    }


}
