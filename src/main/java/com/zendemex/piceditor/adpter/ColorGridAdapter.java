package com.zendemex.piceditor.adpter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zendemex.piceditor.R;
import com.zendemex.piceditor.Utils;

/**
 * Grid adapter that shows each color as a 70 by 70 pixel circle, with a check mark on the cell at
 * Utils.colorPosition.
 */
public class ColorGridAdapter extends BaseAdapter {
    Context mContext = null;
    int[] dialogColors;
    int colorSize;
    ImageView icon;
    ImageView checkMark;
    RelativeLayout fl;

    public ColorGridAdapter(Context con, int[] colors) {
        mContext = con;
        this.dialogColors = colors;
    }

    public int getCount() {
        return dialogColors.length;
    }

    public Object getItem(int position) {
        return dialogColors[position];
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * convertView is ignored, so each call builds a new cell. The fields fl, icon and checkMark
     * only hold the cell built last.
     */
    public View getView(final int position, View convertView, ViewGroup group) {

        fl = new RelativeLayout(mContext);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        fl.setLayoutParams(params);
        fl.setPadding(5, 5, 5, 5);
        icon = new ImageView(mContext);
        checkMark = new ImageView(mContext);
        // The circle's fill is set per cell from the color at this position; mutate() keeps it
        // from changing the state that all the cells' circles share.
        GradientDrawable shape = (GradientDrawable) mContext.getResources().getDrawable(R.drawable.circular_shape).mutate();
        if (Utils.colorPosition == position) {
            checkMark.setBackgroundResource(R.drawable.ic_check_circle_black_24dp);
        } else {
            checkMark.setVisibility(View.GONE);
        }
        shape.setColor((Integer) getItem(position));
        // setBackground exists only from API 16. Older devices need setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            icon.setBackground(shape);
        } else {
            icon.setBackgroundDrawable(shape);
        }
        // Both views share these params, so the check mark sits centered over the circle. It is
        // added second, so it draws on top.
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(70, 70);
        params2.addRule(RelativeLayout.CENTER_IN_PARENT);
        checkMark.setLayoutParams(params2);
        icon.setLayoutParams(params2);
        fl.addView(icon);
        fl.addView(checkMark);
        return fl;
    }

}
