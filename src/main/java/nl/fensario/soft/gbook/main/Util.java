/*
 * Reads a whole file into a String using the platform's default charset, and writes a String to a
 * file. Neither method throws: an IO error is printed to standard error, and a failed read returns
 * null.
 */
package nl.fensario.soft.gbook.main;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;

public class Util {

	public static String externalFileToString(String path) {
		String content = null;
		try {
			InputStream fileStream = new FileInputStream(path);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			BufferedOutputStream bbos = new BufferedOutputStream(bos);
			int len = 1000;
			byte[] chunk = new byte[len];
			// len is reused as the number of bytes read, so only that many bytes are copied; read
			// gives -1 at end of file.
			while ((len = fileStream.read(chunk)) > 0) {
				bbos.write(chunk, 0, len);
			}
			fileStream.close();
			// Closing flushes the buffer into bos, so toByteArray sees the last chunk.
			bbos.close();
			// convert to String object
			content = new String(bos.toByteArray());
		} catch(IOException ex) {
			System.err.println("IO error: "+ex);
		}
		// An empty file yields an empty string, not null.
		return content;
	}

	public static void writeStringToFile(String output, File outputFile) {
		try { 
			PrintWriter out = new PrintWriter(new FileOutputStream(outputFile));
			// println adds the platform's line separator after the content.
			out.println(output);
			out.close();
			// PrintWriter keeps its write errors to itself until asked
			if (out.checkError()) {
				System.err.println("Cannot write output file: "+outputFile);
			}
		} catch (Exception e) {
			System.err.println("Cannot write output file: "+e);
		}
	}


}
