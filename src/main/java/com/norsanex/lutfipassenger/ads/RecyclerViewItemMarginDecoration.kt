package com.norsanex.lutfipassenger.ads

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.norsanex.lutfipassenger.utils.Ui.UiUtil

/**
 * Puts marginDp around every item, so neighbouring ads are 2 * marginDp apart.
 */
class RecyclerViewItemMarginDecoration(marginDp: Int) : RecyclerView.ItemDecoration() {
    private val margin = UiUtil.dpToPx(marginDp)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(margin, margin, margin, margin)
    }
}
