package net.jalmetec.hotspottricheer.share;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.MediaStore.Files;
import android.provider.MediaStore.Images;

import org.robolectric.Robolectric;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The phone's media store for the tests (Robolectric has none): the "media" authority over a real SQLite table of
 * the phone's files, queried the way the media provider queries it (the selection in parentheses, so the app's own
 * "group by" in it and COUNT(...) in the projection run as SQL); the images, audio and video tables are the rows of
 * that media type, the files table all rows.
 */
public class PhoneMediaProvider extends ContentProvider {

    private static final Map<String, String> MIME = Map.of("jpg", "image/jpeg", "txt", "text/plain", "mp3", "audio/mpeg",
            "mp4", "video/mp4");
    private SQLiteDatabase db;

    /** Registers the provider and lists the given files, each in the bucket named by its folder. */
    static void install(File... files) {
        PhoneMediaProvider provider = Robolectric.buildContentProvider(PhoneMediaProvider.class).create("media").get();
        long modified = 1000;
        for (File file : files) {
            String name = file.getName();
            String mime = MIME.get(name.substring(name.lastIndexOf('.') + 1));
            ContentValues row = new ContentValues();
            row.put(Files.FileColumns.DATA, file.getAbsolutePath());
            row.put(Files.FileColumns.MIME_TYPE, mime);
            row.put(Files.FileColumns.MEDIA_TYPE, mime.startsWith("image/") ? Files.FileColumns.MEDIA_TYPE_IMAGE
                    : mime.startsWith("audio/") ? Files.FileColumns.MEDIA_TYPE_AUDIO
                    : mime.startsWith("video/") ? Files.FileColumns.MEDIA_TYPE_VIDEO : Files.FileColumns.MEDIA_TYPE_NONE);
            row.put(Files.FileColumns.TITLE, name.substring(0, name.lastIndexOf('.')));
            row.put(Files.FileColumns.SIZE, file.length());
            row.put(Images.Media.BUCKET_ID, file.getParentFile().getAbsolutePath().hashCode());
            row.put(Images.Media.BUCKET_DISPLAY_NAME, file.getParentFile().getName());
            row.put(Files.FileColumns.DATE_MODIFIED, modified++);
            provider.db.insert("files", null, row);
        }
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (" + Files.FileColumns._ID + " INTEGER PRIMARY KEY, " + Files.FileColumns.DATA
                + " TEXT, " + Files.FileColumns.MIME_TYPE + " TEXT, " + Files.FileColumns.MEDIA_TYPE + " INTEGER, "
                + Files.FileColumns.TITLE + " TEXT, " + Files.FileColumns.SIZE + " INTEGER, " + Images.Media.BUCKET_ID
                + " TEXT, " + Images.Media.BUCKET_DISPLAY_NAME + " TEXT, " + Files.FileColumns.DATE_MODIFIED + " INTEGER)");
        return true;
    }

    /** content://media/external/{images|audio|video}/media or content://media/external/file. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder table = new SQLiteQueryBuilder();
        table.setTables("files");
        List<String> types = Arrays.asList("", "images", "audio", "video");
        int type = types.indexOf(uri.getPathSegments().get(1));
        if (type > 0) {
            table.appendWhere(Files.FileColumns.MEDIA_TYPE + "=" + type);
        }
        return table.query(db, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return "*/*";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("the tests list files through install()");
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
