// Stand-in for the Dropbox Core SDK v1 DropboxAPI (its servers are retired): the account's files live in the local folder named by the system property "dropbox.folder".
package com.dropbox.client2;

import com.dropbox.client2.exception.DropboxException;
import com.dropbox.client2.session.Session;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DropboxAPI<SESS_T extends Session> {
	private final SESS_T session;

	public DropboxAPI(SESS_T session) {
		this.session = session;
	}

	public SESS_T getSession() {
		return session;
	}

	/**
	 * fileLimit, hash and rev are ignored here, and a missing path throws a plain
	 * DropboxException, while the SDK passes them to the server and reports a missing path as a
	 * server exception.
	 */
	public Entry metadata(String path, int fileLimit, String hash, boolean list, String rev) throws DropboxException {
		File file = localFile(path);
		if (!file.exists()) {
			throw new DropboxException(new IOException("Not found: " + path));
		}
		Entry entry = new Entry(path, file);
		if (list && entry.isDir) {
			entry.contents = new ArrayList<Entry>();
			File[] children = file.listFiles();
			for (int i = 0; children != null && i < children.length; i++) {
				entry.contents.add(new Entry(path.endsWith("/") ? path + children[i].getName() : path + "/" + children[i].getName(), children[i]));
			}
		}
		return entry;
	}

	public DropboxFileInfo getFile(String path, String rev, OutputStream os, ProgressListener listener) throws DropboxException {
		File file = localFile(path);
		try {
			InputStream in = new FileInputStream(file);
			try {
				copy(in, os, file.length(), listener);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new DropboxException(e);
		}
		return new DropboxFileInfo(new Entry(path, file));
	}

	/**
	 * parentRev is ignored and an existing file is overwritten, while the SDK uses it to save a
	 * conflicting upload under another name.
	 */
	public Entry putFile(String path, InputStream is, long length, String parentRev, ProgressListener listener) throws DropboxException {
		File file = localFile(path);
		file.getParentFile().mkdirs();
		try {
			OutputStream out = new FileOutputStream(file);
			try {
				copy(is, out, length, listener);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			throw new DropboxException(e);
		}
		return new Entry(path, file);
	}

	private static File localFile(String path) {
		File folder = new File(System.getProperty("dropbox.folder", new File(System.getProperty("java.io.tmpdir"), "dropbox").getPath()));
		folder.mkdirs();
		return new File(folder, path);
	}

	private static void copy(InputStream in, OutputStream out, long total, ProgressListener listener) throws IOException {
		byte[] buffer = new byte[8192];
		long done = 0;
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
			done += n;
			if (listener != null) {
				listener.onProgress(done, total);
			}
		}
	}

	public static class Entry {
		public long bytes;
		public boolean isDir;
		public String modified;
		public String path;
		public String rev;
		public boolean isDeleted;
		public List<Entry> contents;

		Entry(String path, File file) {
			this.path = path;
			bytes = file.length();
			isDir = file.isDirectory();
			modified = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US).format(new Date(file.lastModified()));
			rev = Long.toHexString(file.lastModified());
			isDeleted = !file.exists();
		}

		public String fileName() {
			return path.substring(path.lastIndexOf('/') + 1);
		}
	}

	public static class DropboxFileInfo {
		private final Entry metadata;

		DropboxFileInfo(Entry metadata) {
			this.metadata = metadata;
		}

		public Entry getMetadata() {
			return metadata;
		}
	}
}
