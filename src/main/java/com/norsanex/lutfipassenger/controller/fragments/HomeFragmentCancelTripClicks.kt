/*
 * Routes the cancel-trip bottom sheet's callbacks to HomeFragment: closing shows the action bar
 * again, and cancelling passes the chosen reason id and text to performCancel.
 */
package com.norsanex.lutfipassenger.controller.fragments

import com.norsanex.lutfipassenger.controller.activity.MainActivity
import com.norsanex.lutfipassenger.utils.Ui.PopUpUtils

class HomeFragmentCancelTripClicks(private val fragment: HomeFragment) :PopUpUtils.BottomSheetClicks {


    override fun onCloseClicked() {
        (fragment.activity as MainActivity).supportActionBar!!.show()
    }

    override fun onCancelCalled(id: Int?, reasonText: String) {
        fragment.performCancel(id, reasonText)
    }
}
