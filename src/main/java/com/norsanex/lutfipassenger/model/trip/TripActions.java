/*
 * Callbacks for when a pickup place is added or updated, a trip is created or canceled, or rating
 * finishes.
 */
package com.norsanex.lutfipassenger.model.trip;

import com.norsanex.lutfipassenger.model.CustomPlace;

public interface TripActions {
    void onAddPickupPlace(CustomPlace place);

    void onUpdatePickupPlace(CustomPlace place);

    void onTripCreated(Trip trip);

    void onTripCanceled(Trip trip);

    void onTripRated(boolean success);
}
