package com.norsanex.lutfipassenger.controller.fragments

import android.view.View
import com.norsanex.lutfipassenger.geo.mapview.MapViewController

class HomeFragmentCameraMoveListener(private val fragment: HomeFragment) : MapViewController.OnCameraMoveStartedListener {
    override fun onCameraMoveStarted(reason: Int) {
        // Reasons 1 and 2 clear the focus flag and show the button. Reason 3 sets it and hides the
        // button. Other values change nothing.
        when (reason) {
            1,
            2 -> {
                HomeFragment.foucesedOnMyLocation = false
                // requireActivity throws if the fragment is detached.
                fragment.requireActivity().runOnUiThread {
                    fragment.binding?.btnMyLocation?.visibility = View.VISIBLE
                }

            }
            3 -> {
                HomeFragment.foucesedOnMyLocation = true
                fragment.requireActivity().runOnUiThread {
                    fragment.binding?.btnMyLocation?.visibility = View.INVISIBLE
                }

            }
        }
    }
}
