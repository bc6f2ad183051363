/*
 * Shows a looping pager of lions fetched from ChainApi.listLions and a banner chosen by the
 * adoptState intent extra, and lets the user adopt the lion currently in view. onCreate binds the
 * views and builds the LionPagerAdapter before it calls loadLions. The success callback of
 * loadLions fills both the activity's lions list and the adapter, then jumps to the middle of the
 * virtual page range. Tapping the adopt text opens a dialog only when adoptState is 1: a locked
 * lion offers a home-tab route, a membership web page or a plain dismiss action, while an
 * adoptable one offers a confirm action that calls ChainApi.adopt and opens IFMyLionActivity on
 * success. Errors from either network call appear as a toast only when they carry a message.
 */
package com.jalmenia.android.app.jalmenia.activity.other;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.Gravity;

import com.jalmenia.android.app.jalmenia.R;
import com.jalmenia.android.app.jalmenia.activity.common.IFWebActivity;
import com.jalmenia.android.app.jalmenia.activity.home.IFHomeActivity;
import com.jalmenia.android.app.jalmenia.activity.home.IFShareActivity;
import com.jalmenia.android.app.jalmenia.model.Pet;
import com.jalmenia.android.app.jalmenia.dialog.DialogModels;
import com.jalmenia.android.app.jalmenia.dialog.MessageDialog;
import com.jalmenia.android.app.jalmenia.util.CommonUtils;
import com.jalmenia.android.app.jalmenia.util.PermissionManager;
import com.jalmenia.android.app.jalmenia.network.ChainApi;
import com.jalmenia.android.app.jalmenia.network.UiHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;
import kotlin.ranges.IntRange;

public final class IFLionAdoptionActivity extends AppCompatActivity {

    /**
     * Opaque white, used for dialog titles, messages and most action labels.
     */
    private static final int TEXT_COLOR = Color.parseColor("#ffffffff");

    /**
     * -2 is the fallback when the intent has no adoptState extra; 1, 2 and 3 pick their own banner
     * texts, and only 1 lets the adopt text open a dialog.
     */
    private int adoptState = -2;

    private ImageButton previousButton;
    private ViewPager viewPager;
    private ImageButton nextButton;
    private TextView descriptionView;
    private LinearLayout ruleLayout;
    private TextView adoptTextView;
    private LionPagerAdapter adapter;

    /**
     * Mirrors the adapter's items in the same order, so showAdoptDialog can map the pager position
     * back to a pet; it stays empty until listLions succeeds.
     */
    private final List<Pet> lions = new ArrayList<>();

    public final void back(View v) {
        finish();
    }

    /**
     * Sends the adoption request for the pet's id; on success the user's lion page opens, and on
     * an IOException the message is toasted.
     */
    private final void requestAdoptFor(final Pet pet) {
        ChainApi.Companion companion = ChainApi.companion;
        final class OnAdoptSuccess extends Lambda<Unit> implements Function0<Unit> {
            OnAdoptSuccess() {
                super(0);
            }

            @Override
            public Unit invoke() {
                openMyLion();
                return Unit.INSTANCE;
            }

            public final void openMyLion() {
                Intent intent = new Intent(IFLionAdoptionActivity.this, IFMyLionActivity.class);
                IFLionAdoptionActivity.this.startActivity(intent);
                // Finishing after starting the next screen keeps this list out of the back stack
                // once a lion is adopted.
                IFLionAdoptionActivity.this.finish();
            }
        }
        final class OnAdoptError extends Lambda<Unit> implements Function1<IOException, Unit> {
            OnAdoptError() {
                super(1);
            }

            @Override
            public Unit invoke(IOException it) {
                showError(it);
                return Unit.INSTANCE;
            }

            public final void showError(IOException it) {
                String message = it.getMessage();
                // An IOException with a null message gives the user no feedback at all.
                if (message != null) {
                    CommonUtils.showToast(IFLionAdoptionActivity.this, message);
                }
            }
        }
        companion.adopt(pet.getId(), new OnAdoptSuccess(), new OnAdoptError());
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_lion_list);
        // Without the extra the value falls back to -2, which shows the default banner and leaves
        // the adopt text inert.
        adoptState = getIntent().getIntExtra("adoptState", -2);
        if (getIntent().hasExtra("deadline")) {
            getIntent().getStringExtra("deadline");
        }

