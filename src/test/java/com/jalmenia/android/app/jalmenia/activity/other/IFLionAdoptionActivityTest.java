/*
 * Checks the lion adoption screen against the test backend. The static helpers call ChainApi,
 * block with waitFor until the callback has stored its answer, and return the campaign state, the
 * lion list or the user's own lion. setWindowOpen changes the adoption window on the shared
 * server. The second test therefore reopens the window in its finally block, so that later tests,
 * and the IFMyLionActivityTest that calls lions(), start with an open window.
 */
package com.jalmenia.android.app.jalmenia.activity.other;

import static com.jalmenia.android.app.jalmenia.activity.home.IFVipInviteListActivityTest.click;
import static com.jalmenia.android.app.jalmenia.activity.home.IFVipInviteListActivityTest.registerAndLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.jalmenia.android.app.jalmenia.BackendTest;
import com.jalmenia.android.app.jalmenia.R;
import com.jalmenia.android.app.jalmenia.activity.common.IFWebActivity;
import com.jalmenia.android.app.jalmenia.activity.home.IFVipInviteListActivityTest;
import com.jalmenia.android.app.jalmenia.model.Pet;
import com.jalmenia.android.app.jalmenia.network.ChainApi;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Lion adoption, opened from the Me tab with the campaign state. */
public class IFLionAdoptionActivityTest extends BackendTest {
    /**
     * One day in milliseconds. setWindowOpen uses it to put a closed window entirely in the past.
     */
    static final long DAY = 86_400_000L;

    /** The Intent the Me tab builds from chain/lion/campaign/state. */
    static Intent meTabIntent() {
        // A one-element array lets the callback lambda hand its result back. waitFor polls until
        // the slot is filled.
        Intent[] in = {null};
        ChainApi.companion.campaignState((state, deadline) -> {
            // The extras are keyed "adoptState" and "deadline", which are the keys the screen
            // reads when it is built from this Intent. The boxed state is unboxed here.
            in[0] = new Intent().putExtra("adoptState", state.intValue()).putExtra("deadline", deadline);
            return Unit.INSTANCE;
        }, IFVipInviteListActivityTest::fail);
        // A failure reply goes to fail instead of filling the slot.
        waitFor(() -> in[0] != null);
        return in[0];
    }

    static List<Pet> lions() {
        List<Pet> l = new ArrayList<>();
        // A separate done flag is used because an empty list is still an answer. Waiting on the
        // list's size would never end if the backend offered no lions.
        boolean[] done = {false};
        ChainApi.companion.listLions(p -> { l.addAll(p); done[0] = true; return Unit.INSTANCE; }, IFVipInviteListActivityTest::fail);
        waitFor(() -> done[0]);
        return l;
    }

