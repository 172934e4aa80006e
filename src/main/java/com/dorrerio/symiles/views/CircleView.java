/*
 * Draws a fixed ring: a light grey full circle with a green quarter arc on top that starts at
 * twelve o'clock and runs clockwise, both stroked at a tenth of the view's smaller side.
 */
package com.dorrerio.symiles.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 行程中的状态圈：灰色圆环上一段绿色弧，转动时可见
 */
public class CircleView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public CircleView(Context context) {
        this(context, null);
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        paint.setStrokeWidth(stroke);
        // The oval is inset by a whole stroke, so the stroke (centred on the oval's edge) stays
        // half a stroke clear of the bounds; for example, a 100 px view gives stroke 10 and an
        // oval from 10 to 90.
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setColor(Color.rgb(224, 224, 224));
        canvas.drawOval(oval, paint);
        paint.setColor(Color.rgb(27, 172, 46));
        canvas.drawArc(oval, -90, 90, false, paint);
    }
}
