/*
 * Exercises the passenger screens end to end against the test backend. IFChoosePassengerActivity
 * lists passengers and, when given a route and a seat limit, works as a picker.
 * IFAddPassengerActivity adds, edits and deletes one passenger together with its document rows.
 * The tests drive the UI through the MyDataTestBase helpers and pass child results back with
 * returnResult. They then read what the server stored through RestApi. The photo test fakes the
 * gallery, camera and crop screens, and compares the filled fields with what the recognition API
 * returns for the same images.
 */
package com.jalmenia.android.app.jalmenia.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalmenia.android.app.jalmenia.R;
import com.jalmenia.android.app.jalmenia.model.Contact;
import com.jalmenia.android.app.jalmenia.model.Document;
import com.jalmenia.android.app.jalmenia.model.Order2;
import com.jalmenia.android.app.jalmenia.model.Passenger;
import com.jalmenia.android.app.jalmenia.model.Traveler;
import com.jalmenia.android.app.jalmenia.network.OrderApi;
import com.jalmenia.android.app.jalmenia.network.RestApi;
import com.jalmenia.android.app.jalmenia.view.crop.CropImageActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Passengers - list, add, edit, delete, choose for a route, documents and their recognition from a photo. */
public class PassengersTest extends MyDataTestBase {
    /**
     * An 18-digit ID number that the app accepts and saves. The validation test changes only its
     * last digit to get one it refuses.
     */
    private static final String ID_NO = "110105199005120030";

    /**
     * Reads the current user's passengers straight from the server, bypassing the screens, to
     * check what a save or delete really stored.
     */
    private static List<Passenger> serverPassengers() {
        return await(ok -> RestApi.instance.listPassengers(ok, FAIL));
    }

