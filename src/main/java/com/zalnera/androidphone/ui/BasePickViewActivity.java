/*
 * The flow runs from showPickDialog to onClick, then to takePhoto or pickFromGallery, then
 * onActivityResult, cropImage, onActivityResult again and finally onPictureSelected. Both working
 * files have fixed names in the image folder, so each step deletes its old file before starting a
 * screen, and each pick overwrites the last.
 */
package com.zalnera.androidphone.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.zalnera.android.util.BaseActivity;
import com.zalnera.android.util.DirectoryManager;
import com.zalnera.android.util.LogUtils;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.io.File;

/**
 * Base for screens that take a picture (an avatar): from the gallery or the camera, then cropped
 * square; the cropped file goes to onPictureSelected. Request codes: gallery 15658720, crop
 * 15658722, camera 15658723 (the festival sign-up uses the same ones).
 */
public abstract class BasePickViewActivity extends BaseActivity implements DialogInterface.OnClickListener {
    static final int REQUEST_GALLERY = 15658720;
    static final int REQUEST_CROP = 15658722;
    static final int REQUEST_CAMERA = 15658723;

    /** The camera's shot (crop false) or the crop's result (crop true), in the image folder. */
    public static File getTempPhotoFile(boolean crop) {
        // The folder is made when missing so the camera and crop screens have somewhere to write.
        File dir = new File(DirectoryManager.IMAGE_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Fixed names mean every pick reuses the same two files.
        return new File(dir, crop ? "avatar_crop.jpg" : "avatar_camera.jpg");
    }

    /** The picked and cropped picture; null when none could be had. */
    protected abstract void onPictureSelected(File file);

    /** Asks where the picture comes from: the camera or the gallery. */
    public void showPickDialog() {
        new AlertDialog.Builder(this)
                .setItems(new CharSequence[]{getString(R.string.pick_photo_camera), getString(R.string.pick_photo_gallery)}, this)
                .show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Index 0 is the camera, matching the order the dialog lists its items; any other index
        // opens the gallery.
        if (which == 0) {
            takePhoto();
        } else {
            pickFromGallery();
        }
    }

    public void pickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startForResult(intent, REQUEST_GALLERY);
    }

    public void takePhoto() {
        File file = getTempPhotoFile(false);
        if (file.exists()) {
            // With the old shot gone, the exists() check in onActivityResult shows whether the
            // camera wrote a new one; otherwise an earlier shot could be cropped.
            file.delete();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        startForResult(intent, REQUEST_CAMERA);
    }

    public void cropImage(Uri uri) {
        File out = getTempPhotoFile(true);
        if (out.exists()) {
            // Clears the previous crop so the file holds only this crop's output.
            out.delete();
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // A 1:1 aspect with a 300 by 300 output gives a square avatar; with return-data false, the
        // picture is written to the out file instead of coming back in the result.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(out));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        if (!startForResult(intent, REQUEST_CROP)) {
            // No crop screen on this phone: the picture is taken as it is when it is a file.
            onPictureSelected("file".equals(uri.getScheme()) ? new File(uri.getPath()) : null);
        }
    }

    /**
     * Any exception from starting becomes false. Gallery and camera failures are only logged,
     * because their callers ignore the result.
     */
    private boolean startForResult(Intent intent, int requestCode) {
        try {
            startActivityForResult(intent, requestCode);
            return true;
        } catch (Exception e) {
            LogUtils.error("no screen for " + intent.getAction() + ": " + e);
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed screen ends the flow without calling onPictureSelected.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_GALLERY && data != null && data.getData() != null) {
            cropImage(data.getData());
        } else if (requestCode == REQUEST_CAMERA) {
            File shot = getTempPhotoFile(false);
            // If the camera wrote no file, the flow stops here.
            if (shot.exists()) {
                cropImage(Uri.fromFile(shot));
            }
        } else if (requestCode == REQUEST_CROP) {
            onPictureSelected(getTempPhotoFile(true));
        }
    }
}
