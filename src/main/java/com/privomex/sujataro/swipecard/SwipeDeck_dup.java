/*
 * Adds nothing to SwipeDeck; it has the same swipe-and-remove behaviour.
 */
package com.privomex.sujataro.swipecard;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The second card stack of the product screen, which behaves as the first.
 */
public class SwipeDeck_dup extends SwipeDeck {
    public SwipeDeck_dup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
