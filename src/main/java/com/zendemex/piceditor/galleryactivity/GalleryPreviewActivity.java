/*
 * Shows one image, passed in as the "filepath" intent extra, and offers to share or delete it.
 * Sharing wraps the path in a FileProvider content URI. Deleting asks for confirmation first, then
 * removes the file and reopens GalleryActivity so that its list is loaded again. Choosing No in
 * the dialog closes the preview.
 */
package com.zendemex.piceditor.galleryactivity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zendemex.piceditor.R;
import com.zendemex.piceditor.Util;

import java.io.File;

public class GalleryPreviewActivity extends AppCompatActivity {
    FloatingActionButton imgShareImage, imgDeleteImage;
    ImageView img_view;
    String filepath;
    MediaController mediaControls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_preview);
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Gallery Preview");
        Util.Fullscreen(0, getApplicationContext());
        img_view = findViewById(R.id.img_view);
        filepath = getIntent().getStringExtra("filepath");
        // Glide loads the path off the main thread and draws it into img_view when it is ready.
        Glide.with(getApplicationContext()).load(filepath).into(img_view);
        imgShareImage = findViewById(R.id.imgShareImage);
        imgDeleteImage = findViewById(R.id.imgDeleteImage);
        imgShareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareImage();
            }
        });
        imgDeleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDeleteImage();
            }
        });
    }

    public void AlertDeleteImage() {
        AlertDialog.Builder alertDlg = new AlertDialog.Builder(this);
        alertDlg.setMessage("Are you sure, You want to delete Image!!!");
        alertDlg.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteImage();
            }
        });
        alertDlg.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // No both dismisses the dialog and finishes this activity, which returns to the
                // screen that opened the preview.
                finish();
            }
        });
        alertDlg.create().show();
    }

    public void shareImage() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // The authority string must match a declared FileProvider, or getUriForFile throws. A
        // content URI is used because other apps can be granted access to it, which a raw file
        // path does not allow.
        Uri imageUri = FileProvider.getUriForFile(getApplicationContext(),
                "com.zendemex.piceditor.fileprovider", new File(filepath));
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        // Gives the app picked in the chooser read access to this one URI.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(shareIntent, "Share video using"));
    }

    public void deleteImage() {
        File file = new File(filepath);
        // A file that no longer exists is skipped, and the result of the delete is only printed;
        // the steps below run either way.
        if (file.exists()) {
            boolean deleted = file.delete();
            if (deleted) {
                System.out.println("file Deleted :" + file.getAbsolutePath());
            } else {
                System.out.println("file not Deleted :" + file.getAbsolutePath());
            }
        }
        Toast.makeText(getApplicationContext(), "Deleted", Toast.LENGTH_LONG).show();
        // With CLEAR_TOP and no single-top flag, an existing GalleryActivity below this one is
        // finished and recreated. Its onCreate then lists the folder again, now without the
        // deleted file.
        Intent intent = new Intent(getApplicationContext(), GalleryActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }


    @Override
    public void onBackPressed() {
        finish();

        super.onBackPressed();
    }

}
