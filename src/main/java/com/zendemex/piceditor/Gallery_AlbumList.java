/*
 * Shows the photo albums in a grid, each by its cover photo, and refills the grid on every load.
 * It registers as MediaGalleryController's listener in onCreate, fills the grid at once from
 * whatever photoAlbumsSorted holds, and fills it again each time didMediaLoaded is called. It
 * drops the listener in onDestroy. A tap passes the tapped position, which is the album's index in
 * photoAlbumsSorted, on to FolderImageActivity.
 */
package com.zendemex.piceditor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

/**
 * The photo albums that MediaGalleryController builds, each shown by its cover photo. A tap opens
 * the album's photos in FolderImageActivity.
 */
public class Gallery_AlbumList extends AppCompatActivity implements NotificationCenter {
    /**
     * The intent extra that carries the album index; FolderImageActivity reads it with a default
     * of 0.
     */
    public static final String EXTRA_ALBUM = "album";
    GridView gridAlbums;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_album_list);
        gridAlbums = findViewById(R.id.gridAlbums);
        gridAlbums.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent folderIntent = new Intent(Gallery_AlbumList.this, FolderImageActivity.class);
                // Grid positions match indexes in photoAlbumsSorted because didMediaLoaded builds
                // the cover list in that list's order.
                folderIntent.putExtra(EXTRA_ALBUM, position);
                startActivity(folderIntent);
            }
        });
        MediaGalleryController.addListener(this);
        // Called directly so that albums loaded before this screen opened show without waiting for
        // the next load.
        didMediaLoaded();
    }

    @Override
    public void didMediaLoaded() {
        ArrayList<String> coverPaths = new ArrayList<>();
        for (MediaGalleryController.AlbumEntry album : MediaGalleryController.photoAlbumsSorted) {
            coverPaths.add(album.coverPhoto.path);
        }
        // Each call sets a new adapter in place of the old one, so the grid follows the latest
        // list.
        gridAlbums.setAdapter(new MyImageAdpter(this, coverPaths));
    }

    @Override
    protected void onDestroy() {
        MediaGalleryController.removeListener();
        super.onDestroy();
    }
}
