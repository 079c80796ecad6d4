/*
 * Builds a movable overlay that shows one piece of art with a frame and three handles. The user
 * drags it by its body, resizes it with one handle, rotates it with another and removes it with
 * the third. The constructor inflates the layout into this view and sizes it from MainActivity's
 * screen width and edit mode. It also picks the image from MainActivity's current mode and index,
 * and attaches all four listeners. The body, scale and rotate listeners write the same
 * layoutParams object and reuse the dragOffset fields, so each gesture's ACTION_DOWN must run
 * before its moves. Touching the body shows the handles through enableAll, lifting the scale or
 * rotate handle hides them through disableAll, and setFreeze blocks moving, resizing, rotating and
 * deleting.
 */
package com.midevex.photoeditorpro;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

@SuppressLint("ViewConstructor")
public class ClipArtnew extends RelativeLayout {
	ImageButton deleteButton, rotateButton, scaleButton;
	RelativeLayout.LayoutParams layoutParams;
	/**
	 * This overlay's art; change(), getImageView(), getOpacity() and setColor() act on it.
	 */
	ImageView clipArtView;
	boolean frozen = false;
	public LayoutInflater inflater;
	Context context;
	/**
	 * Shared scratch values that each ACTION_DOWN overwrites: the finger's offset from the margins
	 * while dragging, the raw start point while scaling, and the start vector from the centre
	 * while rotating.
	 */
	int dragOffsetX;
	int dragOffsetY;
	RelativeLayout rootView;
	RelativeLayout parentLayout;
	ImageView frameView;
	int initialLeft;
	int initialTop;
	/**
	 * Static, so every overlay shares it, and it holds whatever the most recently built overlay
	 * set at the end of its constructor.
	 */
	public static int mode;
	float scale = 1.0f;
	/**
	 * Position in whichever drawable array the constructor picks for the current mode.
	 */
	int index;
	int originalWidth;
	int originalHeight;
	int startLeftMargin;
	int startTopMargin;
	float startRotation;
	/**
	 * Overlay centre in the parent's coordinates, captured on the rotate handle's ACTION_DOWN and
	 * reused through its moves.
	 */
	int centerX, centerY;

	public ClipArtnew(Context context, int i) {
		super(context);
		this.context = context;
		rootView = this;
		centerX=0;centerY=0;
		index = i;	
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.clipart, this, true);
		deleteButton = (ImageButton) findViewById(R.id.del);
		rotateButton = (ImageButton) findViewById(R.id.rotate);
		scaleButton = (ImageButton) findViewById(R.id.sacle);
		frameView = (ImageView) findViewById(R.id.image);
		// Each handle is a square one tenth of the screen width, e.g. 108 pixels on a 1080-pixel
		// screen.
		deleteButton.getLayoutParams().height = MainActivity.screenWidth / 10;
		deleteButton.getLayoutParams().width = MainActivity.screenWidth / 10;
		rotateButton.getLayoutParams().height = MainActivity.screenWidth / 10;
		rotateButton.getLayoutParams().width = MainActivity.screenWidth / 10;
		scaleButton.getLayoutParams().height = MainActivity.screenWidth / 10;
		scaleButton.getLayoutParams().width = MainActivity.screenWidth / 10;
		// Edit mode 1 gets a 2:1 box, e.g. 720 by 360 on a 1080-pixel screen; every other mode
		// gets a square, 432 by 432 on the same screen.
		if(MainActivity.editMode==1)
		 layoutParams = new RelativeLayout.LayoutParams(
				(int)(MainActivity.screenWidth/1.5),(MainActivity.screenWidth/3)); 
		else
		layoutParams = new RelativeLayout.LayoutParams(
				(int)(MainActivity.screenWidth/2.5),(int)(MainActivity.screenWidth/2.5));
		rootView.setLayoutParams(layoutParams);

