package com.brivovex.mobile.android.gameday.views;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivovex.mobile.android.gameday.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BasepadViewTest {

    private String text(BasepadView view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void theBasepadShowsTheBasesTheCountAndTheOuts() {
        BasepadView basepad = new BasepadView(RuntimeEnvironment.getApplication());

        // The arguments are the bases drawable, balls, strikes and outs: balls 3 and strikes 2
        // make "3-2", and one out is singular.
        basepad.update(new ColorDrawable(), "3", "2", "1");

        assertEquals("3-2", text(basepad, R.id.basepad_count));
        assertEquals("1 out", text(basepad, R.id.basepad_outs));
        assertEquals(View.VISIBLE, basepad.findViewById(R.id.basepad_bases_image).getVisibility());
    }

    @Test
    public void missingValuesCountAsZeroAndAMissingImageIsHidden() {
        BasepadView basepad = new BasepadView(RuntimeEnvironment.getApplication());

        // Null and empty strings both read as zero, and zero outs is plural.
        basepad.update(null, "", null, "");

        assertEquals("0-0", text(basepad, R.id.basepad_count));
        assertEquals("0 outs", text(basepad, R.id.basepad_outs));
        ImageView bases = (ImageView) basepad.findViewById(R.id.basepad_bases_image);
        // INVISIBLE rather than GONE, so the missing image still keeps its space in the layout.
        assertEquals(View.INVISIBLE, bases.getVisibility());
    }
}
