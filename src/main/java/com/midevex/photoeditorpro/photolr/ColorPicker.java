/*
 * Square colour picker view: a hue/saturation wheel in the centre with two half-rings around it.
 * The left ring is filled with the current colour, and the right ring shows a black-to-colour
 * value gradient with a line and a triangle marking the current value. onSizeChanged builds the
 * wheel bitmap, ring paths and rotation matrix that onDraw depends on, so it must run before the
 * first draw. Touches rewrite the shared hsv array and trigger a redraw, getColor converts that
 * array to ARGB, and the array survives recreation through the saved Bundle.
 */
package com.midevex.photoeditorpro.photolr;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.View;

public class ColorPicker extends View {
     private Paint wheelPaint;
     private Paint triangleFillPaint;
     private Paint linePaint;
     private Paint outlinePaint;
     private Paint huePaint;
     private Paint satPaint;

     private Matrix rotationMatrix;

     private Path hueRingPath;
     private Path satRingPath;
     private RectF outerRect, innerRect;
    private RectF thumbRect;
     private Bitmap wheelBitmap;

     /**
      * Set in onSizeChanged so that outerRadius > innerRadius > wheelRadius for normal sizes.
      */
     private int innerRadius, outerRadius, wheelRadius;
     private int innerPadding, outerPadding, triangleOffset, ringPadding;

     private Path trianglePath;
     private final int lineWidth = 2;
     private final int thumbRadius = 5;
     private final int shadowRadius = 10;
     private final int padding = 4;
     /**
      * Hue in degrees, then saturation and value in 0..1; the default is white (saturation 0,
      * value 1).
      */
     private float[] hsv = {0f, 0f, 1f};


    public ColorPicker(Context context) {
        super(context);
        initPaints();
    }

    private Bitmap createWheelBitmap(int w, int h) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // Twelve hues 30° apart, starting at 180 (cyan) at the 3 o'clock position; the thirteenth
        // repeats the first so the sweep closes without a seam.
        int[] rgbSpectrumColors = new int[13];
        float[] hsvColors = {0f, 1f, 1f};
        for (int i = 0; i < rgbSpectrumColors.length; i++) {
            hsvColors[0] = (180 + i * 30) % 360;
            rgbSpectrumColors[i] = Color.HSVToColor(hsvColors);
        }
        rgbSpectrumColors[12] = rgbSpectrumColors[0];

        float cx = w / 2;
        float cy = h / 2;
        SweepGradient sweepGradient =
            new SweepGradient(cx, cy, rgbSpectrumColors, null);
        // Opaque white at the centre fading to clear at the rim, drawn over the hue sweep, so
        // saturation grows from 0 at the centre to 1 at the edge.
        RadialGradient radialGradient =
            new RadialGradient(cx, cy, wheelRadius, 0xFFFFFFFF, 0x00FFFFFF, Shader.TileMode.CLAMP);
        ComposeShader composeShader =
            new ComposeShader(sweepGradient, radialGradient, PorterDuff.Mode.SRC_OVER);

        wheelPaint.setShader(composeShader);

