package com.nordenix.ui;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.nordenix.framework.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;

@RunWith(RobolectricTestRunner.class)
public class ControlsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static int exactly(int size) {
        return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
    }

    @Test
    public void lineGridShowsEveryRowAndDrawsItsLines() {
        LineGridView grid = new LineGridView(context, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.numColumns, "3")
                .addAttribute(R.attr.lineColor, "#FFFF0000")
                .addAttribute(R.attr.lineWidth, "2px")
                .build());
        grid.setAdapter(new BaseAdapter() {
            public int getCount() {
                return 7;
            }

            public Object getItem(int position) {
                return null;
            }

            public long getItemId(int position) {
                return position;
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                View cell = new View(parent.getContext());
                cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 40));
                return cell;
            }
        });
        // Three rows of 40 however little height the parent offers.
        grid.measure(exactly(300), exactly(50));
        assertEquals(120, grid.getMeasuredHeight());
        grid.layout(0, 0, 300, 120);
        Canvas canvas = new Canvas();
        grid.draw(canvas);
        // 5 vertical and 6 horizontal lines between the 7 cells, 2 more into the short row's gaps.
        ShadowCanvas lines = Shadow.extract(canvas);
        assertEquals(13, lines.getLinePaintHistoryCount());
        assertEquals(Color.RED, lines.getDrawnLine(0).paint.getColor());
        assertEquals(2f, lines.getDrawnLine(0).paint.getStrokeWidth(), 0f);
    }

    @Test
    public void maxHeightAndAspectRatioLayoutsMeasureFromTheirAttributes() {
        MaxHeightFrameLayout frame = new MaxHeightFrameLayout(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.maxHeight, "100px").build());
        frame.addView(new View(context), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
        frame.measure(exactly(200), MeasureSpec.makeMeasureSpec(800, MeasureSpec.AT_MOST));
        assertEquals(100, frame.getMeasuredHeight());
        frame.measure(exactly(200), exactly(50));
        assertEquals(50, frame.getMeasuredHeight());

        AspectRatioLinearLayout byWidth = new AspectRatioLinearLayout(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.widthRatio, "16")
                .addAttribute(R.attr.heightRatio, "9")
                .addAttribute(R.attr.heightPadding, "10px").build());
        byWidth.measure(exactly(400), MeasureSpec.makeMeasureSpec(1000, MeasureSpec.AT_MOST));
        assertEquals(235, byWidth.getMeasuredHeight());

        AspectRatioLinearLayout byHeight = new AspectRatioLinearLayout(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.widthRatio, "4")
                .addAttribute(R.attr.heightRatio, "3")
                .addAttribute(R.attr.widthPadding, "5px")
                .addAttribute(R.attr.widthDriven, "false").build());
        byHeight.measure(MeasureSpec.makeMeasureSpec(1000, MeasureSpec.AT_MOST), exactly(90));
        assertEquals(125, byHeight.getMeasuredWidth());
    }
}
