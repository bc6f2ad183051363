/*
 * Robolectric tests cover the delivery address screens. A picker lists the addresses, starts the
 * add/edit screen for request 602 and reloads its list from the result, whose "type" extra is 1
 * after an add, 2 after an edit and 3 after a delete. Each step is checked both in the list rows
 * and in the server's list read through RestApi. The second test checks the local input checks and
 * that the server refuses to delete an address used by an invoice title.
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

/** Addresses - list, choose, add, edit, delete. */
public class AddressesTest extends MyDataTestBase {

    /**
     * Reads the list from the server and not from the screen, so the assertions do not depend on
     * the list's own refresh.
     */
    private static List<Address> serverAddresses() {
        return await(ok -> RestApi.instance.listAddresses(ok, FAIL));
    }

    /**
     * Fills the three fields and presses save, so each call is one submit attempt.
     */
    private static void fill(IFAddAddressActivity screen, String name, String phone, String address) {
        type(screen, R.id.et_name, name);
        type(screen, R.id.et_phone, phone);
        type(screen, R.id.et_address, address);
        screen.findViewById(R.id.add_address).performClick();
    }

    @Test
    public void addChooseEditAndDelete() {
        registerUser();
        // The goods order screen opens the picker without an address id (none chosen yet), request 314.
        IFChooseAddressActivity picker = open(IFChooseAddressActivity.class, new Intent());
        RecyclerView list = picker.findViewById(R.id.recyclerView);
        // Lets the empty list load finish before asserting that there are no rows.
        settle();
        assertTrue(rows(list).isEmpty());
        assertEquals(picker.getString(R.string.if_choose_address_title), text(picker, R.id.textTitle));

        click(picker.getWindow().getDecorView(), "添加");
        // The add screen is expected as a child started for request 602; the area picker inside it
        // answers request 507.
        IFAddAddressActivity add = child(picker, IFAddAddressActivity.class, 602);
        assertEquals(add.getString(R.string.ifly_airport_airport_title_add_address), text(add, R.id.page_title));
        pickHongKong(add, add.findViewById(R.id.btn_area), 507);
        fill(add, "陈收货", "61234567", "香港中环皇后大道1号");
        // Type 1 marks an add, and the picker refreshes its list from it.
        assertEquals(1, returnResult(picker, add).getIntExtra("type", 0));

        List<View> rows = rows(list);
        assertEquals(1, rows.size());
        assertEquals("陈收货", rowText(rows.get(0), R.id.cell_name));
        assertEquals("香港中环皇后大道1号", rowText(rows.get(0), R.id.cell_address));
        // A row tap then confirm returns the chosen address under "data", with the same id the
        // server gave it.
        rows.get(0).findViewById(R.id.cell_container).performClick();
        picker.findViewById(R.id.confirm_btn).performClick();
        assertTrue(picker.isFinishing());
        Address chosen = (Address) shadowOf(picker).getResultIntent().getSerializableExtra("data");
        Address saved = serverAddresses().get(0);
        assertEquals(saved.getId(), chosen.getId());
        // The area is saved as "852" without the plus sign.
        assertEquals("852", saved.getNationalityCode());
        assertEquals("61234567", saved.getMobile());

        // From the profile the list is read-only and a tap edits.
        IFChooseAddressActivity mine = open(IFChooseAddressActivity.class, new Intent().putExtra("readonly", true));
        RecyclerView mineList = mine.findViewById(R.id.recyclerView);
        waitFor(() -> rows(mineList).size() == 1);
        // Opened readonly, the list hides confirm, and a tap opens the edit screen instead of
        // selecting the row.
        assertEquals(View.GONE, mine.findViewById(R.id.confirm_btn).getVisibility());
        rows(mineList).get(0).findViewById(R.id.cell_container).performClick();
        IFAddAddressActivity edit = child(mine, IFAddAddressActivity.class, 602);
        // The edit screen shows the saved area with a plus sign again.
        assertEquals("+852", text(edit, R.id.btn_area));
        fill(edit, "陈收货", "61234567", "香港铜锣湾2号");
        // Type 2 marks an edit, and the single row shows the new address.
        assertEquals(2, returnResult(mine, edit).getIntExtra("type", 0));
        assertEquals("香港铜锣湾2号", rowText(rows(mineList).get(0), R.id.cell_address));
        assertEquals("香港铜锣湾2号", serverAddresses().get(0).getAddress());

        rows(mineList).get(0).findViewById(R.id.cell_container).performClick();
        IFAddAddressActivity delete = child(mine, IFAddAddressActivity.class, 602);
        delete.findViewById(R.id.delete_btn).performClick();
        confirmDialog();
        // Type 3 marks a delete, after the confirm dialog is accepted.
        assertEquals(3, returnResult(mine, delete).getIntExtra("type", 0));
        assertTrue(rows(mineList).isEmpty());
        assertTrue(serverAddresses().isEmpty());
    }

    @Test
    public void badInputIsRefusedAndAnAddressOnAnInvoiceTitleIsKept() {
        registerUser();
        IFAddAddressActivity add = open(IFAddAddressActivity.class, new Intent());
        // The checks run in order: name first, then a phone number too short ("139123"), then an
        // address of only a space; each is refused with its own toast.
        fill(add, "", "13912345678", "北京市海淀区1号");
        assertEquals("请输入收货人姓名", ShadowToast.getTextOfLatestToast());
        fill(add, "赵收货", "139123", "北京市海淀区1号");
        assertEquals("请输入一个正确的手机号码", ShadowToast.getTextOfLatestToast());
        fill(add, "赵收货", "13912345678", " ");
        assertEquals("请输入收货地址", ShadowToast.getTextOfLatestToast());
        // After the refused submits have settled, the screen is still open and the server has no
        // address.
        settle();
        assertFalse(add.isFinishing());
        assertTrue(serverAddresses().isEmpty());

        fill(add, "赵收货", "13912345678", "北京市海淀区1号");
        waitFor(add::isFinishing);
        Address address = serverAddresses().get(0);
        // An invoice title pointing at the address makes the server refuse to delete it.
        InvoiceTitle invoice = new InvoiceTitle();
        invoice.setTitle("示例公司");
        invoice.setTaxNumber("911101080000000000");
        invoice.setAddressId(address.getId());
        await(ok -> RestApi.instance.saveInvoiceInfo(invoice, ok, FAIL));

        // Passing the address as "data" opens the screen in edit mode, where delete is offered.
        IFAddAddressActivity edit = open(IFAddAddressActivity.class, new Intent().putExtra("data", address));
        edit.findViewById(R.id.delete_btn).performClick();
        confirmDialog();
        // The refusal is the server's reason shown as a toast; the screen stays open and the
        // address is kept.
        waitFor(() -> "有关联订单或发票信息，不可删除".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edit.isFinishing());
        assertEquals(1, serverAddresses().size());
    }
}
