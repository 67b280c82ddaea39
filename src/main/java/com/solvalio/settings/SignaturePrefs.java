/*
 * Keeps the signing setup in static state: three lists (digital IDs, signature info records and
 * signature appearances) plus a last used index into each. load rebuilds every list from stored
 * strings and must run before save or the getters, since the lists are created only there. save
 * turns each entry into a string and combines each list with StringListCodec. Appearances use a
 * positional field layout of their own, with ink strokes packed into one text value.
 */
package com.solvalio.settings;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.PointF;
import android.util.Log;

import com.solvalio.android.pdf.Alignment;
import com.solvalio.android.pdf.AppearanceType;
import com.solvalio.android.pdf.SignatureAppearance;
import com.solvalio.cloud.CertificateStore;
import com.solvalio.cloud.CloudFileInfo;
import com.solvalio.cloud.FileRecord;
import com.solvalio.cloud.StringListCodec;
import com.solvalio.viewer.util.ViewerUtils;

import java.util.Vector;

public class SignaturePrefs {

	/**
	 * Indices into digitalIds, sigInfos and sigApps; they default to 0 on load, and nothing here
	 * checks them against the list sizes.
	 */
	public static int lastUsedId;
	public static int lastUsedInfo;
	public static int lastUsedApp;

	/**
	 * A last used index after the entry at removed is taken out of its list: it keeps to its
	 * entry, and the removed one falls back to the first.
	 */
	public static int indexAfterRemoval(int lastUsed, int removed) {
		if (lastUsed == removed)
			return 0;
		// For example, with lastUsed 3 and removed 1 the result is 2, because entry 3 has shifted
		// down one place; with lastUsed 0 and removed 2 it stays 0.
		return lastUsed > removed ? lastUsed - 1 : lastUsed;
	}

	/**
	 * Created fresh by each load, so a list reference a caller got from a getter before a later
	 * load no longer reflects the stored state.
	 */
	private static Vector<CloudFileInfo> digitalIds;
	private static Vector<FileRecord> sigInfos;
	private static Vector<SignatureAppearance> sigApps;

	public static Vector<CloudFileInfo> getDigitalIds() {
		return digitalIds;
	}

	public static void save(Editor e) {

		// Any exception is logged and swallowed, so the editor may already hold the keys written
		// earlier in this method when a later step fails.
		try {
			e.putInt("lastusedid", lastUsedId);
			e.putInt("lastusedinfo", lastUsedInfo);
			e.putInt("lastusedapp", lastUsedApp);

			// Persist the Digital IDs
			Vector<String> streams = new Vector<String>();
			for (CloudFileInfo id : digitalIds) {
				streams.add(id.serialize());
			}

			String ids = StringListCodec.join(streams);
			// An empty list removes the stored one, so removed IDs do not come back on the next load.
			if (!ids.equals("")) {
				e.putString("digitalids", ids);
			} else {
				e.remove("digitalids");
			}

			// Persist the SignatureInfo objects
			streams = new Vector<String>();
			for (FileRecord info : sigInfos) {
				streams.add(info.serialize());
			}

			ids = StringListCodec.join(streams);
			// Here an empty list writes nothing, so whatever the preferences already hold under
			// this key stays there.
			if (!ids.equals("")) {
				e.putString("siginfos", ids);
			}

			// Persist the SignatureAppearance objects
			Vector<String> records = new Vector<String>();
			for (SignatureAppearance sa : sigApps) {
				records.add(encodeSignatureApp(sa));
			}
			ids = StringListCodec.join(records);
			if (!ids.equals("")) {
				e.putString("sigapps", ids);
			}
		} catch (Exception x) {
			Log.e("", Log.getStackTraceString(x));
		}
	}

