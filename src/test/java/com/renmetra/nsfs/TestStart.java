package com.renmetra.nsfs;

import java.awt.HeadlessException;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Runs NSFS.main as far as it goes without a display: it fills NSFS.out and the lists of sports
 * and tiebreakers, then fails to open the main menu.
 */
public class TestStart {
	public static void start() {
		try {
			NSFS.main(new String[0]);
		} catch (HeadlessException e) {
			// The menu needs a screen; everything the screens rely on is set up by now
		}
	}
	
	// Java serialization, as the save buttons write a file and the main menu reads it back
	public static byte[] save(Object object) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(object);
		out.close();
		return bytes.toByteArray();
	}
	@SuppressWarnings("unchecked")
	public static <T> T load(byte[] file) throws Exception {
		return (T) new ObjectInputStream(new ByteArrayInputStream(file)).readObject();
	}
	
	// An NSFS2 input file for the importers
	public static File xmlFile(String xml) throws Exception {
		File f = File.createTempFile("nsfs2", ".xml");
		f.deleteOnExit();
		FileWriter w = new FileWriter(f);
		w.write(xml);
		w.close();
		return f;
	}
}
