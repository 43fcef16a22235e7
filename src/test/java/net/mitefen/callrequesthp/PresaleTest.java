/*
 * Covers the presale side of MainActivity, where sale01 lists, creates, edits and sends requests,
 * and MainCramera, which takes or picks the photo for one picture row. Photos are kept in the
 * Pictures folder under external storage, named by request number plus a two-digit picture number,
 * so request 00000101's first picture is 0000010101.jpg. No real camera or gallery runs: tests
 * write the photo file themselves and feed the activity result back, and the Gallery provider
 * answers the media query a pick makes. Uploads go to the web service and are checked on disk
 * under stubs/web/pictures after waitFor sees the upload's answer.
 */
package net.mitefen.callrequesthp;

import static net.mitefen.callrequesthp.Stubs.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 6 to 13 and 20: the presale user's requests, photos, upload, sending and report. */
@RunWith(RobolectricTestRunner.class)
public class PresaleTest {
    /**
     * Pictures folder under external storage, where the tests write photos and look for copied
     * ones.
     */
    private File pictures;
    /**
     * Bytes of a PNG from the source tree, used as photo content so stored files can be compared
     * byte for byte.
     */
    private byte[] photo;

    /** The gallery app's part: it answers where a picked picture is stored. */
    public static class Gallery extends ContentProvider {
        /**
         * Set before each pick; query returns it as the one row's DATA value, and null gives a row
         * whose path is null.
         */
        static String path;

        @Override public boolean onCreate() { return true; }
        /**
         * Any query, whatever its uri, gets one row with only the DATA column, which is where the
         * picked picture's path is read from.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.MediaColumns.DATA});
            cursor.addRow(new Object[] {path});
            return cursor;
        }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Before
    public void setUp() {
        clean();
        pictures = new File(Environment.getExternalStorageDirectory(), "Pictures");
        // Makes sure the folder exists before tests write into it; the false it returns when the
        // folder is already there is ignored.
        pictures.mkdirs();
        try {
            // A relative path, resolved from the directory the tests run in.
            photo = Files.readAllBytes(new File("src/main/res/drawable/ic_account.png").toPath());
        } catch (java.io.IOException e) {
            // Turns a missing file into a failed setUp rather than a null photo.
            throw new AssertionError(e);
        }
    }

    private static int drawable(View row, int id) {
        // Returns the drawable resource id the row image was created from, for comparing with
        // R.drawable constants.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String today() {
        // Gets today's date from the database in the screen's format, so the row's date needs no
        // formatting here.
        return value("select toscreendate(togetdate()) as today", "today");
    }

    /** Taps a picture row and runs the MainCramera that it starts. */
    private static MainCramera openCamera(MainActivity main, int row) {
        tapRow(main, R.id.PictureList, row);
        // The row starts MainCramera for a result; building the camera from that same intent gives
        // it the extras the row sent.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MainCramera.class.getName(), started.intent.getComponent().getClassName());
        return Robolectric.buildActivity(MainCramera.class, started.intent).setup().get();
    }

    /** Taps the gallery button and picks the picture that Gallery answers for. */
    private static void pick(MainCramera camera) {
        click(camera, R.id.cmd_selectphoto);
        shadowOf(camera).receiveResult(shadowOf(camera).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
    }

    /** MainCramera has closed: the request screen gets its result. */
    private static void back(MainActivity main, MainCramera camera) {
        // The camera screen must already have finished; the request screen is then given a
        // cancelled result with no data.
        assertTrue(camera.isFinishing());
        shadowOf(main).receiveResult(camera.getIntent(), Activity.RESULT_CANCELED, null);
    }

    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            // The "\A" delimiter makes next() return the whole stream at once; an empty body
            // throws NoSuchElementException.
            return scanner.useDelimiter("\\A").next();
        }
    }