	/**
	 * Reads fields by position, so indices 0 to 25 must match the order encodeSignatureApp writes
	 * them in. A record with fewer parts throws ArrayIndexOutOfBoundsException, and an unknown
	 * type or alignment name makes valueOf throw; load catches both per record.
	 */
	private static SignatureAppearance decodeSignatureApp(String record) {
		String[] parts = StringListCodec.split(record);

		SignatureAppearance app = new SignatureAppearance();
		app.setName(parts[0]);
		app.setTitle(parts[1]);
		app.setText(parts[2]);
		app.setDescription(parts[3]);
		app.setType(AppearanceType.valueOf(parts[4]));
		app.setSize(Float.valueOf(parts[5]).floatValue());
		app.setShowName(Boolean.valueOf(parts[6]).booleanValue());
		app.setShowDate(Boolean.valueOf(parts[7]).booleanValue());
		app.setShowReason(Boolean.valueOf(parts[8]).booleanValue());
		app.setShowLocation(Boolean.valueOf(parts[9]).booleanValue());
		app.setShowDistinguishedName(Boolean.valueOf(parts[10]).booleanValue());
		app.setShowLabels(Boolean.valueOf(parts[11]).booleanValue());
		app.setShowLogo(Boolean.valueOf(parts[12]).booleanValue());
		app.setShowContact(Boolean.valueOf(parts[13]).booleanValue());
		app.setShowImage(Boolean.valueOf(parts[14]).booleanValue());
		app.setShowInk(Boolean.valueOf(parts[15]).booleanValue());
		app.setShowBorder(Boolean.valueOf(parts[16]).booleanValue());
		app.setInkStrokes(decodePoints(parts[17]));
		app.setShowUrl(Boolean.valueOf(parts[18]).booleanValue());
		app.setShowSigner(Boolean.valueOf(parts[19]).booleanValue());
		app.setShowEmail(Boolean.valueOf(parts[20]).booleanValue());
		app.setShowTitle(Boolean.valueOf(parts[21]).booleanValue());
		app.setShowTime(Boolean.valueOf(parts[22]).booleanValue());
		app.setImagePath(parts[23].length() > 0 ? parts[23] : null);
		app.setAlignment(Alignment.valueOf(parts[24]));
		app.setAlpha(Float.valueOf(parts[25]).floatValue());
		return app;
	}

	private static String encodeSignatureApp(SignatureAppearance app) {
		Vector<String> values = new Vector<String>();
		values.add(app.getName());
		values.add(app.getTitle());
		values.add(app.getText());
		values.add(app.getDescription());
		values.add(app.getType().toString());
		values.add(String.valueOf(app.getSize()));
		values.add(String.valueOf(app.isShowName()));
		values.add(String.valueOf(app.isShowDate()));
		values.add(String.valueOf(app.isShowReason()));
		values.add(String.valueOf(app.isShowLocation()));
		values.add(String.valueOf(app.isShowDistinguishedName()));
		values.add(String.valueOf(app.isShowLabels()));
		values.add(String.valueOf(app.isShowLogo()));
		values.add(String.valueOf(app.isShowContact()));
		values.add(String.valueOf(app.isShowImage()));
		values.add(String.valueOf(app.isShowInk()));
		values.add(String.valueOf(app.isShowBorder()));

		// The ink strokes go at index 17; a new field must be appended after the alpha value at
		// index 25 and read at the same index in decodeSignatureApp.
		values.add(encodePoints(app));
		// The fields the appearance dialog edits
		values.add(String.valueOf(app.isShowUrl()));
		values.add(String.valueOf(app.isShowSigner()));
		values.add(String.valueOf(app.isShowEmail()));
		values.add(String.valueOf(app.isShowTitle()));
		values.add(String.valueOf(app.isShowTime()));
		values.add(app.getImagePath() != null ? app.getImagePath() : "");
		values.add(app.getAlignment().toString());
		values.add(String.valueOf(app.getAlpha()));

		return StringListCodec.join(values);
	}

