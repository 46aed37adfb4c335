/*
 * MediaStoreStandIn is registered under the media authority and serves both scan calls and image
 * queries from one static row list. The static helpers and the provider instance share that list,
 * so addImage and fileOf see exactly what query returns. install must run first in each test;
 * after it, rows are added through addImage or through scan calls to call, and query projects them
 * into a cursor.
 */
package app.zalletix.aftersales;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/**
 * The system media store as far as these tests need it (Robolectric has none): it scans a file
 * into a content Uri (what the framework does with a camera's file EXTRA_OUTPUT) and lists the
 * images it holds, newest first, with their path and folder.
 */
public class MediaStoreStandIn extends ContentProvider {

    /**
     * Each row holds id (Long), path, folder id, folder name and date, in the same order as the
     * columns in query. The date is the id again.
     */
    private static final List<Object[]> ROWS = new ArrayList<Object[]>();

    /** Installs the provider under the media authority, empty. */
    static void install() {
        ROWS.clear();
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
    }

    /** Adds an image row the way the media scanner would: path, folder id and folder name. */
    static Uri addImage(File file) {
        // Ids count up from 1 until the next install. After three adds the rows are ids 3, 2, 1,
        // because each new row goes in at the front, so it is also the newest by date.
        long id = ROWS.size() + 1;
        File dir = file.getParentFile();
        // The folder id is the hash of the folder path, so files in the same folder always share
        // one folder id.
        ROWS.add(0, new Object[] {id, file.getPath(), String.valueOf(dir.getPath().hashCode()), dir.getName(), id});
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
    }

    /** The file of a scanned content Uri. */
    static File fileOf(Uri uri) {
        // Finds the row by the Uri's last path segment, using a linear search; an id that is not
        // present gives null.
        long id = ContentUris.parseId(uri);
        for (Object[] row : ROWS) {
            if (((Long) row[0]) == id) {
                return new File((String) row[1]);
            }
        }
        return null;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle out = new Bundle();
        // MediaStore.scanFile calls "scan_file" with the file's path.
        if (arg != null) {
            // Any non-null argument is scanned, whatever the method name; a null argument returns
            // an empty bundle.
            out.putParcelable(Intent.EXTRA_STREAM, addImage(new File(arg)));
        }
        return out;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATE_MODIFIED};
        // A null projection returns all five columns; otherwise the columns come in the caller's
        // order and may name only these five.
        MatrixCursor all = new MatrixCursor(projection == null ? columns : projection);
        // The Uri, selection, arguments and sort order are ignored, so every query gets every row,
        // newest first.
        for (Object[] row : ROWS) {
            Object[] values = new Object[all.getColumnCount()];
            for (int i = 0; i < values.length; i++) {
                // Each requested column name is mapped to its slot in the fixed column list, then
                // the value is copied from the row.
                values[i] = row[java.util.Arrays.asList(columns).indexOf(all.getColumnName(i))];
            }
            all.addRow(values);
        }
        return all;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        // Every Uri is reported as a PNG image.
        return "image/png";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Writes are not stored; rows come only from addImage and from scan calls.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