    @Test
    public void listShowsOwnRequestsWithStatusAndMarksAndReloads() {
        // Requests at statuses 0, 3 and 7 belong to sale01 and one at 0 belongs to check01; only
        // two rows are expected, so status 7 and the other user's request stay out.
        request("00000101", "ลูกค้า หนึ่ง", "0");
        request("00000102", "ลูกค้า สอง", "3");
        sql("execute", "update tbl_prerequest set checkyesno = 'Y', checked_pass = 'N', checkedremark = 'ขาดเอกสาร' "
                + "where requestno = '00000102';");
        request("00000103", "ลูกค้า ปิด", "7");
        request("00000105", "ของคนอื่น", "0");
        sql("execute", "update tbl_prerequest set username = 'check01' where requestno = '00000105';");

        MainActivity main = login("sale01", "1111");
        assertEquals(2, rows(main, R.id.Listitems));
        View row = row(main, R.id.Listitems, 1);
        assertEquals("00000102", text(row, R.id.requestno));
        assertEquals("ตรวจสอบแล้ว", text(row, R.id.status));
        assertEquals("ขาดเอกสาร", text(row, R.id.remark));
        // With checkyesno Y and checked_pass N, the row shows ic_no in imageyes and ic_yes in
        // imageno.
        assertEquals(R.drawable.ic_no, drawable(row, R.id.imageyes));
        assertEquals(R.drawable.ic_yes, drawable(row, R.id.imageno));
        assertEquals(R.drawable.ic_account, drawable(row, R.id.imageViews));

        // A request added after login appears only after reload.
        request("00000104", "ลูกค้า ใหม่", "0");
        click(main, R.id.imagereload);
        assertEquals(3, rows(main, R.id.Listitems));
    }

    @Test
    public void newRequestTakesANumberListsPictureKindsAndRefusesAnEmptyName() {
        MainActivity main = login("sale01", "1111");
        click(main, R.id.imageadd);
        String requestno = text(main, R.id.nrequestno);
        // New request numbers are eight characters long, like the seeded ones.
        assertEquals(8, requestno.length());
        assertEquals(3, rows(main, R.id.PictureList));
        assertEquals("บัตรประชาชน", text(row(main, R.id.PictureList, 0), R.id.pictname));

        click(main, R.id.cmd_save);
        assertEquals("ชื่อเป็นค่าว่าง ไม่ได้...", ShadowToast.getTextOfLatestToast());
        // An empty name stops the save: the select answers "null", so no request row was written.
        assertEquals("null", sql("select", "select * from tbl_prerequest"));

        type(main, R.id.narname, "สมหญิง ใจดี");
        // The quote checks that the remark is stored unchanged.
        type(main, R.id.nremark, "ขอ'สินเชื่อ");
        click(main, R.id.cmd_save);
        assertEquals("จัดเก็บข้อมูลแล้ว ...", ShadowToast.getTextOfLatestToast());
        assertEquals("สมหญิง ใจดี|ขอ'สินเชื่อ|0|sale01", value("select arname || '|' || requestremark || '|' || status "
                + "|| '|' || username as r from tbl_prerequest where requestno = '" + requestno + "'", "r"));
        // Saving creates one picture row per picture kind, all three without a photo and with an
        // empty whenupdate.
        assertEquals("3", value("select count(*) as n from tbl_prereqpicture where requestno = '" + requestno
                + "' and pictureyesno = 'N' and whenupdate = ''", "n"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.cmd_send).getVisibility());

        // Exit then add again must give a different number, so a saved number isn't handed out
        // twice.
        click(main, R.id.cmd_Exit);
        click(main, R.id.imageadd);
        assertNotEquals(requestno, text(main, R.id.nrequestno));
    }

    @Test
    public void requestBelowTwoOpensForEditingALaterOneOffersTheReport() throws Exception {
        // Status "01" opens for editing, status 3 only offers the report.
        request("00000201", "ก่อนแก้", "01");
        request("00000202", "ตรวจแล้ว", "3");
        MainActivity main = login("sale01", "1111");

        tapRow(main, R.id.Listitems, 0);
        assertEquals("ก่อนแก้", text(main, R.id.narname));
        type(main, R.id.narname, "หลังแก้");
        click(main, R.id.cmd_save);
        assertEquals("หลังแก้", value("select arname from tbl_prerequest where requestno = '00000201'", "arname"));
        click(main, R.id.cmd_reqcheck);
        MainWebreport page = started(main, MainWebreport.class);
        String url = report("00000201");
        assertEquals(url, loadedReport(page));
        // The report page fetched for that request must already show the edited name.
        assertTrue(get(url).contains("หลังแก้"));

        click(main, R.id.cmd_Exit);
        tapRow(main, R.id.Listitems, 1);
        // A later request doesn't open the edit layout; it asks first and starts the report after
        // confirm.
        assertNull("no edit screen", main.findViewById(R.id.narname));
        confirm();
        page = started(main, MainWebreport.class);
        assertEquals(report("00000202"), loadedReport(page));
    }

