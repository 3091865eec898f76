/*
 * Runs the screen where a passenger reviews a trip request before confirming it. The screen loads
 * fare estimates and shows either a list of car categories or, for type 5 requests, a single price
 * the user can adjust within bounds. It checks a typed promo code with the backend and hands the
 * finished request to HomeFragment. initViews reads the arguments, wires every listener and then
 * calls estimate(). estimate() either fills the category list through displayEstimate or sets the
 * price bounds. The adapter callback, the promo checks and the ShipmentActivity result all change
 * the shared tripRequest. The static HomeFragment.isValidPromo flag records whether the current
 * code has been accepted.
 */
package com.norsanex.lutfipassenger.controller.fragments

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.norsanex.lutfipassenger.R
import com.norsanex.lutfipassenger.adapters.CategoriesAdapter
import com.norsanex.lutfipassenger.apis.HttpRequestUtils
import com.norsanex.lutfipassenger.apis.Places
import com.norsanex.lutfipassenger.controller.activity.PaymentActivity
import com.norsanex.lutfipassenger.controller.activity.ShipmentActivity
import com.norsanex.lutfipassenger.databinding.FragmentCreateTripBinding
import com.norsanex.lutfipassenger.model.AgrementEstimateModel
import com.norsanex.lutfipassenger.model.DeliveryDetails
import com.norsanex.lutfipassenger.model.EstimatesModel
import com.norsanex.lutfipassenger.model.PromoResponse
import com.norsanex.lutfipassenger.model.trip.TripRequest
import com.norsanex.lutfipassenger.utils.Constants
import com.norsanex.lutfipassenger.utils.LutfiApp
import com.norsanex.lutfipassenger.utils.SharedData
import com.norsanex.lutfipassenger.utils.Utils
import com.google.gson.Gson

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlin.math.roundToInt

import retrofit2.Response

class CreateTripFragment : Fragment() {

    /**
     * Upper and lower bounds for the plus and minus buttons. Only an agreement (type 5) estimate
     * sets them, and both stay 0 until one arrives.
     */
    private var maxPrice: Int = 0
    private var minPrice: Int = 0
    /**
     * The last normal estimate. When the shipment screen is cancelled and no adapter exists,
     * onActivityResult rebuilds the list from this value.
     */
    private var cachedEstimateModel: EstimatesModel? = null
    internal var tripRequest: TripRequest? = null
    internal var binding: FragmentCreateTripBinding? = null
    /**
     * Holds the promo check in flight. It is disposed before each new check, after a response is
     * handled and in onDestroy, so a stale response never lands.
     */
    internal var checkPromoDisposable: Disposable? = null

