/*
 * install registers this provider under MediaStore.AUTHORITY, so resolver calls on media Uris come
 * here. Each call picks its table from the Uri's second path segment. add writes a real file and
 * inserts its row. call answers a scan by inserting into the video table and returning the new
 * Uri. getType, delete and update do nothing.
 */
package testsupport;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The device's media store for tests: images and video tables in an in-memory SQLite db under the
 * "media" authority, and the scanner's "scan_file" call (no Uri back when scanFails is set).
 */
public class FakeMediaStore extends ContentProvider {

    /**
     * Static, so it applies to whichever provider instance is registered; install sets it back to
     * false.
     */
    public static boolean scanFails;
    private SQLiteDatabase db;

    public static void install() {
        scanFails = false;
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
    }

    /** A file of the given bytes in external storage, added to the table of uri; returns its path. */
    public static String add(Uri uri, String name, byte[] bytes, int durationMs) {
        // The file goes in the app's external files directory; a repeated name overwrites the
        // earlier file.
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, name);
        values.put(MediaStore.MediaColumns.SIZE, bytes.length);
        // lastModified is in milliseconds and is divided down to seconds, so 5,000 ms is stored as
        // 5.
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, file.lastModified() / 1000);
        values.put(MediaStore.MediaColumns.DURATION, durationMs);
        // The MediaColumns constants are _data, title, _size, date_modified and duration, the
        // columns onCreate creates. The Uri picks the table.
        RuntimeEnvironment.getApplication().getContentResolver().insert(uri, values);
        return file.getAbsolutePath();
    }

    @Override
    public boolean onCreate() {
        // A null path makes an in-memory database, so rows last only as long as this provider
        // instance.
        db = SQLiteDatabase.create(null);
        for (String table : new String[]{"images", "video"}) {
            db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, title TEXT,"
                    + " _size INTEGER, date_modified INTEGER, duration INTEGER)");
        }
        return true;
    }

    private static String table(Uri uri) {
        return uri.getPathSegments().get(1);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // A fourth segment is an item id, as in .../video/media/7, which becomes the selection
        // "_id = 7" in place of any selection passed in.
        if (uri.getPathSegments().size() > 3) {
            selection = "_id = " + ContentUris.parseId(uri);
        }
        return db.query(table(uri), projection, selection, args, null, null, order);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The new row id is appended to the Uri; a failed insert gives -1.
        return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
    }

    @Override
    public Bundle call(String method, String path, Bundle extras) {
        Bundle out = new Bundle();
        File file = new File(path);
        // Only scan_file on an existing regular file, with scanFails off, inserts a row. Any other
        // case returns an empty Bundle with no Uri.
        if ("scan_file".equals(method) && !scanFails && file.isFile()) {
            ContentValues values = new ContentValues();
            values.put("_data", path);
            values.put("title", file.getName());
            values.put("_size", file.length());
            values.put("duration", 0);
            // The row always goes into the video table, whatever the file holds; its Uri is
            // returned under the stream extra key.
            out.putParcelable("android.intent.extra.STREAM", insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values));
        }
        return out;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
