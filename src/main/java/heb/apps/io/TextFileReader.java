package heb.apps.io;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

/**
 * Reads a whole text file (UTF-8) into a String. On a read failure the error is printed and null
 * is returned.
 */
public class TextFileReader {

	private static final Charset CHARSET = Charset.forName("UTF-8");

	/**
	 * @param path - the file path inside the assets, e.g. "text/about.htm".
	 * @return the file text, or null if it can't be read.
	 */
	public static String readAssetFile(Context context, String path) {
		try {
			return readStream(context.getAssets().open(path));
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** @return the file text, or null if it can't be read. */
	public static String readFile(File file) {
		try {
			return readStream(new FileInputStream(file));
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Reads the stream to its end and closes it. */
	private static String readStream(InputStream is) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int length;
			while ((length = is.read(buffer)) > -1) {
				out.write(buffer, 0, length);
			}
			return new String(out.toByteArray(), CHARSET);
		} finally {
			is.close();
		}
	}
}
