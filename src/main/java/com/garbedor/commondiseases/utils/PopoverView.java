package com.garbedor.commondiseases.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * A small floating panel shown next to a spot on screen (e.g. over a long-pressed button). It
 * covers its parent with a see-through layer: a touch outside the panel closes it. The panel's
 * content is inflated from a layout.
 */
public class PopoverView extends RelativeLayout {

    /**
     * Sides of the spot the panel may be placed on, as a mask: 1 above it, 2 below it, 4 to its
     * left, 8 to its right (15 any side).
     */
    private static final int DIRECTION_UP = 1;
    private static final int DIRECTION_DOWN = 2;
    private static final int DIRECTION_LEFT = 4;
    private static final int DIRECTION_RIGHT = 8;

    private static final long ANIMATION_DURATION = 200;

    /**
     * Told when the popover shows and when it closes.
     */
    public interface PopoverViewDelegate {
        void popoverViewWillShow(PopoverView view);

        void popoverViewDidShow(PopoverView view);

        void popoverViewWillDismiss(PopoverView view);

        void popoverViewDidDismiss(PopoverView view);
    }

    private final View popoverContentView;
    private Point contentSizeForViewInPopover = new Point(0, 0);
    private PopoverViewDelegate delegate;
    private boolean isDismissing = false;

    public PopoverView(Context context, int layoutId) {
        super(context);
        popoverContentView = LayoutInflater.from(context).inflate(layoutId, this, false);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(12 * context.getResources().getDisplayMetrics().density);
        background.setStroke(1, Color.LTGRAY);
        popoverContentView.setBackground(background);
        // A touch on the panel stays with it; anything else reaches this layer and closes it.
        popoverContentView.setClickable(true);
    }

    /**
     * The panel's size in pixels.
     */
    public void setContentSizeForViewInPopover(Point size) {
        contentSizeForViewInPopover = size;
    }

    public void setDelegate(PopoverViewDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * The view's frame in window coordinates, as showPopoverFromRectInViewGroup takes it.
     */
    public static Rect getFrameForView(View v) {
        int[] location = new int[2];
        v.getLocationInWindow(location);
        return new Rect(location[0], location[1], location[0] + v.getWidth(), location[1] + v.getHeight());
    }

    /**
     * Adds the popover over the whole of group and places the panel next to rect (window
     * coordinates) on the first allowed side with room for it, in the order above, below, left,
     * right; without room anywhere it goes over the spot. The panel is kept inside group.
     */
    public void showPopoverFromRectInViewGroup(ViewGroup group, Rect rect, int arrowDirections, boolean animated) {
        int[] groupLocation = new int[2];
        group.getLocationInWindow(groupLocation);
        Rect spot = new Rect(rect);
        spot.offset(-groupLocation[0], -groupLocation[1]);

        int groupWidth = group.getWidth();
        int groupHeight = group.getHeight();
        int width = Math.min(contentSizeForViewInPopover.x, groupWidth);
        int height = Math.min(contentSizeForViewInPopover.y, groupHeight);

        int left;
        int top;
        if ((arrowDirections & DIRECTION_UP) != 0 && spot.top - height >= 0) {
            left = spot.centerX() - width / 2;
            top = spot.top - height;
        } else if ((arrowDirections & DIRECTION_DOWN) != 0 && spot.bottom + height <= groupHeight) {
            left = spot.centerX() - width / 2;
            top = spot.bottom;
        } else if ((arrowDirections & DIRECTION_LEFT) != 0 && spot.left - width >= 0) {
            left = spot.left - width;
            top = spot.centerY() - height / 2;
        } else if ((arrowDirections & DIRECTION_RIGHT) != 0 && spot.right + width <= groupWidth) {
            left = spot.right;
            top = spot.centerY() - height / 2;
        } else {
            left = spot.centerX() - width / 2;
            top = spot.centerY() - height / 2;
        }
        left = Math.max(0, Math.min(left, groupWidth - width));
        top = Math.max(0, Math.min(top, groupHeight - height));

        LayoutParams contentParams = new LayoutParams(width, height);
        contentParams.leftMargin = left;
        contentParams.topMargin = top;
        addView(popoverContentView, contentParams);

        if (delegate != null) {
            delegate.popoverViewWillShow(this);
        }
        group.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (animated) {
            setAlpha(0f);
            animate().alpha(1f).setDuration(ANIMATION_DURATION).withEndAction(this::didShow).start();
        } else {
            didShow();
        }
    }

    private void didShow() {
        if (delegate != null) {
            delegate.popoverViewDidShow(this);
        }
    }

    /**
     * Closes the popover and takes it off its parent.
     */
    private void dismissPopover(boolean animated) {
        if (isDismissing) {
            return;
        }
        isDismissing = true;
        if (delegate != null) {
            delegate.popoverViewWillDismiss(this);
        }
        if (animated) {
            animate().alpha(0f).setDuration(ANIMATION_DURATION).withEndAction(this::didDismiss).start();
        } else {
            didDismiss();
        }
    }

    private void didDismiss() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        if (delegate != null) {
            delegate.popoverViewDidDismiss(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            dismissPopover(true);
        }
        return true;
    }
}
