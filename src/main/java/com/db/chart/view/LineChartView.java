package com.db.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.brimeren.videoplayer.R;
import com.db.chart.model.ChartEntry;
import com.db.chart.model.ChartSet;
import com.db.chart.model.LineSet;
import com.db.chart.model.Point;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Chart view that lays out vertically and keeps one square touch region per entry.
 */
public class LineChartView extends ChartView {

    /**
     * Paint holder. Its paints are created in onAttachedToWindow, and all but linePaint are set to
     * null again on detach.
     */
    public final PaintHolder paints;

    /**
     * Half the side of each entry's touch square, read from the dot_region_radius dimension.
     */
    public float regionRadius;

public class PaintHolder {
    public Paint dotPaint;

    public Paint linePaint;

    public Paint dotStrokePaint;

    public Paint fillPaint;
}

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOrientation(Orientation.VERTICAL);

        context.getTheme().obtainStyledAttributes(attrs, R.styleable.ChartAttrs, 0, 0);

        this.paints = new PaintHolder();
        this.regionRadius = getResources().getDimension(R.dimen.dot_region_radius);
    }

    /**
     * Builds one region list per set, in dataset order, with one square 2*regionRadius wide around each
     * entry's x/y point. With regionRadius = 10 and a point at (50, 80), the region is (40, 70)-(60, 90).
     * The int casts drop fractional edges.
     */
    @Override
    public ArrayList<ArrayList<Region>> defineRegions(ArrayList<ChartSet> dataset) {
        int setSize = dataset.size();
        ArrayList<ArrayList<Region>> setList = new ArrayList(setSize);
        Iterator<ChartSet> it = dataset.iterator();
        while (it.hasNext()) {
            ChartSet set = it.next();
            int size = set.size();
            ArrayList<Region> regionList = new ArrayList(size);
            for (ChartEntry entry : set.getEntries()) {
                float px = entry.getX();
                float py = entry.getY();
                regionList.add(new Region((int) (px - this.regionRadius), (int) (py - this.regionRadius), (int) (px + this.regionRadius), (int) (py + this.regionRadius)));
            }
            setList.add(regionList);
        }
        return setList;
    }

    // Closes the line path down to the chart bottom and fills the area below it.
    public final void drawFill(Canvas canvas, Path path, LineSet set, float zeroPosition) {
        float innerBottom = super.getInnerChartBottom();
        if (set.hasFill()) {
            this.paints.fillPaint.setColor(set.getFillColor());
        }
        // The set's alpha is used as a 0..1 fraction, so 0.5 gives alpha 127. It is set after the
        // fill color, whose own alpha would replace it.
        this.paints.fillPaint.setAlpha((int) (set.getAlpha() * 255.0f));
        // The gradient runs from zeroPosition down to the inner bottom and mirrors outside that
        // band. A shader set here stays on paints.fillPaint for later sets without a gradient fill.
        if (set.hasGradientFill()) {
            this.paints.fillPaint.setShader(new LinearGradient(super.getInnerChartLeft(), zeroPosition, super.getInnerChartLeft(), innerBottom, set.getGradientColors(), set.getGradientPositions(), Shader.TileMode.MIRROR));
        }
        // The path must already trace the line from the begin entry to the last entry. These two
        // segments drop to the inner bottom and run back under the begin entry, and close() returns
        // to the path's start. The set needs at least one entry.
        path.lineTo(set.getEntry(set.getEnd() - 1).getX(), innerBottom);
        path.lineTo(set.getEntry(set.getBegin()).getX(), innerBottom);
        path.close();
        canvas.drawPath(path, this.paints.fillPaint);
    }

    /**
     * Draws each visible set as straight segments from its begin to its end entry, with the area
     * below filled when the set has a fill or a gradient fill, and then its dots.
     */
    @Override
    public void onDrawChart(Canvas canvas, ArrayList<ChartSet> data) {
        for (ChartSet chartSet : data) {
            LineSet set = (LineSet) chartSet;
            if (!set.isVisible() || set.getEnd() <= set.getBegin()) {
                continue;
            }
            Path path = new Path();
            path.moveTo(set.getEntry(set.getBegin()).getX(), set.getEntry(set.getBegin()).getY());
            for (int k = set.getBegin() + 1; k < set.getEnd(); k++) {
                path.lineTo(set.getEntry(k).getX(), set.getEntry(k).getY());
            }
            if (set.hasFill() || set.hasGradientFill()) {
                drawFill(canvas, new Path(path), set, super.getZeroPosition());
            }
            this.paints.linePaint.setColor(set.getColor());
            this.paints.linePaint.setStrokeWidth(set.getThickness());
            canvas.drawPath(path, this.paints.linePaint);
            // Each visible entry's dot is filled with paint a and, when it has a stroke, ringed with c.
            for (int k = set.getBegin(); k < set.getEnd(); k++) {
                Point dot = (Point) set.getEntry(k);
                if (dot.isVisible()) {
                    this.paints.dotPaint.setColor(dot.getColor());
                    canvas.drawCircle(dot.getX(), dot.getY(), dot.getRadius(), this.paints.dotPaint);
                    if (dot.hasStroke()) {
                        this.paints.dotStrokePaint.setColor(dot.getStrokeColor());
                        this.paints.dotStrokePaint.setStrokeWidth(dot.getStrokeThickness());
                        canvas.drawCircle(dot.getX(), dot.getY(), dot.getRadius(), this.paints.dotStrokePaint);
                    }
                }
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        PaintHolder holder = this.paints;
        holder.dotPaint = new Paint();
        holder.dotPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        holder.dotPaint.setAntiAlias(true);
        holder.linePaint = new Paint();
        holder.linePaint.setStyle(Paint.Style.STROKE);
        holder.linePaint.setAntiAlias(true);
        holder.dotStrokePaint = new Paint();
        holder.dotStrokePaint.setStyle(Paint.Style.STROKE);
        holder.dotStrokePaint.setAntiAlias(true);
        holder.fillPaint = new Paint();
        holder.fillPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.paints.dotStrokePaint = null;
        this.paints.fillPaint = null;
        this.paints.dotPaint = null;
    }

    // Clamps pos into the range [0, count - 1].
    public static int clamp(int count, int pos) {
        // With count 5, pos 7 gives 4 and pos -2 gives 0. With count 0 the result is -1.
        return pos > count - 1 ? count - 1 : pos < 0 ? 0 : pos;
    }
}
