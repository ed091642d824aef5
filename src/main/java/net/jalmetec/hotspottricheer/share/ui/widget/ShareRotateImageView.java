/*
 * Shows an image that turns with a clockwise animation loaded once from resources at construction
 * and driven at a constant speed. startRotate and stopRotate check the mIsRotating flag, so
 * repeated calls do nothing, and isRotating reports that flag rather than the animation itself.
 */
package net.jalmetec.hotspottricheer.share.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.torsano.jod.R;

public class ShareRotateImageView extends ImageView {
    private static final String TAG = "ShareRotateImageView";

    Animation animationRotate;
    private boolean mIsRotating = false;

    public ShareRotateImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        iniRotatetanimation();

    }

    public ShareRotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        iniRotatetanimation();

    }

    @SuppressLint("NewApi")
    public ShareRotateImageView(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        // defStyleRes is not passed on; only defStyleAttr reaches the superclass.
        super(context, attrs, defStyleAttr);

        iniRotatetanimation();
    }

    private void iniRotatetanimation() {
        // The null check keeps the animation from being loaded twice. The linear interpolator
        // replaces whatever curve the resource had, so the speed stays even.
        if (animationRotate == null) {
            animationRotate = AnimationUtils.loadAnimation(getContext(),
                    R.anim.share_clockwise_rotate_animation);
            LinearInterpolator lin = new LinearInterpolator();
            animationRotate.setInterpolator(lin);
        }
    }

    public boolean isRotating() {
        return mIsRotating;
    }

    public void startRotate() {
        // Calling this again while already turning does not restart the animation.
        if (!mIsRotating) {

            startAnimation(animationRotate);
            mIsRotating = true;
        }
    }

    public void stopRotate() {
        // clearAnimation stops the turn and drops the view's animation.
        if (mIsRotating) {
            clearAnimation();
            mIsRotating = false;
        }

    }
}
