/*
 * Loads the passenger's upcoming trips from the cached backend service and shows them in a
 * RecyclerView through PreviousTripsAdapter, switching a progress bar and an empty-list layout.
 * onViewCreated starts the request, and each response builds a new adapter from that response
 * alone. The adapter's loadMore callback repeats the same request. The shared Constants.FROM value
 * gives the scroll position and grows by 15 on each response, and a static instance points at this
 * fragment from onCreateView until onDestroy.
 */
package com.norsanex.lutfipassenger.controller.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.norsanex.lutfipassenger.adapters.PreviousTripsAdapter
import com.norsanex.lutfipassenger.apis.HttpRequestUtils
import com.norsanex.lutfipassenger.databinding.FragmentPreviousTripsHistoryBinding
import com.norsanex.lutfipassenger.model.NewTripsHistoryResponse
import com.norsanex.lutfipassenger.utils.Constants
import com.norsanex.lutfipassenger.utils.LutfiApp
import com.norsanex.lutfipassenger.utils.Utils

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import retrofit2.Response

class NextTripsHistory : Fragment(), PreviousTripsAdapter.LoadMore {
    var previousTripsAdapter: PreviousTripsAdapter? = null
    private lateinit var binding: FragmentPreviousTripsHistoryBinding
    private var laterHistoryDisposable: Disposable? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Published in the companion object so other code can reach this fragment; onDestroy sets
        // it back to null.
        instance = this
        binding = FragmentPreviousTripsHistoryBinding.inflate(inflater, container, false)

        context ?: return binding.root


        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getHistoryLater()

    }



    override fun onDestroyView() {
        // Disposing here means onNext and onError, which both use binding, are not delivered for a
        // view that no longer exists.
        laterHistoryDisposable?.dispose()
        laterHistoryDisposable = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        instance = null
        super.onDestroy()
    }

    private fun initRv(response: Response<NewTripsHistoryResponse>) {
        binding.rcView.layoutManager = LinearLayoutManager(requireContext())

        // An adapter is built only when the body and its data exist; otherwise the RecyclerView is
        // given null, which clears any list shown before. The last argument is the flag
        // PreviousTripsHistory passes as showProgress, fixed to false here.
        previousTripsAdapter = if (response.body() != null && response.body()?.data != null) PreviousTripsAdapter(
            requireContext(),
            response.body()!!.data,
            this, false
        ) else null

        binding.rcView.adapter = previousTripsAdapter
        previousTripsAdapter?.notifyDataSetChanged()

        // Scrolls to the current global offset and then moves it on by 15, so successive responses
        // scroll to 0, 15, 30 and so on.
        binding.rcView.scrollToPosition(Constants.FROM)
        Constants.FROM += 15
        // The empty layout shows when the body or its data is null or the list has no items.
        binding.layNoItem.layNoItems.visibility =
            if (response.body()?.data == null || (response.body() != null && response.body()?.data != null && response.body()?.data!!.size == 0)) View.VISIBLE else View.GONE


    }

    fun getHistoryLater() {
        binding.pbar.visibility = View.VISIBLE

        val lang = Utils.getLang()
        HttpRequestUtils.backendCachedService
            .getTripLaterHistory(
                LutfiApp.getApplication().apiToken,
                lang
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .unsubscribeOn(Schedulers.io())
            .subscribe(object : Observer<Response<NewTripsHistoryResponse>> {
                override fun onSubscribe(d: Disposable) {
                    laterHistoryDisposable = d

                }

                override fun onNext(response: Response<NewTripsHistoryResponse>) {
                    binding.pbar.visibility = View.GONE
                    initRv(response)
                }

                override fun onError(e: Throwable) {
                    binding.pbar.visibility = View.GONE
                    // A failed request shows the empty layout only when nothing is listed yet; a
                    // list already on screen is kept.
                    if ((previousTripsAdapter?.itemCount ?: 0) == 0)
                        binding.layNoItem.layNoItems.visibility = View.VISIBLE
                }

                override fun onComplete() {

                }
            })
    }


    companion object {
        var instance: NextTripsHistory? = null


    }
    /**
     * The request takes no offset, so "load more" fetches the whole upcoming list again and
     * rebuilds the adapter.
     */
    override fun loadMore() {
     getHistoryLater()
    }
}