    @Test
    public void photoIsTakenPickedDeletedAndTheRowShowsFileDateAndTime() throws Exception {
        MainActivity main = login("sale01", "1111");
        click(main, R.id.imageadd);
        String requestno = text(main, R.id.nrequestno);

        MainCramera camera = openCamera(main, 0);
        click(camera, R.id.cmd_takephoto);
        Intent chooser = shadowOf(camera).getNextStartedActivityForResult().intent;
        // Take photo starts a chooser that wraps the capture intent; its output uri goes through
        // the app's provider and names the file for picture 01.
        Intent capture = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content://net.mitefen.callrequesthp.provider/pictures/" + requestno + "01.jpg", output.toString());
        // The test writes the photo where that uri points before returning RESULT_OK, as a camera
        // app would.
        Files.write(new File(pictures, requestno + "01.jpg").toPath(), photo);
        shadowOf(camera).receiveResult(chooser, Activity.RESULT_OK, null);
        assertNotNull(((ImageView) camera.findViewById(R.id.imagepict)).getDrawable());
        click(camera, R.id.cmd_Exit);
        back(main, camera);
        View row = row(main, R.id.PictureList, 0);
        assertEquals(requestno + "01.jpg", text(row, R.id.picturename));
        // The row must show the file name, today's date and a time formatted as HH:MM:SS.
        assertEquals(today(), text(row, R.id.pictdate));
        assertTrue(text(row, R.id.picttime).matches("\\d\\d:\\d\\d:\\d\\d"));

        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.jpg");
        // A different PNG is picked so the byte comparison proves this file was copied, not the
        // earlier photo.
        Files.copy(new File("src/main/res/drawable/ic_yes.png").toPath(), picked.toPath());
        Gallery.path = picked.getPath();
        Robolectric.setupContentProvider(Gallery.class, "media");
        camera = openCamera(main, 1);
        pick(camera);
        // The picked file is copied into Pictures under the second row's own name, ending 02.jpg.
        assertArrayEquals(Files.readAllBytes(picked.toPath()),
                Files.readAllBytes(new File(pictures, requestno + "02.jpg").toPath()));
        click(camera, R.id.cmd_Exit);
        back(main, camera);
        assertEquals(requestno + "02.jpg", text(row(main, R.id.PictureList, 1), R.id.picturename));

        camera = openCamera(main, 0);
        // Delete asks first: the camera stays open, and only after the confirm is the file removed
        // and the row's name cleared.
        click(camera, R.id.cmd_delete);
        assertFalse(camera.isFinishing());
        confirm();
        assertFalse(new File(pictures, requestno + "01.jpg").exists());
        back(main, camera);
        assertEquals("", text(row(main, R.id.PictureList, 0), R.id.picturename));
    }

    @Test
    public void aPickedPictureWithNoFileKeepsTheStoredPhoto() throws Exception {
        MainActivity main = login("sale01", "1111");
        click(main, R.id.imageadd);
        File stored = new File(pictures, text(main, R.id.nrequestno) + "01.jpg");
        Files.write(stored.toPath(), photo);
        Robolectric.setupContentProvider(Gallery.class, "media");
        MainCramera camera = openCamera(main, 0);
        // Two picks, one whose path names a file that doesn't exist and one with a null path;
        // after each the stored photo must be unchanged, and the path serves as the failure
        // message.
        for (String path : new String[] {new File(pictures, "gone.jpg").getPath(), null}) {
            Gallery.path = path;
            pick(camera);
            assertArrayEquals(path, photo, Files.readAllBytes(stored.toPath()));
        }
    }

    @Test
    public void savingARequestUploadsItsPhotoAndShowsTheAnswer() throws Exception {
        MainActivity main = login("sale01", "1111");
        click(main, R.id.imageadd);
        String name = text(main, R.id.nrequestno) + "03.jpg";
        MainCramera camera = openCamera(main, 2);
        // Written while the camera is open so the row sees the photo when the request screen gets
        // the result.
        Files.write(new File(pictures, name).toPath(), photo);
        click(camera, R.id.cmd_Exit);
        back(main, camera);
        File uploaded = new File("stubs/web/pictures", name);
        // Removing an earlier upload makes the byte check below prove that this save uploaded the
        // file.
        uploaded.delete();

        type(main, R.id.narname, "มีภาพ");
        click(main, R.id.cmd_save);
        // waitFor holds until the upload's success toast appears, before the file and row are
        // checked.
        waitFor(() -> "โอนไฟล์เรียบร้อย ..".equals(ShadowToast.getTextOfLatestToast()));
        assertArrayEquals(photo, Files.readAllBytes(uploaded.toPath()));
        // After upload the picture row must be marked Y, carry the file name and have whenupdate
        // equal to today.
        assertEquals("Y|" + name + "|true", value("select pictureyesno || '|' || picturename || '|' || "
                + "(whenupdate = togetdate()) as p from tbl_prereqpicture where prepicture = '03'", "p"));
        // The first eight characters of the name are the request number; that request's report
        // must link the uploaded picture.
        assertTrue(get(report(name.substring(0, 8)))
                .contains("pictures/" + name));
    }