        Canvas canvas = new Canvas(bitmap);
        canvas.drawCircle(cx, cy, wheelRadius, wheelPaint);
        return bitmap;
    }

    private void initPaints() {
        outlinePaint = new Paint();
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(lineWidth);
        outlinePaint.setARGB(128, 0, 0, 0);

        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(lineWidth);

        triangleFillPaint = new Paint();

        wheelPaint = new Paint();
        wheelPaint.setAntiAlias(true);
        wheelPaint.setDither(true);

        satPaint = new Paint();
        satPaint.setAntiAlias(true);
        satPaint.setDither(true);

        huePaint = new Paint();
        huePaint.setAntiAlias(true);

        hueRingPath = new Path();
        satRingPath = new Path();

        trianglePath = new Path();

        outerRect = new RectF();
        innerRect = new RectF();
        thumbRect = new RectF();
    }

    private void drawTriangle(Canvas canvas) {
        int cx = getWidth() / 2;
        int cy = getHeight() / 2;

        // Value 0 points straight up (−π/2), 0.5 to the right, and 1 straight down (π/2).
        double theta = Math.PI * (hsv[2] - 0.5f);
        // The base half-width is π/96, 1.875° either side of the tip.
        double alpha = Math.PI / 96;
        // Tip A touches the outer ring, and B and C sit triangleOffset further out, so the
        // triangle points inward.
        double Ax = cx + outerRadius * Math.cos(theta);
        double Ay = cy + outerRadius * Math.sin(theta);
        double Bx = cx + (outerRadius + triangleOffset) * Math.cos(theta + alpha);
        double By = cy + (outerRadius + triangleOffset) * Math.sin(theta + alpha);
        double Cx = cx + (outerRadius + triangleOffset) * Math.cos(theta - alpha);
        double Cy = cy + (outerRadius + triangleOffset) * Math.sin(theta - alpha);

        trianglePath.reset();
        trianglePath.moveTo((float)Ax, (float)Ay); // vertex A
        trianglePath.lineTo((float)Bx, (float)By); // vertex B
        trianglePath.lineTo((float)Cx, (float)Cy); // vertex C
        trianglePath.lineTo((float)Ax, (float)Ay); // back to vertex A

        // Filled with the current colour, then the same path is outlined in black.
        triangleFillPaint.setColor(Color.HSVToColor(hsv));
        triangleFillPaint.setStyle(Paint.Style.FILL);
        canvas.drawPath(trianglePath, triangleFillPaint);
        triangleFillPaint.setStyle(Paint.Style.STROKE);
        triangleFillPaint.setStrokeJoin(Paint.Join.ROUND);
        triangleFillPaint.setColor(Color.BLACK);
        canvas.drawPath(trianglePath, triangleFillPaint);
    }

     public int getColor() {
        return Color.HSVToColor(hsv);
    }

    @SuppressLint("DrawAllocation")
	@Override
    protected void onDraw(Canvas canvas) {
        int cx = getWidth() / 2;
        int cy = getHeight() / 2;

        canvas.drawBitmap(wheelBitmap, cx - wheelRadius, cy - wheelRadius, null);

        huePaint.setColor(Color.HSVToColor(hsv));
        canvas.drawPath(hueRingPath, huePaint);

        // The value gradient uses the current hue and saturation at full brightness, so it is
        // rebuilt on every draw.
        float[] hs = {hsv[0], hsv[1], 1f};
        SweepGradient g = new SweepGradient(cx, cy,
        		new int[] {Color.BLACK, Color.HSVToColor(hs), Color.WHITE}, null);

        // Rotates the sweep start by 270° to the top, so the right ring runs from black at the top
        // to the full colour at the bottom, matching the value angles.
        g.setLocalMatrix(rotationMatrix);
        satPaint.setShader(g);
        canvas.drawPath(satRingPath, satPaint);

        double hRad = (float) Math.toRadians(hsv[0]);
        // Inverse of the touch mapping: hue 180 + a gives −cos(hue) = cos(a), so the thumb lands
        // where the touch was.
        double x = -Math.cos(hRad) * hsv[1] * wheelRadius;
        double y = -Math.sin(hRad) * hsv[1] * wheelRadius;

        // Thumb diameter is 7.5% of wheelRadius, e.g. 15 px for a radius of 200.
        float thumbWidth = wheelRadius * .075f;
        float thumbLeft = (int) ((int) x + cx - thumbWidth / 2);
        float thumbTop = (int) ((int) y + cy - thumbWidth / 2);
        thumbRect.set(thumbLeft, thumbTop, thumbLeft + thumbWidth, thumbTop + thumbWidth);
        canvas.drawOval(thumbRect, outlinePaint);

        // Grey at 1 − value: a white line on dark values and a black one on bright values.
        linePaint.setColor(Color.HSVToColor(new float[] {0, 0, 1 - hsv[2]}));

        double theta = Math.PI * (hsv[2] - 0.5f);
        float xCos = (float) Math.cos(theta);
        float ySin = (float) Math.sin(theta);
        float x1 = cx + innerRadius * xCos;
        float y1 = cy + innerRadius * ySin;
        float x2 = cx + outerRadius * xCos;
        float y2 = cy + outerRadius * ySin;
        canvas.drawLine(x1, y1, x2, y2, linePaint);
        if (triangleOffset > 0) {
            drawTriangle(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the smaller spec size regardless of mode, e.g. 600 × 800 becomes 600 × 600.
        int minMeasure = Math.min(MeasureSpec.getSize(widthMeasureSpec),
            MeasureSpec.getSize(heightMeasureSpec));
        setMeasuredDimension(minMeasure, minMeasure);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Restores hsv and the superclass state from the Bundle built in onSaveInstanceState;
        // Android saves view state only for views with an id.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle)state;
            this.hsv = bundle.getFloatArray("color");
            state = bundle.getParcelable("super");
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putFloatArray("color", this.hsv);
        bundle.putParcelable("super", super.onSaveInstanceState());
        return bundle;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        int cx = w / 2;
        int cy = h / 2;

        // Insets are integer percentages of the width. For w = 400 they are 20, 8, 16 and 40,
        // giving outerRadius 176, innerRadius 136 and wheelRadius 116.
        innerPadding = w * thumbRadius / 100;
        outerPadding = w * lineWidth / 100;
        triangleOffset = w * padding / 100;
        ringPadding = w * shadowRadius / 100;

        outerRadius = cx - outerPadding - triangleOffset;
        innerRadius = outerRadius - ringPadding;
        wheelRadius = innerRadius - innerPadding;

        outerRect.set(cx - outerRadius, cy - outerRadius,
            cx + outerRadius, cy + outerRadius);
        innerRect.set(cx - innerRadius, cy - innerRadius,
            cx + innerRadius, cy + innerRadius);

        // The wheel is drawn once per size into a 2·wheelRadius square, so onDraw only copies the
        // bitmap.
        wheelBitmap = createWheelBitmap(wheelRadius * 2, wheelRadius * 2);

        rotationMatrix = new Matrix();
        rotationMatrix.preRotate(270, cx, cy);

        hueRingPath.reset();
        satRingPath.reset();
        // Android angles run clockwise from 3 o'clock. This ring goes from the top around the left
        // side to the bottom outside, and back inside, forming the left half-ring.
        hueRingPath.arcTo(outerRect, 270f, -180f);
        hueRingPath.arcTo(innerRect, 90f, 180f);
        // Same construction mirrored through the right side, forming the value half-ring.
        satRingPath.arcTo(outerRect, 270f, 180f);
        satRingPath.arcTo(innerRect, 90f, -180f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only down and move update the colour; other actions go to View's handling.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                break;

            default:
                return super.onTouchEvent(event);
        }

        int x = (int)event.getX();
        int y = (int)event.getY();
        x -= getWidth() / 2;
        y -= getHeight() / 2;

        double dist = Math.sqrt(x * x + y * y);

        // Inside the wheel, angle sets hue and distance sets saturation. For example, a touch 58
        // px right of centre with wheelRadius 116 gives hue 180 and saturation 0.5.
        if (dist <= wheelRadius) {
            hsv[0] = (float)(180 + Math.toDegrees(Math.atan2(y, x)));
            hsv[1] = Math.max(0f, Math.min(1f, (float)(dist / wheelRadius)));
        } else if ((int) event.getX() >= getWidth() / 2 && dist >= innerRadius) {
            hsv[2] = (float)Math.max(0, Math.min(1, 0.5 + Math.atan2(y, x) / (Math.PI)));
        } else {
            // Touches between the wheel and the rings, or on the left half, are consumed without
            // any change.
            return true;
        }
        invalidate();
        return true;
    }

     public void setColor(int color) {
        // Writes into the existing hsv array; the view shows the new colour on its next draw.
        Color.colorToHSV(color, this.hsv);
    }
}
