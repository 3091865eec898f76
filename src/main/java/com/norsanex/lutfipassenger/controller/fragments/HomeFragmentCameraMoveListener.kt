package com.norsanex.lutfipassenger.controller.fragments

import android.view.View
import com.norsanex.lutfipassenger.geo.mapview.MapViewController

class HomeFragmentCameraMoveListener(private val fragment: HomeFragment) : MapViewController.OnCameraMoveStartedListener {
    override fun onCameraMoveStarted(reason: Int) {
        // A gesture or an API animation clears the focus flag and shows the button. A developer
        // animation sets it and hides the button. Other values change nothing.
        when (reason) {
            MapViewController.OnCameraMoveStartedListener.REASON_GESTURE,
            MapViewController.OnCameraMoveStartedListener.REASON_API_ANIMATION -> {
                HomeFragment.foucesedOnMyLocation = false
                // requireActivity throws if the fragment is detached.
                fragment.requireActivity().runOnUiThread {
                    fragment.binding?.btnMyLocation?.visibility = View.VISIBLE
                }

            }
            MapViewController.OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION -> {
                HomeFragment.foucesedOnMyLocation = true
                fragment.requireActivity().runOnUiThread {
                    fragment.binding?.btnMyLocation?.visibility = View.INVISIBLE
                }

            }
        }
    }
}
