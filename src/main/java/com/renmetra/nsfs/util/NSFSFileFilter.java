package com.renmetra.nsfs.util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Shows folders and the files of one extension in a file chooser. It only filters what the
 * chooser lists; the save handlers add the extension themselves (see getExtension).
 */
public class NSFSFileFilter extends FileFilter {
	private String description;
	private String extension;
	
	public NSFSFileFilter(String description, String extension) {
		this.description = description;
		this.extension = extension;
	}
	
	public boolean accept(File f) {
		// Folders stay visible so the user can move between them
		if (f.isDirectory()) {
			return true;
		}
		return extension.equalsIgnoreCase(getExtension(f));
	}
	
	public String getDescription() {
		return description + " (*." + extension + ")";
	}
	
	/**
	 * The part of the name after its last dot, or null when there is none: "results.csv" gives
	 * "csv", while "results", ".nsfs" and "results." give null.
	 */
	public static String getExtension(File f) {
		String name = f.getName();
		int dot = name.lastIndexOf('.');
		if (dot <= 0 || dot == name.length() - 1) {
			return null;
		}
		return name.substring(dot + 1);
	}
}
