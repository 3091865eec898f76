/*
 * Binds Ad items to item_list_add rows for AdView's RecyclerView. ListAdapter diffs each submitted
 * list with DiffCallback, so only changed rows are rebound.
 */
package com.norsanex.lutfipassenger.ads

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.norsanex.lutfipassenger.R
import com.norsanex.lutfipassenger.databinding.ItemListAddBinding

class AdsAdapter : ListAdapter<Ad, AdsAdapter.ViewHolder>(DiffCallback()) {

    class ViewHolder(itemBinding: ItemListAddBinding) : RecyclerView.ViewHolder(itemBinding.root) {
        internal val binding = itemBinding

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The layout's generated binding class is ItemListAddBinding, which this cast relies on.
        val itemBinding = DataBindingUtil.inflate<ViewDataBinding>(
            LayoutInflater.from(parent.context),
            R.layout.item_list_add,
            parent,
            false
        ) as ItemListAddBinding
        return ViewHolder(itemBinding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The layout's ad variable carries all display work; nothing else is set here.
        holder.binding.ad = getItem(position)
    }

    private class DiffCallback : DiffUtil.ItemCallback<Ad>() {
        /**
         * Matching ids mark the same ad; data class equality then compares all five fields to
         * decide whether the row needs rebinding.
         */
        override fun areItemsTheSame(oldItem: Ad, newItem: Ad) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: Ad, newItem: Ad) = oldItem == newItem
    }
}
