package com.yangp.ypwaveview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the wave gauge widget: a plain view that keeps its progress (0 to 100) and draws
 * that share of its height filled from the bottom.
 */
public class YPWaveView extends View {
    private final Paint fill = new Paint();
    private int progress;

    public YPWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fill.setColor(0xFF42A5F5);
        setBackgroundColor(0xFFE3F2FD);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, getHeight() * (100 - progress) / 100f, getWidth(), getHeight(), fill);
    }
}
