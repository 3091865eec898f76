/*
 * Feeds ViewPager2 a fixed list of ready-made fragments, one page per entry returned by position;
 * the activity passed in must not be null.
 */
package com.norsanex.lutfipassenger.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class ScreenSlidePagerAdapter(fa: FragmentActivity?, frags: ArrayList<Fragment>) : FragmentStateAdapter(fa!!) {
    private val listFragments: List<Fragment> = frags

    override fun getItemCount() = listFragments.size

    override fun createFragment(position: Int): Fragment{
        return listFragments[position]
    }

}
