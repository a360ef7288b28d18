package com.db.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;
import android.graphics.Shader;
import android.util.AttributeSet;

import d.e.a.c.b;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Chart view that lays out vertically and keeps one square touch region per entry.
 */
public class LineChartView extends b {

    /**
     * Paint holder. Its paints are created in onAttachedToWindow, and a, c and d are set to null
     * again on detach.
     */
    public final a F;

    /**
     * Half the side of each entry's touch square, read from the dot_region_radius dimension.
     */
    public float E;

public class a {
    public Paint a;

    public Paint b;

    public Paint c;

    public Paint d;
}

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOrientation(c_2.VERTICAL);

        context.getTheme().obtainStyledAttributes(attrs, d.e.b.b.ChartAttrs, 0, 0);

        this.F = new a();
        this.E = getResources().getDimension(d.e.b.a.dot_region_radius);
    }

    /**
     * Builds one region list per set, in dataset order, with one square 2*E wide around each
     * entry's c_4/d_4 point. With E = 10 and a point at (50, 80), the region is (40, 70)-(60, 90).
     * The int casts drop fractional edges.
     */
    @Override
    public ArrayList<ArrayList<Region>> b(ArrayList<d.e.a.b.b> dataset) {
        int setSize = dataset.size();
        ArrayList<ArrayList<Region>> setList = new ArrayList(setSize);
        Iterator<d.e.a.b.b> it = dataset.iterator();
        while (it.hasNext()) {
            d.e.a.b.b set = it.next();
            int size = set.d();
            ArrayList<Region> regionList = new ArrayList(size);
            for (d.e.a.b.a entry : set.a_4) {
                float px = entry.c_4;
                float py = entry.d_4;
                regionList.add(new Region((int) (px - this.E), (int) (py - this.E), (int) (px + this.E), (int) (py + this.E)));
            }
            setList.add(regionList);
        }
        return setList;
    }

    // Closes the line path down to the chart bottom and fills the area below it.
    public final void i(Canvas canvas, Path path, d.e.a.b.c_2 set, float zeroPosition) {
        float innerBottom = super.getInnerChartBottom();
        // set.b is used as a 0..1 fraction, so 0.5 gives alpha 127.
        this.F.d.setAlpha((int) (set.b * 255.0f));
        if (set.h) {
            this.F.d.setColor(set.i);
        }
        // The gradient runs from zeroPosition down to the inner bottom and mirrors outside that
        // band. A shader set here stays on F.d for later sets that don't set j.
        if (set.j) {
            this.F.d.setShader(new LinearGradient(super.getInnerChartLeft(), zeroPosition, super.getInnerChartLeft(), innerBottom, set.k, set.l, Shader.TileMode.MIRROR));
        }
        // The path must already trace the line from entry m to the last entry. These two segments
        // drop to the inner bottom and run back under entry m, and close() returns to the path's
        // start. The set needs at least one entry.
        path.lineTo(set.a(set.f() - 1).c_4, innerBottom);
        path.lineTo(set.a(set.m).c_4, innerBottom);
        path.close();
        canvas.drawPath(path, this.F.d);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        a holder = this.F;
        holder.a = new Paint();
        holder.a.setStyle(Paint.Style.FILL_AND_STROKE);
        holder.a.setAntiAlias(true);
        holder.b = new Paint();
        holder.b.setStyle(Paint.Style.STROKE);
        holder.b.setAntiAlias(true);
        holder.c = new Paint();
        holder.c.setStyle(Paint.Style.STROKE);
        holder.c.setAntiAlias(true);
        holder.d = new Paint();
        holder.d.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.F.c = null;
        this.F.d = null;
        this.F.a = null;
    }

    // Clamps pos into the range [0, count - 1].
    public static int j(int count, int pos) {
        // With count 5, pos 7 gives 4 and pos -2 gives 0. With count 0 the result is -1.
        return pos > count - 1 ? count - 1 : pos < 0 ? 0 : pos;
    }
}
