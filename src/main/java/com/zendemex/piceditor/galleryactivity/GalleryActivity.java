/*
 * Shows the files in the "Pic Editor" folder on external storage as a two-column grid, newest
 * first. onCreate loads the folder into the static arrayList before it builds the adapter from
 * that list, so those two calls must stay in that order. getDataEmpty then swaps the grid for the
 * no-data text when the list is empty. The list and the adapter are static, so they are shared
 * across instances and outlive this activity. Home and Back both return to Start_Up with
 * FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.zendemex.piceditor.galleryactivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zendemex.piceditor.R;
import com.zendemex.piceditor.Start_Up;
import com.zendemex.piceditor.Util;
import com.zendemex.piceditor.adpter.RecyclerviewAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class GalleryActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    TextView txtNodata;
    /**
     * Only getFromSdcard sets this, and only when storage is mounted and the folder is a
     * directory. Otherwise it keeps its earlier value, which is null before the first load.
     */
    public static ArrayList<File> arrayList;

    private File[] listFile;
    public static RecyclerviewAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Gallery Activity");
        recyclerView = findViewById(R.id.recyclerView);
        txtNodata = findViewById(R.id.txtNodata);

        getFromSdcard();
        SetupRecyclerview();
    }


    /**
     * Fills arrayList from the folder. mkdirs creates the folder when it is absent, so a first run
     * normally gives an empty list rather than no list.
     */
    public void getFromSdcard() {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(GalleryActivity.this, "Error! No Videos Found!", Toast.LENGTH_LONG).show();
        } else {
            File file = new File(android.os.Environment.getExternalStorageDirectory(), "Pic Editor");

            file.mkdirs();
            // This is false if mkdirs failed or a plain file holds that name, and arrayList is
            // then left as it was.
            if (file.isDirectory()) {
                listFile = file.listFiles();
                // An unreadable folder lists as null and shows as empty.
                if (listFile == null) {
                    listFile = new File[0];
                }

                Log.e("listfile", String.valueOf(listFile));
                if (listFile != null) {
                    for (int i = 0; i < listFile.length; i++) {
                        Log.e("list:", String.valueOf(listFile[i]));

                    }

                }
                Log.e("arraylist:", String.valueOf(arrayList));
                // newest files first
                Arrays.sort(listFile, new Comparator<File>() {
                    @Override
                    public int compare(File o1, File o2) {
                        if (o1.lastModified() < o2.lastModified()) {
                            return 1;
                        } else if (o1.lastModified() > o2.lastModified()) {
                            return -1;
                        } else {
                            return 0;
                        }
                    }
                });
                GalleryActivity.arrayList = new ArrayList<>(Arrays.asList(listFile));
            }
        }
    }


    public void SetupRecyclerview() {
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 2);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter gets arrayList as it stands now, so getFromSdcard must already have run.
        adapter = new RecyclerviewAdapter(this, arrayList);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        getDataEmpty();
    }

    @Override
    protected void onResume() {
        Util.Fullscreen(0, getApplicationContext());
        super.onResume();
    }

    public void getDataEmpty() {
        try {
            // If arrayList is still null, size() throws, and the catch below leaves both views as
            // the layout set them.
            if (GalleryActivity.arrayList.size() == 0) {
                txtNodata.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                txtNodata.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                Intent intent = new Intent(getApplicationContext(), Start_Up.class);
                // With CLEAR_TOP, an existing Start_Up in the back stack has the activities above
                // it closed, rather than a second copy being stacked on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), Start_Up.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
        super.onBackPressed();
    }
}
