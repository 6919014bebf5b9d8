/*
 * Binds a list of image files into a RecyclerView and loads each file into its cell through Glide,
 * with a placeholder shown until the image arrives. A tap starts GalleryPreviewActivity with the
 * file's absolute path in the "filepath" extra. The constructor keeps the caller's list itself
 * rather than a copy, so later changes to that list show once the adapter is notified.
 */
package com.zendemex.piceditor.adpter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zendemex.piceditor.R;
import com.zendemex.piceditor.galleryactivity.GalleryActivity;
import com.zendemex.piceditor.galleryactivity.GalleryPreviewActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * The saved images of GalleryActivity, one square cell each; a tap opens the image in
 * GalleryPreviewActivity.
 */
public class RecyclerviewAdapter extends RecyclerView.Adapter<RecyclerviewAdapter.ViewHolder> {
    GalleryActivity activity;
    ArrayList<File> files;

    public RecyclerviewAdapter(GalleryActivity activity, ArrayList<File> files) {
        this.activity = activity;
        this.files = files;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With attachToRoot false, the RecyclerView adds the row itself; parent is passed only so
        // the row's layout params are resolved.
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.row_gallery_image, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final so the click listener captures this position's file. The listener is set again on
        // every bind, so a reused holder opens the file it currently shows.
        final File file = files.get(position);
        Glide.with(activity).load(file).placeholder(R.drawable.noimage).into(holder.imgItem);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent previewIntent = new Intent(activity, GalleryPreviewActivity.class);
                previewIntent.putExtra("filepath", file.getAbsolutePath());
                activity.startActivity(previewIntent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        return files == null ? 0 : files.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgItem;

        ViewHolder(View itemView) {
            super(itemView);
            imgItem = itemView.findViewById(R.id.imgItem);
        }
    }
}
