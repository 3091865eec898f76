/*
 * Builds the trip history screen as a ViewPager with two pages. Each time the view is created,
 * setupPager rebuilds the page list: PreviousTripsHistory first, then NextTripsHistory. That list
 * is handed to a ScreenSlidePagerAdapter, which is set on the pager.
 */
package com.norsanex.lutfipassenger.controller.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.norsanex.lutfipassenger.adapters.ScreenSlidePagerAdapter
import com.norsanex.lutfipassenger.databinding.FragmentHistoryFragmentsBinding

import java.util.ArrayList

/**
 * Trip history pager: previous trips, then the scheduled (next) trips.
 */
class HistoryFragments : BaseFragment() {
    /**
     * lateinit, so reading it before onCreateView throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentHistoryFragmentsBinding
    private var adapter: ScreenSlidePagerAdapter? = null
    private val listFragments = ArrayList<Fragment>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentHistoryFragmentsBinding.inflate(inflater, container, false)
        return if (context != null) {
            binding.root
        } else binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupPager()
    }

    private fun setupPager() {
        // The list is a field that outlives the view. Without clearing, a second onViewCreated
        // would give four pages instead of two.
        listFragments.clear()
        // Insertion order sets page order: index 0 is previous trips and index 1 is next trips.
        listFragments.add(PreviousTripsHistory())
        listFragments.add(NextTripsHistory())
        adapter = ScreenSlidePagerAdapter(activity, listFragments)
        binding.viewPager.adapter = adapter
    }
}
