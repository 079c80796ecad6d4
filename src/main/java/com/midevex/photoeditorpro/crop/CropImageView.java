/*
 * Keeps two rectangles in view pixels: imageRect, where FIT_CENTER draws the bitmap, and frame,
 * the crop box. fitImage resets both whenever the bitmap or the view size changes. onTouchEvent
 * picks a drag mode on down and changes frame on move, clamping so it stays inside imageRect, and
 * onDraw dims the part of imageRect outside frame. startCrop maps frame back to bitmap pixels and
 * hands the cut to the callbacks. setCropMode only stores the mode.
 */
package com.midevex.photoeditorpro.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Shows a bitmap fitted in the view with a crop frame over it. In FREE mode a drag inside the
 * frame moves it and a drag from a corner resizes it, always inside the shown image and no smaller
 * than minSize.
 */
public class CropImageView extends ImageView {
    public enum CropMode {
        FREE
    }

    /**
     * MOVE is 4 so it can't collide with the corner indices 0 to 3.
     */
    private static final int NONE = -1, MOVE = 4;

    Bitmap bitmap;
    CropMode cropMode = CropMode.FREE;
    // Where the bitmap is shown, and the frame, in view pixels.
    RectF imageRect = new RectF();
    RectF frame = new RectF();
    /**
     * Smallest frame side, 50 dp in pixels; a resize stops rather than make the frame narrower or
     * shorter than this.
     */
    float minSize;
    /**
     * A touch within this distance of a corner (24 dp in pixels) grabs that corner.
     */
    float touchRadius;
    // NONE, a corner (0 top left, 1 top right, 2 bottom left, 3 bottom right) or MOVE.
    int dragMode = NONE;
    /**
     * Previous event position; a move shifts the frame by the change since then.
     */
    float lastX, lastY;
    Paint dimPaint = new Paint();
    Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        minSize = 50 * density;
        touchRadius = 24 * density;
        setScaleType(ScaleType.FIT_CENTER);
        // Semi-transparent black, drawn over the image outside the frame.
        dimPaint.setColor(0xAA000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
    }

    public void setCropMode(CropMode mode) {
        cropMode = mode;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // Stored for fitImage and startCrop, which measure and cut this bitmap.
        bitmap = bm;
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    /** Fits the bitmap in the view as FIT_CENTER shows it and puts the frame over all of it. */
    private void fitImage() {
        // Returns early before layout, while the sizes are 0; onSizeChanged calls again once the
        // view is sized.
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Example: a 4000x3000 bitmap in a 1080x1200 view gives scale min(0.27, 0.4) = 0.27, so w
        // = 1080 and h = 810, and imageRect is (0, 195, 1080, 1005).
        float scale = Math.min((float) getWidth() / bitmap.getWidth(),
                (float) getHeight() / bitmap.getHeight());
        float w = bitmap.getWidth() * scale, h = bitmap.getHeight() * scale;
        imageRect.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2,
                (getHeight() + h) / 2);
        // The frame starts as the whole image, so a crop with no drag gives back the full bitmap.
        frame.set(imageRect);
        invalidate();
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(value, max));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragMode = NONE;
                // Corners are tested in order 0 to 3 and the first within touchRadius wins, so
                // where a small frame's corners overlap, the lower index takes it.
                for (int i = 0; i < 4 && dragMode == NONE; i++) {
                    // An even index is a left corner and an odd one a right corner; an index below
                    // 2 is a top corner.
                    float cornerX = i % 2 == 0 ? frame.left : frame.right;
                    float cornerY = i < 2 ? frame.top : frame.bottom;
                    if (Math.hypot(x - cornerX, y - cornerY) <= touchRadius) {
                        dragMode = i;
                    }
                }
                // A touch near no corner but inside the frame moves it; a touch outside leaves
                // NONE, and the following moves do nothing.
                if (dragMode == NONE && frame.contains(x, y)) {
                    dragMode = MOVE;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragMode == MOVE) {
                    // Each shift is clamped so the frame can't pass imageRect: with frame.left 10
                    // and imageRect.left 0, a move of -25 shifts it by only -10.
                    frame.offset(clamp(x - lastX, imageRect.left - frame.left, imageRect.right - frame.right),
                            clamp(y - lastY, imageRect.top - frame.top, imageRect.bottom - frame.bottom));
                } else if (dragMode != NONE) {
                    // The dragged corner follows the finger; the opposite corner stays.
                    if (dragMode % 2 == 0) {
                        // The left edge stays between imageRect.left and minSize short of the
                        // right edge; for example, with right 500 and minSize 150, x 450 gives
                        // left 350.
                        frame.left = clamp(x, imageRect.left, frame.right - minSize);
                    } else {
                        frame.right = clamp(x, frame.left + minSize, imageRect.right);
                    }
                    if (dragMode < 2) {
                        frame.top = clamp(y, imageRect.top, frame.bottom - minSize);
                    } else {
                        frame.bottom = clamp(y, frame.top + minSize, imageRect.bottom);
                    }
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragMode = NONE;
                break;
        }
        // Updated on every event, including down, so the first move is measured from the
        // touch-down point.
        lastX = x;
        lastY = y;
        // Consuming every event while a bitmap is set keeps the move and up events coming to this
        // view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        // Four bands, above and below the frame across the image, then left and right of it
        // between its top and bottom, so only the frame's area is left undimmed.
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, frame.top, dimPaint);
        canvas.drawRect(imageRect.left, frame.bottom, imageRect.right, imageRect.bottom, dimPaint);
        canvas.drawRect(imageRect.left, frame.top, frame.left, frame.bottom, dimPaint);
        canvas.drawRect(frame.right, frame.top, imageRect.right, frame.bottom, dimPaint);
        canvas.drawRect(frame, framePaint);
    }

    /**
     * Cuts the frame's part out of the original bitmap, hands it to bitmapCallback, writes it to
     * saveUri (a file) as PNG and reports that to uriCallback. Returns null only when there is no
     * image.
     */
    public Bitmap startCrop(Uri saveUri, BitmapCallback bitmapCallback, UriCallback uriCallback) {
        if (bitmap == null) {
            return null;
        }
        // One scale serves both axes because FIT_CENTER keeps the aspect ratio; for example, a
        // 4000-wide bitmap in a 1080-wide rect gives about 3.7 bitmap pixels per view pixel.
        float scale = bitmap.getWidth() / imageRect.width();
        int left = Math.round((frame.left - imageRect.left) * scale);
        int top = Math.round((frame.top - imageRect.top) * scale);
        // Rounding can land one pixel past the bitmap edge, so min keeps right and bottom inside
        // it.
        int right = Math.min(Math.round((frame.right - imageRect.left) * scale), bitmap.getWidth());
        int bottom = Math.min(Math.round((frame.bottom - imageRect.top) * scale), bitmap.getHeight());
        Bitmap cropped = Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top);
        // The bitmap callback runs before the write, so it gets the crop even when writing fails.
        bitmapCallback.onSuccess(cropped);
        try {
            // Only the URI's path is used, opened as a plain file.
            OutputStream out = new FileOutputStream(saveUri.getPath());
            cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            uriCallback.onSuccess(saveUri);
        } catch (IOException e) {
            // Both the open and the compress-and-close steps report here through onError.
            uriCallback.onError();
        }
        return cropped;
    }
}
