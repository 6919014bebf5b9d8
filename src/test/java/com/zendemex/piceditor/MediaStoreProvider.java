package com.zendemex.piceditor;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's MediaStore for tests: answers image rows that the test adds, and keeps the rows and
 * files that the app inserts and writes.
 */
public class MediaStoreProvider extends ContentProvider {
    static final String[] COLUMNS = {MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.BUCKET_ID,
            MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.DATE_TAKEN, MediaStore.Images.ImageColumns.ORIENTATION};
    final List<Object[]> rows = new ArrayList<>();
    final List<ContentValues> inserted = new ArrayList<>();

    static MediaStoreProvider register() {
        return Robolectric.buildContentProvider(MediaStoreProvider.class).create("media").get();
    }

    /**
     * Adds a row; rows are answered in the order added, so a test adds them newest first.
     */
    void addImage(int id, int bucketId, String bucketName, String path, long dateTaken) {
        rows.add(new Object[]{id, bucketId, bucketName, path, dateTaken, 0});
    }

    /**
     * The file of a row the test added, or else the file kept for a row that the app inserted.
     */
    File fileOf(Uri uri) {
        long id = ContentUris.parseId(uri);
        for (Object[] row : rows) {
            if (((Integer) row[0]) == id && row[3] != null) {
                return new File((String) row[3]);
            }
        }
        return new File(getContext().getCacheDir(), "media-" + id);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(COLUMNS);
        for (Object[] row : rows) {
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        inserted.add(values);
        return ContentUris.withAppendedId(uri, 1000 + inserted.size());
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(fileOf(uri), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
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
