/*
 * Lets the user pick up to nine photos from the device's image store, grouped by folder. onCreate
 * reads every image path from MediaStore, reduces them to their distinct parent folders, counts
 * each folder's direct images and fills the folder list; opening the screen and tapping a folder
 * both run folderimages to refill the grid. Grid taps append to the static selectedImages list
 * shown in the Gallery strip, strip taps remove one item, and the clear button empties it. The
 * next button needs at least two picks, publishes them through PhotoStore, then either returns
 * result code 2 when EditerActivity.currentActivity is set or starts EditerActivity.
 */
package com.midevex.photoeditorpro.photolr;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.midevex.photoeditorpro.NetworkChecker;
import com.midevex.photoeditorpro.R;
import com.midevex.photoeditorpro.SplashActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;

public class Custom_GalleryActivity extends AppCompatActivity {

    private NetworkChecker networkChecker;
    boolean isConnected;

    TextView countText;
    Gallery gallery;
    GridView gridView;

    ImageView clearButton;
    public ListView listView;
    Cursor imageCursor, allImagesCursor, folderCursor;
    ImageView nextButton;

    /**
     * One data path per row of the all-images query, in row order, duplicates included.
     */
    ArrayList<String> imagePaths = new ArrayList<>();
    File parentDir;
    private ArrayList<File> fileList = new ArrayList<>();
    /**
     * The path of each folder's first image, not the folder itself; in onCreate, index i here, in
     * folderNames and in folderImageCounts describes the same folder.
     */
    public ArrayList<String> folderPaths = new ArrayList<>();

    public ArrayList<Integer> folderImageCounts = new ArrayList<>();
    public ArrayList<String> folderImagePaths = new ArrayList<>();
    public ArrayList<String> folderNames = new ArrayList<>();
    ArrayList<Uri> imageUris = new ArrayList<>();
    ArrayList<String> selectedFolderNames = new ArrayList<>();
    ArrayList<String> selectedPaths = new ArrayList<>();

    ArrayList<FileItem> folderItems = new ArrayList<>();
    ArrayList<FileItem> folderImageItems = new ArrayList<>();

    boolean loaded = false;

    ArrayList<String> folderDirs = new ArrayList<>();
    int imageCount = 0;

    static int screenWidth;
    int screenHeight;
    /**
     * Static, so a selection outlives this activity and reappears when the screen is opened again.
     * PhotoStore.selectedItems is assigned this same list object, so clearing or editing it here
     * changes what PhotoStore holds.
     */
    static ArrayList<FileItem> selectedImages = new ArrayList<>();
    ThumbnailAdapter selectedAdapter;

    /**
     * Smallest side lengths that decodeSampledBitmap keeps while halving.
     */
    private int DEFAULT_REQ_WIDTH = 70;
    private int DEFAULT_REQ_HEIGHT = 70;

    Toolbar toolbar;
    /**
     * Index of the newest pick in the strip, refreshed after each grid tap.
     */
    int lastIndex = 0;

    /**
     * Picks a sample size by counting how many times both sides can be halved while staying at
     * least 70 px, doubling the sample size each time. For example, 400x300 becomes 200x150 and
     * then 100x75, then stops because 50 is under 70, so inSampleSize is 4. Any exception gives null.
     */
    private Bitmap decodeSampledBitmap(String pathName) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This first pass fills only outWidth and outHeight and allocates no pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(pathName, options);
            int imageWidth = options.outWidth;
            int imageHeight = options.outHeight;
            int inSampleSize = 1;
            while (imageWidth / 2 >= DEFAULT_REQ_WIDTH
                    && imageHeight / 2 >= DEFAULT_REQ_HEIGHT) {
                imageWidth /= 2;
                imageHeight /= 2;
                inSampleSize *= 2;
            }
            // A fresh Options object leaves inJustDecodeBounds false, so this second call decodes
            // real pixels.
            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            decodeOptions.inSampleSize = inSampleSize;
            return BitmapFactory.decodeFile(pathName, decodeOptions);
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * Shows the banner row, sets share_space to 5 dp high and loads a banner whose unit id comes
     * from resources; any exception, such as a missing view, is swallowed so the screen still
     * works without an ad.
     */
    private void loadBannerAd() {
        try {
            // Each resume calls this; the banner already shown stays the only one.
            if (((FrameLayout) findViewById(R.id.bannerShare)).getChildCount() > 0)
                return;
            LinearLayout bannerLayout = (LinearLayout) findViewById(R.id.banner_lay_shareLayout);
            bannerLayout.setVisibility(View.VISIBLE);

            RelativeLayout shareSpace = (RelativeLayout) findViewById(R.id.share_space);
            ViewGroup.LayoutParams params = shareSpace.getLayoutParams();
            params.height = ( SplashActivity.dpToPx(5));
            final AdView adView = new AdView(this);
            adView.setAdSize(AdSize.a);
            adView.setAdUnitId(getResources().getString(R.string.Banner_Ad_id));

            FrameLayout bannerFrame = (FrameLayout) findViewById(R.id.bannerShare);
            bannerFrame.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

        } catch (Exception e) {
        }
    }