    /** The document rows of the passenger screen. */
    private static View docRow(IFAddPassengerActivity screen, String title) {
        // Document rows are direct children of container, each titled by identifier_title. The
        // first row with a matching title wins, and a missing title fails the test.
        LinearLayout rows = screen.findViewById(R.id.container);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (title.equals(rowText(row, R.id.identifier_title))) return row;
        }
        throw new AssertionError("no " + title + " row");
    }

    /** Adds a document row through the add button and the document type picker (item n, 1-based). */
    private static View addDocRow(IFAddPassengerActivity screen, int item, String title) {
        screen.findViewById(R.id.add_btn).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // Slot 0 is filler, so item can index the array as a 1-based number. Example: item 2 taps
        // item2_btn, which in these tests yields the passport row.
        picker.findViewById(new int[]{0, R.id.item1_btn, R.id.item2_btn, R.id.item3_btn}[item]).performClick();
        return docRow(screen, title);
    }

    @Test
    public void addEditAndDeleteFromTheProfile() {
        registerUser();
        IFChoosePassengerActivity mine = open(IFChoosePassengerActivity.class, new Intent());
        RecyclerView list = mine.findViewById(R.id.if_choose_passenger_activity_list);
        // settle waits for the list request to be answered. A fresh user has no passengers, and
        // without a route the confirm button stays hidden.
        settle();
        assertTrue(rows(list).isEmpty());
        assertEquals(View.GONE, mine.findViewById(R.id.confirm_btn).getVisibility());

        // The add button has no id, so it is found by its label. The editor is started for request
        // 601.
        click(mine.getWindow().getDecorView(), "添加");
        IFAddPassengerActivity add = child(mine, IFAddPassengerActivity.class, 601);
        type(add, R.id.surname, "李");
        type(add, R.id.given_name, "四");
        add.findViewById(R.id.radio_button_female).performClick();
        // pickDate takes a 1-based month, and the field shows the date with dots: 1990, 5, 12
        // reads 1990.05.12.
        pickDate(add.findViewById(R.id.birth_date), 1990, 5, 12);
        assertEquals("1990.05.12", text(add, R.id.birth_date));
        // Request 606 picks the nationality, which is shown by name. Request 607 below picks the
        // phone's country code, which is shown as +852.
        pickHongKong(add, add.findViewById(R.id.area_code), 606);
        assertEquals("中国香港", text(add, R.id.area_code));
        // A new passenger already has an ID card row without tapping add.
        View idRow = docRow(add, "身份证");
        ((TextView) idRow.findViewById(R.id.identifier_input_view)).setText(ID_NO);
        pickDate(idRow.findViewById(R.id.identifier_expire_date_input_view), 2036, 1, 31);
        pickHongKong(add, add.findViewById(R.id.countryArea), 607);
        assertEquals("+852", text(add, R.id.countryArea));
        type(add, R.id.phone, "91234567");
        add.findViewById(R.id.radio_button_yes).performClick();
        type(add, R.id.remark, "工程师");
        add.findViewById(R.id.btn_save).performClick();
        // The type extra reports what the editor did: 1 after adding, 2 after editing and 3 after
        // deleting, as the later checks show.
        assertEquals(1, returnResult(mine, add).getIntExtra("type", 0));
        assertEquals("李 四", rowText(rows(list).get(0), R.id.cell_name));

        Passenger saved = serverPassengers().get(0);
        // Gender 2 follows the female radio. Dates are stored as yyyyMMdd integers, so 1990.05.12
        // becomes 19900512. Nationality is the picked area's first field, 209, and the phone code
        // drops its plus sign.
        assertEquals(2, saved.getGender());
        assertEquals(19900512, saved.getBirthday());
        assertEquals("209", saved.getNationality());
        assertEquals(1, saved.getDocs().size());
        assertEquals(ID_NO, saved.getDocs().get(0).getDocumentNo());
        assertEquals(20360131, saved.getDocs().get(0).getDocumentExpiry());
        assertEquals("852", saved.getMobiles().get(0).getNationalityCode());
        assertEquals("91234567", saved.getMobiles().get(0).getMobile());
        assertEquals(1, (int) saved.getVisaValid());
        assertEquals("工程师", saved.getPosition());

        // Opened again from the same list, the new row edits that passenger: its id came back with it.
        rows(list).get(0).findViewById(R.id.cell_container).performClick();
        IFAddPassengerActivity first = child(mine, IFAddPassengerActivity.class, 601);
        type(first, R.id.remark, "经理");
        first.findViewById(R.id.btn_save).performClick();
        // Returned as an edit, and the server still holds one passenger, so the second save
        // updated the first rather than adding a copy.
        assertEquals(2, returnResult(mine, first).getIntExtra("type", 0));
        assertEquals(1, serverPassengers().size());
        assertEquals("经理", serverPassengers().get(0).getPosition());

        // Reopened from the profile, the row shows the masked ID card and opens the editor.
        IFChoosePassengerActivity again = open(IFChoosePassengerActivity.class, new Intent());
        RecyclerView againList = again.findViewById(R.id.if_choose_passenger_activity_list);
        // Opened fresh, the list loads in the background, so the test polls for the row.
        waitFor(() -> rows(againList).size() == 1);
        // The list masks the ID number, keeping the first 3 and last 4 characters. The 18
        // characters become 110, then 11 stars, then 0030.
        assertEquals("身份证  110***********0030", rowText(rows(againList).get(0), R.id.cell_identifier));
        rows(againList).get(0).findViewById(R.id.cell_container).performClick();
        IFAddPassengerActivity edit = child(again, IFAddPassengerActivity.class, 601);
        assertEquals("李", text(edit, R.id.surname));
        assertEquals("中国香港", text(edit, R.id.area_code));
        assertEquals("+852", text(edit, R.id.countryArea));
        idRow = docRow(edit, "身份证");
        // The editor shows the masked number as well, yet after the save below the server still
        // holds the full ID_NO.
        assertEquals("110***********0030", rowText(idRow, R.id.identifier_input_view));
        assertEquals("2036.01.31", rowText(idRow, R.id.identifier_expire_date_input_view));
        // A renewed card keeps its number and gets a new expiry; a passport is added.
        pickDate(idRow.findViewById(R.id.identifier_expire_date_input_view), 2040, 6, 30);
        type(edit, R.id.given_name, "五");
        View passport = addDocRow(edit, 2, "护照");
        ((TextView) passport.findViewById(R.id.identifier_input_view)).setText("E12-345");
        pickDate(passport.findViewById(R.id.identifier_expire_date_input_view), 2033, 6, 1);
        edit.findViewById(R.id.btn_save).performClick();
        // E12-345 is refused as a passport number. The save stops with a toast and leaves the
        // screen open for the retry below.
        assertEquals("请输入有效护照号码", ShadowToast.getTextOfLatestToast());
        ((TextView) passport.findViewById(R.id.identifier_input_view)).setText("E123456789");
        edit.findViewById(R.id.btn_save).performClick();
        // The retry with a plain letter-and-digits number passes, and the edit returns type 2.
        assertEquals(2, returnResult(again, edit).getIntExtra("type", 0));
        assertEquals("李 五", rowText(rows(againList).get(0), R.id.cell_name));

        saved = serverPassengers().get(0);
        assertEquals(1, serverPassengers().size());
        assertEquals("五", saved.getGivenName());
        assertEquals(ID_NO, saved.getDocs().get(0).getDocumentNo());
        // The ID document keeps its number and takes the new expiry, 2040.06.30 as 20400630. The
        // added passport comes second.
        assertEquals(20400630, saved.getDocs().get(0).getDocumentExpiry());
        assertEquals("E123456789", saved.getDocs().get(1).getDocumentNo());
        assertEquals(20330601, saved.getDocs().get(1).getDocumentExpiry());
        // The phone was not touched in the editor and is kept by the edit.
        assertEquals("91234567", saved.getMobiles().get(0).getMobile());

        rows(againList).get(0).findViewById(R.id.cell_container).performClick();
        IFAddPassengerActivity delete = child(again, IFAddPassengerActivity.class, 601);
        // Delete asks for confirmation. Once confirmed, the editor returns type 3, and both the
        // list and the server end up empty.
        delete.findViewById(R.id.delete_btn).performClick();
        confirmDialog();
        assertEquals(3, returnResult(again, delete).getIntExtra("type", 0));
        assertTrue(rows(againList).isEmpty());
        assertTrue(serverPassengers().isEmpty());
    }

    @Test
    public void missingNamesBadNumbersAndMissingExpiryAreRefused() {
        // Runs without logging in. Each save is refused with a toast, in this order: surname,
        // given name, ID number, expiry, phone.
        IFAddPassengerActivity add = open(IFAddPassengerActivity.class, new Intent());
        View save = add.findViewById(R.id.btn_save);
        View idRow = docRow(add, "身份证");
        TextView number = idRow.findViewById(R.id.identifier_input_view);
        save.performClick();
        assertEquals("请输入您的姓氏", ShadowToast.getTextOfLatestToast());
        type(add, R.id.surname, "王");
        save.performClick();
        assertEquals("请输入您的名字", ShadowToast.getTextOfLatestToast());
        type(add, R.id.given_name, "五");
        number.setText("110105199005120031"); // check digit wrong
        save.performClick();
        assertEquals("请输入有效身份证号码", ShadowToast.getTextOfLatestToast());
        number.setText(ID_NO);
        save.performClick();
        assertEquals("请选择您的证件有效期", ShadowToast.getTextOfLatestToast());
        pickDate(idRow.findViewById(R.id.identifier_expire_date_input_view), 2036, 1, 31);
        // Ten digits, so the phone check refuses the save and the screen stays open.
        type(add, R.id.phone, "1391234567");
        save.performClick();
        assertEquals("请输入一个正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
    }

    /**
     * Saves one passenger with a single document and a +86 mobile through the API, then blocks
     * until the server confirms. The expiry goes in as yyyyMMdd, so 2036-01-31 is stored as
     * 20360131.
     */
    private static Passenger passenger(String family, String given, int docType, String docNo, LocalDate expiry) {
        Passenger p = new Passenger();
        p.setFamilyName(family);
        p.setGivenName(given);
        Document d = new Document();
        d.setDocumentType(docType);
        d.setDocumentNo(docNo);
        d.setDocumentExpiry(Integer.parseInt(expiry.format(DateTimeFormatter.BASIC_ISO_DATE)));
        p.setDocs(Collections.singletonList(d));
        Traveler mobile = new Traveler();
        mobile.setNationalityCode("86");
        mobile.setMobile("13912345678");
        p.setMobiles(Collections.singletonList(mobile));
        await(ok -> RestApi.instance.savePassenger(p, ok, FAIL));
        return p;
    }

    @Test
    public void routePickerKeepsTheSeatLimitAndDocumentRulesAndABookedPassengerIsKept() {
        registerUser();
        LocalDate today = LocalDate.now();
        // Four passengers, one per row state on an international route. The first has a long-valid
        // passport, the second a passport expiring in three months, the third only an ID card, and
        // the fourth another valid passport.
        passenger("赵", "一", 2, "E100000001", today.plusYears(5));
        passenger("钱", "二", 2, "E100000002", today.plusMonths(3));
        passenger("孙", "三", 1, ID_NO, today.plusYears(5));
        passenger("李", "四", 2, "E100000004", today.plusYears(5));
        // Read back for the server-assigned ids. Row 0 below is selected as the passenger already
        // on board, which matches this list's first entry.
        List<Passenger> all = serverPassengers();
        Contact contact = new Contact();
        contact.setName("赵一");
        contact.setNationalityCode("86");
        contact.setMobile("13912345678");
        // The order needs a contact, so one is saved first and its id is passed to placeOrder.
        int contactId = await(ok -> RestApi.instance.saveContact(contact, ok, FAIL));
        // Beijing to Tokyo: an international route needs a passport. 7 seats, 6 pets: 1 seat left.
        Order2 order = placeOrder(contactId, 6);
        Order2.Route route = order.getRoutes().get(0);
        assertEquals(4, route.getAirlineType());
        // The first passenger is already on the route as its chief passenger.
        Passenger onBoard = all.get(0);
        onBoard.setChiefPassenger(true);
        route.setPassengers(Collections.singletonList(onBoard));

        // As order editing opens it (request 485).
        IFChoosePassengerActivity picker = open(IFChoosePassengerActivity.class, new Intent()
                .putExtra("route", route).putExtra("seatLimit", order.getSeatCount() - route.getPetCount()));
        // seatLimit is the seats left after pets: 7 - 6 = 1, so only the passenger already on
        // board fits.
        RecyclerView list = picker.findViewById(R.id.if_choose_passenger_activity_list);
        waitFor(() -> rows(list).size() == 4);
        List<View> rows = rows(list);
        // Given a route, the screen becomes a picker: confirm is shown and the on-board passenger
        // starts selected.
        assertEquals(View.VISIBLE, picker.findViewById(R.id.confirm_btn).getVisibility());
        assertTrue(rows.get(0).findViewById(R.id.cell_container).isSelected());
        // Passport numbers keep 2 leading and 3 trailing characters, so E100000001 shows as E1,
        // then five stars, then 001.
        assertEquals("护照  E1*****001", rowText(rows.get(0), R.id.cell_identifier));
        // A passport that expires three months out shows the six-month warning instead of its
        // number.
        assertEquals("行程结束日至护照到期日少于6个月，请确认可以使用后再预订", rowText(rows.get(1), R.id.cell_identifier));
        // On this route an ID card alone counts as incomplete documents.
        assertEquals("证件信息不全，请补充", rowText(rows.get(2), R.id.cell_identifier));
        rows.get(3).findViewById(R.id.cell_container).performClick();
        // With the single seat taken, selecting another passenger is refused with the full-plane
        // toast.
        assertEquals("您的飞机坐满乘客了", ShadowToast.getTextOfLatestToast());
        rows.get(1).findViewById(R.id.cell_container).performClick();
        // After the tap on row 1 as well, none of rows 1 to 3 is selected, so the one-seat limit
        // held.
        for (int i = 1; i < 4; i++) assertFalse(rows.get(i).findViewById(R.id.cell_container).isSelected());

        picker.findViewById(R.id.confirm_btn).performClick();
        Intent result = shadowOf(picker).getResultIntent();
        // The result carries a count and a key prefix, and each passenger is a serializable extra
        // named prefix plus index. With one pick that is prefix + 0.
        assertEquals(1, result.getIntExtra("count", 0));
        Passenger picked = (Passenger) result.getSerializableExtra(result.getStringExtra("key") + 0);
        assertEquals(onBoard.getPassengerId(), picked.getPassengerId());
        // The chief-passenger flag set on the route comes back on the picked passenger.
        assertTrue(picked.isChiefPassenger());

        // Order editing saves the pick; the passenger is now on an order and can't be deleted.
        route.setPassengers(Collections.singletonList(picked));
        await0(ok -> OrderApi.Companion.updateOrder(order, ok, FAIL));
        IFAddPassengerActivity edit = open(IFAddPassengerActivity.class, new Intent().putExtra("data", picked));
        edit.findViewById(R.id.delete_btn).performClick();
        confirmDialog();
        // The refusal arrives only after the server answers the delete, so the test waits for its
        // toast. The editor stays open and all four passengers remain.
        waitFor(() -> "有关联订单，不可删除".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edit.isFinishing());
        assertEquals(4, serverPassengers().size());
    }

    /**
     * Writes an 86x54 JPEG of one colour, at quality 90, into dir under name and returns the file
     * for the photo flow to read.
     */
    private static File jpeg(File dir, String name, int color) throws IOException {
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(86, 54, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** The crop screen opens on the picked image; the user crops and its JPEG comes back as CropImageActivity returns it. */
    private static void cropAndReturn(IFAddPassengerActivity screen, Uri picked, File cropped) {
        ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        // The crop screen is started for request 203, with the picked image as crop_source. Its
        // result goes back under crop_result as a file Uri.
        assertEquals(203, crop.requestCode);
        assertEquals(picked, crop.intent.getParcelableExtra("crop_source"));
        shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("crop_result", Uri.fromFile(cropped)));
    }

    /**
     * Calls the recognition API directly on the same file, so the expected number and expiry come
     * from the service rather than being hard-coded. idCard selects between ID card and passport
     * reading.
     */
    private static String[] recognize(File file, boolean idCard) {
        String[] answer = new String[2];
        // Both values are captured before ok runs, so await0 returns only after they are set.
        await0(ok -> RestApi.instance.recognizeIdDocument(file, idCard, (no, expiry) -> {
            answer[0] = no;
            answer[1] = expiry;
            return ok.invoke();
        }, FAIL));
        return answer;
    }

    @Test
    public void idCardFromTheGalleryAndPassportFromTheCameraAreRecognized() throws IOException {
        loginDemo();
        IFAddPassengerActivity add = open(IFAddPassengerActivity.class, new Intent());

        // ID card: the gallery, after the user allows reading storage.
        View idRow = docRow(add, "身份证");
        idRow.findViewById(R.id.camera_btn).performClick();
        // The camera button opens a source dialog. Choosing the gallery first requests permission
        // to read storage.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择");
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(add).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(add.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The test grants the permission itself and delivers the result by calling
        // onRequestPermissionsResult with request code 120. Only after this does the gallery pick
        // start.
        add.onRequestPermissionsResult(120, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult gallery = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // The gallery is started for request 801. The picked image then goes to the crop screen,
        // and the cropped file is what gets recognized.
        assertEquals(801, gallery.requestCode);
        Uri photo = Uri.fromFile(jpeg(add.getCacheDir(), "card.jpg", 0xFF3366CC));
        shadowOf(add).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(photo));
        File card = jpeg(add.getCacheDir(), "crop_card.jpg", 0xFF3366CC);
        cropAndReturn(add, photo, card);
        TextView idNumber = idRow.findViewById(R.id.identifier_input_view);
        // Recognition runs in the background after the crop, so the test waits until the number
        // field fills.
        waitFor(() -> idNumber.length() > 0);
        assertEquals(recognize(card, true)[0], idNumber.getText().toString());
        assertTrue(Document.Companion.isValidIdCard(idNumber.getText().toString()));

        // Passport: the camera writes the photo to the file the app offers.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        // Registers a camera activity so ACTION_IMAGE_CAPTURE resolves. Camera and storage
        // permissions are granted up front, so the capture starts without a permission request.
        shadowOf(add.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        shadowOf(add.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        View passport = addDocRow(add, 2, "护照");
        passport.findViewById(R.id.camera_btn).performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "相机拍照");
        ShadowActivity.IntentForResult shot = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        assertEquals(802, shot.requestCode);
        // The app names its output file in EXTRA_OUTPUT. The test writes its JPEG under the
        // external Pictures dir with that file name, which must match the crop source checked
        // next.
        Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertNotNull(output);
        File taken = jpeg(add.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment(), 0xFF996633);
        // With EXTRA_OUTPUT set, the capture result carries no data Intent, so the app has to read
        // the file it offered.
        shadowOf(add).receiveResult(shot.intent, Activity.RESULT_OK, null);
        File page = jpeg(add.getCacheDir(), "crop_passport.jpg", 0xFF996633);
        cropAndReturn(add, Uri.fromFile(taken), page);
        TextView passportNumber = passport.findViewById(R.id.identifier_input_view);
        waitFor(() -> passportNumber.length() > 0);
        String[] expected = recognize(page, false);
        assertEquals(expected[0], passportNumber.getText().toString());
        // The API returns the expiry as yyyyMMdd, and the field shows it with dots: 20330601 reads
        // 2033.06.01.
        assertEquals(expected[1].substring(0, 4) + "." + expected[1].substring(4, 6) + "." + expected[1].substring(6),
                rowText(passport, R.id.identifier_expire_date_input_view));
        assertTrue(Document.Companion.isPassportFormat(passportNumber.getText().toString()));
    }

    @Test
    public void aPassengerWithoutADocumentNumberOpensForEditingFromTheProfile() {
        registerUser();
        passenger("周", "五", 1, "", LocalDate.now().plusYears(5));
        IFChoosePassengerActivity mine = open(IFChoosePassengerActivity.class, new Intent());
        RecyclerView list = mine.findViewById(R.id.if_choose_passenger_activity_list);
        waitFor(() -> rows(list).size() == 1);
        assertEquals("证件信息不全，请补充", rowText(rows(list).get(0), R.id.cell_identifier));
        rows(list).get(0).findViewById(R.id.cell_container).performClick();
        assertEquals("周", text(child(mine, IFAddPassengerActivity.class, 601), R.id.surname));
    }
}
