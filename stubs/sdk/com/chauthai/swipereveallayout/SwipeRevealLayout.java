// Stand-in for the SwipeRevealLayout library, which no registry serves. A small working
// replacement: the main view (second child) slides aside to reveal the secondary view (first child).
package com.chauthai.swipereveallayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * The secondary view lies under the main view at the edge given by its own layout gravity. A
 * horizontal swipe, or open/close, slides the main view towards the other edge by the secondary
 * view's width. A swipe released past half that width opens the layout, otherwise it closes.
 */
public class SwipeRevealLayout extends FrameLayout {

    interface OnStateChangeListener {
        void onStateChanged(boolean opened);
    }

    private static final long SETTLE_DURATION_MS = 200;

    private final int touchSlop;
    private boolean opened;
    private boolean lockDrag;
    private OnStateChangeListener stateChangeListener;

    private float downX;
    private float downY;
    private float downTranslation;
    private boolean dragging;

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View mainView = mainView();
        if (mainView != null && !dragging) {
            mainView.setTranslationX(opened ? openTranslation() : 0);
        }
    }

    public void open(boolean animation) {
        setOpened(true, animation);
    }

    public void close(boolean animation) {
        setOpened(false, animation);
    }

    public boolean isOpened() {
        return opened;
    }

    public void setLockDrag(boolean lock) {
        lockDrag = lock;
    }

    void setOnStateChangeListener(OnStateChangeListener listener) {
        stateChangeListener = listener;
    }

    private void setOpened(boolean open, boolean animation) {
        View mainView = mainView();
        if (mainView != null) {
            float target = open ? openTranslation() : 0;
            mainView.animate().cancel();
            if (animation) {
                mainView.animate().translationX(target).setDuration(SETTLE_DURATION_MS).start();
            } else {
                mainView.setTranslationX(target);
            }
        }
        if (opened != open) {
            opened = open;
            if (stateChangeListener != null) {
                stateChangeListener.onStateChanged(open);
            }
        }
    }

    /** Negative when the secondary view sits at the right edge, so the main view moves left. */
    private float openTranslation() {
        View secondaryView = getChildAt(0);
        boolean atRight = secondaryView.getLeft() + secondaryView.getWidth() / 2 > getWidth() / 2;
        return atRight ? -secondaryView.getWidth() : secondaryView.getWidth();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (lockDrag || mainView() == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(event);
                return false;
            case MotionEvent.ACTION_MOVE:
                return dragging || startDragIfHorizontal(event);
            default:
                return dragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View mainView = mainView();
        if (lockDrag || mainView == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging || startDragIfHorizontal(event)) {
                    float open = openTranslation();
                    float translation = downTranslation + event.getX() - downX;
                    mainView.setTranslationX(Math.max(Math.min(open, 0), Math.min(Math.max(open, 0), translation)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    setOpened(Math.abs(mainView.getTranslationX()) > Math.abs(openTranslation()) / 2, true);
                }
                return true;
            default:
                return true;
        }
    }

    private View mainView() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    private void startTouch(MotionEvent event) {
        downX = event.getX();
        downY = event.getY();
        downTranslation = mainView().getTranslationX();
        dragging = false;
    }

    private boolean startDragIfHorizontal(MotionEvent event) {
        float dx = Math.abs(event.getX() - downX);
        float dy = Math.abs(event.getY() - downY);
        if (dx > touchSlop && dx > dy) {
            dragging = true;
            mainView().animate().cancel();
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return dragging;
    }
}
