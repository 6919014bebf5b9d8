/*
 * Reads every image row from MediaStore on a background thread and groups the rows into albums for
 * a gallery screen. Each row with a file path becomes a PhotoEntry that is added both to an "All
 * Photos" album and to the AlbumEntry for its bucket id. A finished list replaces the static
 * photoAlbumsSorted on the UI thread, and the single registered NotificationCenter is then told
 * through didMediaLoaded. Listeners are set or cleared with addListener and removeListener.
 * Utils.allPhotosCount is increased once per photo added.
 */
package com.zendemex.piceditor;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

public class MediaGalleryController {
    /**
     * Shared static list: index 0 is "All Photos", index 1 the first album whose path is under
     * DCIM/Camera, and the rest follow in the order first seen. Only the UI thread replaces it.
     */
    public static ArrayList<AlbumEntry> photoAlbumsSorted = new ArrayList<>();
    /**
     * These columns are requested from the provider, and the rows come back sorted by DATE_TAKEN
     * in descending order.
     */
    private final static String[] projectionPhotos = {
            MediaStore.Images.ImageColumns._ID,
            MediaStore.Images.ImageColumns.BUCKET_ID,
            MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.DATE_TAKEN,
            MediaStore.Images.ImageColumns.ORIENTATION};
    public static PhotoEntry selectedPhotos;
    /**
     * Only one listener is held; a second addListener replaces the first.
     */
    static NotificationCenter listener;

    public static void addListener(NotificationCenter c) {
        listener = c;
    }

    public static void removeListener() {
        listener = null;
    }

    /**
     * photos keeps insertion order for display, and photosByIds indexes the same entries by
     * imageId; a repeated imageId appears twice in the list but only once in the map.
     */
    public static class AlbumEntry {
        public int bucketId;
        public String bucketName;
        public PhotoEntry coverPhoto;
        public ArrayList<PhotoEntry> photos = new ArrayList<>();
        public HashMap<Integer, PhotoEntry> photosByIds = new HashMap<>();
        public boolean isVideo = false;
        /**
         * The loader gives every album the same value, 11111, so list position rather than order
         * decides the display sequence.
         */
        public int order;

        public AlbumEntry() {

        }

        public int getOrder() {
            return order;
        }

        public void setOrder(int order) {
            this.order = order;
        }

        public AlbumEntry(int bucketId, String bucketName, PhotoEntry coverPhoto, boolean isVideo, int order) {
            this.bucketId = bucketId;
            this.bucketName = bucketName;
            this.coverPhoto = coverPhoto;
            this.isVideo = isVideo;
            this.order = order;
        }

        public void addPhoto(PhotoEntry photoEntry) {
            photos.add(photoEntry);
            photosByIds.put(photoEntry.imageId, photoEntry);
        }
    }

    Context c;
    ArrayList<android.R.integer> j = new ArrayList<>();

    /**
     * In entries built by the loader, thumbPath holds a content URI string rather than a file
     * path, and orientation is always 0.
     */
    public static class PhotoEntry {
        public int bucketId;
        public int imageId;
        public long dateTaken;
        public String path;
        public String thumbPath;
        public int orientation;
        private boolean isSelected;
        public boolean isVideo;

        public PhotoEntry(int bucketId, int imageId, long dateTaken, String path, int orientation, boolean isVideo, String thumbPath) {
            this.bucketId = bucketId;
            this.imageId = imageId;
            this.dateTaken = dateTaken;
            this.path = path;
            this.orientation = orientation;
            this.isVideo = isVideo;
            this.thumbPath = thumbPath;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }
    }

