/*
 * Callback contract through which the UI reports accept or reject actions on an Offer.
 */
package com.norsanex.lutfipassenger.utils

import com.norsanex.lutfipassenger.model.trip.Offer

interface OfferClickListener {

    fun acceptOffer(offer: Offer)
    fun rejectOffer(offer: Offer)
}