    companion object {
        private const val EXTRA_TRIP_REQUEST = "trip_request"
        private const val ANOTHER_CAR_CATEGORY = "another_car_category"
        /**
         * Set in onCreateView and cleared in onDestroy. Other screens reach the live fragment
         * through it, for example to call estimate or updatePaymentMethodUI.
         */
        @JvmStatic
        var instance: CreateTripFragment? = null

        /**
         * If catId is not passed on as -1 or another negative value, initViews limits the list to
         * that one category.
         */
        fun newInstance(request: TripRequest?, catId: Int): CreateTripFragment {
            val createTripFragment = CreateTripFragment()
            val args = Bundle()
            args.putSerializable(EXTRA_TRIP_REQUEST, request)
            args.putInt(ANOTHER_CAR_CATEGORY, catId)
            createTripFragment.arguments = args
            return createTripFragment
        }
        /**
         * These companion fields are static, so every instance shares them. initViews overwrites
         * anotherCat, and onDestroy clears the adapter.
         */
        private var estimateAdapter: CategoriesAdapter? = null
        private var anotherCat = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        instance = this
        binding = FragmentCreateTripBinding.inflate(layoutInflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }


    /**
     * Disposes both subscriptions and drops the static adapter reference, so nothing from this
     * screen outlives it through the companion.
     */
    override fun onDestroy() {
        instance = null
        Utils.disposeObserver(Places.getPlacesDisposable)
        Utils.disposeObserver(checkPromoDisposable)
        estimateAdapter = null
        super.onDestroy()
    }


    @SuppressLint("ClickableViewAccessibility", "CheckResult")
    private fun initViews() {
        // Defaults to -1 when the argument is absent. Any value of 0 or more switches the screen
        // into single-category mode, and HomeFragment's driverNotFound runs first.
        anotherCat = requireArguments().getInt(ANOTHER_CAR_CATEGORY, -1)
        tripRequest = requireArguments().getSerializable(EXTRA_TRIP_REQUEST) as TripRequest?
        if (anotherCat > -1)
            HomeFragment.instance?.driverNotFound()
        HomeFragment.instance?.showHideCenterPin(View.GONE)
        binding!!.request = tripRequest
        binding!!.rvCategories.layoutManager = LinearLayoutManager(context)

        // -1 means no category row has been chosen. The adapter callback sets it to the tapped
        // position, and a cancelled shipment screen resets it.
        Constants.LAST_ESTIMATE_ROW = -1

        HomeFragment.tripCountryCity?.country?.currency?.let { currency ->
            binding!!.tvCurrency.text = currency
        }
        // Parses the shown price as Int and steps it by 1 up to maxPrice inclusive. With a max of
        // 110, the price can climb from 109 to 110 and then stops.
        binding!!.ivPlusone.setOnClickListener {
            if (binding!!.tvPrice.text.toString().toInt() < maxPrice) {
                binding!!.tvPrice.text = "${(binding!!.tvPrice.text.toString().toInt() + 1)}"
            }
        }
        // Both bounds must hold for a step down. With minPrice 90 and a city ag_minimum_total of
        // 95, a price of 96 drops to 95 and then stops, even though 90 is lower.
        binding!!.ivMinusOne.setOnClickListener {
            if (binding!!.tvPrice.text.toString().toInt() > minPrice) {
                if (binding!!.tvPrice.text.toString().toInt().toDouble() > HomeFragment.tripCountryCity?.city!!.ag_minimum_total!!) {
                    binding!!.tvPrice.text = "${(binding!!.tvPrice.text.toString().toInt() - 1)}"
                }
            }
        }
        // onActivityResult handles the result under REQUEST_PAYMENT_METHOD.
        binding?.btnPaymentMethod?.setOnClickListener {
            startActivityForResult(Intent(activity, PaymentActivity::class.java), Constants.REQUEST_PAYMENT_METHOD)
        }
        binding?.btnPromoCode?.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    charSequence: CharSequence,
                    i: Int,
                    i1: Int,
                    i2: Int
                ) {
                }

                // Red marks typed text that has not been verified, and blue-grey marks an empty
                // field. Only a successful backend check turns it green.
                override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                    val textColor = charSequence
                    binding!!.btnPromoCode.setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            if (textColor.toString().isNotEmpty()) R.color.red_google else R.color.blue_grey_dark
                        )
                    )
                }

                // Nothing happens until the app knows the country and city. Codes of three or more
                // characters are sent for checking, while shorter or empty text withdraws a code
                // that was accepted before.
                override fun afterTextChanged(editable: Editable) {
                    if (LutfiApp.getApplication()?.countryAndCity == null)
                        return
                    if (binding!!.btnPromoCode.text.toString().isNotEmpty() && binding!!.btnPromoCode.text.toString().length > 2) {
                        // Cancels the previous check so only the latest text's response is
                        // applied.
                        Utils.disposeObserver(checkPromoDisposable)
                        HttpRequestUtils.backendUncachedService.checkPromoCode(
                            LutfiApp.getApplication()?.apiToken,
                            "${binding!!.btnPromoCode.text}",
                            LutfiApp.getApplication()!!.tripCountryCity.country.id.toLong(),
                            LutfiApp.getApplication()!!.tripCountryCity.city.id,
                            Utils.getLang()
                        ).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(object : Observer<Response<PromoResponse>> {
                                override fun onSubscribe(d: Disposable) {
                                    checkPromoDisposable = d
                                }

                                // On success, the code is stored on the request, marked valid and
                                // estimates are reloaded so the list shows discounted prices. A
                                // rejection resets and re-estimates only if a code was valid
                                // before, which avoids repeated estimate calls. Parsing errors are
                                // only logged.
                                override fun onNext(promoResponse: Response<PromoResponse>) {
                                    try {
                                        if (promoResponse.isSuccessful && promoResponse.body()!!.isStatus) {
                                            binding?.btnPromoCode?.setTextColor(
                                                ContextCompat.getColor(
                                                    context!!,
                                                    R.color.green_light
                                                )
                                            )
                                            tripRequest!!.promo_code =
                                                binding?.btnPromoCode?.text.toString()
                                            HomeFragment.isValidPromo = true
                                            binding?.btnPromoCode?.clearFocus()
                                            if (tripRequest != null)
                                                estimate()
                                        } else {
                                            if (HomeFragment.isValidPromo) {
                                                tripRequest!!.promo_code = ""
                                                HomeFragment.isValidPromo = false
                                                if (tripRequest != null)
                                                    estimate()
                                            }
                                        }
                                    } catch (e: Exception) {
                                        Utils.log("#HomeFragment checkPromoCode: trip/checkPromoCode${e.message}")
                                    }
                                    Utils.disposeObserver(checkPromoDisposable)
                                }

                                // A network error marks the promo invalid but leaves promo_code on
                                // the request and does not re-estimate.
                                override fun onError(e: Throwable) {
                                    HomeFragment.isValidPromo = false
                                }

                                override fun onComplete() {}
                            })
                    } else {
                        Utils.disposeObserver(checkPromoDisposable)
                        if (HomeFragment.isValidPromo) {
                            tripRequest?.promo_code = ""
                            HomeFragment.isValidPromo = false
                            if (tripRequest != null)
                                estimate()
                        }
                    }
                }
            }
        )
        // Restores the last saved code. setText fires the watcher above, so the saved code is
        // checked again, which is why the watcher must be attached first.
        binding!!.btnPromoCode.setText(
            SharedData.getPrefsHelper().getPref(
                Constants.getKeyPromoCode(),
                ""
            )
        )
        updatePaymentMethodUI()
        // Checks run in order. A category is required unless the type is 5. A sender-paid delivery
        // cannot use a payment whose code is "ca". The chosen payment id is then copied onto the
        // request.
        binding!!.btnCreateTrip.setOnClickListener {
            if ((tripRequest!!.type != 5) && tripRequest!!.car_category == 0) {
                Utils.displayError(getString(R.string.u_must_select_car_category), false)
                return@setOnClickListener
            }

            if (tripRequest!!.delivery_details != null && tripRequest!!.delivery_details!!.is_sender && LutfiApp
                    .getApplication()?.user_2!!.payment.code.equals("ca", true)
            ) {
                Utils.displayError(getString(R.string.u_cant_pay_with_cash), false)
                return@setOnClickListener
            }
            tripRequest!!.payment_id = LutfiApp
                .getApplication()!!
                .user_2
                .payment
                .id
            // For non-agreement trips, an accepted code is copied after trimming, while unaccepted
            // typed text blocks confirmation. The field text is saved to preferences either way,
            // including an empty string.
            if (tripRequest!!.type != 5) {
                if (HomeFragment.isValidPromo) tripRequest!!.promo_code =
                    binding!!.btnPromoCode.text.toString().trim { it <= ' ' }
                else if (binding!!.btnPromoCode.text.toString().isNotEmpty()) {
                    Utils.displayError(getString(R.string.wrong_promo_code), false)
                    return@setOnClickListener
                }
                SharedData.getPrefsHelper().savePref(
                    Constants.getKeyPromoCode(),
                    binding!!.btnPromoCode.text.toString()
                )
            }
            // Agreement trips never carry a promo and need the shown price, which becomes
            // pay_price. The pickup and destination places are cleared before
            // HomeFragment.onTripConfirmed receives the request.
            if (tripRequest != null && tripRequest!!.type == 5) {
                tripRequest!!.promo_code = ""
                if (binding!!.tvPrice.text.isNullOrEmpty()) return@setOnClickListener
                tripRequest?.pay_price = binding!!.tvPrice.text.toString().toInt()
            }
            tripRequest?.pickupPlace = null
            tripRequest?.destinationPlace = null
            HomeFragment.instance?.onTripConfirmed(tripRequest!!)
        }
        // Runs last, after all listeners exist, because estimate results touch views and the price
        // buttons.
        estimate()
    }
    /**
     * Disables the price buttons and shows the progress bar until a result arrives. Only the
     * listener method matching the chosen branch does any work. A null estimate, or a null
     * tripRequest, leaves the buttons disabled and the progress bar visible.
     */
    fun estimate() {
        binding!!.ivPlusone.isEnabled = false
        binding!!.ivMinusOne.isEnabled = false
        binding!!.progressBar.visibility = View.VISIBLE
        if (tripRequest == null || tripRequest?.type != 5) {
            tripRequest?.getEstimates(object : TripRequest.RequestListener {
                override fun onEstimated(estimateModel: EstimatesModel?) {
                    estimateModel?.let {
                        displayEstimate(context, tripRequest, it)
                        binding!!.ivPlusone.isEnabled = true
                        binding!!.ivMinusOne.isEnabled = true
                        binding!!.progressBar.visibility = View.GONE
                    }
                }
                override fun onEstimatedAgrementTrip(estimateModel:AgrementEstimateModel?){

                }
            })
        } else {
            tripRequest?.getAgrementEstimates(object : TripRequest.RequestListener {
                override fun onEstimatedAgrementTrip(estimateModel: AgrementEstimateModel?){
                    estimateModel?.let {
                        binding!!.ivPlusone.isEnabled = true
                        binding!!.ivMinusOne.isEnabled = true
                        binding!!.progressBar.visibility = View.GONE
                        // The estimated price is rounded to a whole number for display, and the
                        // price buttons parse that text as Int.
                        binding?.tvPrice?.let { price ->
                            price.text = estimateModel.estimates?.price?.roundToInt().toString()
                        }
                        // the price may be moved up or down by the estimate's percentage
                        maxPrice = ((estimateModel.estimates?.price?.roundToInt())!! + estimateModel.estimates?.percentageIncrease!!
                            .toDouble() * estimateModel.estimates?.price!! / 100.0).roundToInt()
                        minPrice = ((estimateModel.estimates?.price?.roundToInt())!! - estimateModel.estimates?.percentageIncrease!!
                            .toDouble() * estimateModel.estimates?.price!! / 100.0).roundToInt()
                        // Passes route points to HomeFragment only when the list is non-empty.
                        if(estimateModel.pointsAsListOfLngLat().isNotEmpty())
                            HomeFragment.instance?.onEstimateSuccess(estimateModel.pointsAsListOfLngLat())
                    }
                }

                override fun onEstimated(estimateModel: EstimatesModel?) {

                }
            })
        }
    }

    /**
     * Caches the model, forwards any route points and sorts categories by their order field in
     * place. In single-category mode it keeps only the matching category. Otherwise it saves the
     * full list under "trip_car_cats". Finally it builds a new adapter whose callback records the
     * chosen category on the request.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun displayEstimate(
        context: Context?,
        data: TripRequest?,
        estimateModel: EstimatesModel
    ) {
        try {
            this.cachedEstimateModel = estimateModel
            if(estimateModel.data.points != null){
                HomeFragment.instance!!.onEstimateSuccess(estimateModel.data.points)
            }
            val estimates = estimateModel.data.estimates
            if (estimates.size > 1) {
                estimates.sortBy { it.category.order }
            }
            // The filter compares category ids with anotherCat and can leave an empty list if none
            // match.
            if (anotherCat != -1) {
                val listC: MutableList<EstimatesModel.Estimate> = ArrayList()
                for (e in estimateModel.data.estimates) {
                    if (e.category.id == anotherCat) listC.add(e)
                }
                estimateModel.data.estimates = listC
                binding!!.tvAnotherCategory.visibility = View.VISIBLE
            } else {
                binding!!.tvAnotherCategory.visibility = View.GONE
                SharedData.getPrefsHelper().savePref(
                    "trip_car_cats", Gson().toJson(estimateModel.data.estimates)
                )
            }
            // A category with delivery == 1 opens ShipmentActivity under request code 23, passing
            // existing delivery details for editing. Any other category drops the delivery
            // details. Either way the category is set at once, and onActivityResult undoes it if
            // the shipment screen is cancelled.
            estimateAdapter = CategoriesAdapter(
                context,
                estimateModel.data.estimatesWithHeaders,
                estimateModel.data
            ) { position, range ->
                if (range.delivery != null && range.delivery == 1 && tripRequest?.delivery_details == null) {
                    startActivityForResult(
                        Intent(context, ShipmentActivity::class.java).addFlags(
                            Intent.FLAG_ACTIVITY_CLEAR_TOP
                        ), 23
                    )
                }else if(range.delivery != null && range.delivery == 1 && tripRequest?.delivery_details !=null) {
                    val intent = Intent(context, ShipmentActivity::class.java)

                    startActivityForResult(
                        intent.putExtra("data", tripRequest!!.delivery_details!!).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP),
                        23
                    )

                } else {
                    data!!.delivery_details = null
                }
                // Records the tapped row and copies the current promo field text onto the request,
                // whether or not that code was accepted.
                Constants.LAST_ESTIMATE_ROW = position
                data!!.car_category = range.id
                data.promo_code = binding!!.btnPromoCode.text.toString()
                binding!!.btnPromoCode.clearFocus()
            estimateAdapter?.notifyDataSetChanged()

            }
            binding!!.rvCategories.adapter = estimateAdapter
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The icon follows the payment id: 2 shows the cash icon, 1 the card icon and any other id the
     * wallet icon. Nothing changes when user_2 is null.
     */
    fun updatePaymentMethodUI() {
        if (LutfiApp.getApplication()?.user_2 != null) {
            binding?.btnPaymentMethod?.text =
                LutfiApp.getApplication()!!.user_2.payment.name
            if (LutfiApp.getApplication()!!.user_2.payment.id == 2)
            binding?.btnPaymentMethod?.icon = ContextCompat.getDrawable(requireContext(),R.drawable.ic_cash)
            else if(LutfiApp.getApplication()!!.user_2.payment.id == 1)
                binding?.btnPaymentMethod?.icon = ContextCompat.getDrawable(requireContext(),R.drawable.ic_card)
            else
                binding?.btnPaymentMethod?.icon = ContextCompat.getDrawable(requireContext(),R.drawable.ic_wallet)

        }
    }

   @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Handles two results: the payment picker, which refreshes the button, and
        // ShipmentActivity (code 23).
        when (requestCode) {
            // The payment picker was opened with REQUEST_PAYMENT_METHOD. The chosen method is read back from the
            // user_2 payment.
            Constants.REQUEST_PAYMENT_METHOD -> updatePaymentMethodUI()
            // An OK result stores the returned delivery details. Any other result deselects the
            // row and sets car_category back to 0, so the create button again demands a category.
            // The list is then redrawn through the adapter, or rebuilt from the cached model if no
            // adapter exists.
            23 -> if (resultCode == Activity.RESULT_OK) {
                tripRequest!!.delivery_details = data!!.getSerializableExtra("data") as DeliveryDetails?
            } else {
                Constants.LAST_ESTIMATE_ROW = -1
                tripRequest!!.car_category = 0
                if (estimateAdapter != null)
                    estimateAdapter!!.notifyDataSetChanged()
                else if (cachedEstimateModel != null)
                    displayEstimate(getContext(), tripRequest, cachedEstimateModel!!)
            }
        }
    }
}