    @Test
    public void aPhotoGoneBeforeTheUploadShowsTheErrorAnswer() throws Exception {
        MainActivity main = login("sale01", "1111");
        click(main, R.id.imageadd);
        File file = new File(pictures, text(main, R.id.nrequestno) + "01.jpg");
        MainCramera camera = openCamera(main, 0);
        Files.write(file.toPath(), photo);
        click(camera, R.id.cmd_Exit);
        back(main, camera);
        // Deleted after the row recorded it, so the upload finds no file and must answer with an
        // AlertDialog giving the path message.
        file.delete();
        type(main, R.id.narname, "ภาพหาย");
        click(main, R.id.cmd_save);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("Please check path on SD Card",
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
    }

    @Test
    public void sendToCheckerAssignsTheCheckerAndCreatesTheCheckListOnce() {
        request("00000301", "ส่งตรวจ", "0");
        MainActivity main = login("sale01", "1111");
        tapRow(main, R.id.Listitems, 0);
        // Sending from an opened request returns to the list and must set status 1, assign check01
        // and mark the send.
        click(main, R.id.cmd_send);
        assertEquals("ส่งให้ตรวตสอบข้อมูลแล้ว ...", ShadowToast.getTextOfLatestToast());
        assertNotNull("back on the list", main.findViewById(R.id.imageadd));
        assertEquals("1|check01|Y", value("select status || '|' || userchecker || '|' || sendcheckyesno as r "
                + "from tbl_prerequest where requestno = '00000301'", "r"));
        String counts = "select (select count(*) from tbl_prereqcheck) || '|' || (select count(*) from tbl_prereqchecklist) as n";
        // The send creates two check items and four check-list entries.
        assertEquals("2|4", value(counts, "n"));

        // One entry number is marked checked and the request is put back at status "01" so it can
        // be sent again.
        sql("execute", "update tbl_prereqchecklist set checked = 'Y' where prechecklist = '01';"
                + "update tbl_prerequest set status = '01' where requestno = '00000301';");
        click(main, R.id.imagereload);
        tapRow(main, R.id.Listitems, 0);
        click(main, R.id.cmd_send);
        assertEquals("2|4", value(counts, "n"));
        // Counts stay two and four, and both entries numbered 01 keep checked Y, so a second send
        // adds no rows and resets no entry.
        assertEquals("2", value("select count(*) as n from tbl_prereqchecklist where checked = 'Y'", "n"));
    }

    @Test
    public void logOffAsksFirstAndExitCloses() {
        MainActivity main = login("sale01", "1111");
        click(main, R.id.cmd_off);
        // Log off shows a dialog, and the saved login stays "Y" until it is confirmed; the confirm
        // also empties the saved user name.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Y", main.sharedLogin.getString("loginstatus", ""));
        confirm();
        assertEquals("N", main.sharedLogin.getString("loginstatus", ""));
        assertEquals("", main.sharedLogin.getString("username", "-"));
        assertTrue(main.isFinishing());

        main = login("sale01", "1111");
        // Exit only finishes the screen; the login stays saved as "Y".
        click(main, R.id.imageexit);
        assertTrue(main.isFinishing());
        assertEquals("Y", main.sharedLogin.getString("loginstatus", ""));
    }

    @Test
    public void customerScreenOpensFromTheNameAndExitCloses() {
        MainActivity main = login("sale01", "1111");
        click(main, R.id.imageadd);
        // Tapping the name field of a new request starts MainCustomer.
        click(main, R.id.narname);
        MainCustomer customer = started(main, MainCustomer.class);
        int toasts = ShadowToast.shownToastCount();
        click(customer, R.id.cmd_save);
        // The toast count must be unchanged, so saving the customer screen shows no toast.
        assertEquals("no problem shown", toasts, ShadowToast.shownToastCount());
        click(customer, R.id.cmd_exit);
        assertTrue(customer.isFinishing());
    }
}
