// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which no registry here serves.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

/**
 * Draws a small upward triangle, in the line colour, at the bottom edge under the selected
 * title's content. While the pager scrolls it slides between the two titles involved.
 */
public class TriangularPagerIndicator extends View implements IPagerIndicator {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final int mTriangleWidth;
    private final int mTriangleHeight;
    private List<PositionData> mPositionDataList;
    private int mPosition;
    private float mPositionOffset;

    public TriangularPagerIndicator(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        mTriangleWidth = (int) (14 * density);
        mTriangleHeight = (int) (8 * density);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.WHITE);
    }

    public void setLineColor(int lineColor) {
        mPaint.setColor(lineColor);
    }

    /** Recolours the triangle and redraws it. */
    public void setInvalidate(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Only the triangle is drawn, at the very bottom edge; the library's version also draws a
        // full-width line in the line colour and stands the triangle on it.
        if (mPositionDataList == null || mPositionDataList.isEmpty()) {
            return;
        }
        int last = mPositionDataList.size() - 1;
        int from = Math.max(0, Math.min(mPosition, last));
        int to = Math.min(from + 1, last);
        float fromX = mPositionDataList.get(from).centerX();
        float toX = mPositionDataList.get(to).centerX();
        float centerX = fromX + (toX - fromX) * mPositionOffset;
        float bottom = getHeight();
        mPath.reset();
        mPath.moveTo(centerX - mTriangleWidth / 2f, bottom);
        mPath.lineTo(centerX + mTriangleWidth / 2f, bottom);
        mPath.lineTo(centerX, bottom - mTriangleHeight);
        mPath.close();
        canvas.drawPath(mPath, mPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mPosition = position;
        mPositionOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        mPosition = position;
        mPositionOffset = 0f;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        mPositionDataList = dataList;
        invalidate();
    }
}
