/*
 * Adds data access to a stream dictionary: two readers that differ only in how they handle errors,
 * and a writer that replaces the data.
 */
package com.solvalio.android.pdf.objects;

import com.solvalio.android.logging.EngineLog;

import org.apache.pdfbox.cos.COSStream;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A stream: its dictionary plus data.
 */
public class PdfStream extends PdfDictionary {

	PdfStream(COSStream cos) {
		super(cos);
	}

	/** The decoded data; a stream that cannot be decoded reads as empty. */
	public InputStream getDecodedStream() {
		// An IOException is logged and swallowed, so callers get an empty stream and cannot tell a
		// decode failure from empty data. getInputStream passes the exception on instead.
		try {
			return ((COSStream) cos).createInputStream();
		} catch (IOException e) {
			EngineLog.error(e);
			return new ByteArrayInputStream(new byte[0]);
		}
	}

	public InputStream getInputStream() throws IOException {
		return ((COSStream) cos).createInputStream();
	}

	/** Replaces the data, encoded with the stream's filters. */
	public void setData(byte[] data) throws IOException {
		OutputStream out = ((COSStream) cos).createOutputStream();
		try {
			out.write(data);
		} finally {
			out.close();
		}
	}

	public PdfObject getValue(String key) {
		return get(key);
	}
}
