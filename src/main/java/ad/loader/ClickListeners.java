/*
 * Turns a view's raw touch stream into taps. A click fires on finger lift only when the press
 * stayed inside the system touch slop on both axes and was shorter than the tap timeout.
 * setOnClickListener is the consuming form of setTouchClickListener.
 */
package ad.loader;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class ClickListeners {

    public ClickListeners() {
    }

    public static void setOnClickListener(View view, View.OnClickListener onClickListener) {
        setTouchClickListener(view, true, onClickListener);
    }

    /**
     * When consume is true every event is swallowed, so the view's own click and long-click
     * handling never runs. With false the view still receives the events. A null view is ignored.
     */
    public static void setTouchClickListener(View view, final boolean consume, final View.OnClickListener onClickListener) {
        if (view == null) {
            return;
        }
        view.setOnTouchListener(new View.OnTouchListener() {
            private float downX;
            private float downY;
            private long downTime;

            // -1 marks the slop as not yet read; it is fetched once from the context of the first
            // view touched.
            private int touchSlop = -1;

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (touchSlop < 0) {
                    touchSlop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                }


                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Raw screen coordinates are used, so a view that moves under the finger does
                    // not distort the measured distance.
                    downX = event.getRawX();
                    downY = event.getRawY();
                    downTime = System.currentTimeMillis();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {

                    float curX = event.getRawX();
                    float curY = event.getRawY();

                    float absX = Math.abs(curX - downX);
                    float absY = Math.abs(curY - downY);

                    long curTime = System.currentTimeMillis();
                    float absTime = Math.abs(curTime - downTime);

                    // Only a short tap that stays within the touch slop counts as a click.
                    if (absX < touchSlop && absY < touchSlop && absTime < ViewConfiguration.getTapTimeout() && onClickListener != null) {
                        onClickListener.onClick(v);
                    }
                }

                return consume;
            }
        });
    }
}