	protected static void load(SharedPreferences p) {
		try {
			// A failure to load trusted certificates is ignored so the preferences below still
			// load.
			CertificateStore.loadTrustedCertificates();
		} catch(Exception x) {
			
		}
		
		try {
			lastUsedId = p.getInt("lastusedid", 0);
			lastUsedInfo = p.getInt("lastusedinfo", 0);
			lastUsedApp = p.getInt("lastusedapp", 0);
			
			digitalIds = new Vector<CloudFileInfo>();
			sigInfos = new Vector<FileRecord>();
			sigApps = new Vector<SignatureAppearance>();
			
			String ids = p.getString("digitalids", "");
			if (!ids.equals("")) {
				String[] streams = StringListCodec.split(ids);
				for (String stream : streams) {
					CloudFileInfo cfi = CloudFileInfo.deserialize(stream);
					digitalIds.add(cfi);
				}
			}
			
			ids = p.getString("siginfos", "");
			if (!ids.equals("")) {
				String[] streams = StringListCodec.split(ids);
				for (String stream : streams) {
					// One record that fails to deserialize ends the whole try block, so the
					// remaining info records are not loaded and sigApps stays empty.
					FileRecord pi = FileRecord.deserialize(stream);
					sigInfos.add(pi);
				}
			} else {
				// With nothing stored there is at least this one info record, so lastUsedInfo 0
				// can point at it.
				FileRecord pi = new FileRecord("Default", "", "", "");
				sigInfos.add(pi);
			}
			
			ids = p.getString("sigapps", "");
			if (!ids.equals("")) {
				String[] streams = StringListCodec.split(ids);
				for (String stream : streams) {
					// A record that does not decode is skipped, so the other records still load.
					try {
						SignatureAppearance sa = decodeSignatureApp(stream);
						sigApps.add(sa);
					} catch (Exception x) {
						Log.e("", Log.getStackTraceString(x));
					}
				}
			} else {
				SignatureAppearance sa = new SignatureAppearance();
				sa.setName("Default");
				sigApps.add(sa);
			}
		} catch (Exception x) {
			Log.e("", Log.getStackTraceString(x));
		}
	}

	/**
	 * Packs strokes as x,y pairs with a comma after every number and a semicolon between strokes.
	 * For two strokes [(1,2),(3,4)] and [(5,6)] the result is 1.0,2.0,3.0,4.0,;5.0,6.0, and null
	 * strokes give an empty string.
	 */
	private static String encodePoints(SignatureAppearance ap) {
		StringBuilder sb = new StringBuilder();

		Vector<Vector<PointF>> points = ap.getInkStrokes();
		if (points != null) {
			boolean first = true;

			for (Vector<PointF> stroke : points) {
				if (!first) {
					sb.append(";");
				} else {
					first = false;
				}

				for (PointF pt : stroke) {
					sb.append(String.valueOf(pt.x));
					sb.append(",");
					sb.append(String.valueOf(pt.y));
					sb.append(",");
				}
			}
		}

		return sb.toString();
	}
	
	private static Vector<Vector<PointF>> decodePoints(String points) {
		Vector<Vector<PointF>> strokes = null;
		// When ViewerUtils.isNullOrEmpty accepts the string, null is returned instead of an empty
		// list, matching how encodePoints writes null strokes.
		if (!ViewerUtils.isNullOrEmpty(points)) {
			strokes = new Vector<Vector<PointF>>();

			// Splitting 1.0,2.0,3.0,4.0,;5.0,6.0, on semicolons gives two strokes. Splitting the
			// first on commas drops the trailing empty piece and leaves four numbers, read in
			// pairs as (1,2) and (3,4).
			String[] ss = points.split(";");
			for (String s : ss) {
				Vector<PointF> stroke = new Vector<PointF>();
				String[] coords = s.split(",");

				for (int i = 0; i < coords.length; i += 2) {
					PointF point = new PointF(Float.valueOf(coords[i]),Float.valueOf(coords[i + 1]));
					stroke.add(point);
				}

				strokes.add(stroke);
			}
		}
		return strokes;
	}

	public static Vector<FileRecord> getSigInfos() {
		return sigInfos;
	}

	public static Vector<SignatureAppearance> getSigApps() {
		return sigApps;
	}

}
