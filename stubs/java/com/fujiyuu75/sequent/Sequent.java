/*
 * Stand-in for the Sequent library (com.fujiyuu75.sequent.Sequent), which no registry here serves:
 * it animates a view group's children one after another (a view that is no group, by itself).
 * ROTATE_IN turns each in from -180 degrees while it fades in.
 */
package com.fujiyuu75.sequent;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;

public class Sequent {
    private static final int DURATION = 300;
    private static final int OFFSET = 100;
    private final View origin;
    private Animation animation = Animation.ROTATE_IN;

    private Sequent(View origin) {
        this.origin = origin;
    }

    public static Sequent origin(View view) {
        return new Sequent(view);
    }

    public Sequent anim(Context context, Animation animation) {
        this.animation = animation;
        return this;
    }

    public void start() {
        if (origin instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) origin;
            for (int i = 0; i < group.getChildCount(); i++) {
                animate(group.getChildAt(i), i * OFFSET);
            }
        } else {
            animate(origin, 0);
        }
    }

    private void animate(View view, int delay) {
        AnimationSet set = new AnimationSet(true);
        if (animation == Animation.ROTATE_IN) {
            set.addAnimation(new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f));
        }
        set.addAnimation(new AlphaAnimation(0, 1));
        set.setDuration(DURATION);
        set.setStartOffset(delay);
        view.startAnimation(set);
    }
}
