/*
 * Animates two view properties together from 0 to 1, restarting endlessly every 1250 ms, shaped by
 * a piecewise interpolator that holds, rises, then overshoots and settles at 1; startHidden picks
 * whether the hold sits at 0 with the rise starting from 0, or both stay near 1.
 */
package ad.animation;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;

import strings.StringDecoder;
import strings.StringDecoder2;

public class FadeScaleInAnimation extends BaseAnimation {

    public boolean startHidden;

    public FadeScaleInAnimation(boolean startHidden) {
        this.startHidden = startHidden;
        setDuration(1250);
        // -1 is ValueAnimator.INFINITE; start copies it to each child animator.
        setRepeatCount(-1);
        setRepeatMode(ValueAnimator.RESTART);
    }

    @Override
    public void animate(View view) {
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(view, StringDecoder.decode(new byte[0], 168), new float[]{0f, 1f}),
                ObjectAnimator.ofFloat(view, StringDecoder2.decode(new byte[0], 211), new float[]{0f, 1f})
        );

        getAnimatorSet().setInterpolator(new TimeInterpolator() {
            @Override
            public float getInterpolation(float input) {
                // piecewise curve: hold, rise, then damped overshoot around 1
                if (input < 0.24) {
                    return startHidden ? 0 : 1;
                } else if (0.24 <= input && input < 0.48) {
                    // With startHidden, input 0.36 gives 0.12 * 4.583 ≈ 0.55, and the rise reaches
                    // about 1.1 at 0.48 where the next segment starts; otherwise the value only
                    // drifts from 1 to about 1.01.
                    return startHidden ? ((input - 0.24f) * 4.583f) : 1 + (input - 0.24f) * 0.042f;
                } else if (0.48 <= input && input < 0.664f) {
                    // Falls from 1.1 to about 0.93 at 0.664 (1.1 - 0.184 * 0.924 ≈ 0.93), joining
                    // the next segment.
                    return 1.1f + (0.48f - input) * 0.924f;
                } else if (0.664f <= input && input < 0.8f) {
                    return 0.93f + (input - 0.664f) * 0.81f;
                } else if (0.8f <= input && input < 0.88f) {
                    return 1.04f + (0.8f - input) * 1.06f;
                } else if (0.85f <= input && input <= 1f) {
                    // The previous branch covers inputs up to 0.88, so this one starts near 0.964
                    // and ends at exactly 1.0 at input 1 (0.955 + 0.15 * 0.3).
                    return 0.955f + (input - 0.85f) * 0.3f;
                }

                // Only inputs above 1 or NaN reach here and pass through unchanged.
                return input;
            }
        });
    }
}