    /**
     * A new minimum-priority thread builds a fresh list, and the UI thread puts it in place of
     * photoAlbumsSorted, so a list on screen never changes under it.
     */
    public void loadGalleryPhotosAlbums(Context c) {
        this.c = c;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Maps bucket id to its album so later rows from the same bucket join the existing
                // entry.
                HashMap<Integer, AlbumEntry> albumsStore = new HashMap<>();
                final ArrayList<AlbumEntry> albumsSorted = new ArrayList<>();
                // The trailing slash makes the prefix test match only files inside DCIM/Camera.
                String cameraFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/Camera/";
                System.out.println("1111111111111111111");
                Cursor cursor = null;
                AlbumEntry allPhotosAlbum = null;
                try {
                    albumsStore.clear();
                    // Because rows arrive newest first, the first photo seen for each album, which
                    // becomes its coverPhoto, is that album's newest image.
                    String order = MediaStore.Images.Media.DATE_TAKEN+" DESC";
                    cursor = MediaStore.Images.Media.query(ApplicationLoader.applicationContext.getContentResolver(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projectionPhotos, null, null, order);

                    if (cursor != null) {
                        int imageIdColumn = cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID);
                        int bucketIdColumn = cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID);
                        int bucketNameColumn = cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);
                        int dataColumn = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                        int dateColumn = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_TAKEN);

                        Integer cameraAlbumId = null;

                        while (cursor.moveToNext()) {
                            int imageId = cursor.getInt(imageIdColumn);
                            int bucketId = cursor.getInt(bucketIdColumn);
                            String bucketName = cursor.getString(bucketNameColumn);
                            String path = cursor.getString(dataColumn);
                            long dateTaken = cursor.getLong(dateColumn);

                            // Rows without a file path are skipped and not counted in
                            // Utils.allPhotosCount.
                            if (path == null || path.length() == 0)
                                continue;

                            // Builds the item's content URI from its _ID; for example, id 42 gives
                            // the external images URI followed by "/42".
                            Uri fileUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, getIdString(cursor));
                            PhotoEntry photoEntry = new PhotoEntry(bucketId, imageId, dateTaken, path, 0, false, "" + fileUri);
                            // "All Photos" is created from the first usable row and put at index
                            // 0, so a device with no usable images yields an empty list.
                            if (allPhotosAlbum == null) {
                                allPhotosAlbum = new AlbumEntry(0, "All Photos", photoEntry, false, 11111);
                                albumsSorted.add(0, allPhotosAlbum);
                            }
                            if (allPhotosAlbum != null) {
                                allPhotosAlbum.addPhoto(photoEntry);
                            }
                            AlbumEntry albumEntry = albumsStore.get(bucketId);
                            if (albumEntry == null) {
                                albumEntry = new AlbumEntry(bucketId, bucketName, photoEntry, false, 11111);
                                albumsStore.put(bucketId, albumEntry);
                                // Only the first bucket whose first-seen path is under the camera
                                // folder goes in at index 1, pushing the others back. For example,
                                // rows from Screenshots and then Camera give All Photos, Camera,
                                // Screenshots.
                                if (cameraAlbumId == null && cameraFolder != null && path != null && path.startsWith(cameraFolder)) {
                                    albumsSorted.add(1, albumEntry);
                                    cameraAlbumId = bucketId;
                                } else {
                                    albumsSorted.add(albumEntry);
                                }
                            }
                            albumEntry.addPhoto(photoEntry);
                            // Nothing here resets this counter, so running the load twice counts
                            // each photo twice unless the counter is zeroed elsewhere.
                            Utils.allPhotosCount++;
                        }
                    }
                } catch (Throwable e) {
                    Log.e("tmessages", "" + e);
                } finally {
                    if (cursor != null) {
                        try {
                            cursor.close();
                        } catch (Exception e) {
                        }
                    }
                }
                try {
                    AndroidUtilites.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            // The whole reference is swapped, so a screen iterating the old list
                            // keeps a complete list of its own.
                            photoAlbumsSorted = albumsSorted;
                            if (listener != null) {
                                listener.didMediaLoaded();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        thread.setPriority(Thread.MIN_PRIORITY);
        thread.start();
    }

    private static String getIdString(Cursor cursor) {
        // Reads _ID as a long, so the URI segment is not limited by the int used for imageId.
        return String.valueOf(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID)));
    }
}
