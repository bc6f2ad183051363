/*
 * Decodes the source Uri into a downsampled bitmap in onCreate and keeps it for the crop button. A
 * tap passes the bitmap and the options array to CropImageView.crop, writes the result to a new
 * cache file and returns its Uri under the result extra. If the image can't be read the screen
 * shows a toast and closes with no result.
 */
package com.jalmenia.android.app.jalmenia.view.crop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.jalmenia.android.app.jalmenia.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The crop screen: shows the picked image; "完成" crops its centre region as CropHelper's options
 * ask, writes a JPEG to the cache dir and returns its file Uri. Back cancels.
 */
public final class CropImageActivity extends AppCompatActivity {
    /**
     * Set in onCreate; the crop button is wired only after it proved non-null, so cropAndFinish
     * can use it directly.
     */
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.crop_image_activity);
        // A missing source extra gives a null Uri and takes the same failure path as an unreadable
        // image.
        bitmap = decode((Uri) getIntent().getParcelableExtra(CropHelper.EXTRA_SOURCE));
        if (bitmap == null) {
            Toast.makeText(this, "无法读取图片", Toast.LENGTH_SHORT).show();
            finish();
            // finish only schedules the close, so the return is what stops the rest of onCreate
            // from running with a null bitmap.
            return;
        }
        ((CropImageView) findViewById(R.id.cropImageView)).setImageBitmap(bitmap);
        findViewById(R.id.crop_image_menu_crop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropAndFinish();
            }
        });
    }

    // Samples the image down so that its longer side stays within 2048 pixels.
    private Bitmap decode(Uri uri) {
        if (uri == null) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the dimensions and allocates no pixels.
            options.inJustDecodeBounds = true;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            int sample = 1;
            // Doubles the sample until the longer side fits: for 5000 by 3000, 5000/1 and 5000/2
            // are above 2048 but 5000/4 = 1250 is not, so sample is 4 and the bitmap comes out
            // about 1250 by 750.
            while (Math.max(options.outWidth, options.outHeight) / sample > 2048) {
                sample *= 2;
            }
            // Fresh options, since the bounds-only flag from the first pass would make this decode
            // return no bitmap.
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            // The stream is opened again because the first decode has consumed it.
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    private void cropAndFinish() {
        int[] options = getIntent().getIntArrayExtra(CropHelper.EXTRA_OPTIONS);
        // Without the options extra an all-zero array is used, which crops to the whole image at
        // its own size.
        Bitmap cropped = CropImageView.crop(bitmap, options != null ? options : new int[8]);
        // The current time in the name gives each crop its own file.
        File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            // On a write failure the screen stays open, so the user can tap again or go back.
            Toast.makeText(this, "裁剪失败", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent result = new Intent();
        result.putExtra(CropHelper.EXTRA_RESULT, Uri.fromFile(file));
        // RESULT_OK with the file Uri is what CropHelper.getActivityResult reads.
        setResult(RESULT_OK, result);
        finish();
    }
}
