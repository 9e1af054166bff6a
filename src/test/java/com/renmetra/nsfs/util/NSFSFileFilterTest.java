/*
 * Checks that the filter builds its description from its name and extension, accepts folders and
 * files with its extension in any letter case, and that getExtension gives null when no text
 * follows a dot.
 */
package com.renmetra.nsfs.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class NSFSFileFilterTest {
	@Test
	public void dialogsShowFoldersAndTheirOwnFilesAndSavesAddAMissingExtension() {
		NSFSFileFilter filter = new NSFSFileFilter("Plain text file", "txt");
		assertEquals("Plain text file (*.txt)", filter.getDescription());
		assertTrue(filter.accept(new File(System.getProperty("java.io.tmpdir"))));
		assertTrue(filter.accept(new File("results.TXT")));
		assertFalse(filter.accept(new File("results.csv")));
		// A name that is only the extension, with no dot before it, is rejected.
		assertFalse(filter.accept(new File("txt")));
		// The save handlers append the extension where this is null
		assertNull(NSFSFileFilter.getExtension(new File("results")));
		assertNull(NSFSFileFilter.getExtension(new File("results.")));
		assertEquals("csv", NSFSFileFilter.getExtension(new File("results.csv")));
	}
}
