/*
 * Tests the area picker as the login (request 905) and reset (906) screens open it. pick clicks
 * the caller's area button and builds the picker from the captured for-result intent. It checks
 * that the first row is the common entry for 中国 +86, jumps with the letter index to H, and taps
 * 韩国. It then hands the picker's result back to the caller and returns the code the caller shows.
 * With +82 chosen, login sends an 8-digit number and the stub server replies that the number is
 * not registered.
 */
package com.jalmenia.android.app.jalmenia.activity.account;

import static com.jalmenia.android.app.jalmenia.activity.account.IFLoginActivityTest.click;
import static com.jalmenia.android.app.jalmenia.activity.account.IFLoginActivityTest.find;
import static com.jalmenia.android.app.jalmenia.activity.account.IFLoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalmenia.android.app.jalmenia.BackendTest;
import com.jalmenia.android.app.jalmenia.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The area picker as the login (905) and reset (906) pages open it; they read the dialling code. */
public class IFChooseAreaCodeActivityTest extends BackendTest {

    @Test
    public void pickAreaByLetterAndLoginUsesItsDiallingCode() {
        IFLoginActivity login = Robolectric.buildActivity(IFLoginActivity.class).setup().get();
        // The returned text and the area view's text agree, showing onActivityResult updated the
        // screen.
        assertEquals("+82", pick(login, 905));
        assertEquals("+82", ((TextView) login.findViewById(R.id.area_code)).getText().toString());
        // +82 has no 11-digit rule: the 8-digit number reaches the server, which knows it not.
        type(login, R.id.username_or_phone, "13910004");
        // The number's length passes the local check under +82, unlike the 11-digit rule for +86.
        type(login, R.id.password, "pass1391");
        click(login, "登录");
        // The server's answer arrives asynchronously, so the toast is polled for.
        waitFor(() -> "该手机号暂未注册，您可前往注册".equals(ShadowToast.getTextOfLatestToast()));

        IFForgetPasswordActivity reset = Robolectric.buildActivity(IFForgetPasswordActivity.class).setup().get();
        assertEquals("+82", pick(reset, 906));
        assertEquals("+82", ((TextView) reset.findViewById(R.id.area_code)).getText().toString());
    }

    /** Opens the picker from the caller's area button, checks the common areas, picks 韩国 under H. */
    private static String pick(Activity caller, int request) {
        // The caller starts the picker for a result; Robolectric records the intent instead of
        // launching it.
        caller.findViewById(R.id.area_code).performClick();
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(request, started.requestCode);
        // The picker is built by hand from the recorded intent.
        IFChooseAreaCodeActivity picker = Robolectric.buildActivity(IFChooseAreaCodeActivity.class, started.intent).setup().get();
        RecyclerView list = picker.findViewById(R.id.list_view);
        // Idling lets the RecyclerView lay out its rows before getChildAt reads them.
        ShadowLooper.idleMainLooper();
        assertEquals("常用", ((TextView) list.getChildAt(0).findViewById(R.id.country_area_tag)).getText().toString());
        assertEquals("中国", ((TextView) list.getChildAt(0).findViewById(R.id.country_area_name)).getText().toString());
        assertEquals("+86", ((TextView) list.getChildAt(0).findViewById(R.id.country_area_code)).getText().toString());

        // list_view2 is the letter index; clicking "H" scrolls the main list.
        click(picker.findViewById(R.id.list_view2), "H");
        // 100 ms of looper time lets the scroll finish before visible positions are read.
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        LinearLayoutManager lm = (LinearLayoutManager) list.getLayoutManager();
        // A first visible position above 0 proves the list scrolled away from the top.
        assertTrue(lm.findFirstVisibleItemPosition() > 0 && lm.findLastVisibleItemPosition() == 13); // 6 common + 韩国, 8th row
        View row = find(list, "韩国");
        // find returns the text view; the loop climbs parents until it reaches the ancestor that
        // holds the row's click listener.
        assertNotNull(row);
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent data = shadowOf(picker).getResultIntent();
        // The picker's result is delivered to the caller as if the picker had finished.
        shadowOf(caller).receiveResult(started.intent, Activity.RESULT_OK, data);
        return ((TextView) caller.findViewById(R.id.area_code)).getText().toString();
    }
}
