/*
 * A LinearLayoutManager that reports no support for predictive item animations, so RecyclerView
 * skips the pre-layout pass it would otherwise run to animate items that appear or move; layout is
 * otherwise unchanged.
 */
package com.norsanex.lutfipassenger.utils.Ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

public class NoPredictiveAnimationLinLayoutManger extends LinearLayoutManager {
    public NoPredictiveAnimationLinLayoutManger(Context context) {
        super(context);
    }

    public NoPredictiveAnimationLinLayoutManger(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public NoPredictiveAnimationLinLayoutManger(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {

        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }
}
