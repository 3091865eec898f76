/*
 * Binds trip history entries into RecyclerView rows, and the last position becomes a loading row
 * while showProgress is set. Each trip row shows date, cost, car model, driver photo and a payment
 * or status label. Upcoming trips with status 1 get a cancel button: it asks for confirmation,
 * calls the backend to deactivate the trip, removes it from items and asks NextTripsHistory to
 * reload. Tapping a row opens HistoryActivity with the trip id. The items list comes from the
 * caller and is changed here when a trip is cancelled.
 */
package com.norsanex.lutfipassenger.adapters

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.norsanex.lutfipassenger.R
import com.norsanex.lutfipassenger.apis.HttpRequestUtils
import com.norsanex.lutfipassenger.controller.activity.HistoryActivity
import com.norsanex.lutfipassenger.controller.fragments.NextTripsHistory
import com.norsanex.lutfipassenger.model.NewTripsHistoryResponse
import com.norsanex.lutfipassenger.model.trip.TripResponse
import com.norsanex.lutfipassenger.utils.LutfiApp
import com.norsanex.lutfipassenger.utils.Utils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.jakewharton.rxbinding3.view.clicks

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import retrofit2.Response

import timber.log.Timber

/**
 * getItemCount returns items.size, so the loading row takes the place of the last entry rather
 * than being added after it.
 */
