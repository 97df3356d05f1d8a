/*
 * Shows a borderless, untitled dialog on a transparent window that holds only one image. The image
 * spins continuously while the dialog is shown. The constructor builds the window and content
 * once, and every call to show starts the spin animation again.
 */
package com.privomex.sujataro.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * A progress dialog with no frame: the given image, turning, on a transparent window.
 */
public class TransparentProgressDialog extends Dialog {
    private final ImageView image;

    public TransparentProgressDialog(Context context, int resourceIdOfImage) {
        super(context);
        // Must come before setContentView, since window features cannot be requested after content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back presses and outside taps do not close it; only dismiss does.
        setCancelable(false);
        image = new ImageView(context);
        image.setImageResource(resourceIdOfImage);
        setContentView(image);
    }

    @Override
    public void show() {
        super.show();
        // Each show builds a new rotation around the image's centre (pivot 0.5 of its own width
        // and height): one full turn every 1000 ms, at a steady speed because of the linear
        // interpolator, repeating without end.
        RotateAnimation rotate = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, .5f,
                Animation.RELATIVE_TO_SELF, .5f);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setDuration(1000);
        image.startAnimation(rotate);
    }
}
