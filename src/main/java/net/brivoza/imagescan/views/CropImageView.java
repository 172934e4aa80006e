/*
 * Crop view used by CropFragment. setImagePath decodes a downsampled bitmap, onSizeChanged centres
 * a square frame at 80% of the smaller side, and fit scales the bitmap so it just covers that
 * frame. Drags and pinches edit one Matrix, and after each edit keepFrameCovered grows and shifts
 * it so the frame stays filled. onDraw paints the bitmap through the matrix, darkens the bands
 * around the frame and outlines it. crop() maps the frame back to bitmap pixels through the
 * inverse matrix and copies that region into a new square bitmap.
 */
package net.brivoza.imagescan.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Shows a bitmap under a centred square frame; one finger moves it, two fingers zoom it, and it
 * always covers the frame. crop() gives the part inside the frame.
 */
public class CropImageView extends View {
    /**
     * The largest side allowed after sampling at decode time.
     */
    private static final int MAX_DECODE = 2048;
    /**
     * The largest side of the cropped output bitmap.
     */
    private static final int MAX_OUTPUT = 640;

    private final Matrix matrix = new Matrix();
    private final RectF frame = new RectF();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint shade = new Paint();
    private final Paint border = new Paint();
    private final ScaleGestureDetector scaleDetector;
    private Bitmap bitmap;
    private float lastX, lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Translucent black that dims everything outside the frame.
        shade.setColor(0x99000000);
        border.setColor(Color.WHITE);
        border.setStyle(Paint.Style.STROKE);
        // 2 dp, converted to pixels with the display density.
        border.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Zooms about the fingers' focus point; keepFrameCovered then undoes any zoom-out
                // that would leave the frame uncovered.
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                keepFrameCovered();
                invalidate();
                return true;
            }
        });
    }

    /** Decodes the image, scaled down to at most MAX_DECODE pixels a side. */
    public void setImagePath(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the image size and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // Power-of-two sampling: for example, a side of 5000 gives 2500 > 2048 at 2, then 1250 at
        // 4, so inSampleSize is 4. An unreadable file leaves negative sizes, so the loop stops at
        // 1.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_DECODE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeFile(path, options);
        // fit does nothing until the frame exists; onSizeChanged calls it again once it does.
        fit();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // For example, a 1000x1500 view gives an 800 px frame running from (100, 350) to (900,
        // 1150).
        float side = Math.min(w, h) * 0.8f;
        frame.set((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2);
        // Any pan or zoom done so far is replaced by a fresh fit to the new frame.
        fit();
    }

    /** Centres the bitmap, just covering the frame. */
    private void fit() {
        if (bitmap == null || frame.isEmpty()) return;
        // max rather than min, so the shorter side fills the frame; for example, a 400x200 bitmap
        // and an 800 px frame give scale 4 and a 1600x800 image.
        float scale = Math.max(frame.width() / bitmap.getWidth(), frame.height() / bitmap.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate(frame.centerX() - bitmap.getWidth() * scale / 2, frame.centerY() - bitmap.getHeight() * scale / 2);
    }

    private void keepFrameCovered() {
        RectF shown = shownRect();
        // Zoomed out too far: scale about the frame centre by just enough to cover it again.
        if (shown.width() < frame.width() || shown.height() < frame.height()) {
            float grow = Math.max(frame.width() / shown.width(), frame.height() / shown.height());
            matrix.postScale(grow, grow, frame.centerX(), frame.centerY());
            shown = shownRect();
        }
        // Once the image is at least as large as the frame, only one side per axis can show a gap,
        // and moving the image by that gap closes it.
        float dx = shown.left > frame.left ? frame.left - shown.left : shown.right < frame.right ? frame.right - shown.right : 0;
        float dy = shown.top > frame.top ? frame.top - shown.top : shown.bottom < frame.bottom ? frame.bottom - shown.bottom : 0;
        matrix.postTranslate(dx, dy);
    }

    private RectF shownRect() {
        RectF shown = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(shown);
        return shown;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a bitmap the touch is not consumed.
        if (bitmap == null) return false;
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Panning waits for a single finger with no pinch in progress.
                if (event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    keepFrameCovered();
                    invalidate();
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) canvas.drawBitmap(bitmap, matrix, paint);
        // Top and bottom bands span the full width and the side bands fill only the frame's height
        // between them, so no area is shaded twice.
        canvas.drawRect(0, 0, getWidth(), frame.top, shade);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), shade);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, shade);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, shade);
        canvas.drawRect(frame, border);
    }

    /** The part of the bitmap inside the frame, at most MAX_OUTPUT pixels a side; null without a bitmap or a layout. */
    public Bitmap crop() {
        if (bitmap == null || frame.isEmpty()) return null;
        Matrix inverse = new Matrix();
        // The inverse takes view coordinates back to bitmap pixels.
        matrix.invert(inverse);
        RectF source = new RectF(frame);
        inverse.mapRect(source);
        // Clamped to the bitmap's bounds, since rounding can push the mapped frame slightly past
        // the edge.
        Rect src = new Rect(Math.max(0, Math.round(source.left)), Math.max(0, Math.round(source.top)),
                Math.min(bitmap.getWidth(), Math.round(source.right)), Math.min(bitmap.getHeight(), Math.round(source.bottom)));
        if (src.isEmpty()) return null;
        // For example, a 1000 px source becomes 640 px, while a 300 px source stays 300, so small
        // crops are never enlarged.
        int side = Math.min(MAX_OUTPUT, Math.max(src.width(), src.height()));
        Bitmap out = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        // Drawing the source rect into the destination rect scales it, filtered by paint's
        // FILTER_BITMAP_FLAG.
        new Canvas(out).drawBitmap(bitmap, src, new Rect(0, 0, side, side), paint);
        return out;
    }
}