class PreviousTripsAdapter(private val context: Context, val items: MutableList<NewTripsHistoryResponse.Datum>, private val loadMore: LoadMore, var showProgress: Boolean) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * View type codes returned by getItemViewType; onCreateViewHolder treats any value other than
     * TYPE_ITEM as the loading layout.
     */
    private var TYPE_ITEM = 0
    private val TYPE_PROGRESS: Int

    init {
        this.TYPE_PROGRESS = 1
    }

    /**
     * Both layouts are wrapped in HistoryHolder, but only the item type looks up its child views,
     * so a loading holder's lateinit fields stay unset.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        if (viewType == TYPE_ITEM) {
            val view = LayoutInflater.from(context).inflate(R.layout.item_trip_history, parent, false)
            holder = HistoryHolder(view, viewType)
        } else {
            val view = LayoutInflater.from(context).inflate(R.layout.load_more, parent, false)
            holder = HistoryHolder(view, viewType)

        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The datum is read before the type check; the loading row's position is items.size - 1,
        // so this stays in range.
        val datum = items[position]
        val historyHolder = holder as HistoryHolder
        // type is "item" only for holders built with TYPE_ITEM; loading rows skip all binding.
        if (historyHolder.type == "item") {

            // Car model and driver photo are filled only when a driver is present; otherwise those
            // views keep their layout defaults.
            if (datum.driver != null) {
                if (datum.driver != null) {
                    if (datum.carModel != null) historyHolder.tvCarModel.text = datum.carModel.name


                    // The placeholder is shown until the driver image loads.
                    Glide.with(context)
                            .asBitmap()
                            .load(datum.driver.image)
                            .apply(RequestOptions()
                                    .placeholder(R.drawable.ic_user_blue_bg)
                                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                            .into(historyHolder.imgProfile)

                }
            }


            if (datum.type == "next") {

                historyHolder.tvDate.setText(datum.createdAt)
            } else {


                // Converts the server timestamp from "yyyy-MM-dd HH:mm:ss" to "dd/MM/yyyy hh:mm
                // a"; "next" trips show createdAt unconverted.
                historyHolder.tvDate.setText(Utils.getFormatedDate(datum.createdAt, "yyyy-MM-dd HH:mm:ss", "dd/MM/yyyy hh:mm a"))
            }
            // Cost is blank when total is zero or negative; total 25 with currency X shows "25 X".
            historyHolder.tvCost.text = if (datum.total > 0) "${datum.total} ${datum.currency}" else ""

            // For status 5 or 9 the label shows the payment method name with no background.
            if (datum.status == 5 || datum.status == 9) {
                historyHolder.tvpaidType.text = datum.payment.name
                historyHolder.tvpaidType.background = null

            } else {
                // Upcoming trips with status 1 get a cancel button, and other upcoming statuses
                // leave the label as laid out. Trips that are not upcoming show their status text
                // in red.
                if (datum.type == "next") {
                    if (datum.status == 1) {

                        historyHolder.tvpaidType.setTextColor(ContextCompat.getColor(context, R.color.white))
                        historyHolder.tvpaidType.text = context.getString(R.string.cancel)
                        historyHolder.tvpaidType.setBackgroundResource(R.drawable.btn_rounded_blue)
                        // The confirmation dialog emits a Boolean, and only true starts the cancel
                        // request.
                        historyHolder.tvpaidType.setOnClickListener {

                            Utils.CancelDialog(context, context.getString(R.string.cancel_ques))
                                    .subscribeOn(AndroidSchedulers.mainThread())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(object : DisposableObserver<Boolean>() {
                                        override fun onNext(aBoolean: Boolean) {

                                            if (aBoolean) {
                                                historyHolder.progressBar.visibility = View.VISIBLE
                                                // The cancel request sends the trip id, the app's
                                                // API token and the current language. It runs on the
                                                // io scheduler and delivers on the main thread, and
                                                // the row's progress bar stays visible until a
                                                // response or error arrives.
                                                HttpRequestUtils.backendUncachedService.unActiveFutureTrip(datum.id, LutfiApp.getApplication().apiToken, Utils.getLang())
                                                        .subscribeOn(Schedulers.io())
                                                        .observeOn(AndroidSchedulers.mainThread())
                                                        .subscribe(object : DisposableObserver<Response<TripResponse>>() {
                                                            override fun onNext(response: Response<TripResponse>) {
                                                                historyHolder.progressBar.visibility = View.GONE

                                                                // The trip is removed only when the HTTP call
                                                                // succeeds, the body is present and its status flag
                                                                // is true. Otherwise the row stays and only the
                                                                // progress bar is hidden.
                                                                if (response.isSuccessful() && response.body() != null) {
                                                                    val tripBase = response.body()!!
                                                                    if (tripBase.isStatus) {
                                                                        // Removal is by object, so the shared list loses
                                                                        // this exact entry. A full refresh follows because
                                                                        // later positions shift.
                                                                        items.remove(datum)
                                                                        notifyDataSetChanged()
                                                                        try {
                                                                            // If NextTripsHistory.instance is null, the !!
                                                                            // throws and the catch prints it. The reload is then
                                                                            // skipped, but the local removal stays.
                                                                            NextTripsHistory.instance!!.getHistoryLater()
                                                                        } catch (e: Exception) {
                                                                            e.printStackTrace()
                                                                        }


                                                                    }
                                                                }
                                                                // A single response is expected, so the observer
                                                                // disposes itself after handling it.
                                                                dispose()
                                                            }

                                                            override fun onError(e: Throwable) {
                                                                historyHolder.progressBar.visibility = View.GONE

                                                            }

                                                            override fun onComplete() {}
                                                        })
                                            }

                                        }

                                        override fun onError(e: Throwable) {

                                        }

                                        override fun onComplete() {

                                        }
                                    })

                        }

                    }
                } else {
                    historyHolder.tvpaidType.background = null
                    historyHolder.tvpaidType.text = (datum.statusText)
                    historyHolder.tvpaidType.setTextColor(ContextCompat.getColor(context, R.color.red_google))

                }

            }
            // throttleFirst drops repeat taps within 500 ms, so a quick double tap opens the
            // details screen once.
            historyHolder.itemView.clicks().throttleFirst(500, TimeUnit.MILLISECONDS).subscribe { o ->
                Timber.tag("go to ").e("trip details")
                val intent = Intent(context, HistoryActivity::class.java)
                intent.putExtra("id", datum.id)
                context.startActivity(intent)

            }


        }


        // Holders are not reused, so colours, backgrounds and click listeners set for one trip
        // cannot carry over to another row.
        historyHolder.setIsRecyclable(false)

    }


    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * A full refresh is needed because switching the flag changes the view type of the last
     * position.
     */
    fun addRemoveProgress(show: Boolean) {
        showProgress = show
        notifyDataSetChanged()

    }

    // The last row is shown as a loading row while more items are expected
    override fun getItemViewType(position: Int): Int {
        // With 10 items and showProgress true, position 9 is TYPE_PROGRESS and positions 0–8 are
        // TYPE_ITEM.
        return if (position == items.size - 1 && showProgress) TYPE_PROGRESS else TYPE_ITEM
    }


    /**
     * Callback supplied by the owner and stored as loadMore.
     */
    interface LoadMore {
        fun loadMore()
    }


    /**
     * Only TYPE_ITEM holders look up their views and set type to "item". Loading holders keep an
     * empty type, and reading their lateinit fields throws UninitializedPropertyAccessException.
     */
    inner class HistoryHolder(itemView: View, viewType: Int) : RecyclerView.ViewHolder(itemView) {
        lateinit var tvDate: TextView
        lateinit var tvpaidType: TextView
        lateinit var tvCost: TextView
        lateinit var imgProfile: ImageView
        lateinit var tvCarModel: TextView
        lateinit var layTrip: ConstraintLayout
        lateinit var progressBar: View
        var type: String = ""

        init {
            if (viewType == TYPE_ITEM) {
                type = "item"
                tvDate = itemView.findViewById(R.id.tv_date)
                tvCost = itemView.findViewById(R.id.tv_cost)
                tvpaidType = itemView.findViewById(R.id.tv_paid_type)
                tvCarModel = itemView.findViewById(R.id.tv_car_model)
                imgProfile = itemView.findViewById(R.id.imgProfile)
                layTrip = itemView.findViewById(R.id.lay_trip)
                progressBar = itemView.findViewById(R.id.progressBar)
            }

        }
    }


}
