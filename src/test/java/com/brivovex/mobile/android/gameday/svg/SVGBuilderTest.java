/*
 * Exercises SVGBuilder in several ways. It reads a raw SVG resource into a PictureDrawable, splits
 * runs of path numbers, and composes a transform list into a Matrix. It also checks that bad path
 * data raises SVGParseException and that a build with nothing read raises IllegalStateException,
 * so readFromResource must come before build.
 */
package com.brivovex.mobile.android.gameday.svg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Matrix;
import android.graphics.drawable.PictureDrawable;

import com.brivovex.mobile.android.gameday.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SVGBuilderTest {

    /**
     * Unboxes the parser's List<Float> into a float array so assertArrayEquals can compare it with
     * an exact tolerance of 0.
     */
    private static float[] values(List<Float> numbers) {
        float[] values = new float[numbers.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = numbers.get(i);
        }
        return values;
    }

    @Test
    public void readsAnIconFromTheRawResources() {
        PictureDrawable drawable = new SVGBuilder()
                .readFromResource(RuntimeEnvironment.getApplication().getResources(), R.raw.navigation_scoreboard)
                .build()
                .getDrawable();

        assertEquals(24, drawable.getIntrinsicWidth());
        assertEquals(24, drawable.getIntrinsicHeight());
    }

    @Test
    public void numbersMayRunTogether() {
        // A new number starts at a sign or at a second decimal point, as well as at spaces and
        // commas. So "10-5.5.25" gives 10, -5.5 and 0.25, and "1.5e2" is read with its exponent as
        // 150.
        assertArrayEquals(new float[]{10f, -5.5f, 0.25f, 150f, 3f},
                values(SVGBuilder.PathParser.numbers("10-5.5.25 1.5e2,3")), 0f);
    }

    @Test
    public void transformsApplyInTheOrderWritten() {
        Matrix matrix = SVGBuilder.TransformParser.parse("translate(10,20) scale(2)");
        float[] point = {1f, 1f};
        // With translate and then scale applied in the written order, the point is scaled first
        // and translated after: (1,1) times 2 is (2,2), and adding (10,20) gives (12,22).
        matrix.mapPoints(point);

        assertArrayEquals(new float[]{12f, 22f}, point, 0f);
    }

    @Test(expected = SVGBuilder.SVGParseException.class)
    public void pathDataMustStartWithACommand() {
        // The leading pair of numbers has no command to apply to, so parsing stops with
        // SVGParseException.
        SVGBuilder.PathParser.parse("10 10 L 20 20");
    }

    @Test(expected = SVGBuilder.SVGParseException.class)
    public void aCommandNeedsItsNumbers() {
        // A cubic curve command needs six numbers, and only two are given.
        SVGBuilder.PathParser.parse("M 10 10 C 20 20");
    }

    @Test(expected = IllegalStateException.class)
    public void thereMustBeSomethingToRead() {
        new SVGBuilder().build();
    }
}
