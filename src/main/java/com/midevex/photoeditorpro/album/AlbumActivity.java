/*
 * Hosts the album grids in album_container, starting with PicEditFragment. Each button commits a
 * replace with a new fragment instance, so the grid shown is rebuilt and listed again from its
 * folder in onResume.
 */
package com.midevex.photoeditorpro.album;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.midevex.photoeditorpro.R;

/**
 * The album: one fragment at a time, the photo editor's images first; two buttons switch between
 * them and the collage editor's images.
 */
public class AlbumActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_album);
		show(new PicEditFragment());
		findViewById(R.id.picedit_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				show(new PicEditFragment());
			}
		});
		findViewById(R.id.collage_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				show(new CollageFragment());
			}
		});
	}

	private void show(Fragment fragment) {
		// replace removes the previous fragment, and its onDestroy clears that fragment's isActive
		// flag.
		getSupportFragmentManager().beginTransaction().replace(R.id.album_container, fragment).commit();
	}
}
