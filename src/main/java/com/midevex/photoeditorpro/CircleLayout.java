/*
 * A custom view that draws a half-ring menu against its right edge and turns taps on its three
 * labelled segments into launches of other screens. onTouchEvent hit-tests a tap, sets one of
 * three static flags and calls invalidate. The next onDraw reads the flags, draws the chosen
 * segment enlarged in dark paint, starts the matching screen, then clears every flag. Sizes and
 * the centre are recomputed from the canvas on every draw, so the hit areas depend on values left
 * by the most recent draw.
 */
package com.midevex.photoeditorpro;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.midevex.photoeditorpro.album.AlbumActivity;
import com.midevex.photoeditorpro.photolr.Custom_GalleryActivity;

public class CircleLayout extends View {

	Paint lightPaint;
	Paint darkPaint;
	RectF segmentRect;
	RectF selectedSegmentRect;

	Context context;
	int viewWidth;
	int viewHeight;

	float centerX;

	float centerY;

	/**
	 * Static, so these flags are shared by every instance; onTouchEvent sets at most one of them
	 * and onDraw resets all three.
	 */
	static boolean openAlbum = false;
	static boolean openPicker = false;
	static boolean openGallery = false;

	public CircleLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public CircleLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);

	}

	public CircleLayout(Context context) {
		this(context, null);
		this.context = context;
	}

	/**
	 * Compares squared distance with squared radius, which avoids a square root; a point exactly
	 * on the boundary counts as outside because the test is strict.
	 */
	private boolean isInsideCircle(float coordinateX, float coordinateY,
			float centerX, float centerY, float radius) {

		return Math.pow(coordinateX - centerX, 2)
				+ Math.pow(coordinateY - centerY, 2) < Math.pow(radius, 2);
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {

		viewHeight = canvas.getHeight();
		viewWidth = canvas.getWidth();

		Paint textPaint = new Paint();
		textPaint.setColor(Color.BLACK);
		textPaint.setTextSize(viewWidth / 27);
		textPaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD_ITALIC));
		textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		
		Paint shadowPaint = new Paint();
		shadowPaint.setStyle(Paint.Style.STROKE);
		shadowPaint.setTextSize(viewWidth / 27);
		shadowPaint.setStrokeWidth(10);
		shadowPaint.setColor(Color.TRANSPARENT);
		

		float radius = 0;
		float distanceFromCenter = 0;
		// Uses the smaller side. For 1080x1920 the radius is 360 (integer division) and
		// distanceFromCenter is 432, so a selected arc sits 72 px further out.
		if (viewWidth > viewHeight) {
			radius = viewHeight / 3;
			distanceFromCenter = viewHeight / 2.5f;
		} else {
			radius = viewWidth / 3;
			distanceFromCenter = viewWidth / 2.5f;
		}

		lightPaint = new Paint();
		lightPaint.setColor(Color.parseColor("#44FEFCD7"));
		// The later setStyle(STROKE) replaces FILL, so arcs are drawn as bands width/2.5 thick,
		// e.g. 432 px for a width of 1080.
		lightPaint.setStrokeWidth(canvas.getWidth() / 2.5f);
		lightPaint.setStyle(Paint.Style.FILL);
		lightPaint.setAntiAlias(true);
		lightPaint.setDither(true);
		lightPaint.setStyle(Paint.Style.STROKE);

		darkPaint = new Paint();
		darkPaint.setColor(Color.parseColor("#2d2d2d"));
		darkPaint.setStrokeWidth(canvas.getWidth() / 2.5f);
		darkPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		darkPaint.setAntiAlias(true);
		darkPaint.setStyle(Paint.Style.FILL);
		darkPaint.setStyle(Paint.Style.STROKE);
		darkPaint.setDither(true);

		segmentRect = new RectF();
		selectedSegmentRect = new RectF();

		// With the centre on the right edge only the left half of the ring is visible; angles run
		// clockwise from the positive x axis, so 112, 157 and 202 start the three menu segments on
		// the left side.
		centerX = viewWidth;
		centerY = viewHeight / 2;

		// arc bounds, centred on the right edge at half the height
		segmentRect.set(centerX - radius, centerY - radius, centerX + radius,
				centerY + radius);
		selectedSegmentRect.set(centerX - distanceFromCenter, centerY
				- distanceFromCenter, centerX + distanceFromCenter, centerY
				+ distanceFromCenter);
		// These bottom and top segments have no touch target and are always drawn light.
		canvas.drawArc(segmentRect, 67, 40, false, lightPaint);
		canvas.drawArc(segmentRect, 247, 40, false, lightPaint);

		// A selected segment is drawn on the larger selectedSegmentRect with darkPaint instead of on
		// segmentRect.
		if (openAlbum) {
			// highlight the selected segment and open the album
			canvas.drawArc(selectedSegmentRect, 112, 40, false, darkPaint);
			// The activity starts during the redraw that the tap triggered; because the flags are
			// cleared at the end of onDraw, later redraws do not start it again.
			Intent myIntent = new Intent(context, AlbumActivity.class);
			context.startActivity(myIntent);
		} else
			canvas.drawArc(segmentRect, 112, 40, false, lightPaint);
		if (openGallery) {
			canvas.drawArc(selectedSegmentRect, 157, 40, false, darkPaint);
			Intent myIntent = new Intent(context, Custom_GalleryActivity.class);
			context.startActivity(myIntent);

		} else
			canvas.drawArc(segmentRect, 157, 40, false, lightPaint);

		if (openPicker) {
			canvas.drawArc(selectedSegmentRect, 202, 40, false, darkPaint);
			// This cast needs the context to be an Activity, or it throws ClassCastException;
			// request code 2 is what that activity's onActivityResult receives for the picked
			// image.
			Activity activity = (Activity) context;
			activity.startActivityForResult(new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.INTERNAL_CONTENT_URI), 2);
		} else
			canvas.drawArc(segmentRect, 202, 40, false, lightPaint);

		//Pic Collage
		if(openGallery) {
			// When selected, the label moves from width/2.5 to width/2 left of the edge, e.g. x
			// goes from 648 to 540 for a width of 1080, following the enlarged arc.
			canvas.drawText("Pic Collage", centerX - viewWidth/2.0f,
					(centerY + viewWidth/30), shadowPaint);			
					canvas.drawText("Pic Collage", centerX - viewWidth/2.0f,
							(centerY + viewWidth/30), textPaint);		
			
		}else {
			canvas.drawText("Pic Collage", centerX -viewWidth/2.5f,
					(centerY + viewWidth/30), shadowPaint);			
					canvas.drawText("Pic Collage", centerX - viewWidth/2.5f,
							(centerY + viewWidth/30), textPaint);
		}
			
			
			//Album
			if (openAlbum) {
				// Each branch saves before rotating, and the single restore after the if/else
				// undoes the rotation for whichever branch ran.
				canvas.save();
				canvas.rotate(-45, centerX - viewWidth/3.0f,
						(centerY - viewWidth/30 + viewWidth/2));
				canvas.drawText("Album", centerX - viewWidth/3.0f+viewWidth/12,
						(centerY - viewWidth/15 + viewWidth/2.5f + viewWidth/12), shadowPaint);
				
				canvas.drawText("Album", centerX - viewWidth/3.0f+viewWidth/12,
						(centerY - viewWidth/15 + viewWidth/2.5f + viewWidth/12), textPaint);
				
		
			}else{
				canvas.save();
				canvas.rotate(-45, centerX - viewWidth/3.0f,
						(centerY + viewWidth/30 + radius));
				
				canvas.drawText("Album ", centerX - viewWidth/3.0f+viewWidth/8,
						(centerY - viewWidth/30 + viewWidth/2.5f), shadowPaint);
				
				canvas.drawText("Album", centerX - viewWidth/3.0f+viewWidth/8,
						(centerY - viewWidth/30 + viewWidth/2.5f), textPaint);
				
			}
			canvas.restore();

			//Edit A Pic
			if (openPicker) {
				canvas.save();
				canvas.rotate(45, centerX - viewWidth/3.0f,
						(centerY + viewWidth/30 - viewWidth/3.0f));
				canvas.drawText("Edit A Pic", centerX - viewWidth/3.0f-viewWidth/16,
						(centerY - viewWidth/3.5f), shadowPaint);	
				
				canvas.drawText("Edit A Pic", centerX - viewWidth/3.0f-viewWidth/16,
						(centerY - viewWidth/3.5f), textPaint);	
					
	
			}else{
				canvas.save();
				canvas.rotate(45, centerX - viewWidth/2.0f,
						(centerY + viewWidth/30 - radius));
				
				canvas.drawText("Edit A Pic", viewWidth/2.0f+viewWidth/6,
				(centerY - viewWidth/2.5f), shadowPaint);	
				
				canvas.drawText("Edit A Pic", viewWidth/2.0f+viewWidth/6,
						(centerY - viewWidth/2.5f), textPaint);	
			}
			canvas.restore();
			// Cleared after the labels, so the selected segment's label is drawn in its place.
			openAlbum = openGallery = openPicker = false;

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		int action = event.getAction();
		final float xPos = event.getX();
		final float yPos = event.getY();

		// ACTION_MASK drops the pointer-index bits; only ACTION_DOWN is acted on.
		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:

			// Each target is the union of two circles along the label. For 1080x1920, centerX is
			// 1080 and centerY 960, so the first circle is centred near (720, 682) with radius
			// 135.
			if (isInsideCircle(xPos, yPos, centerX - viewWidth/3.0f,  centerY- viewWidth/2.5f +viewWidth/7,
					viewWidth/8)
					|| isInsideCircle(xPos, yPos, centerX - viewWidth/5.0f,
							centerY - viewWidth/6.0f, viewWidth/10)) {
				openAlbum = false;
				openPicker = true;
				openGallery = false;
				invalidate();
			}
			// The three checks are not exclusive; if a tap falls in two targets, the later check
			// wins because each one sets all three flags.
			if (isInsideCircle(xPos, yPos, centerX - viewWidth/2.5f,
					centerY +viewWidth/30, viewWidth/7)
					|| isInsideCircle(xPos, yPos, centerX - viewWidth/4.5f,
							centerY +viewWidth/30, viewWidth/12)) {
				openAlbum = false;
				openPicker = false;
				openGallery = true;
				invalidate();
			}
			if (isInsideCircle(xPos, yPos, centerX - viewWidth/3.0f+viewWidth/14,
					centerY +viewWidth/3.5f, viewWidth/7)
					|| isInsideCircle(xPos, yPos, centerX - viewWidth/4.0f+viewWidth/12,
							centerY +viewWidth/3.5f - viewWidth/12, viewWidth/10)) {
				openAlbum = true;
				openPicker = false;
				openGallery = false;
				invalidate();
			}
			break;
		}
		// Returning true for every event keeps the rest of the gesture coming to this view.
		return true;
	}
}
