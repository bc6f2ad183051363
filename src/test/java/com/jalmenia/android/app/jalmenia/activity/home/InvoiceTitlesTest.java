/*
 * Tests invoice titles in the user's profile data. A title is added with a mailing address taken
 * from the user's saved addresses, then edited, picked for an order and deleted. Invalid titles,
 * tax numbers and a missing address are refused. Each step checks both the list on screen and the
 * titles the backend stores, read through serverInvoices. The add, edit and delete screens are
 * started for result from the read-only list, whose result "type" tells which change was made.
 */
package com.jalmenia.android.app.jalmenia.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jalmenia.android.app.jalmenia.R;
import com.jalmenia.android.app.jalmenia.model.Address;
import com.jalmenia.android.app.jalmenia.model.InvoiceTitle;
import com.jalmenia.android.app.jalmenia.network.RestApi;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Invoice titles - list, choose, add with a mailing address from my addresses, edit, delete. */
public class InvoiceTitlesTest extends MyDataTestBase {

    private static List<InvoiceTitle> serverInvoices() {
        // Reads the logged-in user's titles straight from the backend, so each check does not
        // depend on what the screen shows.
        return await(ok -> RestApi.instance.listInvoiceInfos(ok, FAIL));
    }

    private static Address saveAddress(String recipient, String address) {
        // Saves an address for the user and stores the id the backend returns on the object, so a
        // title's addressId can be compared with it.
        Address a = new Address();
        a.setRecipient(recipient);
        a.setNationalityCode("86");
        a.setMobile("13912345678");
        a.setAddress(address);
        a.setId(await(ok -> RestApi.instance.saveAddress(a, ok, FAIL)));
        return a;
    }

    /** Taps "choose mailing address", the address picker opens (request 508) and its first row is confirmed. */
    private static void chooseFirstAddress(IFAddInvoiceActivity screen) {
        // The picker opens on request 508; its list loads asynchronously, so the test waits for a
        // row before confirming, and the picker's result is handed back to the add screen.
        click(screen.getWindow().getDecorView(), "选择寄送地址");
        IFChooseAddressActivity picker = child(screen, IFChooseAddressActivity.class, 508);
        waitFor(() -> !rows(picker.findViewById(R.id.recyclerView)).isEmpty());
        picker.findViewById(R.id.confirm_btn).performClick();
        returnResult(screen, picker);
    }