    /**
     * Takes an index into folderPaths and rebuilds folderImagePaths and folderImageItems for that
     * folder, then gives the grid a new adapter. Grid position p therefore maps to
     * folderImagePaths.get(p), which the grid click listener reads.
     */
    public void folderimages(final int position) {
        imageUris.clear();
        selectedFolderNames.clear();
        folderImageItems.clear();

        folderImagePaths.clear();

        File file = new File(folderPaths.get(position));
        // folderPaths stores an image path, so its parent is the folder to list.
        File folder = file.getParentFile();
        // Matches the folder's own path, so only its images, not those of its subfolders or of
        // same-named folders elsewhere, end up in the grid.
        if (imageCursor != null) {
            // The previous folder's cursor is closed before the field is replaced, or it could no
            // longer be reached to close.
            imageCursor.close();
        }
        // For folder /sdcard/DCIM, /sdcard/DCIM/a.jpg passes the first pattern and fails the
        // second, while /sdcard/DCIM/x/b.jpg passes both patterns and is dropped.
        imageCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED}, MediaStore.Images.Media.DATA + " like ? and " + MediaStore.Images.Media.DATA + " not like ? ", new String[]{folder.getPath() + "/%", folder.getPath() + "/%/%"}, null);

        if (imageCursor != null && imageCursor.moveToFirst()) {
            do {
                String uri = imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Images.Media.DATA));

                decodeSampledBitmap(imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Images.Media.DATA)));

                folderNames.add(file.getName());
                folderImagePaths.add(uri);
            } while (imageCursor.moveToNext());
        }

        // drop duplicate paths while keeping their order
        LinkedHashSet<String> uniquePaths = new LinkedHashSet<>();
        // LinkedHashSet keeps the first occurrence of each path in query order, so grid order
        // stays stable.
        uniquePaths.addAll(folderImagePaths);
        folderImagePaths.clear();
        folderImagePaths.addAll(uniquePaths);

        folderImageItems.clear();

        for (int j = 0; j < folderImagePaths.size(); j++) {
            FileItem listitem = new FileItem();
            listitem.file = folderImagePaths.get(j);
            folderImageItems.add(listitem);
        }

        final ImageGridAdapter adapter = new ImageGridAdapter(this, folderImageItems);
        gridView.setAdapter(adapter);

    }

    @Override
    public void onBackPressed() {

        if (EditerActivity.currentActivity != null) {

            if (selectedImages.size() == 1 || selectedImages.size() == 0) {
                Log.e("please select two", "");
                Toast.makeText(getApplicationContext(), "Please select minimum two images", Toast.LENGTH_LONG).show();
                return;
            } else {

                Log.e("else condition", "");
                PhotoStore.selectedItems = selectedImages;
                PhotoStore.selectedCount = selectedImages.size();


                if (EditerActivity.galleryRedirect) {
                    Log.e("retult", "");
                }
            }

        }
        finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_gallery_adapter);


        listView = (ListView) findViewById(R.id.listview);
        gridView = (GridView) findViewById(R.id.gridView1);
        gallery = (Gallery) findViewById(R.id.gallery);
        nextButton = (ImageView) findViewById(R.id.next);
        clearButton = (ImageView) findViewById(R.id.cleararray_image);
        countText = (TextView) findViewById(R.id.arraytext);


        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Static, and later sizes the next button to a tenth of the screen width.
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        // Reset on every open of this screen.
        PhotoStore.resultReady = false;


        networkChecker = new NetworkChecker(getApplicationContext());
        // Connectivity is checked once here; onResume reuses this stored value and never
        // re-checks.
        isConnected = networkChecker.isConnectingToInternet();


        toolbar = (Toolbar) findViewById(R.id.galtoolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A null projection returns every column, but only DATA is read.
        allImagesCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
        if (allImagesCursor != null && allImagesCursor.moveToFirst()) {
            do {
                String uri = allImagesCursor.getString(allImagesCursor.getColumnIndex(MediaStore.Images.Media.DATA));
                imagePaths.add(uri);
            } while (allImagesCursor.moveToNext());
        }


        for (int j = 0; j < imagePaths.size(); j++) {
            File file = new File(imagePaths.get(j));
            // parentDir is overwritten on each pass, so afterwards it holds only the last image's
            // folder.
            parentDir = file.getParentFile();
            folderDirs.add(parentDir.toString());


        }

        // Keeps each folder once, in the order its first image appeared in the query.
        LinkedHashSet<String> uniqueDirs = new LinkedHashSet<>();
        uniqueDirs.addAll(folderDirs);
        folderDirs.clear();
        folderDirs.addAll(uniqueDirs);


        for (int i = 0; i < folderDirs.size(); i++) {
            // Reset per folder. A folder holding a.jpg and b.jpg plus a subfolder with c.jpg
            // counts 2, matching what folderimages later shows.
            imageCount = 0;
            File folder = new File(folderDirs.get(i));
            // Counts the images in this folder itself, as the grid shows them.
            if (folderCursor != null) {
                folderCursor.close();
            }
            folderCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED}, MediaStore.Images.Media.DATA + " like ? and " + MediaStore.Images.Media.DATA + " not like ? ", new String[]{folder.getPath() + "/%", folder.getPath() + "/%/%"}, null);

            if (folderCursor != null && folderCursor.moveToFirst()) {
                do {
                    imageCount++;

                } while (folderCursor.moveToNext());
            }
            // A count is appended for every folder, but a name and path only when the cursor has
            // rows. Each folder is the parent of an image path, so its query matches at least that
            // image, which keeps the three lists index-aligned for the loop below.
            folderImageCounts.add(imageCount);

            // the first image of the folder stands for the folder in the list
            if (folderCursor != null && folderCursor.moveToFirst()) {
                String uri = folderCursor.getString(folderCursor.getColumnIndex(MediaStore.Images.Media.DATA));


                folderNames.add(folder.getName());
                folderPaths.add(uri);

            }
        }


        // One FileItem per folder carries its count, folder name and first image path for the list
        // adapter.
        for (int m = 0; m < folderPaths.size(); m++) {
            FileItem listitem = new FileItem();
            listitem.count = folderImageCounts.get(m);
            listitem.file = folderNames.get(m);
            listitem.filepath = folderPaths.get(m);
            folderItems.add(listitem);
        }

        // The list rows follow folderItems order, so a tapped position is also a valid folderPaths
        // index for folderimages.
        final FileListAdapter adapter = new FileListAdapter(this, folderItems);
        listView.setAdapter(adapter);
        // The first folder's images are shown on open, when there is one.
        if (!folderPaths.isEmpty())
            folderimages(0);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                folderimages(position);

            }
        });

        // The strip starts with any selection kept from an earlier visit.
        if (selectedImages != null) {
            selectedAdapter = new ThumbnailAdapter(Custom_GalleryActivity.this, selectedImages);
            gallery.setAdapter(selectedAdapter);
        }

        // Each tap adds exactly one item, the tapped image, and an image tapped twice is added
        // twice. Adding is allowed while the count is at most 8, so the strip stops at 9 and a
        // tenth tap only shows the toast.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                selectedPaths.clear();

                if (selectedPaths.size() <= 8) {
                    selectedPaths.add(folderImagePaths.get(position));
                }

                if (selectedImages.size() <= 8) {
                    for (int i = 0; i < selectedPaths.size(); i++) {

                        final FileItem listitem = new FileItem();
                        listitem.filepath = selectedPaths.get(i);

                        selectedImages.add(listitem);
                    }

                    countText.setText("Max 9 Photos (" + selectedImages.size() + "/9)");


                    // A new adapter is set after every addition rather than notifying the old one.
                    selectedAdapter = new ThumbnailAdapter(Custom_GalleryActivity.this, selectedImages);
                    gallery.setAdapter(selectedAdapter);

                    lastIndex = selectedImages.size() - 1;

                    // With three or more picks the strip scrolls to the newest; for example, 3
                    // picks give lastIndex 2 and select index 2.
                    if (lastIndex > 1) {
                        gallery.setGravity(Gravity.LEFT);
                        gallery.setSelection(selectedImages.size() - 1);
                    }


                } else {

                    Log.e("sizes array....", "  " + selectedImages.size());


                    Toast.makeText(getApplicationContext(), "maximum images 9 only", Toast.LENGTH_LONG).show();
                }
            }
        });


        // Removes the thumbnail at the tapped position and updates the counter.
        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (selectedImages.size() != 0) {
                    selectedImages.remove(selectedImages.get(position));
                    selectedAdapter.notifyDataSetChanged();
                    countText.setText("Max 9 Photos (" + selectedImages.size() + "/9)");
                }

            }
        });


        // Empties the selection, and with it PhotoStore.selectedItems when that was assigned this
        // list earlier.
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedImages.size() != 0) {
                    selectedImages.clear();
                    selectedAdapter.notifyDataSetChanged();
                    countText.setText("Max 9 Photos (" + selectedImages.size() + "/9)");

                }
            }
        });
        // The button is square at a tenth of the width, e.g. 108 by 108 px on a 1080 px wide
        // screen.
        nextButton.getLayoutParams().width = screenWidth / 10;
        nextButton.getLayoutParams().height = screenWidth / 10;


        // Both branches need at least two picks. From the editor, result code 2 is returned and
        // the caller reads the picks from PhotoStore; otherwise the editor is started and this
        // screen closes.
        nextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Log.e("liseeee", "" + selectedImages.size());
                if (EditerActivity.currentActivity != null) {
                    Log.e("size", "" + selectedImages.size());
                    if (selectedImages.size() == 1 || selectedImages.size() == 0) {


                        Log.e("please select two", "");
                        Toast.makeText(getApplicationContext(), "Please select minimum two images", Toast.LENGTH_LONG).show();
                    } else {

                        Log.e("else condition", "");
                        PhotoStore.selectedItems = selectedImages;
                        PhotoStore.selectedCount = selectedImages.size();
                        Intent intent = new Intent();
                        setResult(2, intent);
                        finish();
                    }
                } else {

                    if (selectedImages.size() == 1 || selectedImages.size() == 0) {


                        Log.e("please select two", "");
                        Toast.makeText(getApplicationContext(), "Please select minimum two images", Toast.LENGTH_LONG).show();
                    } else {

                        Log.e("else condition", "");
                        PhotoStore.selectedItems = selectedImages;
                        PhotoStore.selectedCount = selectedImages.size();
                        Intent intent = new Intent(Custom_GalleryActivity.this, EditerActivity.class);
                        startActivity(intent);

                        finish();
                    }
                }


            }
        });


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();


        // The selection is kept while an editor exists, so a return to this screen shows it again.
        if (EditerActivity.currentActivity == null) {
            selectedImages.clear();
        }


        // All three cursors are closed here; each may still be open from the last query that
        // filled it.
        if (imageCursor != null) {
            imageCursor.close();
        }

        if (allImagesCursor != null) {
            allImagesCursor.close();
            allImagesCursor = null;
        }

        if (folderCursor != null) {
            folderCursor.close();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Uses the connectivity found in onCreate; loadBannerAd itself skips adding a second
        // banner.
        if (isConnected) {
            loadBannerAd();
        }

    }
}
