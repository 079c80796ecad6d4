package com.midevex.photoeditorpro.album;

import android.support.v7.app.AppCompatActivity;

// SKELETON: issue 6 fills this in.
public class AlbumActivity extends AppCompatActivity {
}
