/*
 * Grid adapter over a list of image file paths, using the custom_gallery_grid layout recycled
 * through a ViewHolder. Each time a cell is shown, the file is decoded in full and cut down to a
 * 128 by 128 thumbnail. The path list given to the two-argument constructor is also exposed
 * through the static sharedPaths.
 */
package com.zendemex.piceditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

public class MyImageAdpter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    File[] listFile;
    String applicationname;
    ArrayList<String> paths = new ArrayList<String>();
    /**
     * Static, so it is replaced each time a two-argument adapter is built and points at the newest
     * adapter's list.
     */
    static ArrayList<String> sharedPaths = new ArrayList<String>();
    /**
     * Thumbnails are square, 128 by 128 pixels.
     */
    final int THUMBSIZE = 128;

    /**
     * With this constructor paths stays the empty list, so the adapter reports no items.
     */
    public MyImageAdpter(Context c) {
        context = c;
    }

    public MyImageAdpter(Context context, ArrayList<String> paths) {
        inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.paths = paths;
        // sharedPaths is static and holds the list of the last adapter built.
        sharedPaths = paths;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public String getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertview, ViewGroup parent) {
        ViewHolder holder = null;
        // A new cell is inflated only when there is no recycled view; recycled cells reuse the
        // holder stored in their tag.
        if (convertview == null) {
            holder = new ViewHolder();
            convertview = inflater.inflate(R.layout.custom_gallery_grid, null);
            holder.t = convertview.findViewById(R.id.title);

            holder.imageview = convertview
                    .findViewById(R.id.grid_item);
            holder.imageview.setScaleType(ImageView.ScaleType.FIT_XY);

            convertview.setTag(holder);
        } else {
            holder = (ViewHolder) convertview.getTag();
        }

        // The full-resolution file is decoded on every call, including for recycled cells, with no
        // caching between calls.
        Bitmap image = BitmapFactory.decodeFile((paths.get(position)));
        Bitmap thumb = null;
        try {

            // extractThumbnail scales and centre-crops the picture to exactly 128 by 128, and
            // FIT_XY then stretches it to the cell.
            thumb = ThumbnailUtils.extractThumbnail(image, THUMBSIZE, THUMBSIZE);
            holder.imageview.setImageBitmap(thumb);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertview;
    }

    class ViewHolder {
        TextView t;
        ImageView imageview;
    }
}
