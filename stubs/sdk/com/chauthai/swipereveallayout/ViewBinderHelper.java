// Stand-in for the SwipeRevealLayout library, which no registry serves. A small working
// replacement: keeps each row's open state and swipe lock by row id across rebinding.
package com.chauthai.swipereveallayout;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ViewBinderHelper {

    private static final String BUNDLE_OPEN_IDS = "com.chauthai.swipereveallayout.ViewBinderHelper.OPEN_IDS";

    private final Set<String> openIds = new HashSet<>();
    private final Set<String> lockedIds = new HashSet<>();
    /** The layout each id is bound to now; a recycled layout moves to its new id. */
    private final Map<String, SwipeRevealLayout> layouts = new HashMap<>();
    private boolean openOnlyOne;

    /**
     * Shows the layout in the state kept for id, then keeps that state as the user swipes.
     */
    public void bind(SwipeRevealLayout layout, String id) {
        layouts.values().remove(layout);
        layouts.put(id, layout);
        layout.setOnStateChangeListener(null);
        layout.setLockDrag(lockedIds.contains(id));
        if (openIds.contains(id)) {
            layout.open(false);
        } else {
            layout.close(false);
        }
        layout.setOnStateChangeListener(opened -> {
            if (opened) {
                openIds.add(id);
                if (openOnlyOne) {
                    closeOthers(id);
                }
            } else {
                openIds.remove(id);
            }
        });
    }

    /** When true, opening a row closes every other row. */
    public void setOpenOnlyOne(boolean openOnlyOne) {
        this.openOnlyOne = openOnlyOne;
    }

    public void lockSwipe(String id) {
        lockedIds.add(id);
        SwipeRevealLayout layout = layouts.get(id);
        if (layout != null) {
            layout.setLockDrag(true);
        }
    }

    public void unlockSwipe(String id) {
        lockedIds.remove(id);
        SwipeRevealLayout layout = layouts.get(id);
        if (layout != null) {
            layout.setLockDrag(false);
        }
    }

    public void saveStates(Bundle outState) {
        outState.putStringArrayList(BUNDLE_OPEN_IDS, new ArrayList<>(openIds));
    }

    /** A null state, as on a first start, keeps the current states. */
    public void restoreStates(Bundle inState) {
        if (inState != null && inState.containsKey(BUNDLE_OPEN_IDS)) {
            openIds.clear();
            openIds.addAll(inState.getStringArrayList(BUNDLE_OPEN_IDS));
        }
    }

    private void closeOthers(String id) {
        List<String> others = new ArrayList<>(openIds);
        others.remove(id);
        for (String other : others) {
            openIds.remove(other);
            SwipeRevealLayout layout = layouts.get(other);
            if (layout != null) {
                layout.close(true);
            }
        }
    }
}
