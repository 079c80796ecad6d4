/*
 * Builds the editor around the photo handed over in SharedData. The photo goes into imageView, and
 * once the edit area has been measured, editLayout is resized to the photo's fitted size. Five
 * strips of art are filled at create time, and each kind button shows one strip and sets
 * currentMode and editMode through showKind. Tapping a strip image puts a new ClipArtnew into
 * editLayout and keeps it as clipArt, which the opacity bar and the colour dialog then act on.
 * Crop hands the photo back through SharedData.overlayBitmap and finishes. Save calls disableAll
 * on every overlay, then passes editLayout to Last_Screen_Activity.saveAndShare.
 */
package com.midevex.photoeditorpro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

/**
 * Photo editor. The photo comes from SharedData (a picked file, else the crop screen's bitmap);
 * the kind buttons show a strip of art whose images add ClipArtnew overlays over it. Save writes
 * the photo with its overlays to PhotoEditorPro/Picedit and opens the share screen.
 */
public class MainActivity extends Activity {
	/**
	 * Screen width in pixels, set in onCreate; each strip image is a square a sixth of it wide, so
	 * 1080 gives 180 pixels.
	 */
	public static int screenWidth;
	/** 1 while eyebrows or eyelashes are added, which ClipArtnew makes 2:1 wide; else 0. */
	public static int editMode;
	/** The kind being added: 1 eyeballs, 2 eyebrows, 3 eyelashes, 6 blush, 4 wigs. */
	public static int currentMode;
	public static int selectedFilterIndex;
	public static Bitmap previewBitmap;
	/**
	 * Drawable ids per kind, filled in onCreate; the position of an id in its array is the index
	 * passed to ClipArtnew when that strip image is tapped.
	 */
	public static int[] eyeballDrawableIds, eyebrowDrawableIds, eyelashDrawableIds, blushDrawableIds,
			wigDrawableIds;
	/**
	 * Set in onCreate to the view showing the photo; being static, it refers to the newest
	 * editor's view.
	 */
	public static ImageView imageView;
	/** The opacity bar of the newest overlay; ClipArtnew shows it when an eyeball is touched. */
	public static SeekBar opacityBar;
	/** The strips: 6 eyeballs, 7 eyebrows, 8 eyelashes, 9 blush, 10 wigs. */
	public static View[] galleries = new View[11];
	/** True from a save until the editor is resumed; the share screen then lists Picedit. */
	public static boolean saveInProgress;

	/**
	 * Parent of every overlay and the view handed to saveAndShare; its size is set to the photo's
	 * fitted size once the edit area is laid out.
	 */
	RelativeLayout editLayout;
	Bitmap photo;
	/**
	 * The newest overlay; the opacity bar and the colour dialog act only on it. Null until a strip
	 * image is tapped.
	 */
	ClipArtnew clipArt;

