/*
 * Draws divider lines between the cells of a grid that measures itself to the full height of its
 * rows, so it can sit inside a scrolling parent. After the grid draws its children, dispatchDraw
 * strokes lines over them with one reused Paint, styled from the lineColor and lineWidth
 * attributes read in the constructor. Where the lines go depends on the column count from
 * getNumColumns, which on older platforms is worked out from the width of the first child.
 */
package com.nordenix.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.nordenix.framework.R;

public class LineGridView extends GridView {


    private int strokeWidth;
    private int lineColor;
    private Paint linePaint;

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A measure spec packs its mode into the top two bits, so Integer.MAX_VALUE >> 2 is the
        // largest size it can carry. With AT_MOST, the grid sizes itself to all its rows instead
        // of scrolling.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
        setFocusable(false);//解决被选择问题
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        // Nothing is drawn while the grid has no child views. Only attached children count, so the
        // indices below are relative to the first child on screen, not adapter positions.
        if (getChildAt(0) != null) {
            int numColumns = getNumColumns();
            int childCount = getChildCount();

            // lastRow is the ceiling of childCount / numColumns, turned into a zero-based index.
            // For example, 7 cells in 3 columns give 3 rows, so lastRow is 2 and lastTopRowCount
            // is 6.
            int lastRow = 0;
            if (childCount % numColumns == 0) {
                lastRow = childCount / numColumns;
            } else {
                lastRow = childCount / numColumns + 1;
            }
            lastRow = lastRow - 1;
            int lastTopRowCount = lastRow * numColumns;  //上面N排的总数

            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setStrokeWidth(strokeWidth);
            linePaint.setColor(lineColor);

            // Each cell gets a line on its right edge unless it ends a row, and a line on its
            // bottom edge unless it sits in the last row, so the outer border is never drawn. With
            // 7 cells in 3 columns, cells 3 and 6 get no right line and cell 7 gets no bottom
            // line.
            for (int i = 0; i < childCount; i++) {
                View cellView = getChildAt(i);
                if ((i + 1) % numColumns != 0) { // 垂直线
                    canvas.drawLine(cellView.getRight(), cellView.getTop(), cellView.getRight(),
                            cellView.getBottom(), linePaint);
                }

                if ((i + 1) <= lastTopRowCount) { // 水平线
                    canvas.drawLine(cellView.getLeft(), cellView.getBottom(), cellView.getRight(),
                            cellView.getBottom(), linePaint);
                }
            }
            // When the last row is short, vertical lines continue across the empty slots, each one
            // a cell width further right of the last cell. For 7 cells in 3 columns, 2 lines are
            // drawn: one at the last cell's right edge and one a cell width further right.
            if (childCount % numColumns != 0) {
                // 行没有排满
                for (int i = 0; i < numColumns - childCount % numColumns; i++) {
                    View cellView = getChildAt(childCount - 1);
                    canvas.drawLine(cellView.getRight() + cellView.getWidth() * i, cellView.getTop(),
                            cellView.getRight() + cellView.getWidth() * i, cellView.getBottom(), linePaint);
                }
            }
        }
    }

    @Override
    public int getNumColumns() {
        int columnCount = 0;
        // Before API 11 the count is estimated as the grid width divided by the first child's
        // measured width, for example 300 / 100 = 3. With no child or a zero width it is -1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) { //Android 3.0以后的系统中调用父类内置的方法
            columnCount = super.getNumColumns();
        } else {
            if (getChildCount() > 0) {
                int columnWidth = getChildAt(0).getMeasuredWidth();
                if (columnWidth > 0) {
                    columnCount = getWidth() / columnWidth;
                }
            }
            if (columnCount <= 0) {
                columnCount = -1;
            }
        }
        return columnCount;
    }

    public LineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // When the attributes are absent, lineColor falls back to the grid_line color resource and
        // lineWidth to 1 pixel.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LineGridView);
        lineColor = a.getColor(R.styleable.LineGridView_lineColor, context.getResources().getColor(R.color.grid_line));
        strokeWidth = a.getDimensionPixelSize(R.styleable.LineGridView_lineWidth, 1);
        a.recycle();
        // The paint's style, width and color are set on each dispatchDraw rather than here.
        linePaint = new Paint();
    }
}
