/*
 * Crop screen that takes its photo from SharedData.overlayBitmap, shows it in a CropImageView with
 * a free aspect ratio, and hands the result back through the same field. Done runs cropImage,
 * which clears the shared fields and calls startCrop up to twice. Only a non-null bitmap is stored
 * before the editor's MainActivity is started and this screen finished. Cancel restores the photo
 * read at onCreate and returns the same way. When a connection was found at onCreate, a banner ad
 * is added on create and on each resume. Bars and buttons are sized from the screen width.
 */
package com.midevex.photoeditorpro.crop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.midevex.photoeditorpro.NetworkChecker;
import com.midevex.photoeditorpro.R;
import com.midevex.photoeditorpro.SharedData;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;

@SuppressLint("NewApi")
public class MainActivity extends Activity {
    private CropImageView cropImageView;
    private LinearLayout rootLayout;

    ImageView doneButton, cancelButton;
    int screenWidth, screenHeight;
    boolean connected;
    NetworkChecker networkChecker;

    /**
     * Kept so Cancel can put the photo back after cropImage has set SharedData.overlayBitmap to
     * null.
     */
    Bitmap originalBitmap;
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.buttonDone:

                    // Drops the previous result so the null checks in cropImage reflect only this
                    // press.
                    croppedBitmap=null;
                    cropImage();
                    break;

                case R.id.cancel_crop:
                    // Restoring here matters because a failed Done press leaves
                    // SharedData.overlayBitmap null.
                    SharedData.overlayBitmap=originalBitmap;
                    Intent intent=new Intent(MainActivity.this, com.midevex.photoeditorpro.MainActivity.class);
                    startActivity(intent);
                    finish();
                    break;
            }
        }
    };

    /**
     * Holds what startCrop returned; null means no cropped bitmap was produced.
     */
    Bitmap croppedBitmap;
    /**
     * Both callbacks have empty bodies, so the outcome is read only from startCrop's return value.
     */
    private final BitmapCallback bitmapCallback = new BitmapCallback() {
        @Override
        public void onSuccess(Bitmap cropped) {

        }

        @Override
        public void onError() {

        }
    };
    private final UriCallback uriCallback = new UriCallback() {
        @Override
        public void onSuccess(Uri outputUri) {

        }

        @Override
        public void onError() {

        }
    };


    /**
     * Any exception while building or loading the banner is swallowed, leaving the banner
     * container empty.
     */
    private void loadBannerAd() {
        try {
            // onCreate and onResume both call this; the banner already shown stays the only one.
            if (((FrameLayout) findViewById(R.id.banner)).getChildCount() > 0)
                return;
            AdView adView = new AdView(this);
            adView.setAdSize(AdSize.a);
             FrameLayout adContainer = (FrameLayout) findViewById(R.id.banner);
            adContainer.addView(adView);
            adView.loadAd(new AdRequest.Builder().build());
        }
        catch (Exception e)
        {

        }
    }

    /**
     * Every call returns the same path, a file named "cropped" in the app's cache directory.
     */
    public Uri createSaveUri() {
        return Uri.fromFile(new File(getCacheDir(), "cropped"));
    }

    public void cropImage() {
        // Cleared before cropping so the editor never picks up a stale path or bitmap from an
        // earlier session.
        SharedData.filePath = null;
        SharedData.overlayBitmap = null;
        croppedBitmap=cropImageView.startCrop(createSaveUri(), bitmapCallback, uriCallback);

        if(croppedBitmap==null)
        {
            // A single retry with the same arguments; there is no third attempt.
            croppedBitmap=cropImageView.startCrop(createSaveUri(), bitmapCallback, uriCallback);
        }
        // Still null after the second try: the screen stays open, and Cancel gives the photo back.
        if(croppedBitmap!=null) {
            SharedData.overlayBitmap=croppedBitmap;


            // The cropped bitmap travels through SharedData, not through the intent.
            Intent intent = new Intent(this, com.midevex.photoeditorpro.MainActivity.class);



            startActivity(intent);
            finish();
        }
    }



    @Override
    public void onBackPressed() {
        // Unlike Cancel, Back leaves SharedData.overlayBitmap as it stands and opens no new
        // screen; Activity's default already finishes.
        super.onBackPressed();
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        networkChecker = new NetworkChecker(this);
        // Read only once here; onResume reuses this value, so a connection gained later adds no ad
        // until the activity is created again.
        connected = networkChecker.isConnectingToInternet();

        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


         DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;


        setContentView(R.layout.crop_layout_new);
         cropImageView = (CropImageView) findViewById(R.id.cropImageView);

        //layout params cropRelative
        RelativeLayout crop_layout_relative=(RelativeLayout)findViewById(R.id.cropRelative);
        ViewGroup.LayoutParams crop_layout_relative_layoutParams=crop_layout_relative.getLayoutParams();
        crop_layout_relative_layoutParams.width=screenWidth;
        // The top bar is an eighth of the screen width tall, e.g. 1080 px wide gives 135 px.
        crop_layout_relative_layoutParams.height=screenWidth/8;

         doneButton=(ImageView)findViewById(R.id.buttonDone);
        doneButton.setOnClickListener(clickListener);
        // Pressed, focused and default states share one image; the empty state set goes last
        // because the first matching state wins.
        StateListDrawable doneDrawable = new StateListDrawable();
        doneDrawable.addState(new int[] {android.R.attr.state_pressed}, getResources().getDrawable(R.drawable.okr));
        doneDrawable.addState(new int[] {android.R.attr.state_focused}, getResources().getDrawable(R.drawable.okr));
        doneDrawable.addState(new int[] { }, getResources().getDrawable(R.drawable.okr));
        doneButton.setBackgroundDrawable(doneDrawable);

         cancelButton=(ImageView)findViewById(R.id.cancel_crop);
        cancelButton.setOnClickListener(clickListener);
        StateListDrawable backDrawable = new StateListDrawable();
        backDrawable.addState(new int[] {android.R.attr.state_pressed}, getResources().getDrawable(R.drawable.cancel));
        backDrawable.addState(new int[] {android.R.attr.state_focused}, getResources().getDrawable(R.drawable.cancel));
        backDrawable.addState(new int[] { }, getResources().getDrawable(R.drawable.cancel));
        cancelButton.setBackgroundDrawable(backDrawable);



        //layout params for the buttons
        ViewGroup.LayoutParams doneButton_layoutParams=doneButton.getLayoutParams();
        // Each button is a fifth of the width by a ninth, e.g. 216 × 120 px on a 1080 px screen.
        doneButton_layoutParams.width=screenWidth/5;
        doneButton_layoutParams.height=screenWidth/9;
        ViewGroup.LayoutParams cancelButton_layoutParams=cancelButton.getLayoutParams();
        cancelButton_layoutParams.width=screenWidth/5;
        cancelButton_layoutParams.height=screenWidth/9;

        cropImageView.setCropMode(CropImageView.CropMode.FREE);

        if(connected)
            loadBannerAd();

        rootLayout = (LinearLayout) findViewById(R.id.layout_root);
        // Applies the font to every view under the root layout.
        FontHelper.setFont(rootLayout);
        originalBitmap=SharedData.overlayBitmap;
        // Set after the layout is inflated, since cropImageView comes from it.
        cropImageView.setImageBitmap(originalBitmap);

    }
    @Override
    protected void onResume() {
        // Runs again after onCreate's call; the child-count guard in loadBannerAd keeps a single
        // banner.
        if(connected)
            loadBannerAd();

        super.onResume();
    }}
