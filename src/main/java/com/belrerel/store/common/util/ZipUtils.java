/*
 * Packs a directory tree into a zip archive and unpacks an archive into a directory, using the
 * Apache Ant zip classes with GBK-encoded entry names. One buffer and one readCount field serve
 * every copy loop, so an instance should run one operation at a time. Errors are printed, not
 * thrown, so callers get no failure signal.
 */
package com.belrerel.store.common.util;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;
import org.apache.tools.zip.ZipOutputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;

public class ZipUtils {
	private int bufferSize;
	private byte[] buffer;

	private ZipFile zipFile;
	private ZipOutputStream zipOutput;

	private int readCount;

	public ZipUtils() {
		this(512);
	}

	public ZipUtils(int bufferSize) {
		this.bufferSize = bufferSize;
		this.buffer = new byte[this.bufferSize];
	}

	/**
	 * Entry names join base and each child's name with the platform separator. An empty directory
	 * still gets an entry ending in the separator, so it appears in the archive. listFiles returns
	 * null for a plain file, hence the IOException.
	 */
	private void compressDirectory(File dir, ZipOutputStream out, String base) throws IOException {

		System.out.println("遍历目录：" + dir.getName());
		File[] fs = dir.listFiles();
		if (fs == null) {
			throw new IOException("not a directory: " + dir);
		}
		if (fs.length == 0) {
			System.out.println("压缩的　Name:" + base);
			out.putNextEntry(new ZipEntry(base + File.separator));
			out.closeEntry();
		} else {
			for (File f : fs) {
				if (!f.isDirectory()) {
					System.out.println("压缩的　Name:" + base + File.separator + f.getName());
					FileInputStream is = new FileInputStream(f);
					try {
						out.putNextEntry(new ZipEntry(base + File.separator + f.getName()));
						while ((readCount = is.read(buffer)) > 0) {
							out.write(buffer, 0, readCount);
						}
					} finally {
						is.close();
					}
					out.closeEntry();
				} else {
					compressDirectory(f, out, base + File.separator + f.getName());
				}
			}
		}
	}

	public void setBufferSize(int bufferSize) {
		this.bufferSize = bufferSize;
	}

	public void compress(String inputFileName, String outputFileName) {
		File file = new File(inputFileName);
		// Entries start with the directory's own name, so compressing /data/logs stores logs/a.txt
		// rather than a.txt.
		String base = file.getName();
		try {
			this.zipOutput = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(outputFileName)));
			try {
				this.zipOutput.setComment("comment");
				this.zipOutput.setEncoding("GBK");
				// Method 8 is deflate, and level 9 asks for the smallest output.
				this.zipOutput.setMethod(8);
				this.zipOutput.setLevel(9);
				this.compressDirectory(file, this.zipOutput, base);
			} finally {
				// Closing finishes the archive. It runs even when reading a file fails.
				this.zipOutput.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("rawtypes")
	public void decompress(String input, String output) {
		try {
			zipFile = new ZipFile(input, "GBK");
			try {

			Enumeration entries = this.zipFile.getEntries();
			ZipEntry entry;
			File baseDir = new File(output + File.separator);
			while (entries.hasMoreElements()) {
				entry = (ZipEntry) entries.nextElement();
				File file = new File(output + File.separator + entry.getName());
				// An entry whose path resolves outside the output directory, such as ../x, is
				// skipped instead of written.
				if (!isInsideDirectory(baseDir, file)) {
					System.out.println("跳过目录外的条目：" + entry.getName());
					continue;
				}
				if (entry.isDirectory()) {
					file.mkdirs();
				} else {
					File parent = file.getParentFile();
					if (!parent.exists()) {
						parent.mkdirs();
					}
					InputStream in = zipFile.getInputStream(entry);
					try {
						FileOutputStream out = new FileOutputStream(file);
						try {
							while ((readCount = in.read(buffer)) > 0) {
								out.write(buffer, 0, readCount);
							}
						} finally {
							out.close();
						}
					} finally {
						in.close();
					}
				}
			}
			} finally {
				zipFile.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The trailing separator keeps /out from matching /output2/a, and the second test accepts the
	 * output directory itself. Canonical paths resolve .. and symbolic links before the
	 * comparison.
	 */
	private static boolean isInsideDirectory(File baseDir, File file) throws IOException {
		String basePath = baseDir.getCanonicalPath();
		if (!basePath.endsWith(File.separator)) {
			basePath += File.separator;
		}
		String filePath = file.getCanonicalPath();
		return filePath.startsWith(basePath) || (filePath + File.separator).equals(basePath);
	}
}
