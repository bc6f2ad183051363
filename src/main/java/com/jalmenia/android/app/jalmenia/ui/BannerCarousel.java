/*
 * Runs an image banner: a ViewPager whose adapter repeats the image URLs across a large virtual
 * page count, a row of indicator dots kept in step with the page, and a Timer that advances one
 * page every 6 seconds. Auto-scroll starts when the pager is attached and pages exist, stops on
 * detach or while the user drags, and resumes when scrolling goes idle. setImages must be called
 * with a non-empty list before the banner shows anything. It rebuilds the dots, swaps the URLs,
 * jumps to the middle of the range and restarts the timer.
 */
package com.jalmenia.android.app.jalmenia.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jalmenia.android.app.jalmenia.R;
import com.jalmenia.android.app.jalmenia.network.UiHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.ranges.IntRange;

public final class BannerCarousel implements ViewPager.OnPageChangeListener {
    private final Context context;
    private final ViewPager pager;
    private final LinearLayout indicatorContainer;
    private final BannerPagerAdapter adapter;
    private final List<ImageView> indicatorViews;
    /**
     * Null while auto-scroll is stopped; startAutoScroll creates a Timer only when this is null.
     */
    private Timer timer;
    /**
     * Nulled on stop because a cancelled TimerTask cannot be scheduled again; Timer.schedule would
     * throw IllegalStateException.
     */
    private TimerTask timerTask;

