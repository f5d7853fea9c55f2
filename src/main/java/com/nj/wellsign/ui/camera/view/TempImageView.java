/*
 * An ImageView that shows a still image while an animation runs and hands that image to a
 * CameraContainer.CaptureListener when the animation ends. startAnimation registers the view as
 * its own animation listener, using either the animation passed in or one loaded from the styled
 * attribute. onAnimationStart makes the view visible. onAnimationEnd hides it and passes the
 * bitmap and the notifyOnEnd flag to the listener. setNotifyOnEnd and setListener should be called
 * before the animation finishes, because their values are read only at its end.
 */
package com.nj.wellsign.ui.camera.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.nj.wellsign.R;

public class TempImageView extends ImageView implements Animation.AnimationListener {

    private boolean notifyOnEnd;
    private int animationRes = -1;
    private CameraContainer.CaptureListener listener;

    public TempImageView(Context context) {
        super(context);
    }

    public TempImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TempImageView);
        // Index 0 is the first attribute of the TempImageView styleable. The default of -1 means
        // no animation resource, and then startAnimation(null) does nothing.
        animationRes = a.getResourceId(0, -1);
        a.recycle();
    }

    public void setNotifyOnEnd(boolean notifyOnEnd){
        this.notifyOnEnd = notifyOnEnd;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        setVisibility(GONE);
        Drawable d = getDrawable();
        Bitmap b = null;
        // Drawables that are not BitmapDrawable, and an empty view, pass a null bitmap to the
        // listener rather than skipping the callback.
        if (d != null && d instanceof BitmapDrawable) {
            b = ((BitmapDrawable) d).getBitmap();
        }

        if(listener != null){
            listener.onImageAnimationEnd(b, notifyOnEnd);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {
        setVisibility(VISIBLE);

    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
    }

    public void setListener(CameraContainer.CaptureListener listener) {
        this.listener = listener;
    }

    @Override
    public void startAnimation(Animation animation) {
        if (animation != null) {
            animation.setAnimationListener(this);
            super.startAnimation(animation);
        } else if (animationRes != -1) {
            animation = AnimationUtils.loadAnimation(getContext(), animationRes);
            animation.setAnimationListener(this);
            super.startAnimation(animation);
        }
    }
}
