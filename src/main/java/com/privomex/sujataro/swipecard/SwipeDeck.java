/*
 * Runs a swipe-away animation on a stack of child views where the last child added is the card on
 * top. Both public swipe methods share one private routine that takes a direction sign of -1 or 1.
 * That routine finds the top card, optionally moves it onto a hardware layer, slides it one deck
 * width sideways while tilting it, and removes it once the animation ends.
 */
package com.privomex.sujataro.swipecard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A stack of cards, the top one last; swiping sends the top card off to one side over the given
 * time and then removes it.
 */
public class SwipeDeck extends FrameLayout {
    /**
     * Read at swipe time only, so a change affects the next swipe and not a card already moving.
     */
    private boolean hardwareAcceleration;

    public SwipeDeck(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHardwareAccelerationEnabled(boolean enabled) {
        hardwareAcceleration = enabled;
    }

    public void swipeTopCardLeft(int duration, boolean byUser) {
        swipeTopCard(-1, duration);
    }

    public void swipeTopCardRight(int duration, boolean byUser) {
        swipeTopCard(1, duration);
    }

    private void swipeTopCard(int direction, int duration) {
        // With no cards a swipe does nothing, so calling it on an empty deck is harmless.
        if (getChildCount() == 0) {
            return;
        }
        final View card = getChildAt(getChildCount() - 1);
        if (hardwareAcceleration) {
            card.setLayerType(LAYER_TYPE_HARDWARE, null);
        }
        // The card travels the deck's full width and tilts 30 degrees in the swipe direction; on a
        // deck 1080 px wide, a right swipe ends at translationX 1080 and rotation 30. The card
        // stays a child until the end action removes it.
        card.animate().translationX(direction * getWidth()).rotation(direction * 30).setDuration(duration)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        removeView(card);
                    }
                });
    }
}
