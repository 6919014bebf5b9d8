/*
 * Binds the static photos list to a grid of cells, each showing a Glide thumbnail and a checkbox.
 * When Utils.isMaxSelect is true, checking a box adds the photo's Uri to Utils.uri (up to 10),
 * counts it in Utils.uriCount and Utils.selected, and shows the count in
 * FolderImageActivity.selectedIm. When it is false, a check stores the Uri in
 * Utils.selectedImageUri, opens Make_Crop_Of_Image and finishes the host activity. Unchecking a
 * box reverses the counts. addAll must fill the list before any rows appear.
 */
package com.zendemex.piceditor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Grid adapter over the static photos list. Checked state lives on each PhotoEntry, not
 * on the row view, so it survives view recycling.
 */
public class PhotoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    static boolean isActionMultiplePick;
    /**
     * Static, so every adapter instance and any other class read the same list; addAll replaces
     * its contents in place rather than the reference.
     */
    public static ArrayList<MediaGalleryController.PhotoEntry> photos = new ArrayList();
    int pickCount;
    /**
     * Holds the most recently created holder; onCreateViewHolder hands back this field.
     */
    CellFeedViewHolder cellFeedViewHolder = null;
    int itemCount = 0;
    int VIEW_TYPE = 0;
    int index = 0;
    ImageLoader imageLoader;
    /**
     * Used for toasts, Glide and starting the crop screen, and cast to Activity to finish it, so
     * it must be an Activity.
     */
    Context acontext;

    public PhotoListAdapter(Context act, ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        acontext = act;
    }

    /**
     * Clears and then copies, so entries absent from arrayList disappear; notifyDataSetChanged
     * then rebinds every visible row. An empty arrayList leaves an empty grid.
     */
    public void addAll(ArrayList<MediaGalleryController.PhotoEntry> arrayList) {
        photos.clear();
        photos.addAll(arrayList);
        itemCount = photos.size();
        notifyDataSetChanged();
    }

    public int getItemCount() {
        return photos.size();
    }

    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final CellFeedViewHolder holder = (CellFeedViewHolder) viewHolder;
        bindGridFeedItem(position, holder);
        // Detaching the old listener first stops setChecked below from firing the listener that a
        // recycled view kept from its previous row.
        holder.imgQueueMultiSelected.setOnCheckedChangeListener(null);
        holder.imgQueueMultiSelected.setChecked(photos.get(position).isSelected());
        holder.imgQueueMultiSelected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Stores the new state on the entry before any counting, so a later rebind of this
                // row restores it.
                photos.get(holder.getAdapterPosition()).setSelected(isChecked);

                Uri imageUri = Uri.parse(photos.get(position).path);

                if (isChecked) {

                    if (Utils.isMaxSelect) {
                        // Allows up to 10 Uris: with uriCount at 9 the pick is added and uriCount
                        // becomes 10; the next pick finds 10 and is refused.
                        if (Utils.uriCount < 10) {

                            Utils.uri.add(imageUri);
                            Utils.uriCount++;
                            Toast.makeText(acontext, "Maximum ckecked", 2000).show();

                            Utils.selected++;
                            FolderImageActivity.selectedIm.setText(Utils.selected + "");

                        } else {
                            Toast.makeText(acontext, "Maximum Select limit" + Utils.uriCount, 2000).show();
                            // Refused pick: the entry is marked unselected and the box unchecked.
                            photos.get(holder.getAdapterPosition()).setSelected(false);
                            // setChecked(false) fires this listener again with isChecked false; in
                            // capped mode that pass changes no counters, because the refused Uri
                            // was never added to Utils.uri, unless the list already held the same
                            // Uri.
                            compoundButton.setChecked(false);
                        }
                    } else {

                        Utils.selected++;
                        // In single-pick mode the Uri reaches the crop screen through this static,
                        // not through the intent.
                        Utils.selectedImageUri = imageUri;
                        Intent i = new Intent(acontext, Make_Crop_Of_Image.class);
                        i.putExtra("isFromMain", true);
                        i.putExtra("camera", "gallery");
                        acontext.startActivity(i);
                        Utils.allPhotosCount = 0;
                        ((Activity) acontext).finish();

                    }
                } else {

                    if (Utils.isMaxSelect) {
                        // Only Uris that were actually added are counted down, which keeps
                        // uriCount in step with the list in this mode.
                        if (Utils.uri.contains(imageUri)) {
                            Toast.makeText(acontext, "Maximum Unckeckedt", 2000).show();

                            Utils.uri.remove(imageUri);
                            Utils.uriCount--;
                            Utils.selected--;
                            FolderImageActivity.selectedIm.setText(Utils.selected + "");
                        }

                    } else {
                        Utils.selected--;

                        FolderImageActivity.selectedIm.setText(Utils.selected + "");
                        Utils.uri.remove(imageUri);
                    }

                }


            }

        });
    }

    /**
     * Loads the row's thumbPath, not the path used for selection, and tags the checkbox with its
     * position.
     */
    private void bindGridFeedItem(int position, CellFeedViewHolder holder) {
        final String path = photos.get(position).thumbPath;
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(android.R.color.transparent).cacheInMemory(true).cacheOnDisc(true)
                .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();

        // thumbnail(0.5f) first shows a half-resolution version of the same load;
        // DiskCacheStrategy.ALL caches both the source and the resized result, and noimage shows
        // until either arrives.
        Glide.with(acontext).load(path).thumbnail(0.5f).placeholder(R.drawable.noimage).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.ivPhoto);
        holder.imgQueueMultiSelected.setTag(Integer.valueOf(position));
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == VIEW_TYPE) {
            try {
                View itemView = LayoutInflater.from(ApplicationLoader.applicationContext).inflate(R.layout.row_video_grid, viewGroup, false);
                cellFeedViewHolder = new CellFeedViewHolder(itemView);
                cellFeedViewHolder.flGridCell = itemView.findViewById(R.id.flGridCell);
                // Fixes each cell's height to a third of the screen width; for example, a screen
                // 1080 px wide gives cells 360 px tall.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtilites.getScreenWidth() / 3);
                cellFeedViewHolder.flGridCell.setLayoutParams(params);
                cellFeedViewHolder.ivPhoto = itemView.findViewById(R.id.ivPhoto);
                cellFeedViewHolder.imgQueueMultiSelected = itemView.findViewById(R.id.checkBox1);
                cellFeedViewHolder.imgQueueMultiSelected.setOnClickListener(this);
            } catch (Exception e) {

            }

        }
        return cellFeedViewHolder;
    }

    /**
     * Returns the one type that onCreateViewHolder tests for, so the inflating branch runs.
     */
    public int getItemViewType(int position) {
        return VIEW_TYPE;
    }

    public void onClick(View view) {

    }

    public static class CellFeedViewHolder extends RecyclerView.ViewHolder {
        FrameLayout flGridCell;
        CheckBox imgQueueMultiSelected;
        ImageView ivPhoto;
        TextView selectedIm;

        public CellFeedViewHolder(View view) {
            super(view);
        }
    }
}
