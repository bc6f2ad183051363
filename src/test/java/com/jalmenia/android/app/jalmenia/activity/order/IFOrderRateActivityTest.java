/*
 * Robolectric tests for the rating screen of an order. openRate fetches the order from the backend
 * and opens the screen with it under "data", as the order lists do. One test gives four stars and
 * a comment, then checks the stored status, score and comment. The other checks that submitting
 * without a score is refused and leaves the order unchanged. It then rates a second order through
 * the API and checks that the screen shows it read-only.
 */
package com.jalmenia.android.app.jalmenia.activity.order;

import static com.jalmenia.android.app.jalmenia.activity.order.IFMyOrderActivityTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.jalmenia.android.app.jalmenia.BackendTest;
import com.jalmenia.android.app.jalmenia.R;
import com.jalmenia.android.app.jalmenia.model.Contact;
import com.jalmenia.android.app.jalmenia.model.Order2;
import com.jalmenia.android.app.jalmenia.network.OrderApi;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Rate a finished order (stars and comment); read-only once rated. */
@Config(qualifiers = "h2000dp")
public class IFOrderRateActivityTest extends BackendTest {

    /** Opens the rate screen the way the order lists do for statuses 6 and 7. */
    static IFOrderRateActivity openRate(String number) {
        // The order passed in is fetched fresh, so the screen starts from the status the test has
        // just set on the server.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), IFOrderRateActivity.class).putExtra("data", fetch(number));
        IFOrderRateActivity rate = Robolectric.buildActivity(IFOrderRateActivity.class, i).setup().get();
        RecyclerView list = rate.findViewById(R.id.order_plane_list);
        // The leg list fills after setup; the extra second of looper time lets the work posted
        // after it finish.
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return rate;
    }

    @Test
    public void rateAFinishedOrder() throws Exception {
        String number = submitOrder(addContactAndPassengers(newUser()));
        // Status 6 is what the screen shows as 待评价订单, with 提交评价 as its action.
        server.setOrderStatus(Integer.parseInt(number), 6);
        IFOrderRateActivity rate = openRate(number);
        assertEquals("待评价订单", text(rate, R.id.order_status_hint_row_title));
        assertEquals("提交评价", text(rate, R.id.order_status_text));

        rate.findViewById(R.id.rate_star_4).performClick();
        ((EditText) rate.findViewById(R.id.rate_content_view)).setText("服务很好");
        // The action layout submits the rating; the test waits for the screen to finish, which
        // happens only after a submit that succeeds.
        rate.findViewById(R.id.order_action_layout).performClick();
        waitFor(rate::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(rate).getResultCode());
        Order2 saved = fetch(number);
        // A rated order moves from 6 to 7, and the score and comment are stored as given.
        assertEquals(7, saved.getStatus());
        assertEquals(4, saved.getCommentScore());
        assertEquals("服务很好", saved.getComment());
    }

    @Test
    public void aScoreIsNeededAndARatedOrderIsReadOnly() throws Exception {
        Contact contact = addContactAndPassengers(newUser());
        String unrated = submitOrder(contact), rated = submitOrder(contact);
        server.setOrderStatus(Integer.parseInt(unrated), 6);
        IFOrderRateActivity rate = openRate(unrated);
        ((EditText) rate.findViewById(R.id.rate_content_view)).setText("还行");
        // A comment alone is not enough: without a star the submit is refused with a toast.
        rate.findViewById(R.id.order_action_layout).performClick();
        assertEquals("请选择满意度", ShadowToast.getTextOfLatestToast());
        assertFalse(rate.isFinishing());
        // The refused submit leaves the stored order at status 6.
        assertEquals(6, fetch(unrated).getStatus());

        server.setOrderStatus(Integer.parseInt(rated), 6);
        boolean[] done = {false};
        // The second order is rated through OrderApi directly, with 2 stars and a comment, so the
        // screen opens on an order that is already rated.
        OrderApi.Companion.rateOrder(rated, 2, "一般", () -> { done[0] = true; return Unit.INSTANCE; }, fail());
        waitFor(() -> done[0]);
        IFOrderRateActivity readOnly = openRate(rated);
        assertEquals("已评价订单", text(readOnly, R.id.order_status_hint_row_title));
        assertEquals("再来一单", text(readOnly, R.id.order_status_text));
        EditText comment = readOnly.findViewById(R.id.rate_content_view);
        assertEquals("一般", comment.getText().toString());
        // Read-only mode shows the stored comment in a disabled field.
        assertFalse(comment.isEnabled());
        // Stars up to the score are selected and the rest are not; star 5 is also disabled, so no
        // new score can be picked.
        assertTrue(readOnly.findViewById(R.id.rate_star_2).isSelected());
        assertFalse(readOnly.findViewById(R.id.rate_star_3).isSelected());
        assertFalse(readOnly.findViewById(R.id.rate_star_5).isEnabled());
    }
}