        ImageView bgImage = findViewById(R.id.background_image);
        PermissionManager manager = PermissionManager.INSTANCE;
        bgImage.setImageBitmap(manager.getBackgroundImage());

        descriptionView = findViewById(R.id.description_view);
        viewPager = findViewById(R.id.view_pager);
        previousButton = findViewById(R.id.previous_btn);
        nextButton = findViewById(R.id.next_btn);
        adoptTextView = findViewById(R.id.adopt_text);
        ruleLayout = findViewById(R.id.rule_layout);

        CardView card = findViewById(R.id.card_view);
        // Setting even an empty listener makes the card clickable, so taps on it are consumed
        // instead of reaching views behind it.
        card.setOnClickListener(NoOpClickListener.INSTANCE);
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                ViewPager viewPager = IFLionAdoptionActivity.this.viewPager;
                // ViewPager clamps the target to 0..count-1; because the pager starts mid-range,
                // an edge is practically never reached.
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                ViewPager viewPager = IFLionAdoptionActivity.this.viewPager;
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
            }
        });
        adoptTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                showAdoptDialog();
            }
        });
        ruleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                openRulePage();
            }
        });

        final ViewPager viewPager = this.viewPager;
        if (viewPager != null) {
            adapter = new LionPagerAdapter(this, viewPager, new Function1<Integer, Unit>() {
                @Override
                public Unit invoke(Integer it) {
                    onPageSelected(it.intValue());
                    return Unit.INSTANCE;
                }

                // The page index passed in is not used; tapping any page opens the rule page.
                public final void onPageSelected(int index) {
                    openRulePage();
                }
            });
            viewPager.setAdapter(adapter);
        }

        TextView textView = descriptionView;

        // Nested choice: state 1 takes the last text, 2 the third, 3 the second, and any other
        // value, including the default -2, the first.
        int state = adoptState;
        textView.setText(Html.fromHtml(state != 1 ?
                state != 2 ? state != 3 ?
                        "全球唯一上链<font color='#ed65b4'>粉钻狮</font>首发<br>最值得收藏的限量版数字资产" :
                        "全球唯一上链<font color='#ed65b4'>粉钻狮</font>首发<br>狮子都回大草原了，下次早点来吧" :
                        "全球唯一上链<font color='#ed65b4'>粉钻狮</font>首发<br>活动已经结束，下次早点来吧" :
                        "全球唯一上链<font color='#ed65b4'>粉钻狮</font>首发<br>限时限量申领，先到先养"
        ));

        // Runs after the adapter exists, because the success callback writes into it.
        loadLions();
    }

    /**
     * Both callbacks come from ChainApi.listLions. On success the list replaces the current lions
     * entirely; on an error without a message nothing is shown.
     */
    private void loadLions() {
        ChainApi.Companion companion = ChainApi.companion;
        final class OnLoadSuccess extends Lambda<Unit> implements Function1<List<? extends Pet>, Unit> {
            OnLoadSuccess() {
                super(1);
            }

            @Override
            @SuppressWarnings("unchecked")
            public Unit invoke(List<? extends Pet> it) {
                applyLions((List<Pet>) it);
                return Unit.INSTANCE;
            }

            public final void applyLions(List<Pet> it) {
                // The activity list is refilled before the adapter so both hold pets in the same
                // order for the modulo lookups.
                lions.clear();
                lions.addAll(it);
                LionPagerAdapter adapter = IFLionAdoptionActivity.this.adapter;
                adapter.setData(it);
                LionPagerAdapter adapter2 = IFLionAdoptionActivity.this.adapter;
                adapter2.notifyDataSetChanged();
                // Starts mid-range so the user can swipe both ways. With 3 lions the count is
                // 30000 and the start is 15000; 15000 % 3 = 0 selects the first lion. With an
                // empty list the count is 0 and the position is 0.
                IFLionAdoptionActivity.this.viewPager.setCurrentItem(adapter2.getCount() / 2, false);
            }
        }
        final class OnLoadError extends Lambda<Unit> implements Function1<IOException, Unit> {
            OnLoadError() {
                super(1);
            }

            @Override
            public Unit invoke(IOException it) {
                showError(it);
                return Unit.INSTANCE;
            }

            public final void showError(IOException it) {
                String message = it.getMessage();
                if (message != null) {
                    CommonUtils.showToast(IFLionAdoptionActivity.this, message);
                }
            }
        }
        companion.listLions(new OnLoadSuccess(), new OnLoadError());
    }

    private void showAdoptDialog() {
        // Any state other than 1 makes the adopt text do nothing.
        if (adoptState != 1) {
            return;
        }
        ViewPager viewPager = this.viewPager;
        int current = viewPager.getCurrentItem();
        // This guard also keeps the modulo below from dividing by zero.
        if (lions.isEmpty()) {
            return;
        }
        // Uses the same mapping as instantiateItem: with 3 lions, position 15001 gives 15001 % 3 =
        // 1, the second lion.
        final Pet pet = (Pet) lions.get(current % lions.size());

        // A lion that cannot be adopted gets a three-action dialog instead of the confirm dialog.
        if (!pet.isCanAdopt()) {
            MessageDialog dialog = new MessageDialog(this, "无法领取", "您还没有解锁这只粉钻狮，去包机或者成为会员才能带走粉钻狮。", Gravity.CENTER, Gravity.CENTER);
            dialog.setTitleStyle(TEXT_COLOR, 0.0F);
            dialog.setMessageStyle(TEXT_COLOR, 0.0F);
            dialog.addActions(CollectionsKt.listOf(new DialogModels.MenuItem[]{
                    new DialogModels.MenuItem("去包机", TEXT_COLOR, 0.0F, new FreeAdoptAction()),
                    new DialogModels.MenuItem("成为会员", TEXT_COLOR, 0.0F, new BecomeMemberAction()),
                    new DialogModels.MenuItem("取消", TEXT_COLOR, 0.0F, AlwaysTrueAction.INSTANCE)
            }));
            dialog.show();
            return;
        }

        MessageDialog dialog2 = new MessageDialog(this, "限时领取", "确定抱走这只狮子吗？", Gravity.CENTER, Gravity.CENTER);
        dialog2.setTitleStyle(TEXT_COLOR, 0.0F);
        dialog2.setMessageStyle(TEXT_COLOR, 0.0F);
        dialog2.addActions(CollectionsKt.listOf(new DialogModels.MenuItem[]{
                new DialogModels.MenuItem("我再选选", TEXT_COLOR, 0.0F, AlwaysTrueAction2.INSTANCE),
                new DialogModels.MenuItem("是的", null, 0.0F, new ConfirmAdoptAction(pet))
        }));
        dialog2.show();
    }

    /**
     * Finds an IFHomeActivity among PermissionManager's tracked activities, finishes this screen
     * and later switches that activity to tab 0.
     */
    private final class FreeAdoptAction extends Lambda<Boolean> implements Function0<Boolean> {
        FreeAdoptAction() {
            super(0);
        }

        @Override
        public Boolean invoke() {
            return goToCharterTab();
        }

        public final boolean goToCharterTab() {
            List activities = PermissionManager.INSTANCE.getActivities();
            int size = activities.size();
            Ref.ObjectRef homeRef = new Ref.ObjectRef<IFHomeActivity>();
            homeRef.element = null;
            // The loop does not stop at a match, so the last IFHomeActivity in the list wins, or
            // null if none is present.
            for (int i = 0; i < size; i++) {
                Object a = activities.get(i);
                if (a instanceof IFHomeActivity) {
                    homeRef.element = (IFHomeActivity) a;
                }
            }
            finish();
            // The home reference is captured before finishing; SelectHomeTabAction reads it 500 ms
            // later and skips the switch when it is null.
            UiHelper.postDelayed2(500L, new SelectHomeTabAction(homeRef));
            return true;
        }
    }

    private final class BecomeMemberAction extends Lambda<Boolean> implements Function0<Boolean> {
        BecomeMemberAction() {
            super(0);
        }

        @Override
        public Boolean invoke() {
            return openMembership();
        }

        /**
         * Opens the member/my page under the shared base URL in IFWebActivity with type 3; this
         * screen stays open.
         */
        public boolean openMembership() {
            Intent intent = new Intent(IFLionAdoptionActivity.this, IFWebActivity.class);
            intent.putExtra("type", 3);
            intent.putExtra("title", "成为会员");
            intent.putExtra("url", IFShareActivity.Companion.getBaseUrl() + "member/my");
            startActivity(intent);
            return true;
        }
    }

    private final class ConfirmAdoptAction extends Lambda<Boolean> implements Function0<Boolean> {
        private final Pet pet;

        ConfirmAdoptAction(Pet pet) {
            super(0);
            this.pet = pet;
        }

        @Override
        public Boolean invoke() {
            return confirmAdopt();
        }

        /**
         * Fires the request and returns true at once, without waiting for the network result.
         */
        public boolean confirmAdopt() {
            requestAdoptFor(pet);
            return true;
        }
    }

    /**
     * Opens the adoption rule page under the shared base URL in IFWebActivity, with the same type
     * 3 used by the membership page.
     */
    private final void openRulePage() {
        Intent intent = new Intent(this, IFWebActivity.class);
        intent.putExtra("type", 3);
        intent.putExtra("title", "粉钻狮领养攻略");
        intent.putExtra("url", IFShareActivity.Companion.getBaseUrl() + "share/blockLion/bladoptrule");
        startActivity(intent);
    }

    /**
     * Pager over a fixed pool of five inflated page views shared by all positions: a position
     * picks its pet by position % items.size() and its view by position % 5.
     */
    public final class LionPagerAdapter extends PagerAdapter {

        private final Context context;
        private final Function1<Integer, Unit> itemSelect;
        private final ArrayList<Pet> items = new ArrayList<>();
        private final ArrayList<View> cellViews = new ArrayList<>();

        @SuppressWarnings("unchecked")
        public LionPagerAdapter(Context context, ViewPager parent, Function1<? super Integer, Unit> itemSelect) {
            this.context = context;
            this.itemSelect = (Function1<Integer, Unit>) itemSelect;
            // Five page views that are reused across positions
            Iterable<Integer> iterable = new IntRange(0, 4);
            ArrayList views = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iterable, 10));
            Iterator<Integer> iterator = iterable.iterator();
            while (iterator.hasNext()) {
                ((IntIterator) iterator).nextInt();
                View view = LayoutInflater.from(this.context).inflate(R.layout.layout_of_lion_page, parent, false);
                // Both -1 values are ViewGroup.LayoutParams.MATCH_PARENT.
                view.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
                views.add(view);
            }
            for (Object view : views) {
                this.cellViews.add((View) view);
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object obj) {
            ArrayList arrayList = cellViews;
            // Removes the pooled view in slot position % 5, the same slot instantiateItem filled
            // for this position.
            container.removeView((View) arrayList.get(position % arrayList.size()));
        }

        // Large count so the pager can be scrolled as an endless loop
        @Override
        public int getCount() {
            // With 4 pets this gives 40000 positions; with none it gives 0, so the pager never
            // calls instantiateItem on an empty list.
            return items.size() * 10000;
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position2) {
            // This is safe only because a count of 0 prevents any call while items is empty.
            final int index = position2 % items.size();
            final Pet item = (Pet) items.get(index);
            ArrayList arrayList = cellViews;
            View cellView = (View) arrayList.get(position2 % arrayList.size());
            // A pooled view may still be attached when its slot is requested again, so it is added
            // only if it is absent.
            if (container.indexOfChild(cellView) == -1) {
                container.addView(cellView);
            }
            // The listener is replaced on every call, so a click reports the pet index for the
            // view's current position.
            cellView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    itemSelect.invoke(Integer.valueOf(index));
                }
            });
            ImageView imageView = cellView.findViewById(R.id.image_view);
            TextView levelView = cellView.findViewById(R.id.level_view);
            String file = item.getFile();
            // A pet without a file leaves the recycled view showing whatever image it last loaded.
            if (file != null) {
                UiHelper.loadUrl(imageView, file, 0);
            }
            int level = item.getLevel();
            // A level below 2 gets the first label; 2 and above get the second.
            levelView.setText(level < 2 ? "狮宝宝" : "粉钻狮");
            return cellView;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // instantiateItem returns the view itself as the page key, so an identity check is
            // enough.
            return view == obj;
        }

        public final Function1<Integer, Unit> getItemSelect() {
            return this.itemSelect;
        }

        /**
         * Only replaces the list; the caller must call notifyDataSetChanged afterwards, as
         * loadLions does.
         */
        public final void setData(List<Pet> data) {
            items.clear();
            items.addAll(data);
        }
    }
}
