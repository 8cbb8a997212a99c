/*
 * Reads audio entries and album art from the media store and returns album art scaled to the size
 * the caller asks for. The constructor picks a playlist URI and id column by matching the device
 * model against a fixed list. The query methods go directly to the external audio and album
 * tables.
 */
package uie.renretor.media;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;

import app.renretor.util.AppLog;

public class AlbumArtLoader {
	private final String modelNames[] = {
		"SC-02B", "SC-02C", "SC-03D", "SC-04D", "ISW11SC"
	};

	private ContentResolver resolver;

	private Uri playlistUri;
	private String idColumn;

	public AlbumArtLoader(ContentResolver resolver) {
		this.resolver = resolver;

		// the listed models use a different playlist provider
		switch (findModelIndex()) {
		// Index 0, any model not in the list, uses the standard playlist table and its _ID column.
		case 0:
			playlistUri = MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;
			idColumn = MediaStore.Audio.Playlists._ID;
			break;
		case 1:
			playlistUri = Uri.parse("content://media/external/audio/music_playlists/");
			idColumn = "_data_hashcode";
			break;
		}
	}

	/**
	 * query all files of type 'audio/*'.
	 * the returned list is sorted by ALBUM name in ascending order.
	 * 
	 * @return cursor pointing to the result
	 */
	public Cursor queryAllAudio() {
		return resolver.query(
			MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
			null, null, null, "ALBUM ASC");
	}

	/**
	 * Returns null for an album id of 0 or less, a missing row or art path, an undecodable file,
	 * or a caught exception. Once the cursor is opened, it is closed in every case.
	 */
	public Bitmap getAlbumArt(long album, int width, int height) {
		Bitmap b = null;

		if (album > 0) {
			try {
				Cursor c = resolver.query(
					MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
					null, "_id=" + album, null, null);
				if (c != null) {
					try {
					if (c.moveToFirst()) {
						String path = c.getString(c.getColumnIndex("album_art"));
						if (path != null) {
							FileInputStream fi = new FileInputStream(path);
							Bitmap b2 = BitmapFactory.decodeStream(fi);
							fi.close();
							if (b2 != null) {
								Matrix matrix = new Matrix();
								// Scales each axis separately to fill width by height exactly, so
								// the aspect ratio is not kept. For example, 300 by 300 art
								// requested at 100 by 50 scales by 0.333 and 0.1667.
								matrix.postScale((float) width / b2.getWidth(), (float) height / b2.getHeight());
								b = Bitmap.createBitmap(b2, 0, 0, b2.getWidth(), b2.getHeight(), matrix, true);
							}
						}
					}
					} finally {
						c.close();
					}
				}
			} catch (IllegalArgumentException e) {
				AppLog.warn(e.getMessage());
			} catch (IllegalStateException ex) {
				AppLog.warn(ex.getMessage());
			} catch (IOException ioe) {
				AppLog.warn(ioe.getMessage());
			}
		}

		return b;
	}

	/**
	 * Returns 1 when Build.MODEL exactly matches a listed name, otherwise 0.
	 */
	private int findModelIndex() {
		// the model list is not sorted, so a linear lookup is used
		return Arrays.asList(modelNames).contains(Build.MODEL) ? 1 : 0;
	}
}