    public BannerCarousel(Context context, View container) {
        this.context = context;
        View viewById = container.findViewById(R.id.banner_view);
        pager = (ViewPager) viewById;
        View viewById2 = container.findViewById(R.id.banner_indicator_container);
        indicatorContainer = (LinearLayout) viewById2;
        adapter = new BannerPagerAdapter(context);
        indicatorViews = new ArrayList<ImageView>();
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(this);
        pager.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Before setImages the count is 0, so an attached but empty banner does not start
                // the timer.
                if (adapter.getCount() > 0) {
                    startAutoScroll();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                stopAutoScroll();
            }
        });
    }

    private void stopAutoScroll() {
        if (timer != null) {
            Timer timer = this.timer;
            timer.cancel();
            this.timer = null;
        }
        if (timerTask != null) {
            TimerTask timerTask = this.timerTask;
            timerTask.cancel();
            this.timerTask = null;
        }
    }

    private void startAutoScroll() {
        // An existing task is kept, so repeated starts while running create neither a second task
        // nor a second timer.
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    final class ScrollAction extends Lambda<Unit> implements Function0<Unit> {
                        ScrollAction() {
                            super(0);
                        }

                        @Override
                        public Unit invoke() {
                            scroll();
                            return Unit.INSTANCE;
                        }

                        public final void scroll() {
                            // From the middle page the end is far away: with 3 URLs the pager
                            // starts at 15000 of 30000 pages, leaving 15000 steps of 6 seconds,
                            // about 25 hours.
                            pager.setCurrentItem(pager.getCurrentItem() + 1);
                        }
                    }
                    // The timer thread does not touch the pager itself; the page change is handed
                    // to UiHelper.post2.
                    UiHelper.post2(new ScrollAction());
                }
            };
        }
        if (timer == null) {
            timer = new Timer();
            Timer timer = this.timer;
            // The first step comes after 6000 ms, then one every 6000 ms.
            timer.schedule(timerTask, 6000, 6000);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        switch (state) {
            case ViewPager.SCROLL_STATE_IDLE:
                // Idle resumes auto-scroll; settling leaves it as it is.
                startAutoScroll();
                break;
            case ViewPager.SCROLL_STATE_DRAGGING:
                stopAutoScroll();
                break;
        }
    }

    public final void setImages(List<String> data) {
        indicatorContainer.removeAllViews();
        indicatorViews.clear();
        int height = indicatorContainer.getLayoutParams().height;
        // One dot per URL, each a square as tall as the container.
        for (int i : CollectionsKt.getIndices(data)) {
            ImageView imgView = new ImageView(context);
            imgView.setImageResource(R.drawable.white_page_indicator);
            imgView.setScaleType(ImageView.ScaleType.CENTER);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(height, height);
            if (i < data.size() - 1) {
                // Half a dot of spacing between dots and none after the last: with a height of 20
                // the margin is 10.
                params.setMarginEnd(height / 2);
            }
            imgView.setLayoutParams(params);
            indicatorViews.add(imgView);
            indicatorContainer.addView(imgView);
        }
        // Requires a non-empty list; for an empty one get(0) throws before the adapter is touched.
        indicatorViews.get(0).setSelected(true);
        adapter.setImageUrls(data);
        adapter.notifyDataSetChanged();
        // start in the middle of the virtual page range so the user can scroll both ways
        pager.setCurrentItem(data.size() * 5000, false);
        // Stopping first makes the 6 second wait count from the jump.
        stopAutoScroll();
        startAutoScroll();
    }

    @Override
    public void onPageSelected(int position) {
        Iterable<ImageView> indicatorViews = this.indicatorViews;
        ArrayList<Unit> arrayList = new ArrayList<Unit>(CollectionsKt.collectionSizeOrDefault(indicatorViews, 10));
        // Clears every dot before marking one.
        for (final ImageView imgView : indicatorViews) {
            imgView.setSelected(false);
            arrayList.add(Unit.INSTANCE);
        }
        // Dots repeat with the URLs: page 15004 with 3 dots selects dot 1.
        this.indicatorViews.get(position % this.indicatorViews.size()).setSelected(true);
    }

    /**
     * Keeps a pool of five image views reused by position modulo 5, independent of the number of
     * image URLs.
     */
    public final class BannerPagerAdapter extends PagerAdapter {
        private final List<String> imageUrls;
        private final List<ImageView> imageViews;

        public BannerPagerAdapter(Context context) {
            super();
            this.imageUrls = new ArrayList<String>();
            this.imageViews = new ArrayList<ImageView>();
            // Inclusive range 0 to 4, so the pool holds exactly five views.
            Iterable<Integer> range = new IntRange(0, 4);
            final ArrayList<ImageView> destination = new ArrayList<ImageView>(CollectionsKt.collectionSizeOrDefault(range, 10));
            Iterator iterator = range.iterator();
            while (iterator.hasNext()) {
                ((IntIterator) iterator).nextInt();
                destination.add(createItemView(context));
            }
            for (final ImageView imgView : (ArrayList<ImageView>) destination) {
                imageViews.add(imgView);
            }
        }

        private ImageView createItemView(Context context) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setBackgroundColor(Color.parseColor("#fffafafa"));
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // URLs and views wrap separately. With 3 URLs, position 15004 shows URL 1 in
            // pooled view 4.
            int imageIndex = position % imageUrls.size();
            String imageUrl = imageUrls.get(imageIndex);
            ImageView view = imageViews.get(position % imageViews.size());
            int[] location = {0, 0};
            view.getLocationInWindow(location);
            Log.d("banner", position + " " + location[0] + " " + location[1] + " top:" + view.getTop() + " left:" + view.getLeft() + " ");
            // A pooled view not yet in the container is added. One already there is reused in
            // place unless its window y is above 0.
            if (container.indexOfChild(view) != -1) {
                if (location[1] > 0) {
                    // the recycled view is still shown elsewhere, so use a fresh one
                    container.removeView(view);
                    view = createItemView(context);
                    container.addView(view);
                }
            } else {
                container.addView(view);
            }
            // Every instantiation passes the URL for the new position, including for reused views.
            UiHelper.loadUrl(view, imageUrl, 0);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object obj) {
            // Removes the view that instantiateItem returned for this page.
            container.removeView((View) obj);
        }

        // large virtual count so the banner can loop endlessly
        @Override
        public int getCount() {
            // With 3 URLs this gives 30000 pages. No URLs give 0 pages.
            return imageUrls.size() * 10000;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // Holds because instantiateItem returns the view itself as the page key.
            return view == obj;
        }

        /**
         * Only replaces the image URLs. The caller must call notifyDataSetChanged afterwards.
         */
        public final void setImageUrls(List<String> data) {
            imageUrls.clear();
            imageUrls.addAll(data);
        }
    }
}
