/*
 * Runs the welcome screen: a looping intro video on a surface view, a pager over six raw launch
 * images with dot indicators, and a launch image that fades after a delay to reveal the next
 * button. onCreate wires the views and, on first run, shows a user agreement dialog that must be
 * accepted before the delayed fade; declining finishes the activity. Surface callbacks create,
 * restart and release the MediaPlayer. Page callbacks move the selected indicator and count
 * settled scroll callbacks on the last page to navigate automatically. next() opens the home
 * screen once and finishes this one.
 */
package com.jalmenia.android.app.jalmenia.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.jiguang.api.utils.JCollectionAuth;

import com.jalmenia.android.app.jalmenia.R;
import com.jalmenia.android.app.jalmenia.activity.home.IFHomeActivity;
import com.jalmenia.android.app.jalmenia.dialog.UserAgreementDialog;
import com.jalmenia.android.app.jalmenia.util.DeviceInfo;
import com.jalmenia.android.app.jalmenia.util.PreferenceStore;
import com.jalmenia.android.app.jalmenia.network.UiHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

public final class WelcomeActivity extends AppCompatActivity implements SurfaceHolder.Callback, MediaPlayer.OnCompletionListener,
        ViewPager.OnPageChangeListener {
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {}

    private SurfaceView surfaceView;
    private ViewPager viewPager;
    private LinearLayout indicatorLayout;
    private MediaPlayer mediaPlayer = null;
    /**
     * Set by next() so repeated taps, or a tap racing the auto-advance from onPageScrolled, start
     * the home activity only once.
     */
    private boolean navigating = false;
    private final List<ImageView> indicatorViews = new ArrayList<>();
    /**
     * Number of consecutive onPageScrolled callbacks reporting the pager at rest on the last page;
     * any other callback resets it, and reaching 8 calls next().
     */
    private int loopCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        surfaceView = findViewById(R.id.surfaceView);
        viewPager = findViewById(R.id.viewPager);
        indicatorLayout = findViewById(R.id.indicatorLayout);
        final ImageView launchImageView = findViewById(R.id.launch_image_view);
        final Button nextButton = findViewById(R.id.next_btn);

        // launch image
        try (InputStream inputStream = getResources().openRawResource(R.raw.launch_image)) {
            launchImageView.setImageBitmap(BitmapFactory.decodeStream(inputStream));
        } catch (IOException e) {
            Log.w("WelcomeActivity", "close failed", e);
        }

        // launch image pager
        ImagePagerAdapter adapter = new ImagePagerAdapter(this);
        viewPager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        viewPager.addOnPageChangeListener(this);

        // init indicator
        int size = indicatorLayout.getLayoutParams().height;
        for (int i = 0; i < LAUNCH_IMAGE_IDS.size(); i++) {
            ImageView indicator = new ImageView(this);
            indicator.setImageResource(R.drawable.indicator_image);
            indicator.setScaleType(ImageView.ScaleType.CENTER);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            if (i < LAUNCH_IMAGE_IDS.size() - 1)
                lp.setMarginEnd(size);
            indicator.setLayoutParams(lp);
            indicatorViews.add(indicator);
            indicatorLayout.addView(indicator);
        }
        // Index 0 matches the pager's first page; this line needs LAUNCH_IMAGE_IDS to be
        // non-empty.
        indicatorViews.get(0).setSelected(true);

        SurfaceHolder holder = surfaceView.getHolder();
        holder.setKeepScreenOn(true);
        // Registering the callback is what starts playback: surfaceCreated builds the player only
        // once the surface exists.
        holder.addCallback(this);


        SharedPreferences prefs = PreferenceStore.INSTANCE.getSettingPrefs();
        // privacyRead defaults to false, so a fresh install shows the agreement dialog before
        // anything else is initialised.
        boolean privacyRead = prefs.getBoolean("privacyRead", false);

        if (!privacyRead) {
            UserAgreementDialog privacyDialog = new UserAgreementDialog(this, agreed -> {
                if (agreed) {
                    SharedPreferences.Editor editor = PreferenceStore.INSTANCE.getSettingPrefs().edit();
                    editor.putBoolean("privacyRead", true);
                    editor.apply();
                    // JCollectionAuth authorisation and DeviceInfo initialisation run only after
                    // agreement; the flag is stored with apply(), which writes asynchronously.
                    JCollectionAuth.setAuth(this, true);
                    DeviceInfo.instance.init(this);
                    // Same 1.5 s delay and fade as FadeInButtonAction, but counted from the moment
                    // of agreement rather than from onCreate.
                    UiHelper.postDelayed2(1500L, () -> {
                        nextButton.setVisibility(View.VISIBLE);
                        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
                        animation.setFillAfter(true);
                        animation.setDuration(1000L);
                        launchImageView.startAnimation(animation);
                        return Unit.INSTANCE;
                    });
                }
                else {
                    // Declining closes the welcome screen without navigating, and privacyRead
                    // stays false so the dialog returns next launch.
                    finish();
                }
                return Unit.INSTANCE;
            });
            privacyDialog.show();
        }
        else {
            // Returning users skip the dialog; the fade is scheduled 1500 ms after onCreate.
            UiHelper.postDelayed2(1500L, new FadeInButtonAction(nextButton, launchImageView));
        }
    }

    /**
     * Takes a View so it can act as a click handler; onPageScrolled calls it with null, which is
     * fine because the argument is never read.
     */
    public final void next(View view) {
        if (navigating)
            return;
        navigating = true;
        Intent intent = new Intent(this, IFHomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        // Finishing removes the welcome screen from the back stack, and the no-animation flag
        // suppresses the transition into the home activity.
        finish();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The last page is index 5 with six images; only callbacks with zero offset mean the pager
        // is resting there, and eight in a row trigger next().
        if (position == LAUNCH_IMAGE_IDS.size() - 1 &&
                positionOffset == 0.0f &&
                positionOffsetPixels == 0) {
            loopCount += 1;
            if (loopCount == 8) next(null);
        }
        else {
            loopCount = 0;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        Log.d("onPageScrollStateChange", "state: " + state);
    }

    @Override
    public void onPageSelected(int position) {
        for (ImageView indicator : indicatorViews) {
            indicator.setSelected(false);
        }
        // The adapter reports one page per indicator, so positions 0 to 5 map to themselves; the
        // modulo only guards the index range.
        indicatorViews.get(position % indicatorViews.size()).setSelected(true);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Restarting on completion loops the intro video for as long as the surface lives.
        mp.start();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.d("Surface", "surfaceCreated");
        //如果是第一次进入创建，mediaPlayer为空
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer.create(this, R.raw.intro);
            mediaPlayer.setOnCompletionListener(this);
            // Binds video output to this surface; this must happen before start() for the video to
            // be visible.
            mediaPlayer.setDisplay(surfaceView.getHolder());
            mediaPlayer.start();
        }
        else if (!mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.d("Surface", "surfaceChanged");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.d("Surface", "surfaceDestroyed");
        if (mediaPlayer != null) {
            // Stop only a playing player, then release it and clear the field so surfaceCreated
            // knows to build a new one.
            if (mediaPlayer.isPlaying()) mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Decodes every launch image into its own ImageView up front and hands out the same instances
     * for their positions, so all bitmaps stay referenced while the adapter lives.
     */
    private final class ImagePagerAdapter extends PagerAdapter {
        private final List<ImageView> pageViews = new ArrayList<>();

        public ImagePagerAdapter(Context context) {
            List<Integer> imageIds = new ArrayList<>();
            for (int i = 0; i < LAUNCH_IMAGE_IDS.size(); i++) {
                imageIds.add(LAUNCH_IMAGE_IDS.get(i));
            }
            for (int imageId : imageIds) {
                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                ));
                try (InputStream inputStream = getResources().openRawResource(imageId)) {
                    imageView.setImageBitmap(BitmapFactory.decodeStream(inputStream));
                } catch (IOException e) {
                    Log.w("WelcomeActivity", "close failed", e);
                }
                pageViews.add(imageView);
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object obj) {
            container.removeView(pageViews.get(position % pageViews.size()));
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView view = pageViews.get(position % pageViews.size());
            // The same view instance is reused for its position, so it is added only if absent;
            // adding a view that already has a parent would throw.
            if (container.indexOfChild(view) == -1) {
                container.addView(view);
            }
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // instantiateItem returns the view itself as the page key, so identity comparison is
            // enough.
            return view == obj;
        }
    }

    /**
     * Order here is page order, and the list size drives the indicator count, the page count and
     * the last-page check in onPageScrolled.
     */
    private static final List<Integer> LAUNCH_IMAGE_IDS = Arrays.asList(
            R.raw.launch_image_1,
            R.raw.launch_image_2,
            R.raw.launch_image_3,
            R.raw.launch_image_4,
            R.raw.launch_image_5,
            R.raw.launch_image_6
    );
}