    static void setWindowOpen(boolean open) {
        // An open window is a fixed span wide enough for the current clock to fall inside it. A
        // closed one runs from two days ago to one day ago. For example, with now = N the closed
        // window is [N - 172800000, N - 86400000].
        long now = System.currentTimeMillis();
        if (open) server.setLionWindow(LocalDateTime.of(2020, 1, 1, 0, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli(),
                LocalDateTime.of(2099, 12, 31, 23, 59).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
        else server.setLionWindow(now - 2 * DAY, now - DAY);
    }

    /** Opens the adoption screen and pages to the first lion the backend lets be adopted; returns it. */
    static Pet pageToFreeLion(IFLionAdoptionActivity screen) {
        ViewPager pager = screen.findViewById(R.id.view_pager);
        // The pager fills only after the screen's own load, so paging before this would act on an
        // empty adapter.
        waitFor(() -> pager.getAdapter().getCount() > 0);
        List<Pet> all = lions();
        int free = 0;
        while (!all.get(free).isCanAdopt()) free++;
        for (int i = 0; i < free; i++) screen.findViewById(R.id.next_btn).performClick();
        // The modulo maps the pager position onto a list index, so the check holds even if the
        // pager counts pages beyond the list length.
        assertEquals(free, pager.getCurrentItem() % all.size());
        return all.get(free);
    }

    static Pet mine() {
        Pet[] p = {null};
        ChainApi.companion.fetchMine(x -> { p[0] = x; return Unit.INSTANCE; }, IFVipInviteListActivityTest::fail);
        waitFor(() -> p[0] != null);
        return p[0];
    }

    @Test
    public void freeLionIsAdoptedAndMyLionOpens() {
        // Each test registers its own mobile number, so adoption state from another test does not
        // leak in.
        registerAndLogin("13980460001");
        Intent open = meTabIntent();
        // The -2 default makes a missing extra fail the check. 1 is the state reported while the
        // window is open and nothing has been adopted.
        assertEquals(1, open.getIntExtra("adoptState", -2));
        IFLionAdoptionActivity screen = Robolectric.buildActivity(IFLionAdoptionActivity.class, open).setup().get();
        // The description's ending differs from the closed-campaign text checked in the next test,
        // so this confirms the screen read state 1.
        assertTrue(((TextView) screen.findViewById(R.id.description_view)).getText().toString().endsWith("限时限量申领，先到先养"));
        Pet lion = pageToFreeLion(screen);

        // The rules row opens the shared web screen on the rule page instead of a native screen.
        screen.findViewById(R.id.rule_layout).performClick();
        Intent rules = shadowOf(screen).getNextStartedActivity();
        assertEquals(IFWebActivity.class.getName(), rules.getComponent().getClassName());
        assertTrue(rules.getStringExtra("url").endsWith("share/blockLion/bladoptrule"));

        screen.findViewById(R.id.adopt_text).performClick();
        // Adoption needs a confirmation. Tapping the dialog's confirm button sends the request,
        // and on success the screen finishes and opens IFMyLionActivity.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是的");
        waitFor(screen::isFinishing);
        assertEquals(IFMyLionActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The backend's record of this user's lion must be the one paged to, not just any
        // adoptable lion.
        assertEquals(lion.getId(), mine().getId());
        // After adopting, the Me tab would pass state -1 for this user.
        assertEquals(-1, meTabIntent().getIntExtra("adoptState", -2));
    }

    @Test
    public void adoptionOutsideTheWindowIsRefused() {
        registerAndLogin("13980460002");
        try {
            // Closed campaign: the Me tab passes state 2; the screen says so and offers no adoption.
            setWindowOpen(false);
            // The state is read after the window closes, so the Intent carries the closed state.
            IFLionAdoptionActivity closed = Robolectric.buildActivity(IFLionAdoptionActivity.class, meTabIntent()).setup().get();
            assertTrue(((TextView) closed.findViewById(R.id.description_view)).getText().toString().endsWith("活动已经结束，下次早点来吧"));
            // The tap waits for the pager to load, so a missing dialog means adoption was refused,
            // not merely that the data had not arrived.
            pagerLoaded(closed);
            closed.findViewById(R.id.adopt_text).performClick();
            assertNull(ShadowDialog.getLatestDialog());

            // Opened while claimable, but the lions load after the window closed: none can be picked;
            // charter or membership is offered instead.
            setWindowOpen(true);
            // The Intent is captured while the window is open and the window is closed only
            // afterwards. The screen thus starts from a claimable state while the list it loads
            // reflects the closed window.
            Intent open = meTabIntent();
            setWindowOpen(false);
            IFLionAdoptionActivity locked = Robolectric.buildActivity(IFLionAdoptionActivity.class, open).setup().get();
            pagerLoaded(locked);
            locked.findViewById(R.id.adopt_text).performClick();
            // With no lion selectable, the dialog offers membership, and its button opens a web
            // page whose url ends with the member path.
            click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "成为会员");
            assertTrue(shadowOf(locked).getNextStartedActivity().getStringExtra("url").endsWith("member/my"));

            // The window closes between loading and confirming: the server refuses with the state's message.
            setWindowOpen(true);
            // The stale open Intent is reused after reopening the window, so the screen loads
            // normally and a lion can be paged to.
            IFLionAdoptionActivity late = Robolectric.buildActivity(IFLionAdoptionActivity.class, open).setup().get();
            pageToFreeLion(late);
            setWindowOpen(false);
            late.findViewById(R.id.adopt_text).performClick();
            click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是的");
            // The refusal comes back asynchronously as a toast.
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("领取时间已经过了", ShadowToast.getTextOfLatestToast());
            // On refusal the screen stays open, unlike the success path, which finishes.
            assertFalse(late.isFinishing());
            assertEquals(2, meTabIntent().getIntExtra("adoptState", -2));
        } finally {
            // Restores an open window even when an assertion above fails.
            setWindowOpen(true);
        }
    }

    /**
     * Waits for the pager to load without paging, for screens where no lion is expected to be
     * adoptable.
     */
    private static void pagerLoaded(IFLionAdoptionActivity screen) {
        ViewPager pager = screen.findViewById(R.id.view_pager);
        waitFor(() -> pager.getAdapter().getCount() > 0);
    }
}
