/*
 * Shows a saved or edited image, with buttons to share it, menu items to attach it through a "Set
 * as" chooser or delete it, a banner ad and a grid of promoted apps. onCreate reads intent extras
 * to find the image path. When static editor flags are set, it also lists the matching output
 * folder. It then builds the share list through installedApps and starts pollRunnable, which waits
 * for SharedData.installableApps before filling the promoted grid. Sharing, setAs and deletion
 * after a save all work from imagePath. saveAndShare writes a view to a JPEG and opens this
 * activity with the extras onCreate expects.
 */
package com.midevex.photoeditorpro;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midevex.photoeditorpro.album.CollageFragment;
import com.midevex.photoeditorpro.album.PicEditFragment;
import com.midevex.photoeditorpro.photolr.EditerActivity;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class Last_Screen_Activity extends AppCompatActivity
{
	TextView shareToAppsText;
	TextView moreAppsText;
	Typeface fontTypeface;
	int displayWidth;
	int displayHeight;
	
	RelativeLayout imageLayout;
	ImageView savedImageView;
	Bitmap bitmap;

	Toolbar toolbar;
	/**
	 * Holds one share target: its display label, the package name used to aim the send intent, and
	 * its icon. The "More" entry never gets a package set.
	 */
	public class ShareApp
	{
		String packName;
		String appName;
		Drawable icon;
		public String getAppName()
		{
			return appName;
		}
		public Drawable getIcon()
		{
			return icon;
		}	
		public String getPackName()
		{
			return packName;
		}

		public void setAppName(String appName)
		{
			this.appName=appName;
		}
		public void setIcon(Drawable icon)
		{
			this.icon=icon;
		}
		public void setPackName(String packName)
		{
			this.packName=packName;
		}
	}
	
	/**
	 * Feeds shareGrid from shareApps. Each cell shows an icon and a label, and tapping the icon
	 * sends the image.
	 */
	public class ShareAppAdapter extends BaseAdapter
	{
		Context context;
		ArrayList<ShareApp> shareApps;
		LayoutInflater inflater;
		
		public ShareAppAdapter(Context context, ArrayList<ShareApp> shareApps)
		{
			this.context=context;
			this.shareApps=shareApps;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() 
		{
			return shareApps.size();
		}

		@Override
		public Object getItem(int position) 
		{
			return shareApps.get(position);
		}

		@Override
		public long getItemId(int position) 
		{
			return position;
		} 

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) 
		{
			ShareAppViewHolder holder = new ShareAppViewHolder();
			convertView = inflater.inflate(R.layout.item_layout, null);
			holder.iconView = (ImageView) convertView.findViewById(R.id.shareicon);
			holder.label = (TextView) convertView.findViewById(R.id.appnametv);
			// The icon is a square one seventh of the screen width, e.g. 154 px on a 1080 px wide
			// screen.
			holder.iconView.getLayoutParams().height = displayWidth/7;
			holder.iconView.getLayoutParams().width = displayWidth/7;
			holder.iconView.setImageDrawable(shareApps.get(position).getIcon());
			holder.label.setText(shareApps.get(position).getAppName());
			holder.label.setTypeface(fontTypeface);
			// The label colour comes from a case-insensitive match against the six target names.
			// Any other label, including "More", is white.
			if(shareApps.get(position).getAppName().equalsIgnoreCase("Pinterest"))
			{
				holder.label.setTextColor(Color.parseColor("#e72638"));
			}
			else if(shareApps.get(position).getAppName().equalsIgnoreCase("Facebook"))
			{
				holder.label.setTextColor(Color.parseColor("#5d84c2"));
			}
			else if(shareApps.get(position).getAppName().equalsIgnoreCase("LinkedIn"))
			{
				holder.label.setTextColor(Color.parseColor("#47c3ee"));
			}
			else if(shareApps.get(position).getAppName().equalsIgnoreCase("WhatsApp"))
			{
				holder.label.setTextColor(Color.parseColor("#20b384"));
			}
			else if(shareApps.get(position).getAppName().equalsIgnoreCase("Instagram"))
			{
				holder.label.setTextColor(Color.parseColor("#7b482c"));
			}
			else if(shareApps.get(position).getAppName().equalsIgnoreCase("Gmail"))
			{
				holder.label.setTextColor(Color.parseColor("#e84c5f"));
			}
			else
			{
				holder.label.setTextColor(Color.WHITE);
			}
			
			holder.iconView.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					Intent shareIntent;
					// The last entry is always "More", because installedApps inserts found apps
					// before it. That entry opens the full system chooser with no package filter.
					if (position == shareApps.size()-1) 
					{
						shareIntent = new Intent(Intent.ACTION_SEND);
						shareIntent.setType("image/*");
						String uri="file://"+imagePath;
						shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(uri));
						String shareBody = "Try this app : https://play.google.com/store/apps/details?id=" + getPackageName();
						shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
						startActivity(Intent.createChooser(shareIntent, "share image using "+ shareApps.get(position).getAppName()));
					} 
					else
					{
						shareIntent = new Intent(Intent.ACTION_SEND);
						shareIntent.setType("image/*");
						String uri="file://"+imagePath;
						shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(uri));
						String shareBody = "Try this app : https://play.google.com/store/apps/details?id=" + getPackageName();
						shareIntent.putExtra(Intent.EXTRA_TEXT,shareBody);
						// setPackage limits the chooser to activities of the chosen app's package.
						shareIntent.setPackage(shareApps.get(position).getPackName());
						startActivity(Intent.createChooser(shareIntent, "share image using "+ shareApps.get(position).getAppName()));
					}
					
				}
			});
			return convertView;
		}
		class ShareAppViewHolder
		{
			ImageView iconView;
			TextView label;
		}
	} 
		
	NetworkChecker connectionChecker;
	boolean connected;
	GridView shareGrid;
	Uri imageUri;
	String[]fileNames;
	boolean fromImage;
	int imageIndex;
	boolean fromSave;
	Context context;
	/**
	 * The file shared by the buttons, attached by setAs and deleted when the screen was opened
	 * after a save.
	 */
	String imagePath;
	String storagePath;
	File selectedFile;
	File savedFile;
	List<String> installedLabels;
	ArrayList<ShareApp> shareApps = new ArrayList<ShareApp>();
	List<String> targetAppNames = new ArrayList<String>();
	List<Drawable>appIcons=new ArrayList<Drawable>();
	int screenWidth;
	int screenHeight;
	RecyclerView appGrid;
	private AppGridAdapter appGridAdapter;
	Handler handler = new Handler();
	/**
	 * Counts polls made while SharedData.installableApps is still null.
	 */
	public int retryCount = 0;

	// polls each second until the promoted app list is loaded
	private final Runnable pollRunnable = new Runnable() {
		@Override
		public void run() {
			// Once the shared list exists, the grid is filled only if the device was online at
			// onCreate. Either way this branch does not post again, so polling ends.
			if (SharedData.installableApps != null) {
				if (connected) {
					appGridAdapter = new AppGridAdapter();
					appGrid.setAdapter(appGridAdapter);
					appGrid.setVisibility(View.VISIBLE);
					moreAppsText.setText("More Apps [AD]:-");
					handler.removeCallbacks(pollRunnable);
				}
			} else {
				// While the list is null the counter rises once per run. At 25 it resets to zero
				// and the grid is hidden, and the run is posted again after 1000 ms.
				retryCount = retryCount + 1;
				if (retryCount == 25) {
					retryCount = 0;
					appGrid.setVisibility(View.GONE);
					handler.removeCallbacks(pollRunnable);
				}
				handler.postDelayed(pollRunnable, 1000L);
			}
		}
	};
	
	/**
	 * Binds each cell by position to an entry of SharedData.installableApps. It is created only
	 * after pollRunnable sees that list non-null.
	 */
	private class AppGridAdapter extends RecyclerView.Adapter<AppGridViewHolder>{
		
		
		@Override
		public int getItemCount() {
			return SharedData.installableApps.size();
		}

		@Override
		public void onBindViewHolder(AppGridViewHolder holder, final int position) {

				 		// Cell sizes follow the screen width: at 1080 px, cells are 540 x 490 and
				 		// the icon is 360 px square, so two columns fill the width.
				 		holder.rootLayout.getLayoutParams().width= screenWidth/2;
				 		holder.rootLayout.getLayoutParams().height=(int) (screenWidth/2.2);
				 		holder.iconView.getLayoutParams().width=screenWidth/3;
				 		holder.iconView.getLayoutParams().height=screenWidth/3;
				   // Glide loads the remote icon and shows ic_stub while loading and on error.
				   Glide.with(getApplicationContext()).load(SharedData.installableApps.get(position).getImgUrl())
				   			.placeholder(R.drawable.ic_stub)
							.error(R.drawable.ic_stub)
				   			.into(holder.iconView);
				   holder.nameView.setText(SharedData.installableApps.get(position).getAppName());
				   Log.e("", ""+position);
		
			
			
		}

		@Override
		public AppGridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			

				final View view = View.inflate(getApplicationContext(),R.layout.app_grid_items, null);
				return new AppGridViewHolder(view);
				
		}
		
		
		
	}

	
	class AppGridViewHolder extends RecyclerView.ViewHolder{

		ImageView iconView;
		TextView nameView;
		RelativeLayout rootLayout;
		public AppGridViewHolder(View v) {
			super(v);
			rootLayout = v.findViewById(R.id.root);
			iconView = v.findViewById(R.id.iv_cache_icon);
			nameView = v.findViewById(R.id.tv_cache_name);
		}
	}

	private void showBannerAd()
	{
		try
		{
			// onCreate calls this twice when online; the banner already shown stays the only one.
			if (((FrameLayout) findViewById(R.id.bannerShare)).getChildCount() > 0)
				return;
			((LinearLayout) findViewById(R.id.banner_lay_shareLayout)).setVisibility(View.VISIBLE);
			((RelativeLayout) findViewById(R.id.share_space)).getLayoutParams().height = SplashActivity.dpToPx(5);
			AdView adView = new AdView(this);
			adView.setAdSize(AdSize.a);
			adView.setAdUnitId(getResources().getString(R.string.Banner_Ad_id));
			((FrameLayout) findViewById(R.id.bannerShare)).addView(adView);
			adView.loadAd(new AdRequest.Builder().build());
		}
		catch (Exception e)
		{
			// ad setup failures are ignored
		}
	}

	/**
	 * Removes the MediaStore row whose _data column equals the image path, so the gallery drops
	 * the deleted file. The path is imagePath after a save and selectedFile otherwise. Only the
	 * first matching row is deleted.
	 */
	public void deleteImageFromGallery()
	{
		String[] projection = {"_id"};
		String[] selectionArgs = fromSave ? new String[]{imagePath} : new String[]{selectedFile.getPath()};
		Uri queryUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		ContentResolver resolver = getContentResolver();
		Cursor cursor = resolver.query(queryUri, projection, "_data = ?", selectionArgs, null);
		if (cursor.moveToFirst())
		{
			long id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
			resolver.delete(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id), null, null);
		}
		cursor.close();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_demo);
		DisplayMetrics metrics=new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		displayWidth=metrics.widthPixels;
		displayHeight=metrics.heightPixels;
		connectionChecker = new NetworkChecker(this);
		// Connectivity is checked once here. The result also gates the banner and the promoted
		// grid in pollRunnable.
		connected = connectionChecker.isConnectingToInternet();
		if (connected)
		{
			showBannerAd();
		}
		fontTypeface = Typeface.createFromAsset(getAssets(),"font/AvenirLTStdRoman.otf");
		imageLayout=(RelativeLayout) findViewById(R.id.image_layout);
		savedImageView=(ImageView) findViewById(R.id.saved_image);
		shareToAppsText=(TextView) findViewById(R.id.share_to_apps_text);
		shareToAppsText.setTypeface(fontTypeface);
		context=this;
		shareGrid=(GridView) findViewById(R.id.share_grid);
		
		toolbar = (Toolbar)findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		SpannableStringBuilder title = new SpannableStringBuilder(getResources().getString(R.string.share));
		// The span applies the asset font to the whole toolbar title.
		title.setSpan (new MetricAffectingSpan() {
			@Override
			public void updateMeasureState(TextPaint paint) { paint.setTypeface(fontTypeface); }
			@Override
			public void updateDrawState(TextPaint paint) { paint.setTypeface(fontTypeface); }
		}, 0, title.length(), 0);
		getSupportActionBar().setTitle(title);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) 
			{
				
				finish();
			}
		});
		// "image" and "val" decide where the path comes from, and "index" picks an entry of
		// fileNames for deletion. getExtras() must be non-null.
		fromImage=getIntent().getExtras().getBoolean("image");
		imageIndex=(getIntent().getExtras().getInt("index"));
		fromSave=getIntent().getExtras().getBoolean("val");
		// After saveAndShare ("val" true) the path is in "save". Otherwise, with "image" true, it
		// is in "final_image_path". With neither, imagePath and bitmap stay null.
		if(fromSave)
		{
			imagePath=getIntent().getExtras().getString("save",null);
			savedFile=new File(imagePath);
			bitmap=BitmapFactory.decodeFile(imagePath);
			imageUri=Uri.fromFile(savedFile);
			savedImageView.setImageBitmap(bitmap);
		}
		else if(fromImage)
		{
			imagePath=getIntent().getExtras().getString("final_image_path");
			bitmap=BitmapFactory.decodeFile(imagePath);
			savedFile=new File(imagePath);
			imageUri=Uri.fromFile(savedFile);
		}
		ViewGroup.LayoutParams params=savedImageView.getLayoutParams();
		// The preview is a square with side height/2.6, e.g. 738 px on a 1920 px high screen.
		params.height=(int)(displayHeight/2.6);
		params.width=(int)(displayHeight/2.6);
		savedImageView.setImageBitmap(bitmap);
		// Static flags from the editor screens choose which output folder is listed. storagePath
		// and fileNames are set only in these two branches, and deleting by index relies on them.
		if(MainActivity.saveInProgress || PicEditFragment.isActive)
		{
			storagePath = Environment.getExternalStorageDirectory().getAbsolutePath();
			selectedFile= new File(storagePath+"/PhotoEditorPro/Picedit");
			imageUri=Uri.fromFile(selectedFile);
			// The filter keeps subdirectories and names ending in .jpg in any letter case.
			fileNames= selectedFile.list(new FilenameFilter() 
			{

				public boolean accept(File dir, String name) 
				{	
					File file=new File(dir,name);
					if(file.isDirectory())
					{
						return true;
					}
					else
					{
						return name.toLowerCase().endsWith(".jpg");
					}
				}
			});
			Log.e("files...picedit" ,"  " +fileNames.length);
		}

		else if(EditerActivity.saveInProgress || CollageFragment.isActive)
		{
			storagePath = Environment.getExternalStorageDirectory().getAbsolutePath();
			selectedFile = new File(storagePath+"/PhotoEditorPro/Collage");
			imageUri=Uri.fromFile(selectedFile);
			fileNames= selectedFile.list(new FilenameFilter() 
			{

				public boolean accept(File dir, String name) 
				{	
					File file=new File(dir,name);
					if(file.isDirectory())
					{
						return true;
					}
					else
					{
						return name.toLowerCase().endsWith(".jpg");
					}
				}
			});
			Log.e("files...collage" ,"  " +fileNames.length);
		}
		
		
		
		
		appGrid=findViewById(R.id.appgrid);
		screenWidth=displayWidth;
		screenHeight=displayHeight;
		appGrid.setHasFixedSize(true);

		// Two vertical staggered columns match the half-width cells set in onBindViewHolder.
		StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL);
		appGrid.setLayoutManager(gridLayoutManager);

		moreAppsText=findViewById(R.id.moreappstext);

		if(connected){

			moreAppsText.setText("More Apps [AD]:-");
			appGrid.setVisibility(View.VISIBLE);
			showBannerAd();
		}
		// The first poll runs one second after creation, and onDestroy removes any pending post.
		handler.postDelayed(pollRunnable, 1000);
		Log.e("apps",(SharedData.installableApps == null ? 0 : SharedData.installableApps.size())+"********");

		imageLayout.getLayoutParams().height=displayHeight/2;
		if(bitmap!=null)
		{
			savedImageView.setImageBitmap(bitmap);
		}
		
		
		
		// "More" is added first, so installedApps, which inserts before the last element, keeps it
		// at the end.
		ShareApp more = new ShareApp();
		more.setAppName("More");
		more.setIcon(getResources().getDrawable(R.drawable.ic_apps_white_24dp));
		shareApps.add(more);
		targetAppNames.add("Pinterest");
		targetAppNames.add("Facebook");
		targetAppNames.add("LinkedIn");
		targetAppNames.add("WhatsApp");
		targetAppNames.add("Instagram");
		targetAppNames.add("Gmail");
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		Uri uriPath=Uri.parse("android.resource://"  + getApplicationContext().getPackageName() + "/drawable/nscrollimage1");
		intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM,uriPath);
		installedApps(intent);

		ShareAppAdapter adapter = new ShareAppAdapter(getApplicationContext(), shareApps);
		for(int j=0;j<shareApps.size();j++)
		{
			Log.e("values...","  "+shareApps.get(j).getAppName());
		}
		shareGrid.setAdapter(adapter);

		// Tapping a promoted app opens its appUrl with ACTION_VIEW. The position indexes
		// SharedData.installableApps.
		appGrid.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), appGrid, new RecyclerTouchListener.OnItemClickListener() {
			@Override
			public void onClick(View view, int position) {
				final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(SharedData.installableApps.get(position).getAppUrl()));
				startActivity(intent);
			}

			@Override
			public void onLongClick(View view, int position) {
			}
		}));
	}
	
	/**
	 * Finds activities that handle the given intent and keeps those whose lowercased label equals
	 * one of targetAppNames, ignoring case. Each label is added once even if several activities
	 * share it, and is inserted just before "More". Afterwards targetAppNames holds only the
	 * labels found, in lower case; e.g. if two of the six match, it holds those two.
	 */
	public void installedApps(Intent targetShareIntent) 
	{
		installedLabels = new ArrayList<String>();
		PackageManager packManager = getPackageManager();
		List<ResolveInfo> resInfos = packManager.queryIntentActivities(targetShareIntent,0);
		for (ResolveInfo resolveInfo : resInfos) 
		{
			String label = resolveInfo.activityInfo.loadLabel(getPackageManager()).toString().toLowerCase();
			for (String targetName : targetAppNames) {
				if (targetName.equalsIgnoreCase(label)) 
				{
					
					if (!installedLabels.contains(label)) 
					{
						ShareApp shareApp = new ShareApp();
						shareApp.setAppName(resolveInfo.activityInfo.loadLabel(getPackageManager()).toString());
						shareApp.setPackName(resolveInfo.activityInfo.packageName);
						Drawable icon =  resolveInfo.loadIcon(getPackageManager());
						shareApp.setIcon(icon);
						shareApps.add(shareApps.size()-1, shareApp);
						installedLabels.add(label);
						appIcons.add(icon);
					}
				}
			}
		}
		targetAppNames.clear();
		targetAppNames.addAll(installedLabels);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		
		getMenuInflater().inflate(R.menu.share_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		int id = item.getItemId();

		// The wallpaper item opens the "Set as" chooser. The delete item asks for confirmation in
		// a dialog that the back key cannot dismiss.
		if(id==R.id.setWallpaper)
		{
			setAs();
		}
		else if(id==R.id.delete)
		{
			AlertDialog.Builder adb = new AlertDialog.Builder(this);
			adb.setTitle("Are You Sure  You Want to Delete it ?");
			adb.setCancelable(false);
			adb.setPositiveButton("Yes", new DialogInterface.OnClickListener() 
			{

				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					// The same static flags as in onCreate choose the folder. A saved image is
					// deleted by its path. Otherwise the file is rebuilt from
					// fileNames[imageIndex]; if it still exists it is deleted and the folder
					// fragment's adapter is told to refresh. MediaStore cleanup follows each file
					// deletion.
					if(MainActivity.saveInProgress || PicEditFragment.isActive)
					{
						if(fromSave)
						{
							savedFile=new File(imagePath);
							savedFile.delete();
							deleteImageFromGallery();
						}
						else
						{
							selectedFile= new File(storagePath+"/PhotoEditorPro/Picedit",fileNames[imageIndex]);
							if(selectedFile.exists())
							{
								selectedFile.delete();
								deleteImageFromGallery();
								PicEditFragment.adapter.notifyDataSetChanged();
							}
						}
						finish();
					}
					else if(EditerActivity.saveInProgress || CollageFragment.isActive)

					{
						if(fromSave )
						{
							savedFile=new File(imagePath);
							savedFile.delete();
							deleteImageFromGallery();
						}
						else
						{
							selectedFile= new File(storagePath+"/PhotoEditorPro/Collage",fileNames[imageIndex]);
							if(selectedFile.exists())
							{
								selectedFile.delete();
								deleteImageFromGallery();
								CollageFragment.adapter.notifyDataSetChanged();
							}
							
						}
						
					}
					
					
					finish();
				}

			});

			adb.setNegativeButton("No", new DialogInterface.OnClickListener() 
			{
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					dialog.cancel();
				}
			});

			AlertDialog ad = adb.create();  
			ad.show();
		}
		
		// Both items also reach the superclass, which handles any other item.
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops pending polls, so pollRunnable does not touch views after the activity is gone.
		handler.removeCallbacks(pollRunnable);
	}

	/**
	 * Saves the view as a JPEG in PhotoEditorPro/folderName on external storage, adds it to
	 * MediaStore.Images and opens this screen on it, as both editors do.
	 */
	public static void saveAndShare(Activity activity, View view, String folderName)
	{
		// The view must have a non-zero size, since createBitmap rejects zero width or height.
		// Drawing it captures what it currently shows.
		Bitmap image = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(image));
		File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PhotoEditorPro/" + folderName);
		folder.mkdirs();
		try
		{
			// createTempFile adds random digits between the prefix and .jpg, so repeated saves get
			// distinct names.
			File file = File.createTempFile(folderName + "_", ".jpg", folder);
			FileOutputStream out = new FileOutputStream(file);
			image.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
			// Registering DATA with the absolute path lets deleteImageFromGallery later find this
			// row by _data.
			activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			Intent intent = new Intent(activity, Last_Screen_Activity.class);
			// These extras take onCreate into its fromSave branch.
			intent.putExtra("val", true);
			intent.putExtra("save", file.getAbsolutePath());
			activity.startActivity(intent);
		}
		catch (IOException e)
		{
			Log.e("save", "" + e);
		}
	}

	public void setAs()
	{
		Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		File file = new File(imagePath);
		intent.setDataAndType(Uri.fromFile(file), "image/*");
		intent.putExtra("mimeType", "image/*");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		startActivity(Intent.createChooser(intent, "Set as"));
	}

}
