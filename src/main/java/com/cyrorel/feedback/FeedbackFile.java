/*
 * Builds the directory and file eagerly in the constructor, then getFile returns the whole file as
 * one string and setFile replaces it. Both methods check the storage mount state on every call and
 * do nothing when it is not mounted. Failures are printed and swallowed, so getFile returns ""
 * both for an empty file and for any error.
 */
package com.cyrorel.feedback;

import android.os.Environment;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

/**
 * Reads and writes one feedback file at TorteTro/System/feedback.json under external storage.
 */
public class FeedbackFile {

	public static final String SNAIL_GAME = "TorteTro";
	public static final String SYSTEM = "System";
	public static final String FILE_NAME = "feedback.json";

	private File orderFile;

	private File fold;

	public FeedbackFile() {
		File rootDirectory = Environment.getExternalStorageDirectory();
		fold = new File(rootDirectory.getPath() + "/" + SNAIL_GAME + "/"
				+ SYSTEM);
		// The result of mkdirs is ignored: an existing directory and a failed creation both fall
		// through to creating the file.
		fold.mkdirs();
		try {
			orderFile = new File(fold.getPath() + "/" + FILE_NAME);
			// createNewFile leaves an existing file untouched, so earlier content survives a new
			// instance.
			orderFile.createNewFile();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static boolean sdcardExist() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	public String getFile() {
		if (sdcardExist()) {
			// Reads in 1024-char chunks, appending only readSize chars so the last partial chunk
			// adds no stale characters.
			try (FileReader fileReader = new FileReader(orderFile)) {
				int size = 1024;
				int readSize = 0;
				char[] temp = new char[size];
				StringBuilder builder = new StringBuilder();
				while ((readSize = fileReader.read(temp)) != -1) {
					builder.append(temp, 0, readSize);
				}
				return builder.toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return "";
	}

	public void setFile(String message) {
		if (sdcardExist()) {
			// FileWriter opened without append truncates the file, so each call overwrites all
			// earlier content.
			try (FileWriter fileWriter = new FileWriter(orderFile)) {
				fileWriter.write(message);
				fileWriter.flush();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
