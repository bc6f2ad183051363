/*
 * Wraps the round trip to the crop screen: of starts a builder around a source Uri, the builder
 * fills an eight-slot int array, and start launches CropImageActivity with both as extras under
 * request code 203. The caller's onActivityResult passes the returned intent to getActivityResult.
 * The extra keys are package-private, shared with this package's classes such as
 * CropImageActivity.
 */
package com.jalmenia.android.app.jalmenia.view.crop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Starts CropImageActivity for request code 203 and reads its result back.
 */
public final class CropHelper {
    /**
     * Callers match the request code in onActivityResult against this value.
     */
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    static final String EXTRA_SOURCE = "crop_source";
    static final String EXTRA_OPTIONS = "crop_options";
    static final String EXTRA_RESULT = "crop_result";

    private CropHelper() {
    }

    public static CropBuilder of(Uri uri) {
        return new CropBuilder(uri);
    }

    /**
     * The cropped image of a RESULT_OK answer to request 203; null when the intent holds none.
     */
    public static CropImageView.CropResult getActivityResult(Intent data) {
        // A null intent, as after a cancelled crop, yields null instead of throwing.
        Uri uri = data == null ? null : (Uri) data.getParcelableExtra(EXTRA_RESULT);
        return uri == null ? null : new CropImageView.CropResult(uri);
    }

    /**
     * Sizes are in pixels; 0 means unset. options: minW, minH, maxW, maxH, aspectX, aspectY,
     * outW, outH.
     */
    public static final class CropBuilder {
        private final Uri source;
        /**
         * Each public setter fills one pair: indices 0 and 1, 2 and 3, 4 and 5, or 6 and 7.
         */
        private final int[] options = new int[8];

        CropBuilder(Uri source) {
            this.source = source;
        }

        public CropBuilder setMinSize(int width, int height) {
            return set(0, width, height);
        }

        public CropBuilder setMaxSize(int width, int height) {
            return set(2, width, height);
        }

        public CropBuilder setAspectRatio(int x, int y) {
            return set(4, x, y);
        }

        public CropBuilder setOutputSize(int width, int height) {
            return set(6, width, height);
        }

        /**
         * Writes a at index and b at index + 1; for example setAspectRatio(16, 9) stores 16 at 4
         * and 9 at 5. Returns the builder so calls chain.
         */
        private CropBuilder set(int index, int a, int b) {
            options[index] = a;
            options[index + 1] = b;
            return this;
        }

        public void start(Activity activity) {
            Intent intent = new Intent(activity, CropImageActivity.class);
            intent.putExtra(EXTRA_SOURCE, source);
            intent.putExtra(EXTRA_OPTIONS, options);
            // The result arrives in the activity's onActivityResult under this request code, not
            // as a return value.
            activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }
}
