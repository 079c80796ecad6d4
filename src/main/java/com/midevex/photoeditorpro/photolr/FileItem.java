/*
 * Plain data holder whose public fields mean different things for each kind of entry; getFilepath
 * returns only filepath, and the other fields are read directly.
 */
package com.midevex.photoeditorpro.photolr;

/**
 * An entry of the collage picker. A folder row holds the folder's name in file, its first image's
 * path in filepath and its image count in count; a grid cell holds its image's path in file; a
 * selected image holds its path in filepath.
 */
public class FileItem {
	public String file;
	public String filepath;
	public int count;

	public String getFilepath() {
		return filepath;
	}
}
