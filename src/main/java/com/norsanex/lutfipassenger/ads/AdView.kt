/*
 * Custom layout that fetches advertisements and shows one group of them in a RecyclerView through
 * AdsAdapter. A caller invokes loadAd with a group id, and the request runs on the io scheduler.
 * Failed responses are retried every five seconds, and the first good response fills the adapter.
 * loadAd, the result handler and onDetachedFromWindow share fetchAdsDisposable, so a new call or
 * detaching cancels a request still in flight.
 */
package com.norsanex.lutfipassenger.ads

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.norsanex.lutfipassenger.apis.HttpRequestUtils
import com.norsanex.lutfipassenger.databinding.LayAddviewBinding
import com.norsanex.lutfipassenger.utils.LutfiApp
import com.norsanex.lutfipassenger.utils.Utils

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.IOException
import java.util.concurrent.TimeUnit

class AdView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    companion object {
        /**
         * Values passed to loadAd; they are matched against AdList.id in the response, not
         * AdList.type.
         */
        const val AD_TYPE_HOME = 3
        const val AD_TYPE_SIDE_MENU = 4
    }

    private val binding = LayAddviewBinding.inflate(LayoutInflater.from(context), this, true)
    private var fetchAdsDisposable: Disposable? = null
    private val adsAdapterr = AdsAdapter()

    init {
        binding.rvAdds.addItemDecoration(RecyclerViewItemMarginDecoration(2))
        binding.rvAdds.adapter = adsAdapterr
        fetchAdsDisposable?.dispose()
    }

    fun loadAd(type: Int) {
        // Without user_2 no request is made, and the list keeps what it showed before, which is
        // empty at first.
        if(LutfiApp.getApplication().user_2 != null) {
            // Cancel any earlier request so two responses cannot race to fill the adapter.
            fetchAdsDisposable?.dispose()
            fetchAdsDisposable = HttpRequestUtils.backendUncachedService.advertisements(LutfiApp.getApplication().apiToken, Utils.getLang())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap {
                    // An HTTP error status becomes an error, so retryWhen below handles it like a
                    // network failure.
                    if (!it.isSuccessful)
                        Observable.error(IOException("Something went wrong!"))
                    else
                        Observable.just(it)
                }
                // Retry failed requests after a 5 second delay
                .retryWhen { attempts ->
                    var errorCount = 0
                    // Each error bumps errorCount and waits five seconds before resubscribing; on
                    // the 1000th error takeWhile ends the stream, so the request completes without
                    // reaching the error callback.
                    attempts
                        .map { ++errorCount }
                        .doOnNext { println("No. of errors: $it") }
                        .takeWhile { it < 1000 }
                        .flatMapSingle {
                            Single.timer(5, TimeUnit.SECONDS)
                                .subscribeOn(Schedulers.io())
                                .observeOn(Schedulers.io())
                        }
                }
                .subscribe({
                    try {
                        // Only groups whose id equals type are shown; if several match, the last
                        // group's ads replace the earlier ones.
                        if (it.isSuccessful && it.body()?.status == true) it.body()?.data?.forEach { adList ->
                            if (adList.id == type) {
                                adsAdapterr.submitList(adList.ads)
                            }
                        }
                    } catch (e: Exception) {
                        Utils.logToMe("adView", e)
                    }
                    // Release the subscription once one response has been handled.
                    Utils.disposeObserver(fetchAdsDisposable)
                }, {
                    it.printStackTrace()
                }, {
                    println("onComplete")
                })
        }
    }

    override fun onDetachedFromWindow() {
        fetchAdsDisposable?.dispose()
        super.onDetachedFromWindow()
    }
}
