/*
 * Stand-in for the ImagePicker library's picker screen: with the extra "TAKE" it asks the camera
 * for a photo, otherwise the system's image chooser, and returns the image as ImageItems under
 * ImagePicker.EXTRA_RESULT_ITEMS with ImagePicker.RESULT_CODE_ITEMS.
 */
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class ImageGridActivity extends Activity {

    static final int REQUEST_CAMERA = 1001;
    static final int REQUEST_ALBUM = 1002;

    private File photoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        if (getIntent().getBooleanExtra("TAKE", false)) {
            photoFile = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(),
                    "IMG_" + System.currentTimeMillis() + ".jpg");
            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
            startActivityForResult(camera, REQUEST_CAMERA);
        } else {
            Intent album = new Intent(Intent.ACTION_GET_CONTENT);
            album.setType("image/*");
            album.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, ImagePicker.getInstance().getSelectLimit() > 1);
            startActivityForResult(Intent.createChooser(album, null), REQUEST_ALBUM);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ArrayList<ImageItem> items = new ArrayList<>();
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CAMERA && photoFile != null) {
                add(items, photoFile.getAbsolutePath());
            } else if (requestCode == REQUEST_ALBUM && data != null) {
                int limit = ImagePicker.getInstance().getSelectLimit();
                if (data.getClipData() != null) {
                    for (int i = 0; i < data.getClipData().getItemCount() && items.size() < limit; i++) {
                        add(items, copyToCache(data.getClipData().getItemAt(i).getUri()));
                    }
                } else if (data.getData() != null) {
                    add(items, copyToCache(data.getData()));
                }
            }
        }
        if (items.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            Intent result = new Intent();
            result.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items);
            setResult(ImagePicker.RESULT_CODE_ITEMS, result);
        }
        finish();
    }

    private static void add(ArrayList<ImageItem> items, String path) {
        if (path != null) {
            ImageItem item = new ImageItem();
            item.path = path;
            items.add(item);
        }
    }

    /** A content Uri has no path of its own: its bytes are copied to a file in the cache. */
    private String copyToCache(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        File out = new File(getCacheDir(), "PICK_" + System.nanoTime() + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            if (in == null) return null;
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                os.write(buffer, 0, n);
            }
            return out.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }
}
