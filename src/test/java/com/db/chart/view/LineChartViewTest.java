/*
 * Robolectric tests of LineChartView. They check the square touch region it builds around each
 * entry and its clamp helper. A recording Canvas shows the order of lines and dot circles drawn. A
 * recording Paint shows the alpha the fill gets.
 */
package com.db.chart.view;

import static org.junit.Assert.assertEquals;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Region;

import com.db.chart.model.ChartSet;
import com.db.chart.model.LineSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LineChartViewTest {

    @Test
    public void definesOneSquareRegionAroundEachEntry() {
        LineChartView chart = new LineChartView(RuntimeEnvironment.getApplication(), null);
        // A radius of 10 makes each region a 20 x 20 square centred on its entry.
        chart.regionRadius = 10f;
        LineSet first = new LineSet(new String[]{"a", "b"}, new float[]{1f, 2f});
        first.getEntry(0).setCoordinates(50f, 80f);
        // The expected bounds drop fractions: 120.7 ± 10 gives 110..130, and 30.2 ± 10 gives
        // 20..40.
        first.getEntry(1).setCoordinates(120.7f, 30.2f);
        LineSet second = new LineSet(new String[]{"c"}, new float[]{3f});
        second.getEntry(0).setCoordinates(5f, 5f);
        ArrayList<ChartSet> data = new ArrayList<>();
        data.add(first);
        data.add(second);

        // One list of regions per set, in set order, with one region per entry.
        ArrayList<ArrayList<Region>> regions = chart.defineRegions(data);

        assertEquals(2, regions.size());
        assertEquals(new Rect(40, 70, 60, 90), regions.get(0).get(0).getBounds());
        assertEquals(new Rect(110, 20, 130, 40), regions.get(0).get(1).getBounds());
        // Regions are not clipped at the origin: an entry at 5,5 gives -5..15.
        assertEquals(new Rect(-5, -5, 15, 15), regions.get(1).get(0).getBounds());
        // Both cases keep the result within 0..4 for a first argument of 5: 7 becomes 4 and -2
        // becomes 0.
        assertEquals(4, LineChartView.clamp(5, 7));
        assertEquals(0, LineChartView.clamp(5, -2));
    }

    @Test
    public void drawsEachSetsLineThenADotOnEachVisibleEntry() {
        LineChartView chart = new LineChartView(RuntimeEnvironment.getApplication(), null);
        chart.onAttachedToWindow();
        LineSet set = new LineSet(new String[]{"a", "b"}, new float[]{1f, 2f});
        set.getEntry(0).setCoordinates(50f, 80f);
        set.getEntry(1).setCoordinates(120f, 30f);
        set.setVisible(true);
        set.setDotsColor(Color.GREEN).setDotsRadius(12f).setDotsStrokeThickness(2f).setDotsStrokeColor(Color.BLACK);
        List<String> drawn = new ArrayList<>();
        // Overrides record each path and circle call with its paint's style and colour instead of
        // drawing.
        Canvas canvas = new Canvas() {
            @Override
            public void drawPath(Path path, Paint paint) {
                drawn.add("line " + paint.getColor());
            }

            @Override
            public void drawCircle(float x, float y, float radius, Paint paint) {
                drawn.add(paint.getStyle() + " " + paint.getColor() + " " + x + "," + y + " r" + radius);
            }
        };
        ArrayList<ChartSet> data = new ArrayList<>();
        data.add(set);
        chart.onDrawChart(canvas, data);
        // Expected order: the set's line in its colour, then for each entry a filled circle in the
        // dot colour and a stroked circle in the stroke colour, both with radius 12.
        assertEquals(Arrays.asList("line " + set.getColor(),
                "FILL_AND_STROKE " + Color.GREEN + " 50.0,80.0 r12.0", "STROKE " + Color.BLACK + " 50.0,80.0 r12.0",
                "FILL_AND_STROKE " + Color.GREEN + " 120.0,30.0 r12.0", "STROKE " + Color.BLACK + " 120.0,30.0 r12.0"), drawn);
    }

    @Test
    public void fillsWithTheSetsAlpha() {
        LineChartView chart = new LineChartView(RuntimeEnvironment.getApplication(), null);
        chart.onAttachedToWindow();
        // A paint's colour carries its own alpha, as on a device.
        final int[] alpha = {-1};
        // Whichever of setColor or setAlpha is called last decides alpha[0], and -1 stays if
        // neither is called.
        chart.paints.fillPaint = new Paint() {
            @Override public void setColor(int color) { super.setColor(color); alpha[0] = Color.alpha(color); }
            @Override public void setAlpha(int a) { super.setAlpha(a); alpha[0] = a; }
        };
        LineSet set = new LineSet(new String[]{"a", "b"}, new float[]{1f, 2f});
        set.setFill(Color.RED);
        set.setAlpha(0.5f);
        chart.drawFill(new Canvas(), new Path(), set, 0f);
        // 0.5 of 255 is 127.5, and the expected 127 shows the fraction is dropped.
        assertEquals(127, alpha[0]);
    }
}
