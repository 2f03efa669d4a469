/*
 * Base for view animations built on one shared AnimatorSet: a subclass fills the set in animate,
 * applyTo first resets the view's alpha, scale, translation and rotation and then calls animate,
 * and start copies the stored repeat settings onto each ValueAnimator child and applies the stored
 * duration before running the set. The setters return this for chaining; duration, repeat count
 * and repeat mode only take effect when start is called, while the interpolator goes straight onto
 * the set.
 */
package ad.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Interpolator;

import java.util.Collection;

public abstract class BaseAnimation {


    public long duration = 1000;
    public int repeatCount = 0;

    public AnimatorSet animatorSet;
    public int repeatMode = ValueAnimator.RESTART;

    public BaseAnimation() {
        animatorSet = new AnimatorSet();
    }

    public void resetView(View view) {
        if (view != null) {
            view.setAlpha(1);
            view.setScaleX(1);
            view.setScaleY(1);
            view.setTranslationX(0);
            view.setTranslationY(0);
            view.setRotation(0);
            view.setRotationY(0);
            view.setRotationX(0);
        }
    }

    /**
     * Call this before start, since start only configures the children that animate has put into
     * the set.
     */
    public BaseAnimation applyTo(View view) {
        resetView(view);
        animate(view);

        return this;
    }

    public abstract void animate(View view);


    public BaseAnimation setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public BaseAnimation setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
        return this;
    }

    public BaseAnimation setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
        return this;
    }

    public BaseAnimation setInterpolator(Interpolator interpolator) {
        animatorSet.setInterpolator(interpolator);
        return this;
    }

    public boolean isRunning(){
        return animatorSet.isRunning();
    }

    public AnimatorSet getAnimatorSet() {
        return animatorSet;
    }

    public void start() {
        Collection<Animator> animatorList = animatorSet.getChildAnimations();
        for (Animator animator : animatorList) {
            if (animator instanceof ValueAnimator) {
                ((ValueAnimator) animator).setRepeatCount(repeatCount);
                ((ValueAnimator) animator).setRepeatMode(repeatMode);
            }
        }
        // A duration set on the AnimatorSet overrides each child's own duration, so every child
        // runs for this value.
        animatorSet.setDuration(duration);
        animatorSet.start();
    }

    public void cancel() {
        animatorSet.cancel();
    }
}
