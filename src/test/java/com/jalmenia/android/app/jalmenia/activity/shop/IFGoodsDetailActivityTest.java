/*
 * Checks the goods detail screen for seeded products. open loads a product by id and waits for its
 * title. specs opens the spec sheet from the buy button. pick taps an option and waits for the
 * sheet to show the matching SKU. The first test walks through price, stock and quantity per SKU,
 * the hand-off to the order screen and the consult call. The second shows that a logged-out
 * confirm sends the user to login instead of ordering.
 */
package com.jalmenia.android.app.jalmenia.activity.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.jalmenia.android.app.jalmenia.R;
import com.jalmenia.android.app.jalmenia.activity.account.IFLoginActivity;
import com.jalmenia.android.app.jalmenia.activity.home.IFHomeActivity;
import com.jalmenia.android.app.jalmenia.model.ProductBrief;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Goods detail, its spec sheet and the way on to the order. */
public class IFGoodsDetailActivityTest extends ShopTest {

    private static IFGoodsDetailActivity open(String id) {
        IFGoodsDetailActivity a = Robolectric.buildActivity(IFGoodsDetailActivity.class,
                new Intent().putExtra("id", id)).setup().get();
        // The title fills only when the detail load completes, so later reads wait on it.
        waitFor(() -> ((TextView) a.findViewById(R.id.title)).getText().length() > 0);
        return a;
    }

    /** Opens the spec sheet and waits for the default SKU. */
    private static Dialog specs(IFGoodsDetailActivity a) {
        // The sheet fetches its default SKU after opening, and its price label stays empty until
        // then.
        tap(withText(a.getWindow().getDecorView(), "立即购买"));
        Dialog sheet = ShadowDialog.getLatestDialog();
        waitFor(() -> text(sheet, R.id.skuPrice).length() > 0);
        return sheet;
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** Taps an option and waits until the sheet shows its SKU. */
    private static void pick(Dialog sheet, String option, String selected) {
        tap(withText(sheet.getWindow().getDecorView(), option));
        // Waiting on the exact selected label, not just a change, ensures the price and stock read
        // next belong to the new combination.
        waitFor(() -> text(sheet, R.id.selectedText).equals(selected));
    }

    @Test
    public void specsPriceStockQuantityOrderCall() {
        loginDemo();
        IFGoodsDetailActivity a = open("201");
        assertEquals("登机箱", ((TextView) a.findViewById(R.id.title)).getText().toString());
        assertEquals("￥899.00", ((TextView) a.findViewById(R.id.price)).getText().toString());
        assertEquals("铝框登机箱", ((TextView) a.findViewById(R.id.description)).getText().toString());
        // A product with one image gets one banner child and one indicator dot.
        assertEquals(1, ((android.view.ViewGroup) a.findViewById(R.id.imageContainer)).getChildCount());
        assertEquals(1, ((android.view.ViewGroup) a.findViewById(R.id.banner_indicator_container)).getChildCount());

        Dialog sheet = specs(a);
        // Before any tap, the sheet preselects the first option of each group.
        assertEquals("已选择：20寸, 黑色", text(sheet, R.id.selectedText));
        assertEquals("仅剩8件", text(sheet, R.id.stockText));
        pick(sheet, "24寸", "已选择：24寸, 黑色");
        assertEquals("￥1099.00", text(sheet, R.id.skuPrice));
        pick(sheet, "银色", "已选择：24寸, 银色");
        // An out-of-stock SKU shows quantity 0, and confirm then starts nothing.
        assertEquals("仅剩0件", text(sheet, R.id.stockText));
        assertEquals("0", text(sheet, R.id.quantity));
        sheet.findViewById(R.id.confirmButton).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());

        pick(sheet, "20寸", "已选择：20寸, 银色");
        assertEquals("￥899.00", text(sheet, R.id.skuPrice));
        // Five increase taps end at 3, so the sheet caps the quantity. The order receives the
        // capped value.
        for (int k = 0; k < 5; k++) sheet.findViewById(R.id.increaseButton).performClick();
        assertEquals("3", text(sheet, R.id.quantity));
        sheet.findViewById(R.id.confirmButton).performClick();
        Intent order = shadowOf(a).getNextStartedActivity();
        assertEquals(IFGoodsMakeOrderActivity.class.getName(), order.getComponent().getClassName());
        // The chosen quantity travels in the SKU's inventoryQuantity field.
        // IFGoodsMakeOrderActivityTest.open builds its Intent the same way.
        ProductBrief sku = (ProductBrief) order.getSerializableExtra("data");
        assertEquals("2012", sku.getId());
        assertEquals(3, sku.getInventoryQuantity());
        // A successful confirm also closes the sheet.
        assertTrue(!sheet.isShowing());

        tap(withText(a.getWindow().getDecorView(), "咨询"));
        // Consulting asks for confirmation first. Only the confirm button starts the dialler with
        // the tel: URI.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_enter).performClick();
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+86 1300-000-0000", dial.getDataString());
        // The share tap is only required not to throw.
        tap(withText(a.getWindow().getDecorView(), "分享"));
    }

    @Test
    public void loggedOutConfirmPromptsLogin() {
        // The home screen is built first because the login screen is started from it. The next
        // line drains the home screen's own startup Intent, so the following read returns the
        // login Intent.
        IFHomeActivity home = Robolectric.buildActivity(IFHomeActivity.class).setup().get();
        shadowOf(home).getNextStartedActivity();
        IFGoodsDetailActivity a = open("202");
        Dialog sheet = specs(a);
        sheet.findViewById(R.id.confirmButton).performClick();
        // The login launch is not immediate, so the main looper is idled for 400 ms before
        // checking.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertTrue(sheet.isShowing());
        Intent login = shadowOf(home).getNextStartedActivity();
        assertEquals(IFLoginActivity.class.getName(), login.getComponent().getClassName());
        // Nothing is started from the detail screen itself, so no order is attempted while logged
        // out.
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
