/*
 * Robolectric tests cover the contact screens. The picker starts the add/edit screen for request
 * 601 and reloads its list from the returned "type" extra (1 add, 2 edit, 3 delete), and each step
 * is checked against both the list rows and the server's contacts. The readonly launch from the
 * profile hides confirm and turns a row tap into an edit. The second test covers the local name
 * and phone checks and the server's refusal to delete a contact used by an order.
 */
package com.jalmenia.android.app.jalmenia.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jalmenia.android.app.jalmenia.R;
import com.jalmenia.android.app.jalmenia.model.Contact;
import com.jalmenia.android.app.jalmenia.network.RestApi;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Contacts - list, choose, add, edit, delete. */
public class ContactsTest extends MyDataTestBase {

    /**
     * Reads the contacts from the server and not from the screen, so each check is independent of
     * the list's own refresh.
     */
    private static List<Contact> serverContacts() {
        return await(ok -> RestApi.instance.listContacts(ok, FAIL));
    }

    @Test
    public void addChooseEditAndDelete() {
        registerUser();
        // The order form opens the picker with the current contact id (none yet), request 905.
        IFChooseContactActivity picker = open(IFChooseContactActivity.class, new Intent().putExtra("contactId", 0));
        // The view id is spelled recylerView in this layout, unlike the addresses list.
        RecyclerView list = picker.findViewById(R.id.recylerView);
        settle();
        assertTrue(rows(list).isEmpty());
        // Opened from an order (not readonly), the picker shows its confirm button.
        assertEquals(View.VISIBLE, picker.findViewById(R.id.confirm_btn).getVisibility());

        click(picker.getWindow().getDecorView(), "添加");
        IFAddContactActivity add = child(picker, IFAddContactActivity.class, 601);
        // A new contact has nothing to delete, so the delete button is invisible but keeps its
        // space.
        assertEquals(View.INVISIBLE, add.findViewById(R.id.delete_btn).getVisibility());
        type(add, R.id.name_input, "王小明");
        pickHongKong(add, add.findViewById(R.id.area_code_button), 505);
        assertEquals("+852", text(add, R.id.area_code_button));
        type(add, R.id.phone_input, "91234567");
        // The title bar's text button is the save action.
        add.findViewById(R.id.app_title_bar_button_text).performClick();
        // Type 1 marks an add, which fills the list that was empty before.
        assertEquals(1, returnResult(picker, add).getIntExtra("type", 0));

        // The new contact shows in the list that was empty; tapping it and confirming returns it.
        List<View> rows = rows(list);
        assertEquals(1, rows.size());
        assertEquals("王小明", rowText(rows.get(0), R.id.cell_contact_name));
        assertEquals("91234567", rowText(rows.get(0), R.id.cell_contact_phone));
        rows.get(0).findViewById(R.id.cell_container).performClick();
        picker.findViewById(R.id.confirm_btn).performClick();
        assertTrue(picker.isFinishing());
        // The chosen contact comes back under "data" with the id the server assigned.
        Contact chosen = (Contact) shadowOf(picker).getResultIntent().getSerializableExtra("data");
        Contact saved = serverContacts().get(0);
        assertEquals(saved.getId(), chosen.getId());
        // The area is stored as "852" without the plus sign.
        assertEquals("852", saved.getNationalityCode());
        assertEquals("91234567", saved.getMobile());

        // The profile opens the list read-only: a tap edits the contact.
        IFChooseContactActivity mine = open(IFChooseContactActivity.class, new Intent().putExtra("readonly", true));
        list = mine.findViewById(R.id.recylerView);
        // The view is looked up again inside the lambda, so the wait reads the live list of this
        // readonly screen.
        waitFor(() -> rows(mine.<RecyclerView>findViewById(R.id.recylerView)).size() == 1);
        assertEquals(View.GONE, mine.findViewById(R.id.confirm_btn).getVisibility());
        rows(list).get(0).findViewById(R.id.cell_container).performClick();
        IFAddContactActivity edit = child(mine, IFAddContactActivity.class, 601);
        // The edit screen is prefilled with the saved name and with the area shown as "+852".
        assertEquals("王小明", text(edit, R.id.name_input));
        assertEquals("+852", text(edit, R.id.area_code_button));
        type(edit, R.id.name_input, "王大明");
        edit.findViewById(R.id.app_title_bar_button_text).performClick();
        // Type 2 marks an edit; the row and the server show the new name.
        assertEquals(2, returnResult(mine, edit).getIntExtra("type", 0));
        assertEquals("王大明", rowText(rows(list).get(0), R.id.cell_contact_name));
        assertEquals("王大明", serverContacts().get(0).getName());
        // Editing updates the existing contact and does not add a second one.
        assertEquals(1, serverContacts().size());

        rows(list).get(0).findViewById(R.id.cell_container).performClick();
        IFAddContactActivity delete = child(mine, IFAddContactActivity.class, 601);
        delete.findViewById(R.id.delete_btn).performClick();
        confirmDialog();
        assertEquals(3, returnResult(mine, delete).getIntExtra("type", 0));
        assertTrue(rows(list).isEmpty());
        assertTrue(serverContacts().isEmpty());
    }

    @Test
    public void badInputIsRefusedAndAContactOnAnOrderIsKept() {
        registerUser();
        IFAddContactActivity add = open(IFAddContactActivity.class, new Intent());
        View save = add.findViewById(R.id.app_title_bar_button_text);
        // A name of only spaces is refused first, with its own toast.
        type(add, R.id.name_input, "  ");
        type(add, R.id.phone_input, "13912345678");
        save.performClick();
        assertEquals("请输入您的姓名", ShadowToast.getTextOfLatestToast());
        type(add, R.id.name_input, "李雷");
        // A 10-digit number is refused as not a valid mobile.
        type(add, R.id.phone_input, "1391234567");
        save.performClick();
        assertEquals("请输入一个正确的手机号码", ShadowToast.getTextOfLatestToast());
        // After the refused saves have settled, the screen is still open and nothing reached the
        // server.
        settle();
        assertFalse(add.isFinishing());
        assertTrue(serverContacts().isEmpty());

        type(add, R.id.phone_input, "13912345678");
        save.performClick();
        waitFor(add::isFinishing);
        Contact contact = serverContacts().get(0);
        // An order that uses the contact makes the server refuse its deletion.
        placeOrder(contact.getId(), 0);

        IFAddContactActivity edit = open(IFAddContactActivity.class, new Intent().putExtra("data", contact));
        edit.findViewById(R.id.delete_btn).performClick();
        confirmDialog();
        // The server's reason is shown as a toast and the screen stays open.
        waitFor(() -> "有关联订单，不可删除".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edit.isFinishing());
        assertEquals(1, serverContacts().size());
        // A refused delete sets no result, so the caller still sees RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(edit).getResultCode());
    }
}
