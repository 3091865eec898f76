/*
 * Reports every marker click as handled, whatever the marker and even when it is null; it keeps no
 * state.
 */
package com.norsanex.lutfipassenger.controller.fragments

import com.norsanex.lutfipassenger.geo.mapview.MapViewController
import com.norsanex.lutfipassenger.geo.mapview.Marker

class HomeFragmentMarkerClickListener : MapViewController.OnMarkerClickListener {
    override fun onMarkerClick(marker: Marker?): Boolean {

        // Consume every marker click

        return true;
    }
}