    @Test
    public void addWithAddressEditChooseAndDelete() {
        registerUser();
        Address address = saveAddress("孙财务", "上海市浦东新区世纪大道100号");
        // From the profile: read-only list, "add", then a tap on the new row edits it.
        IFChooseInvoiceActivity mine = open(IFChooseInvoiceActivity.class, new Intent().putExtra("readonly", true));
        RecyclerView mineList = mine.findViewById(R.id.recycler_view);
        settle();
        assertTrue(rows(mineList).isEmpty());
        assertEquals(View.GONE, mine.findViewById(R.id.confirm_btn).getVisibility());

        click(mine.getWindow().getDecorView(), "添加");
        IFAddInvoiceActivity add = child(mine, IFAddInvoiceActivity.class, 603);
        // The address block stays invisible, still taking its space, until an address is chosen,
        // and shows the recipient and "+86" after.
        assertEquals(View.INVISIBLE, add.findViewById(R.id.address_container).getVisibility());
        type(add, R.id.title, "示例航空科技有限公司");
        type(add, R.id.taxNumber, "91310115MA1K000001");
        chooseFirstAddress(add);
        assertEquals(View.VISIBLE, add.findViewById(R.id.address_container).getVisibility());
        assertEquals("孙财务", text(add, R.id.name));
        assertEquals("+86", text(add, R.id.areacode));
        add.findViewById(R.id.text3).performClick();
        // The save returns type 1 for a new title; the list then shows it and the backend links it
        // to the saved address by id and copies its text.
        assertEquals(1, returnResult(mine, add).getIntExtra("type", 0));
        assertEquals("示例航空科技有限公司", rowText(rows(mineList).get(0), R.id.cell_name));
        InvoiceTitle saved = serverInvoices().get(0);
        assertEquals(address.getId(), saved.getAddressId());
        assertEquals("上海市浦东新区世纪大道100号", saved.getAddress());

        // The title just added, opened again from the same list, shows its whole address.
        rows(mineList).get(0).findViewById(R.id.cell_container).performClick();
        IFAddInvoiceActivity edit = child(mine, IFAddInvoiceActivity.class, 603);
        assertEquals("孙财务", text(edit, R.id.name));
        assertEquals("+86", text(edit, R.id.areacode));
        type(edit, R.id.taxNumber, "91310115MA1K000002");
        edit.findViewById(R.id.text3).performClick();
        // Editing returns type 2, and the new tax number reaches both the row and the backend
        // while the address link is kept.
        assertEquals(2, returnResult(mine, edit).getIntExtra("type", 0));
        assertEquals("91310115MA1K000002", rowText(rows(mineList).get(0), R.id.cell_number));
        assertEquals("91310115MA1K000002", serverInvoices().get(0).getTaxNumber());
        assertEquals(address.getId(), serverInvoices().get(0).getAddressId());

        // Order editing opens the picker with the order's invoice id (none yet), request 486.
        IFChooseInvoiceActivity picker = open(IFChooseInvoiceActivity.class, new Intent().putExtra("invoiceId", 0));
        RecyclerView list = picker.findViewById(R.id.recycler_view);
        waitFor(() -> rows(list).size() == 1);
        rows(list).get(0).findViewById(R.id.cell_container).performClick();
        picker.findViewById(R.id.confirm_btn).performClick();
        assertTrue(picker.isFinishing());
        InvoiceTitle chosen = (InvoiceTitle) shadowOf(picker).getResultIntent().getSerializableExtra("data");
        assertEquals(saved.getId(), chosen.getId());

        rows(mineList).get(0).findViewById(R.id.cell_container).performClick();
        IFAddInvoiceActivity delete = child(mine, IFAddInvoiceActivity.class, 603);
        delete.findViewById(R.id.delete_btn).performClick();
        // Delete asks for confirmation first; after it the screen returns type 3 and the title is
        // gone from the list and the backend.
        confirmDialog();
        assertEquals(3, returnResult(mine, delete).getIntExtra("type", 0));
        assertTrue(rows(mineList).isEmpty());
        assertTrue(serverInvoices().isEmpty());
    }

    @Test
    public void badTitleTaxNumberOrMissingAddressIsRefused() {
        registerUser();
        saveAddress("周财务", "广州市天河区1号");
        IFAddInvoiceActivity add = open(IFAddInvoiceActivity.class, new Intent());
        View save = add.findViewById(R.id.text3);
        type(add, R.id.title, "示例公司2号");
        type(add, R.id.taxNumber, "91440101MA5C000003");
        save.performClick();
        // The title contains a digit, so it is refused with the message that titles may not
        // contain symbols, digits or emoji.
        assertEquals("发票抬头不能包含符号、数字或表情", ShadowToast.getTextOfLatestToast());
        type(add, R.id.title, "示例公司");
        // A 10-character tax number is refused for its length, while the 18-character one below
        // passes to the next check.
        type(add, R.id.taxNumber, "9144010100");
        save.performClick();
        assertEquals("请填写正确位数的纳税人识别号", ShadowToast.getTextOfLatestToast());
        type(add, R.id.taxNumber, "91440101MA5C000003");
        save.performClick();
        assertEquals("请选择寄送地址", ShadowToast.getTextOfLatestToast());
        // Lets posted work run before checking that none of the three refused saves closed the
        // screen or stored a title.
        settle();
        assertFalse(add.isFinishing());
        assertTrue(serverInvoices().isEmpty());

        chooseFirstAddress(add);
        save.performClick();
        // With a valid title, tax number and address, the save closes the screen once the backend
        // has stored the title.
        waitFor(add::isFinishing);
        assertEquals("示例公司", serverInvoices().get(0).getTitle());
    }
}
