package com.miririx.carowner.utils;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

public class FileUtil {

	/**
	 * Writes text (UTF-8) to a new file in the folder dir, named by the time of writing; a failed
	 * write is only logged.
	 */
	public static void saveFile(String text, String dir) {
		File file = new File(dir, System.currentTimeMillis() + ".txt");
		try {
			file.getParentFile().mkdirs();
			Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
			try {
				writer.write(text);
			} finally {
				writer.close();
			}
		} catch (IOException e) {
			Log.e("FileUtil", "saveFile " + file, e);
		}
	}
}
