/*
 * Shows the first two photos in PhotoStore.selectedItems side by side, each filling half the view,
 * and lets the user drag, pinch-scale and two-finger-rotate the photo under the first finger. Each
 * photo is painted through a BitmapShader whose local matrix, path1Matrix or path2Matrix, is
 * fitted in onSizeChanged and then changed by touch. The static matrix, savedMatrix, mode,
 * startPoint, midPoint, oldDistance and rotation fields carry the gesture state from one touch
 * event to the next. The view reads items 0 and 1, so the list needs at least two entries with
 * decodable files.
 */
package com.midevex.photoeditorpro.photolr;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class SecondActivity extends Activity {

    Bitmap bitmap1;
    Path path1;
    Paint paint1;
    Bitmap bitmap2;
    Path path2;
    Paint paint2;
    Region region1, region2;
    /**
     * Working copy of the touched frame's matrix during a gesture; static, so shared by every
     * instance.
     */
    public static Matrix matrix = new Matrix();
    /**
     * Snapshot taken when a gesture starts; each move rebuilds matrix from it.
     */
    public static Matrix savedMatrix = new Matrix();
    public static int modeNone = 0;
    public static int modeDrag = 1;
    public static int modeZoom = 2;
    public static int mode = modeNone;
    public static PointF startPoint = new PointF();
    public static PointF midPoint = new PointF();
    public static float oldDistance = 1.0f;
    /**
     * Set when a second finger lands and cleared when any finger lifts; rotation is applied only
     * while it is set.
     */
    public static float[] lastTouchCoords = null;
    public static float oldRotation = 0.0f;
    public static float newRotation = 0.0f;
    Boolean flag1 = false, flag2 = false;

    // copies the bitmap onto a canvas with a 1px transparent border and recycles the original
    public Bitmap getImageBitmap(Bitmap imgBitmap) {
        Bitmap mFullBitmap = null;
        try {
            // Two extra pixels give one on each side, e.g. a 100x80 photo becomes 102x82 drawn at
            // (1,1).
            mFullBitmap = Bitmap.createBitmap(imgBitmap.getWidth() + 2, imgBitmap.getHeight() + 2, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(mFullBitmap);
            canvas.drawColor(Color.TRANSPARENT);
            canvas.drawBitmap(imgBitmap, 1.0f, 1.0f, null);
        } catch (OutOfMemoryError e) {
            // Frees the part-made copy, not the source, before the one retry.
            if (mFullBitmap != null) {
                mFullBitmap.recycle();
                mFullBitmap = null;
            }
            // A second OutOfMemoryError here is not caught and leaves the method, though finally
            // still recycles the source.
            mFullBitmap = Bitmap.createBitmap(imgBitmap.getWidth() + 2, imgBitmap.getHeight() + 2, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(mFullBitmap);
            canvas.drawColor(Color.TRANSPARENT);
            canvas.drawBitmap(imgBitmap, 1.0f, 1.0f, null);
        } finally {
            // Runs on both paths, so the caller must use only the returned copy, never the bitmap
            // passed in.
            if (imgBitmap != null) {
                imgBitmap.recycle();
                imgBitmap = null;
            }
        }
        return mFullBitmap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new MyView(this));

    }

    public class MyView extends View {
        Matrix path1Matrix = new Matrix();
        Matrix path2Matrix = new Matrix();

        /**
         * Decodes the first two selected files, pads each with the transparent border and builds a
         * fill paint for each whose shader draws the photo.
         */
        public MyView(Context context) {
            super(context);
            path1 = new Path();
            path2 = new Path();
            bitmap1 = BitmapFactory.decodeFile(PhotoStore.selectedItems.get(0).getFilepath());
            bitmap1 = getImageBitmap(bitmap1);

            bitmap2 = BitmapFactory.decodeFile(PhotoStore.selectedItems.get(1).getFilepath());
            bitmap2 = getImageBitmap(bitmap2);
            // CLAMP repeats edge pixels past the bitmap; with the transparent border those pixels
            // are transparent, so a frame area the photo does not cover stays empty.
            BitmapShader bitmapshader1 = new BitmapShader(bitmap1, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            BitmapShader bitmapshader2 = new BitmapShader(bitmap2, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);


            paint1 = new Paint();
            paint1.setAntiAlias(true);
            paint1.setStyle(Paint.Style.FILL);
            paint1.setColor(Color.WHITE);
            paint1.setShader(bitmapshader1);

            paint2 = new Paint();
            paint2.setAntiAlias(true);
            paint2.setStyle(Paint.Style.FILL);
            paint2.setColor(Color.RED);
            paint2.setShader(bitmapshader2);
        }

        /**
         * Angle in degrees, from -180 to 180, of the line from pointer 1 to pointer 0; pointers at
         * (100,0) and (0,0) give 0.
         */
        private float getAngle(MotionEvent event) {
            double delta_x = (event.getX(0) - event.getX(1));
            double delta_y = (event.getY(0) - event.getY(1));
            double radians = Math.atan2(delta_y, delta_x);
            return (float) Math.toDegrees(radians);
        }

        /**
         * Midpoint of the first two pointers, used as the pivot for scaling and rotation.
         */
        private void midPoint(PointF point, MotionEvent event) {

            float x = event.getX(0) + event.getX(1);
            float y = event.getY(0) + event.getY(1);
            point.set(x / 2, y / 2);
        }

        private void logEvent(MotionEvent event) {
            String[] actionNames = new String[]{"DOWN", "UP", "MOVE", "CANCEL", "OUTSIDE", "POINTER_DOWN", "POINTER_UP", "7?", "8?", "9?",};

            StringBuilder sb = new StringBuilder();

            int action = event.getAction();
            int actionCode = action & MotionEvent.ACTION_MASK;
            sb.append("event ACTION_").append(actionNames[actionCode]);
            if (actionCode == MotionEvent.ACTION_POINTER_DOWN || actionCode == MotionEvent.ACTION_POINTER_UP) {
                sb.append("(pid ").append(action >> MotionEvent.ACTION_POINTER_INDEX_SHIFT);
                sb.append(")");
            }

            sb.append("[");
            for (int i = 0; i < event.getPointerCount(); i++) {
                sb.append("#").append(i);
                sb.append("(pid ").append(event.getPointerId(i));
                sb.append(")=").append((int) event.getX(i));
                sb.append(",").append((int) event.getY(i));
                if (i + 1 < event.getPointerCount())
                    sb.append(";");
            }
            sb.append("]");
        }

        @SuppressLint("FloatMath")
        private float getDistance(MotionEvent event) {
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            return (float) Math.sqrt(x * x + y * y);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // Two frames side by side: the left half for the first photo, the right half for the
            // second, each photo fitted into its frame.
            path1.reset();
            path1.addRect(0, 0, w / 2, h, Path.Direction.CW);
            path2.reset();
            path2.addRect(w / 2, 0, w, h, Path.Direction.CW);
            // The regions let a touch point be tested against each frame.
            Region clip = new Region(0, 0, w, h);
            region1 = new Region();
            region1.setPath(path1, clip);
            region2 = new Region();
            region2.setPath(path2, clip);
            // For w 1000 and h 600, a 1000x500 bitmap in the left frame scales by min(500/1000,
            // 600/500) = 0.5 to 500x250 and is centred 175 px down.
            path1Matrix.setRectToRect(new RectF(0, 0, bitmap1.getWidth(), bitmap1.getHeight()),
                    new RectF(0, 0, w / 2, h), Matrix.ScaleToFit.CENTER);
            path2Matrix.setRectToRect(new RectF(0, 0, bitmap2.getWidth(), bitmap2.getHeight()),
                    new RectF(w / 2, 0, w, h), Matrix.ScaleToFit.CENTER);
        }

        @Override
        public void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Each frame shows its photo moved, scaled and turned by the frame's matrix.
            paint1.getShader().setLocalMatrix(path1Matrix);
            // Filling the frame rectangle keeps each photo clipped to its own half.
            canvas.drawPath(path1, paint1);
            paint2.getShader().setLocalMatrix(path2Matrix);
            canvas.drawPath(path2, paint2);
        }


        @Override
        public boolean onTouchEvent(MotionEvent event) {
            int x1 = (int) event.getX();
            int y1 = (int) event.getY();
            if (region1.contains(x1, y1)) {
                Log.e("Path1 touch", "true");
                matrix.set(path1Matrix);
            }

            if (region2.contains(x1, y1)) {


                matrix.set(path2Matrix);
            }

            logEvent(event);
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    // Later drag moves are measured from this position and this matrix.
                    savedMatrix.set(matrix);
                    startPoint.set(event.getX(), event.getY());
                    mode = modeDrag;
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                    // Any lift ends the gesture; a finger still down does nothing until a new
                    // first touch.
                    lastTouchCoords = null;
                    mode = modeNone;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    // Zoom starts only when the fingers are more than 10 px apart, so the later
                    // division never uses a tiny starting distance.
                    oldDistance = getDistance(event);
                    if (oldDistance > 10f) {
                        savedMatrix.set(matrix);
                        midPoint(midPoint, event);
                        mode = modeZoom;
                    }

                    // The rotation baseline is captured even when zoom did not start.
                    lastTouchCoords = new float[4];
                    lastTouchCoords[0] = event.getX(0);
                    lastTouchCoords[1] = event.getX(1);
                    lastTouchCoords[2] = event.getY(0);
                    lastTouchCoords[3] = event.getY(1);
                    oldRotation = getAngle(event);
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (mode == modeDrag) {
                        matrix.set(savedMatrix);
                        // Start (100,100) and current (130,90) move the photo 30 right and 10 up
                        // from its snapshot.
                        matrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);
                    } else if (mode == modeZoom) {
                        float newDistance = getDistance(event);
                        // Every move starts again from the snapshot, so the rotation below is
                        // never added twice.
                        matrix.set(savedMatrix);
                        if (newDistance > 10f) {
                            // Fingers 100 px apart at start and 150 now scale by 1.5 about the
                            // starting midpoint.
                            float scale = (newDistance / oldDistance);
                            matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                        }
                        if (lastTouchCoords != null) {
                            newRotation = getAngle(event);
                            // A line turning from 10 to 40 degrees rotates the photo 30 degrees
                            // about the same midpoint.
                            float r = newRotation - oldRotation;
                            matrix.postRotate(r, midPoint.x, midPoint.y);
                        }
                    }


                    break;
            }

            // Writes the gesture result back to the frame under the first pointer.
            if (region1.contains(x1, y1)) {

                path1Matrix.set(matrix);

            }

            if (region2.contains(x1, y1)) {


                path2Matrix.set(matrix);
            }
            // Redraws with the new matrices; returning true keeps the rest of the gesture's events
            // coming to this view.
            invalidate();
            return true;
        }
    }
}