		// Nonzero start coordinates are shifted 125 pixels up and left; when either is zero both
		// are used unchanged.
		if (initialLeft != 0 && initialTop != 0) {
			layoutParams.leftMargin = initialLeft - 125;
			layoutParams.topMargin = initialTop - 125;
		} else {
			layoutParams.leftMargin = initialLeft;
			layoutParams.topMargin = initialTop;
		}

		
		clipArtView = (ImageView) findViewById(R.id.clipart);
		// The image source depends on MainActivity.currentMode, and index must be valid for
		// whichever array is chosen.
		if (MainActivity.currentMode == 6)
		clipArtView.setImageResource(MainActivity.blushDrawableIds[index]);
		else if(MainActivity.selectedFilterIndex==1&&MainActivity.currentMode == 5)
			clipArtView.setImageBitmap(MainActivity.previewBitmap);
		else if(MainActivity.currentMode == 2)
			clipArtView.setImageResource(MainActivity.eyebrowDrawableIds[index]);
		else if(MainActivity.currentMode == 1)
			clipArtView.setImageResource(MainActivity.eyeballDrawableIds[index]);
		else if(MainActivity.currentMode == 3)
			clipArtView.setImageResource(MainActivity.eyelashDrawableIds[index]);
		else
			clipArtView.setImageResource(MainActivity.wigDrawableIds[index]);
		// Tag 0 stands for no tint; setColor replaces it with the chosen color.
		clipArtView.setTag(0);
        setOnTouchListener(new OnTouchListener(){
		
            private final  GestureDetector gestureDetector
             = new GestureDetector(context, 
                              new  GestureDetector.SimpleOnGestureListener() {
                           @Override
                           public boolean onDoubleTap(MotionEvent event) {
                                
                                return false;
                           }
                       });
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
		        int eventId = event.getAction();
	       		Log.e("position","clipposition");
	       		// Detaching the main image's touch listener leaves the gesture to this overlay;
	       		// mode 1 also shows the opacity bar.
	       		MainActivity.imageView.setOnTouchListener(null);
	       		if(MainActivity.currentMode==1)
     				   MainActivity.opacityBar.setVisibility(View.VISIBLE);
	       		  Log.e("eye","");
     			   // Galleries 6, 7, 8 and 10 are hidden whenever the overlay is touched.
     			   if(MainActivity.galleries[6].getVisibility()==View.VISIBLE)
	 					MainActivity.galleries[6].setVisibility(View.GONE);
	       		   if(MainActivity.galleries[7].getVisibility()==View.VISIBLE)
	 					MainActivity.galleries[7].setVisibility(View.GONE);
	       		   if(MainActivity.galleries[8].getVisibility()==View.VISIBLE)
	 					MainActivity.galleries[8].setVisibility(View.GONE);
	       		 if(MainActivity.galleries[10].getVisibility()==View.VISIBLE)
	     				MainActivity.galleries[10].setVisibility(View.GONE);
                 // The handles are shown before the frozen check, so a frozen overlay still shows
                 // them but ignores the rest of the gesture.
                 enableAll();
                 if (frozen)
     				return frozen;

     			switch (eventId) {
     			case MotionEvent.ACTION_DOWN:

     				 rootView.invalidate();
					
					 gestureDetector.onTouchEvent(event);
             		 rootView.bringToFront();
             		 rootView.performClick();
		
					// Storing the finger's offset from the top-left margin keeps the view from
					// jumping on the first move, e.g. raw x 500 with leftMargin 300 gives 200.
					dragOffsetX = (int) (event.getRawX() - layoutParams.leftMargin);
					dragOffsetY = (int) (event.getRawY() - layoutParams.topMargin);

     				break;
     			case MotionEvent.ACTION_MOVE:
     				int x = (int) event.getRawX();
     				int y = (int) event.getRawY();
             			parentLayout = (RelativeLayout) getParent();
             					
             				
             					// A new left margin is accepted only if at least a third of the
             					// view's width stays inside the parent. For example, width 300 in
             					// a 1080-wide parent allows lefts strictly between -200 and 980.
             					// The vertical check works the same way, and each axis is checked
             					// on its own.
             					if(x - dragOffsetX>-(rootView.getWidth()*2/3)&&x - dragOffsetX<parentLayout.getWidth()-(rootView.getWidth()/3))
             					{
             							 layoutParams.leftMargin = x
                            						- dragOffsetX;
             					}
             					if(y - dragOffsetY>-(rootView.getHeight()*2/3)&&y - dragOffsetY<parentLayout.getHeight()-(rootView.getHeight()/3))
             					{
                             	 
                             		 layoutParams.topMargin = y
                            						- dragOffsetY;
                             	 }
                             		
             						// Large negative right and bottom margins stop RelativeLayout
             						// from squeezing the view when it is pushed past the parent's
             						// right or bottom edge.
             						layoutParams.rightMargin = -9999999;
             						layoutParams.bottomMargin = -9999999;
             						rootView
             					 .setLayoutParams(layoutParams);
            			

     				break;

     				 }
                 
				// Returning true keeps the rest of the gesture coming to this listener.
				return true;
			}
		});

		
		scaleButton.setOnTouchListener(new OnTouchListener() {
			@SuppressLint("NewApi")
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				MainActivity.imageView.setOnTouchListener(null);
				if (frozen)
    				return frozen;
				final int x = (int) event.getRawX();
				final int y = (int) event.getRawY();
				// Re-read on each event, so this handler works on the same params object the body
				// drag uses.
				layoutParams = (RelativeLayout.LayoutParams) rootView
						.getLayoutParams();

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					rootView.invalidate();
					dragOffsetX = x;
					dragOffsetY = y;
					// Size and margins at the start of the drag are the base for every later move,
					// so moves do not compound.
					originalWidth = rootView.getWidth();
					originalHeight = rootView.getHeight();
					startLeftMargin = layoutParams.leftMargin;
					startTopMargin = layoutParams.topMargin;
					break;
				case MotionEvent.ACTION_MOVE:
					// The drag vector's screen angle is normalised to 0 to 360 degrees. The view's
					// rotation is subtracted from it below, which turns the drag into the view's
					// own axes so a rotated overlay stretches along its sides.
					float angle = (float) Math.toDegrees(Math.atan2(y-dragOffsetY,
							x-dragOffsetX));
		
					if (angle < 0) {
						angle += 360;
					}
					
					// Offset of the touch point from where the drag started
					int offx = x - dragOffsetX;
					int offy = y - dragOffsetY;
					
					// Calculate how far (horizontally) the view must have scaled to match the
					// new dimensions relative to the original.
					int deltaX = (int)(Math.sqrt(offx*offx + offy*offy) * Math.cos(Math.toRadians(angle - rootView.getRotation())));
					
					// Calculate how far (vertically) the view must have scaled to match the
					// new dimensions relative to the original.
					int deltaY = (int)(Math.sqrt(offx*offx + offy*offy) * Math.sin(Math.toRadians(angle - rootView.getRotation())));
					
					// Calculate the new block size
					int newWidth = originalWidth + 2 * deltaX;
					// Adding twice the delta and moving the margin back by one delta grows the
					// view evenly about its centre. E.g. an unrotated view dragged 30 pixels right
					// gives angle 0, deltaX 30 and deltaY 0, so the width grows by 60 and the left
					// margin moves 30 left.
					int newHeight = originalHeight + 2 * deltaY;
					
					// Update the layout params width/height based on touch location
					// and correct for the translation of the block position
					
					if (newWidth > 110) {
						// Each axis is applied only while it stays above 110 pixels, so a
						// too-small width is dropped while the height can still update.
						layoutParams.width = newWidth;
						layoutParams.leftMargin = startLeftMargin - deltaX;
					}
					if (newHeight > 110) {
						layoutParams.height = newHeight;
						layoutParams.topMargin = startTopMargin - deltaY;
					}
											
					// Apply changes 
					rootView.setLayoutParams(layoutParams);
					// Each resize step fires the overlay's long-click listener, as setColor also
					// does.
					rootView.performLongClick();
					break;
				case MotionEvent.ACTION_UP:
					// Lifting the handle hides the handles and frame until the body is touched
					// again.
					disableAll();
					break;
				}
				return true;
			}
		});
		
		rotateButton.setOnTouchListener(new OnTouchListener() {
			@SuppressLint("NewApi")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				MainActivity.imageView.setOnTouchListener(null);
				if (frozen)
    				return frozen;

				layoutParams = (RelativeLayout.LayoutParams) rootView.getLayoutParams();
				parentLayout = (RelativeLayout) getParent();
				
				int[] parentLocation = new int[2];
				// Raw coordinates minus the parent's screen position put the finger in the same
				// frame as the margins.
				parentLayout.getLocationOnScreen(parentLocation);
				
				int x = (int)event.getRawX() - parentLocation[0];
				int y = (int)event.getRawY() - parentLocation[1];
				
			
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					rootView.invalidate();
					startRotation = rootView.getRotation();
					// getWidth and getHeight here are this overlay's own size, so the centre is
					// its middle in parent coordinates.
					centerX = layoutParams.leftMargin + getWidth()/2;
					centerY = layoutParams.topMargin + getHeight()/2;
					dragOffsetX = x - centerX;
					// Y is flipped so up is positive, matching the usual orientation of atan2.
					dragOffsetY = centerY - y;
				break;
				case MotionEvent.ACTION_MOVE:
					int currentOffsetX = x - centerX;
					int currentOffsetY = centerY - y;
					
					
					double   angle1 = Math.toDegrees(Math.atan2(dragOffsetY,
							dragOffsetX));
					double	 angle2 = Math.toDegrees(Math.atan2(currentOffsetY,
							currentOffsetX));
					
					// Start angle minus current angle in the flipped frame measures clockwise
					// motion on screen, the direction setRotation uses. E.g. a finger moving from
					// right of centre to below it gives 0 minus -90, so 90 more degrees. The int
					// cast drops fractions of a degree.
					int angle = (int)(angle1 - angle2);
					
					// Negative differences are wrapped into 0 to 359 before being added to the
					// start rotation.
					if( angle < 0)
						angle+=360;
					 rootView.setRotation((startRotation + angle) % 360);
				break;
				case MotionEvent.ACTION_UP:
					disableAll();
				break;
				}
				return true;
			}
		});

		deleteButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MainActivity.imageView.setOnTouchListener(null);
				// A frozen overlay ignores delete.
				if (frozen)
    				return ;
				parentLayout = (RelativeLayout) getParent();
				// The parent is clicked first, then this overlay is removed from it.
				parentLayout.performClick();

				parentLayout.removeView(rootView);
			}
		});
		
		// Reads the delete handle's visibility right after inflation, so mode reflects the
		// layout's initial state.
		if(	deleteButton.getVisibility()==View.VISIBLE)
			mode = 1;
		else
			mode = 3;
		
	}
	 /**
	  * Replaces the art with a bitmap; the frame, handles and layout stay as they are.
	  */
	 public void change(Bitmap bitmap)
		{
			clipArtView.setImageBitmap(bitmap);
		}
	
	
	/**
	 * Hides the three handles and the frame but keeps the art visible.
	 */
	public void disableAll() {
		deleteButton.setVisibility(View.INVISIBLE);
		rotateButton.setVisibility(View.INVISIBLE);
scaleButton.setVisibility(View.INVISIBLE);
frameView.setVisibility(View.INVISIBLE);
}

	public ImageView getImageView() {
		return clipArtView;
	}

	/**
	 * Returns the art view's alpha, from 0 for transparent to 1 for opaque.
	 */
	@SuppressLint("NewApi")
	public float getOpacity() {
		return clipArtView.getAlpha();
	}

	/**
	 * Each RGB output is a third of r+g+b plus the matching channel of color, so the art turns
	 * gray and shifts toward the tint while alpha is untouched. E.g. pixel 90,120,150 with tint
	 * 100,0,0 gives about 219,119,119.
	 */
	public void setColor(int color) {
		clipArtView.getDrawable().setColorFilter(null);
		ColorMatrixColorFilter filter = new ColorMatrixColorFilter(new float[] { .33F, .33F,
				.33F, 0, Color.red(color), .33F, .33F, .33F, 0,
				Color.green(color), .33F, .33F, .33F, 0, Color.blue(color), 0,
				0, 0, 1.0f, 0, });
		clipArtView.getDrawable().setColorFilter(filter);
		// The tag records the tint where the constructor had put 0.
		clipArtView.setTag(color);
		rootView.performLongClick();

	}

	/**
	 * While true, drags, resizes, rotations and deletes are ignored.
	 */
	public void setFreeze(boolean frozen) {
		this.frozen = frozen;
	}

	/**
	 * Shows the three handles and the frame; the body's touch listener calls this on every event.
	 */
	public void enableAll() {
		deleteButton.setVisibility(View.VISIBLE);
		rotateButton.setVisibility(View.VISIBLE);
		scaleButton.setVisibility(View.VISIBLE);
		frameView.setVisibility(View.VISIBLE);
	}

}
