package com.jalmenia.android.app.jalmenia.view.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows the picked image on the crop screen and cuts its centre region.
 */
public class CropImageView extends ImageView {
    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The largest centred region of the source with the ratio aspectX:aspectY (the whole image
     * when unset), scaled to the output size, or else into the min/max bounds.
     */
    public static Bitmap crop(Bitmap source, int[] o) {
        int w = source.getWidth(), h = source.getHeight();
        if (o[4] > 0 && o[5] > 0) {
            if ((long) w * o[5] > (long) h * o[4]) {
                w = h * o[4] / o[5];
            } else {
                h = w * o[5] / o[4];
            }
        }
        float tw = w, th = h;
        if (o[6] > 0 && o[7] > 0) {
            tw = o[6];
            th = o[7];
        } else {
            if (o[2] > 0 && o[3] > 0 && (tw > o[2] || th > o[3])) {
                float s = Math.min(o[2] / tw, o[3] / th);
                tw *= s;
                th *= s;
            }
            if (o[0] > 0 && o[1] > 0 && (tw < o[0] || th < o[1])) {
                float s = Math.max(o[0] / tw, o[1] / th);
                tw *= s;
                th *= s;
            }
        }
        Bitmap region = Bitmap.createBitmap(source, (source.getWidth() - w) / 2, (source.getHeight() - h) / 2, w, h);
        return Bitmap.createScaledBitmap(region, Math.max(1, Math.round(tw)), Math.max(1, Math.round(th)), true);
    }

    /**
     * The result of the crop screen: the file Uri of the cropped JPEG.
     */
    public static class CropResult {
        private final Uri uri;

        public CropResult(Uri uri) {
            this.uri = uri;
        }

        public Uri getUri() {
            return uri;
        }
    }
}
