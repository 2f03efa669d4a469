/*
 * Builds AutoSizeTextView from an attribute set to check two things. Each of three custom
 * attributes fills its own field. onDraw clamps the text size between the minimum and maximum when
 * the text fits the width.
 */
package app.update.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.jh.jzyfk.mi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AutoSizeTextViewTest {

    @Test
    public void eachAttributeSetsItsOwnSizeAndTheTextKeepsBetweenTheBounds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.zmb, "3px")
                .addAttribute(R.attr.p_p, "30px")
                .addAttribute(R.attr.jym, "5px")
                .build();
        AutoSizeTextView view = new AutoSizeTextView(activity, attrs);
        assertEquals(3f, view.horizontalPadding, 0f);
        assertEquals(30f, view.maxTextSize, 0f);
        assertEquals(5f, view.minTextSize, 0f);

        view.setText("text");
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 100f);
        // A 1000 px width leaves ample room for "text", so only the bounds decide the size. 100 is
        // brought down to the maximum of 30, and later 1 is raised to the minimum of 5.
        view.maxTextWidth = 1000;
        view.onDraw(new Canvas());
        assertEquals(30f, view.getTextSize(), 0f);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 1f);
        view.onDraw(new Canvas());
        assertEquals(5f, view.getTextSize(), 0f);
    }
}
