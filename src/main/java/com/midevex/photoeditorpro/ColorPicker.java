/*
 * Draws and handles an HSV color picker with three areas: a hue and saturation disc in the middle,
 * a half ring on the right whose angle sets value, and a half ring on the left filled with the
 * current color. It also draws a marker circle, a value line and a pointer triangle. onSizeChanged
 * must run before onDraw, because it derives the radii from the width, builds the disc bitmap and
 * lays out both ring paths. Touches write the shared hsv array and invalidate. onDraw reads that
 * array on every pass, getColor converts it, and the save and restore methods carry it in a
 * Bundle.
 */
package com.midevex.photoeditorpro;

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
	private Path huePath, valuePath, trianglePath;
	private Paint huePaint, circlePaint, trianglePaint, linePaint, wheelPaint,
			valuePaint;
	/**
	 * Percentages of the width used in onSizeChanged for padding, pointer, ring and gap; lineWidth
	 * is also the stroke width.
	 */
	private final int lineWidth = 2, thickLine = 5, largeStep = 10,
			smallStep = 4;
	private RectF outerRect, innerRect, circleRect;

	/**
	 * Hue in degrees, saturation and value from 0 to 1; the start value is white.
	 */
	private float[] hsv = { 0.0f, 0.0f, 1.0f };

	private int ringWidth, padding, triangleWidth, gap, outerRadius,
			innerRadius, wheelRadius;

	private Bitmap wheelBitmap;

	public int getColor() {
		return Color.HSVToColor(hsv);
	}

	private Matrix rotationMatrix;

	public ColorPicker(Context context) {
		super(context);
		initPaints();
	}

	private void initPaints() {
		circlePaint = new Paint();
		circlePaint.setStyle(Paint.Style.STROKE);
		circlePaint.setStrokeWidth(lineWidth);
		circlePaint.setARGB(128, 0, 0, 0);

		linePaint = new Paint();
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(lineWidth);
		trianglePaint = new Paint();
		wheelPaint = new Paint();
		wheelPaint.setAntiAlias(true);
		wheelPaint.setDither(true);

		valuePaint = new Paint();
		valuePaint.setAntiAlias(true);
		valuePaint.setDither(true);

		huePaint = new Paint();
		huePaint.setAntiAlias(true);
		huePath = new Path();
		valuePath = new Path();
		trianglePath = new Path();
		outerRect = new RectF();
		innerRect = new RectF();
		circleRect = new RectF();
	}

	private Bitmap createWheelBitmap(int w, int h) {
		Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		// Twelve hues 30 degrees apart start at 180, so the right side of the disc, where the
		// sweep begins, shows hue 180 as the touch mapping expects. The thirteenth entry copies
		// the first to close the loop.
		int colors[] = new int[13];
		float[] cHSV = { 0.0f, 1.0f, 1.0f };
		for (int i = 0; i < colors.length; i++) {
			cHSV[0] = (i * 30 + 180) % 360;
			colors[i] = Color.HSVToColor(cHSV);
		}
		colors[12] = colors[0];
		SweepGradient sweepGradient = new SweepGradient(w / 2, h / 2, colors,
				null);
		// White at the centre fading to transparent over the sweep makes the middle of the disc
		// unsaturated and its rim fully saturated.
		RadialGradient radialGradient = new RadialGradient(w / 2, h / 2,
				wheelRadius, 0xFFFFFFFF, 0x00FFFFFF, Shader.TileMode.CLAMP);
		ComposeShader composeShader = new ComposeShader(sweepGradient,
				radialGradient, PorterDuff.Mode.SRC_OVER);

		wheelPaint.setShader(composeShader);

		Canvas canvas = new Canvas(bm);
		canvas.drawCircle(w / 2, h / 2, wheelRadius, wheelPaint);

		return bm;
	}

	private void drawTriangle(Canvas canvas) {
		int cX = getWidth() / 2;
		int cY = getHeight() / 2;
		// Half the tip angle of the marker is about PI / 96
		double ang1 = (hsv[2] - 0.5F) * Math.PI, ang2 = ang1
				+ Math.PI / 96, ang3 = ang1 - Math.PI / 96;
		// The tip touches the ring's outer edge at the value angle, and the two base corners sit
		// triangleWidth further out.
		double x1 = Math.cos(ang1) * outerRadius, y1 = Math.sin(ang1)
				* outerRadius;
		double x2 = Math.cos(ang2) * (outerRadius + triangleWidth), y2 = Math
				.sin(ang2) * (outerRadius + triangleWidth);
		double x3 = Math.cos(ang3) * (outerRadius + triangleWidth), y3 = Math
				.sin(ang3) * (outerRadius + triangleWidth);
		trianglePath.reset();
		trianglePath.moveTo((float) x1 + cX, (float) y1 + cY);
		trianglePath.lineTo((float) x2 + cX, (float) y2 + cY);
		trianglePath.lineTo((float) x3 + cX, (float) y3 + cY);
		trianglePath.lineTo((float) x1 + cX, (float) y1 + cY);
		// Filled with the current color, then outlined in black.
		trianglePaint.setColor(Color.HSVToColor(hsv));
		trianglePaint.setStyle(Paint.Style.FILL);
		canvas.drawPath(trianglePath, trianglePaint);
		trianglePaint.setStyle(Paint.Style.STROKE);
		trianglePaint.setStrokeJoin(Paint.Join.ROUND);
		trianglePaint.setColor(Color.BLACK);
		canvas.drawPath(trianglePath, trianglePaint);
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		int cX = getWidth() / 2;
		int cY = getHeight() / 2;
		// The disc bitmap is centred on the view.
		canvas.drawBitmap(wheelBitmap, cX - wheelRadius, cY - wheelRadius, null);
		huePaint.setColor(Color.HSVToColor(hsv));
		canvas.drawPath(huePath, huePaint);
		// The value ring runs from black through the full-brightness hue to white. The 270-degree
		// rotation starts that sweep at the top, so the right half runs from black to full color,
		// matching the touch mapping.
		float[] cHSV = { hsv[0], hsv[1], 1.0f };
		int colors[] = { Color.BLACK, Color.HSVToColor(cHSV), Color.WHITE };
		SweepGradient sweepGradient = new SweepGradient(cX, cY, colors, null);
		sweepGradient.setLocalMatrix(rotationMatrix);
		valuePaint.setShader(sweepGradient);
		canvas.drawPath(valuePath, valuePaint);

		float ang = (float) Math.toRadians(hsv[0]);
		// Negating cosine and sine undoes the 180 degrees added in onTouchEvent, so the marker
		// sits at the touched angle and at saturation times wheelRadius from the centre.
		double x = -Math.cos(ang) * hsv[1] * wheelRadius, y = -Math
				.sin(ang) * hsv[1] * wheelRadius;
		float diameter = wheelRadius * 0.075F, radius = diameter / 2;
		float left = (int) ((int) x + cX - radius), top = (int) ((int) y + cY - radius);
		circleRect.set(left, top, left + diameter, top + diameter);
		canvas.drawOval(circleRect, circlePaint);

		// The line's gray is the inverse of the value, so it contrasts with the ring underneath.
		linePaint.setColor(Color.HSVToColor(new float[] { 0.0f, 0.0f,
				1.0f - hsv[2] }));
		// Value 0 maps to -PI/2, the top, and value 1 to PI/2, the bottom.
		double lineAng = (hsv[2] - 0.5f) * Math.PI;
		float cosAng = (float) Math.cos(lineAng), sinAng = (float) Math.sin(lineAng);
		canvas.drawLine(cX + cosAng * innerRadius, cY + sinAng * innerRadius,
				cX + cosAng * outerRadius, cY + sinAng * outerRadius, linePaint);

		if (triangleWidth > 0)
			drawTriangle(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Takes the smaller available size so the view stays square.
		int mW = View.MeasureSpec.getSize(widthMeasureSpec), mH = View.MeasureSpec
				.getSize(heightMeasureSpec), size = Math.min(mW, mH);
		setMeasuredDimension(size, size);
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		if (state instanceof Bundle) {
			Bundle b = (Bundle) state;
			// Restores the hsv array saved under the color key.
			hsv = b.getFloatArray("color");
			super.onRestoreInstanceState(b.getParcelable("super"));
		} else {
			super.onRestoreInstanceState(state);
		}
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		final Bundle rs = new Bundle();
		rs.putFloatArray("color", hsv);
		rs.putParcelable("super", super.onSaveInstanceState());
		return rs;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		int cX = w / 2, cY = h / 2;

		// All sizes scale with the width; e.g. w 400 gives ring 20, padding 8, triangle 16, gap
		// 40, outer radius 176, inner radius 136 and disc radius 116.
		ringWidth = thickLine * w / 100;
		padding = lineWidth * w / 100;
		triangleWidth = smallStep * w / 100;
		gap = largeStep * w / 100;

		outerRadius = cX - padding - triangleWidth;
		innerRadius = outerRadius - gap;
		wheelRadius = innerRadius - ringWidth;
		outerRect.set(cX - outerRadius, cY - outerRadius,
				cX + outerRadius, cY + outerRadius);
		innerRect.set(cX - innerRadius, cY - innerRadius,
				cX + innerRadius, cY + innerRadius);
		wheelBitmap = createWheelBitmap(wheelRadius * 2, wheelRadius * 2);

		rotationMatrix = new Matrix();
		rotationMatrix.preRotate(270.0f, cX, cY);

		huePath.reset();
		valuePath.reset();
		// An outer arc from top to bottom through the left, then an inner arc back up, forms the
		// left half ring; valuePath does the same on the right.
		huePath.arcTo(outerRect, 270.0f, -180.0f);
		huePath.arcTo(innerRect, 90.0f, 180.0f);
		valuePath.arcTo(outerRect, 270.0f, 180.0f);
		valuePath.arcTo(innerRect, 90.0f, -180.0f);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		int act = e.getAction();
		if (act == MotionEvent.ACTION_DOWN || act == MotionEvent.ACTION_MOVE) {
			int x = (int) e.getX(), y = (int) e.getY();
			int dx = x - getWidth() / 2, dy = y - getHeight() / 2;
			double r = Math.sqrt(dx * dx + dy * dy);
			// Inside the disc, the angle plus 180 gives hue and the distance over the radius gives
			// saturation.
			if (r <= wheelRadius) {
				hsv[0] = (float) (Math.toDegrees(Math.atan2(dy, dx)) + 180.0f);
				hsv[1] = Math.max(0.0f,
						Math.min(1.0f, (float) (r / wheelRadius)));
			} else if (x >= getWidth() / 2 && r >= innerRadius) {
				hsv[2] = (float) Math.max(
						0.0,
						Math.min(1.0,
								Math.atan2(dy, dx) / Math.PI + 0.5));
			} else {
				// Other points, such as the left ring or the gap, are consumed without a change.
				return true;
			}
			invalidate();
			return true;
		} else {
			return super.onTouchEvent(e);
		}
	}

	public void setColor(int color) {
		// Writes into hsv in place; the next draw shows the new color.
		Color.colorToHSV(color, hsv);
	}

}
