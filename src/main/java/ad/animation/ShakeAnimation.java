/*
 * Animates one view property through a decaying oscillation of 10, -10, 6, -6, 3, -3, ending back
 * at 0, over the default 1000 ms.
 */
package ad.animation;

import android.animation.ObjectAnimator;
import android.view.View;

import strings.StringDecoder2;

public class ShakeAnimation extends BaseAnimation {

    @Override
    public void animate(View view) {
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(view, StringDecoder2.decode(new byte[0], 230), new float[]{0, 10, -10, 6, -6, 3, -3, 0})
        );
    }
}
