package com.zendemex.piceditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes photos sampled down to a size, and turns them upright by their EXIF orientation.
 */
public class Bitsadjuster {

    /**
     * Decodes the file sampled down by a power of two until it fits maxHeight by maxWidth.
     */
    public static Bitmap decodeFile(File file, int maxHeight, int maxWidth) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        options.inSampleSize = sampleSize(options, maxHeight, maxWidth);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    private static int sampleSize(BitmapFactory.Options bounds, int maxHeight, int maxWidth) {
        int sample = 1;
        while (bounds.outHeight / sample > maxHeight || bounds.outWidth / sample > maxWidth) {
            sample *= 2;
        }
        return sample;
    }

    /**
     * Turns the bitmap as an EXIF orientation value says; values with no turn or flip, and unknown
     * ones, give the bitmap back as it is.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int orientation) {
        Matrix matrix = new Matrix();
        switch (orientation) {
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                matrix.setScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.setRotate(180);
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                matrix.setScale(1, -1);
                break;
            case ExifInterface.ORIENTATION_TRANSPOSE:
                matrix.setRotate(90);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.setRotate(90);
                break;
            case ExifInterface.ORIENTATION_TRANSVERSE:
                matrix.setRotate(-90);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.setRotate(-90);
                break;
            default:
                return bitmap;
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Decodes the content at the uri with neither side over maxSize, turned upright by its EXIF
     * orientation.
     */
    public static Bitmap getCorrectlyOrientedImage(Context context, Uri uri, int maxSize) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        options.inSampleSize = sampleSize(options, maxSize, maxSize);
        options.inJustDecodeBounds = false;
        Bitmap bitmap;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        if (bitmap == null) {
            throw new IOException("Cannot decode " + uri);
        }
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return rotateBitmap(bitmap, orientation(new ExifInterface(in)));
        }
    }

    /**
     * Turns the bitmap decoded from the file by the orientation stored in the file's EXIF data.
     */
    public static Bitmap adjustImageOrientation(File file, Bitmap bitmap) {
        try {
            return rotateBitmap(bitmap, orientation(new ExifInterface(file.getAbsolutePath())));
        } catch (IOException e) {
            return bitmap;
        }
    }

    private static int orientation(ExifInterface exif) {
        return exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
    }
}
