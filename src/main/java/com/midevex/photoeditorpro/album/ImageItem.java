/*
 * Holds one album image's path, set once in the constructor and read through getFilepath.
 */
package com.midevex.photoeditorpro.album;

/**
 * A saved image of the album, by its file path.
 */
public class ImageItem {
	private String filepath;

	public ImageItem(String filepath) {
		this.filepath = filepath;
	}

	public String getFilepath() {
		return filepath;
	}
}
