/*
 * Contact page that shows the shared background bitmap from PermissionManager and an image decoded
 * from a raw resource. back closes the screen.
 */
package com.jalmenia.android.app.jalmenia.activity.user;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.jalmenia.android.app.jalmenia.R;
import com.jalmenia.android.app.jalmenia.util.PermissionManager;

import java.io.IOException;
import java.io.InputStream;

import kotlin.jvm.internal.Intrinsics;

public final class IFContactUsActivity extends AppCompatActivity {
    public final void back(View v) {
        Intrinsics.checkParameterIsNotNull(v, "v");
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        ((ImageView) findViewById(R.id.background_view)).setImageBitmap(PermissionManager.INSTANCE.getBackgroundImage());
        View findViewById = findViewById(R.id.image_view);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "findViewById(R.id.image_view)");
        ImageView imageView = (ImageView) findViewById;
        // try-with-resources closes the raw stream right after decoding. decodeStream returns null
        // for data it cannot decode, which leaves the image view empty.
        try (InputStream inputStream = getResources().openRawResource(R.raw.contact_us_img)) {
            Intrinsics.checkExpressionValueIsNotNull(inputStream, "resources.openRawResource(R.raw.contact_us_img)");
            imageView.setImageBitmap(BitmapFactory.decodeStream(inputStream));
        } catch (IOException e) {
            // Only closing the stream can throw here; the image is already set.
        }
    }
}
