/*
 * Pages through the passenger's past trips, 20 per request, gathering them into validTrips and
 * showing them through a single PreviousTripsAdapter. A request starts from onResume while the
 * list is empty, from the scroll listener once the last trip is fully visible, and from the
 * adapter's loadMore callback. getHistory drops any call made while an earlier request is still
 * undisposed. Each response adds only trips not already held and decides whether paging goes on;
 * initRv builds the adapter once and afterwards only updates its progress row.
 */
package com.norsanex.lutfipassenger.controller.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.norsanex.lutfipassenger.adapters.PreviousTripsAdapter
import com.norsanex.lutfipassenger.apis.HttpRequestUtils
import com.norsanex.lutfipassenger.databinding.FragmentPreviousTripsHistoryBinding
import com.norsanex.lutfipassenger.model.NewTripsHistoryResponse
import com.norsanex.lutfipassenger.model.NewTripsHistoryResponse.Datum
import com.norsanex.lutfipassenger.utils.LutfiApp
import com.norsanex.lutfipassenger.utils.Ui.NoPredictiveAnimationLinLayoutManger
import com.norsanex.lutfipassenger.utils.Utils

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.concurrent.TimeUnit

import retrofit2.Response

import timber.log.Timber

class PreviousTripsHistory : Fragment() , PreviousTripsAdapter.LoadMore {
    private lateinit var binding: FragmentPreviousTripsHistoryBinding
    private var tripHistoryDisposable: Disposable? = null
    private var previousTripsAdapter: PreviousTripsAdapter? = null
    /**
     * The same list object is handed to the adapter, and initRv never passes it a new one.
     */
    var validTrips:ArrayList<Datum>  = ArrayList()
    /**
     * Set to false after a short page or a response that adds nothing; after that, scrolling and
     * loadMore start no more requests.
     */
    private var canGetMore=true
    /**
     * Passed to the adapter to show or remove its progress row.
     */
    private var showProgress=true
    /**
     * Offset sent with each request; initRv moves it on after every response.
     */
    private var from=0
    /**
     * List size after the previous response, used to detect a response that added no trip.
     */
    private var lastSize=0
    /**
     * Created anew in onViewCreated and also read by isLastVisible.
     */
    lateinit var layManer: NoPredictiveAnimationLinLayoutManger

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentPreviousTripsHistoryBinding.inflate(inflater, container, false)

        context ?: return binding.root

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The fragment can outlive its view, so paging state is reset here; a null adapter makes
        // initRv build one for the new RecyclerView.
        from=0
        previousTripsAdapter=null
        lastSize=0
        canGetMore=true
        showProgress=true
        layManer= NoPredictiveAnimationLinLayoutManger(requireContext())
        validTrips.clear()
        binding.rcView.addOnScrollListener(object :RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The list is already full-length when the last trip is fully visible, so the next
                // page is asked for.
                if (isLastVisible && canGetMore){
                    getHistory()
                }
            }
        })
    }
    override fun onDestroyView() {
        // After dispose, isDisposed is true, so the guard in getHistory lets a later request
        // through.
        tripHistoryDisposable?.dispose()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Only an empty list triggers a request, so returning to the screen does not fetch the
        // loaded pages again.
        if (validTrips.isEmpty()){
            getHistory()
        }
    }

    fun getHistory() {
        // A null disposable (no request yet) gives null, not false, so the first call goes ahead;
        // onError and onComplete dispose to let later calls through.
        if (tripHistoryDisposable?.isDisposed == false) return
        val limit =20
        val lang = Utils.getLang()

        HttpRequestUtils.backendUncachedService
            .getTripHistory(
                LutfiApp.getApplication().apiToken,
                limit, from,
                lang
            )
            .delaySubscription(100, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .unsubscribeOn(Schedulers.io())
            .subscribe(object : Observer<Response<NewTripsHistoryResponse>> {
                override fun onSubscribe(d: Disposable) {
                    tripHistoryDisposable = d

                }

                override fun onNext(response: Response<NewTripsHistoryResponse>) {
                    Timber.e("single Fragment")
                    if (response.isSuccessful) {
                        if (response.body()?.data != null) {

                            // Duplicates are dropped by contains, which relies on Datum equality;
                            // the overlap caused by from in initRv is removed this way.
                            response.body()!!.data.forEach {
                                if (!validTrips.contains(it)) {
                                    validTrips.add(it)
                                }
                            }
                        }
                    }

                    // A page shorter than limit (20), even one that adds nothing, is taken as
                    // the last one: the adapter's progress row is removed and paging stops.
                    if ((response.body()?.data?.size ?: 0) < limit){
                        showProgress=false
                        canGetMore=false
                    }
                    binding.pbar.visibility = View.GONE
                    // A response that adds no new trip also stops paging.
                    if(lastSize==validTrips.size){
                        canGetMore=false
                    }else{
                        lastSize=validTrips.size
                        Timber.e("%s item",validTrips.size.toString())
                    }
                    // The whole gathered list is passed, not only this page.
                    initRv(validTrips)

                }

                override fun onError(e: Throwable) {

                    Timber.e("history error %s", e.message)
                    // Disposing reopens getHistory; canGetMore is unchanged, so a later scroll
                    // tries again.
                    tripHistoryDisposable?.dispose()
                    binding.pbar.visibility = View.GONE
                    binding.layNoItem.layNoItems.visibility =
                        if (validTrips.size == 0) View.VISIBLE else View.GONE
                }

                override fun onComplete() {
                    Timber.e("history added")

                    if (tripHistoryDisposable != null) tripHistoryDisposable!!.dispose()
                }
            })
    }


    private fun initRv(response: ArrayList<Datum>) {
        try {
            if (previousTripsAdapter==null){
                binding.rcView.layoutManager = layManer

                previousTripsAdapter =
                    PreviousTripsAdapter(
                        requireContext(),
                        response,
                        this, showProgress
                    )

                binding.rcView.adapter = previousTripsAdapter
            }else{
                // New trips reach the existing adapter only through the shared validTrips list;
                // this call updates only the progress row.
                previousTripsAdapter!!.addRemoveProgress(showProgress)
            }

            if (response.size>1){
                // For example, after 20 trips from becomes 19, so the next page starts on the last
                // trip already held. With 0 or 1 trips, from stays as it was.
                from=response.size-1
            }



            binding.layNoItem.layNoItems.visibility =
                if (validTrips.size == 0) View.VISIBLE else View.GONE
        }catch (e:Exception){
            Utils.logToMe("initRv",e)
        }
    }

     /**
      * Called by the adapter; besides canGetMore, getHistory's own guard still drops the call
      * while a request is running.
      */
     override fun loadMore() {
        if (canGetMore){
           Timber.e("i will not get")
            getHistory()

         }
    }

    val isLastVisible: Boolean
        get() {
            val linearLayoutManager =  layManer
            val pos = linearLayoutManager.findLastCompletelyVisibleItemPosition()
            // True when the last fully visible position reaches the last trip's index, e.g.
            // position 19 with 20 trips. With no trips the threshold is -1, so any position
            // counts.
            return pos >= validTrips.size - 1
        }

}
