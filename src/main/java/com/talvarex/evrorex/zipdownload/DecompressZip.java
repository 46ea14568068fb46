package com.talvarex.evrorex.zipdownload;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** Unpacks a downloaded zip (ad page, campaign, magfly links) into a folder named after it, beside it: ads/3.zip into ads/3/. */
public class DecompressZip {

	private final File zipFile;

	public DecompressZip(String zipPath) {
		zipFile = new File(zipPath);
	}

	public void unzip() {
		File folder = new File(zipFile.getPath().replaceAll("\\.zip$", ""));
		byte[] buffer = new byte[8192];
		try (ZipInputStream zin = new ZipInputStream(new FileInputStream(zipFile))) {
			ZipEntry entry;
			while ((entry = zin.getNextEntry()) != null) {
				File out = new File(folder, entry.getName());
				if (!out.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator))
					continue; // an entry that would land outside the folder
				if (entry.isDirectory()) {
					out.mkdirs();
					continue;
				}
				out.getParentFile().mkdirs();
				try (OutputStream os = new FileOutputStream(out)) {
					int count;
					while ((count = zin.read(buffer)) != -1)
						os.write(buffer, 0, count);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
