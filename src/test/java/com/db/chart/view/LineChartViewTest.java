package com.db.chart.view;

import static org.junit.Assert.assertEquals;

import android.graphics.Rect;
import android.graphics.Region;

import com.db.chart.model.ChartSet;
import com.db.chart.model.LineSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class LineChartViewTest {

    @Test
    public void definesOneSquareRegionAroundEachEntry() {
        LineChartView chart = new LineChartView(RuntimeEnvironment.getApplication(), null);
        chart.E = 10f;
        LineSet first = new LineSet(new String[]{"a", "b"}, new float[]{1f, 2f});
        first.getEntry(0).setCoordinates(50f, 80f);
        first.getEntry(1).setCoordinates(120.7f, 30.2f);
        LineSet second = new LineSet(new String[]{"c"}, new float[]{3f});
        second.getEntry(0).setCoordinates(5f, 5f);
        ArrayList<ChartSet> data = new ArrayList<>();
        data.add(first);
        data.add(second);

        ArrayList<ArrayList<Region>> regions = chart.defineRegions(data);

        assertEquals(2, regions.size());
        assertEquals(new Rect(40, 70, 60, 90), regions.get(0).get(0).getBounds());
        assertEquals(new Rect(110, 20, 130, 40), regions.get(0).get(1).getBounds());
        assertEquals(new Rect(-5, -5, 15, 15), regions.get(1).get(0).getBounds());
        assertEquals(4, LineChartView.j(5, 7));
        assertEquals(0, LineChartView.j(5, -2));
    }
}
