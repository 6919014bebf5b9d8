/*
 * Shows the photos of one album in a three-column grid, picking the album by the position that
 * Gallery_AlbumList put in the intent. That position is read against
 * MediaGalleryController.photoAlbumsSorted as the list stands when this screen opens.
 */
package com.zendemex.piceditor;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The photos of the album picked in Gallery_AlbumList, three to a row; a tap on one is handled by
 * PhotoListAdapter.
 */
public class FolderImageActivity extends AppCompatActivity {
    /**
     * Static, so it holds the label of whichever instance of this screen was created last.
     */
    public static TextView selectedIm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder_image);
        selectedIm = findViewById(R.id.selectedIm);
        // With no extra, position 0 is used, which GalleryPickTest expects to be "All Photos".
        MediaGalleryController.AlbumEntry album = MediaGalleryController.photoAlbumsSorted
                .get(getIntent().getIntExtra(Gallery_AlbumList.EXTRA_ALBUM, 0));
        setTitle(album.bucketName);

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        PhotoListAdapter adapter = new PhotoListAdapter(this, ImageLoader.getInstance());
        recyclerView.setAdapter(adapter);
        // The photos go in after the adapter is attached, so the grid shows them as soon as they
        // are added.
        adapter.addAll(album.photos);
    }
}