	private final View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Each kind button passes showKind its strip slot, its currentMode value and its
			// editMode value; the eyebrow button, for example, shows slot 7 and sets mode 2 with
			// editMode 1.
			switch (v.getId()) {
			case R.id.eyeballButton:
				showKind(6, 1, 0);
				break;
			case R.id.eyebrowButton:
				showKind(7, 2, 1);
				break;
			case R.id.eyelashButton:
				showKind(8, 3, 1);
				break;
			case R.id.blushButton:
				showKind(9, 6, 0);
				break;
			case R.id.wigButton:
				showKind(10, 4, 0);
				break;
			case R.id.colorButton:
				showColorDialog();
				break;
			case R.id.cropButton:
				// The photo goes back through overlayBitmap, and this screen finishes rather than
				// staying under the crop screen.
				SharedData.overlayBitmap = photo;
				startActivity(new Intent(MainActivity.this, com.midevex.photoeditorpro.crop.MainActivity.class));
				finish();
				break;
			case R.id.saveButton:
				save();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		screenWidth = displayMetrics.widthPixels;

		eyeballDrawableIds = new int[] { R.drawable.eyeball1, R.drawable.eyeball2, R.drawable.eyeball3 };
		eyebrowDrawableIds = new int[] { R.drawable.eyebrow1, R.drawable.eyebrow2 };
		eyelashDrawableIds = new int[] { R.drawable.eyelash1, R.drawable.eyelash2 };
		blushDrawableIds = new int[] { R.drawable.blush1, R.drawable.blush2 };
		wigDrawableIds = new int[] { R.drawable.wig1, R.drawable.wig2 };

		// A non-null filePath takes precedence: the file is decoded and overlayBitmap is then not
		// read.
		if (SharedData.filePath != null)
			photo = BitmapFactory.decodeFile(SharedData.filePath);
		else
			photo = SharedData.overlayBitmap;
		editLayout = (RelativeLayout) findViewById(R.id.editLayout);
		imageView = (ImageView) findViewById(R.id.imageView);
		imageView.setImageBitmap(photo);
		final View editArea = findViewById(R.id.editArea);
		// post defers the sizing until editArea has been measured, because before that getWidth
		// and getHeight return 0.
		editArea.post(new Runnable() {
			@Override
			public void run() {
				// The edit area is the photo fitted in the space, so overlays and the save stay on it.
				float scale = Math.min((float) editArea.getWidth() / photo.getWidth(),
						(float) editArea.getHeight() / photo.getHeight());
				// Example: a 2000x1000 photo in a 1080x1500 area gives scale min(0.54, 1.5) =
				// 0.54, so editLayout becomes 1080x540.
				editLayout.getLayoutParams().width = Math.round(photo.getWidth() * scale);
				editLayout.getLayoutParams().height = Math.round(photo.getHeight() * scale);
				editLayout.requestLayout();
			}
		});

		opacityBar = (SeekBar) findViewById(R.id.brushSizeBar);
		opacityBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Progress is taken as a percent, so 50 sets alpha 0.5 on the current overlay's
				// image view.
				clipArt.getImageView().setAlpha(progress / 100f);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});

		// Slots 6 to 10 match the strip arguments of showKind; slots 0 to 5 stay null.
		galleries[6] = findViewById(R.id.eyeballStrip);
		galleries[7] = findViewById(R.id.eyebrowStrip);
		galleries[8] = findViewById(R.id.eyelashStrip);
		galleries[9] = findViewById(R.id.blushStrip);
		galleries[10] = findViewById(R.id.wigStrip);
		// Must run after the slots are filled, since fillStrip reads its row from the slot.
		fillStrip(6, eyeballDrawableIds);
		fillStrip(7, eyebrowDrawableIds);
		fillStrip(8, eyelashDrawableIds);
		fillStrip(9, blushDrawableIds);
		fillStrip(10, wigDrawableIds);

		int[] buttons = { R.id.eyeballButton, R.id.eyebrowButton, R.id.eyelashButton, R.id.blushButton,
				R.id.wigButton, R.id.colorButton, R.id.cropButton, R.id.saveButton };
		// Every button shares one listener, which tells them apart by view id.
		for (int id : buttons)
			findViewById(id).setOnClickListener(clickListener);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clears the save flag each time the editor comes back to the front.
		saveInProgress = false;
	}

	/** Puts an image per id in the strip's row; tapping image i adds overlay i of the current kind. */
	private void fillStrip(int strip, int[] ids) {
		// Expects each strip's first child to be the LinearLayout that the images are added to.
		LinearLayout row = (LinearLayout) ((ViewGroup) galleries[strip]).getChildAt(0);
		for (int i = 0; i < ids.length; i++) {
			// A final copy of i for the listener: it is the image's place in ids, and it is all
			// ClipArtnew is given besides the context.
			final int index = i;
			ImageView item = new ImageView(this);
			item.setImageResource(ids[i]);
			item.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 6, screenWidth / 6));
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each tap adds another overlay. Earlier overlays stay in editLayout, but the
					// opacity bar and the colour dialog move on to the new one, because they
					// follow clipArt.
					clipArt = new ClipArtnew(MainActivity.this, index);
					editLayout.addView(clipArt);
					// Shows the new overlay's opacity on the bar; when the value changes,
					// onProgressChanged writes it back to the same overlay.
					opacityBar.setProgress((int) (clipArt.getOpacity() * 100));
				}
			});
			row.addView(item);
		}
	}

	private void showKind(int strip, int mode, int edit) {
		// Only the chosen strip is visible; the others are GONE so they take no room.
		for (int k = 6; k <= 10; k++)
			galleries[k].setVisibility(k == strip ? View.VISIBLE : View.GONE);
		currentMode = mode;
		editMode = edit;
	}

	private void showColorDialog() {
		// A new picker for each dialog; OK applies its colour, and Cancel changes nothing.
		final ColorPicker picker = new ColorPicker(this);
		new AlertDialog.Builder(this).setView(picker)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Nothing to tint until an overlay has been added.
						if (clipArt != null)
							clipArt.setColor(picker.getColor());
					}
				}).setNegativeButton("Cancel", null).show();
	}

	private void save() {
		// Every ClipArtnew child gets disableAll, not just clipArt; other children of editLayout
		// are skipped by the instanceof check.
		for (int i = 0; i < editLayout.getChildCount(); i++)
			if (editLayout.getChildAt(i) instanceof ClipArtnew)
				((ClipArtnew) editLayout.getChildAt(i)).disableAll();
		// Set before saveAndShare runs; onResume clears it when the editor returns.
		saveInProgress = true;
		Last_Screen_Activity.saveAndShare(this, editLayout, "Picedit");
	}
}
