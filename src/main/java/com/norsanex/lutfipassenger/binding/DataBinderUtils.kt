/*
 * Binding adapters for data-binding layouts that load profile images with Glide, turn a view into
 * a dial button, write a driver's distance from the pickup point as localized text, and set text
 * or visibility from nullable strings. The distance adapters read the current trip from
 * HomeFragment.trip, so they write nothing until a trip with a pickup point is set. Whether digits
 * become Arabic-Indic is decided on each call from Utils.getLang().
 */
package com.norsanex.lutfipassenger.binding

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.databinding.BindingAdapter
import app.ixmetia.toomapssdk.utils.GeoUtils
import com.norsanex.lutfipassenger.R
import com.norsanex.lutfipassenger.controller.fragments.HomeFragment
import com.norsanex.lutfipassenger.model.trip.Offer
import com.norsanex.lutfipassenger.utils.Utils
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.textview.MaterialTextView
import com.google.gson.Gson
import java.math.BigDecimal
import java.math.RoundingMode

object DataBinderUtils {

    var gson = Gson()



    /**
     * Glide shows R.drawable.placeholder until the image from url is loaded into the view.
     */
    @BindingAdapter("applyPhoto")
    @JvmStatic
    fun applyPhoto(imageView: ShapeableImageView, url: String?) {
         Glide.with(imageView.context).load(url).
        placeholder(R.drawable.placeholder).into(imageView)
    }

    /**
     * The listener is set once at bind time; each click starts ACTION_CALL with a tel: URI that
     * puts a plus sign before the given number.
     */
    @BindingAdapter("phoneNumber")
    @JvmStatic
    fun call(button: View, number: String) {
        val context = button.context
        button.setOnClickListener {
            val intent = Intent(Intent.ACTION_CALL)
            intent.data = Uri.parse("tel:+$number")
            context.startActivity(intent)
        }
    }



    // region Trip Data Binding
    @BindingAdapter("timeToArrive")
    @JvmStatic
    fun timeToArrive(textView: MaterialTextView, offer: Offer) {
           // With no trip pickup point the text is left untouched, and a driver with no known
           // location falls back to the pickup coordinates themselves.
           HomeFragment.trip?.pickupLatLng?.let { loc ->
              val distance = GeoUtils.distance(loc.latitude, loc.longitude,
                  offer.driver?.location?.lngLat?.latitude ?: loc.latitude,
                  offer.driver?.location?.lngLat?.longitude ?: loc.longitude
              )
              // Example: 850 gives 0.85 km and is shown as "850" in the meter string; 1234 gives
              // 1.234, which rounds up to 1.3 for the kilometre string.
              val distanceKm = distance / 1000.0

              // Under one kilometre the raw distance is shown in metres
              textView.text = if (distanceKm < 1) textView.context.resources.getString(R.string.meter).format(distance.toInt().toString()
                  .let { if (Utils.getLang() == "ar") convertToArabic(it) else it })
              else BigDecimal(distanceKm.toString()).setScale(1, RoundingMode.UP).toDouble().let { newDistance ->
                  textView.context.resources.getString(R.string.kmeter).format(
                      newDistance.toString()
                          .let { if (Utils.getLang() == "ar") convertToArabic(it) else it }
                  )
              }
          }
    }

    @BindingAdapter("distanceFromCurrentLocation")
    @JvmStatic
    fun distanceFromCurrentLocation(textView: MaterialTextView, offer: Offer) {
          // Same computation as timeToArrive, bound under a separate attribute name.
          HomeFragment.trip?.pickupLatLng?.let { loc ->
              val distance = GeoUtils.distance(loc.latitude, loc.longitude,
                  offer.driver?.location?.lngLat?.latitude ?: loc.latitude,
                  offer.driver?.location?.lngLat?.longitude ?: loc.longitude
              )
              val distanceKm = distance / 1000.0
              textView.text = if (distanceKm < 1) textView.context.resources.getString(R.string.meter).format(distance.toInt().toString()
                     .let { if (Utils.getLang() == "ar") convertToArabic(it) else it })
                   else BigDecimal(distanceKm.toString()).setScale(1, RoundingMode.UP).toDouble().let { newDistance ->
                      textView.context.resources.getString(R.string.kmeter).format(
                          newDistance.toString()
                              .let { if (Utils.getLang() == "ar") convertToArabic(it) else it }
                      )
                 }

          }
    }

    // Replaces Western digits with Arabic-Indic digits
    fun convertToArabic(value: String): String {
        // Only digits change, so "1.3" becomes "١.٣" and keeps its decimal point.
        return value.replace(Regex("1"),"١").replace(Regex("2"),"٢").replace(Regex("3"),"٣")
            .replace(Regex("4"),"٤").replace(Regex("5"),"٥").replace(Regex("6"),"٦")
            .replace(Regex("7"),"٧").replace(Regex("8"),"٨").replace(Regex("9"),"٩").replace(Regex("0"),"٠")
    }


    @BindingAdapter("addTextNullable")
    @JvmStatic
    fun addTextNullable(textView: TextView,textNullable: String?) {
        // A null value leaves whatever text the view already had, unlike
        // addTextNullableVisibility, which hides the view.
        if (textNullable != null){
            textView.text = textNullable
        }
    }

    /**
     * As a member extension of the object, it can be called only within DataBinderUtils scope.
     */
    inline fun Context.stringText(@StringRes res: Int): String {
        return resources.getString(res)
    }

    @BindingAdapter("addTextNullableVisibility")
    @JvmStatic
    fun addTextNullableVisibility(textView: TextView,textNullable: String?) {
        // Null hides the view and removes it from layout; any non-null string, empty included,
        // shows it.
        if (textNullable == null){
            textView.visibility = View.GONE
        }else{
            textView.visibility = View.VISIBLE
            textView.text = textNullable
        }
    }

}
