/*
 * Drives the checker screen MainCheck for request 00000401, which setUp seeds at status 1, and
 * checks through SQL what its list, item list, check-list dialog and buttons store. Opening a
 * request must move it to status 2 and stamp checkdate. The item list works in two levels: tapping
 * an item shows its check-list entries, and Exit goes back to the items. Tests that need a failing
 * or restored service set gwebhosting directly on the activity.
 */
package net.mitefen.callrequesthp;

import static net.mitefen.callrequesthp.Stubs.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 13 to 17: the checker's list, check items and their check lists, results, return and send on. */
@RunWith(RobolectricTestRunner.class)
public class CheckerTest {

    @Before
    public void setUp() {
        clean();
        request("00000401", "รอตรวจ", "1");
    }

    /**
     * Packs status, both result flags and the remark into one string; right after opening it reads
     * "2|||", and after yes then no are ticked and saved with a remark it reads "3|Y|N|" plus that
     * remark.
     */
    private static String status() {
        return value("select status || '|' || checkyesno || '|' || checked_pass || '|' || checkedremark as s "
                + "from tbl_prerequest where requestno = '00000401'", "s");
    }

    /**
     * Logs in as check01 and taps row 0, which is 00000401 when no other request has been seeded.
     */
    private static MainCheck openRequest() {
        MainCheck check = started(login("check01", "2222"), MainCheck.class);
        tapRow(check, R.id.Listitems, 0);
        return check;
    }

    /**
     * Clicks the view as a user would, so the screen's own click handling toggles the box.
     */
    private static void tick(MainCheck check, int id) {
        check.findViewById(id).performClick();
    }

    @Test
    public void listShowsSentRequestsWithBranchAndOpensOnlyThoseBelowFive() {
        // Requests at statuses 5, 0 and "01" sit next to the one at 1; the list must hold two
        // rows, so 0 and "01" stay out.
        request("00000402", "พิจารณาอยู่", "5");
        request("00000403", "ยังไม่ส่ง", "0");
        request("00000404", "ตีกลับแล้ว", "01");
        MainCheck check = started(login("check01", "2222"), MainCheck.class);
        assertEquals(2, rows(check, R.id.Listitems));
        View row = row(check, R.id.Listitems, 0);
        assertEquals("00000401", text(row, R.id.requestno));
        assertEquals("สาขาหลัก", text(row, R.id.brnname));
        assertEquals("ส่งตรวจสอบ", text(row, R.id.status));

        // Row 1 is the status 5 request: it must not open the item list but ask first, and after
        // confirm the report page starts for that request.
        tapRow(check, R.id.Listitems, 1);
        assertNull("not opened", check.findViewById(R.id.itemList));
        confirm();
        MainWebreport page = started(check, MainWebreport.class);
        assertEquals(report("00000402"), loadedReport(page));

        tapRow(check, R.id.Listitems, 0);
        assertEquals("00000401", text(check, R.id.nrequestno));
    }

    @Test
    public void itemsThenCheckListThenAnEntryIsStoredFromTheDialog() {
        MainCheck check = openRequest();
        assertTrue(status().startsWith("2|"));
        assertNotEquals("", value("select checkdate from tbl_prerequest where requestno = '00000401'", "checkdate"));
        assertEquals(2, rows(check, R.id.itemList));
        assertEquals("ตรวจสอบเอกสาร", text(row(check, R.id.itemList, 0), R.id.pictname));

        // Tapping an item swaps the list to that item's check-list entries, two of them here.
        tapRow(check, R.id.itemList, 0);
        assertEquals("ตรวจสอบเอกสาร", text(check, R.id.actionname));
        assertEquals(2, rows(check, R.id.itemList));
        // Tapping an entry opens a dialog; nothing is written until the dialog is confirmed.
        tapRow(check, R.id.itemList, 1);
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.confirmcheck);
        assertEquals("ทะเบียนบ้านตรงกับที่อยู่", text(dialog, R.id.checklistname));
        dialog.findViewById(R.id.check_Boxyesno).performClick();
        dialog.findViewById(R.id.check_Boxno).performClick();
        ((TextView) dialog.findViewById(R.id.remark)).setText("ที่อยู่ไม่ตรง");
        confirm();

        // The stored entry follows the dialog: checked Y, passed N because no was ticked after
        // yes, and the typed remark.
        assertEquals("Y|N|ที่อยู่ไม่ตรง", value("select checked || '|' || passedyesno || '|' || remark as r "
                + "from tbl_prereqchecklist where precheck = '01' and prechecklist = '02'", "r"));
        View entry = row(check, R.id.itemList, 1);
        assertEquals("ที่อยู่ไม่ตรง", text(entry, R.id.remark));
        // Compares the drawable resource the row image was made from, not just that an image is
        // set.
        assertEquals(R.drawable.ic_yes, shadowOf(((ImageView) entry.findViewById(R.id.imageno)).getDrawable())
                .getCreatedFromResId());
    }

    @Test
    public void saveStoresTheItemResultThenTheRequestResult() {
        MainCheck check = openRequest();
        // With an item opened, save stores that item's result in tbl_prereqcheck together with the
        // checker's code.
        tapRow(check, R.id.itemList, 1);
        tick(check, R.id.checkBoxyesno);
        type(check, R.id.nremark, "พบบ้าน");
        click(check, R.id.cmd_save);
        assertEquals("Y|Y|พบบ้าน|check01", value("select checkyesno || '|' || approved || '|' || remark || '|' "
                + "|| checkercode as r from tbl_prereqcheck where precheck = '02'", "r"));
        assertEquals("พบบ้าน", text(row(check, R.id.itemList, 1), R.id.precheck_remark));
        // A second save writes the request's own result; it stays empty, as the message says,
        // rather than taking the item's Y.
        click(check, R.id.cmd_save);
        assertEquals("the request's own answer, not the item's", "2|N||", status());

        // Opening item 0 and exiting checks that Exit returns to the two-row item list, not to the
        // request list.
        tapRow(check, R.id.itemList, 0);
        click(check, R.id.cmd_Exit);
        assertEquals(2, rows(check, R.id.itemList));

        tick(check, R.id.checkBoxyesno);
        tick(check, R.id.checkBoxno);
        // The quote checks that the remark is stored unchanged; this result moves the request to
        // status 3.
        type(check, R.id.nremark, "เอกสาร'ไม่ครบ");
        click(check, R.id.cmd_save);
        assertEquals("3|Y|N|เอกสาร'ไม่ครบ", status());
        // Item 01 was never saved, so its approved field stays empty.
        assertEquals("", value("select approved from tbl_prereqcheck where precheck = '01'", "approved"));
    }

    @Test
    public void anItemSaveThatCannotReachTheServiceStaysOnTheItemToSaveAgain() {
        MainCheck check = openRequest();
        tapRow(check, R.id.itemList, 1);
        tick(check, R.id.checkBoxyesno);
        // The failed save must leave the item open, so the second save, with the address restored,
        // stores the same ticks.
        check.gwebhosting = UNREACHABLE;
        click(check, R.id.cmd_save);
        check.gwebhosting = WEB + "pgConnect.php";
        click(check, R.id.cmd_save);
        assertEquals("Y|Y", value("select checkyesno || '|' || approved as r from tbl_prereqcheck "
                + "where precheck = '02'", "r"));
    }

    @Test
    public void returnToPresaleSendToApproverAndLookAtPictures() {
        MainCheck check = openRequest();
        click(check, R.id.cmd_lookpic);
        MainWebreport page = started(check, MainWebreport.class);
        assertEquals(report("00000401"), loadedReport(page));

        type(check, R.id.nremark, "ขอภาพเพิ่ม");
        // Return asks first: before the confirm the status is still 2 with no remark.
        click(check, R.id.cmd_delete);
        assertEquals("2|||", status());
        confirm();
        // After the confirm the request is back at status "01" with the remark and is gone from
        // the checker's list.
        assertEquals("01|||ขอภาพเพิ่ม", status());
        assertEquals(0, rows(check, R.id.Listitems));

        // Status 3 is set directly so the request can be sent on without filling in its items.
        sql("execute", "update tbl_prerequest set status = '3' where requestno = '00000401';");
        click(check, R.id.imagereload);
        tapRow(check, R.id.Listitems, 0);
        click(check, R.id.cmd_send);
        assertEquals("ส่งให้ตรวตสอบข้อมูลแล้ว ...", ShadowToast.getTextOfLatestToast());
        // Sending must give status 4, mark sendapproveyesno and name appr01 as the approver.
        assertEquals("4|Y|appr01", value("select status || '|' || sendapproveyesno || '|' || userapprover as r "
                + "from tbl_prerequest where requestno = '00000401'", "r"));
        assertNotNull("back on the list", check.findViewById(R.id.Listitems));
    }

    @Test
    public void logOffAsksFirstThenClearsTheSavedLoginAndExitCloses() {
        MainCheck check = started(login("check01", "2222"), MainCheck.class);
        // The saved login stays "Y" until the log-off dialog is confirmed.
        click(check, R.id.cmd_off);
        assertEquals("Y", check.sharedLogin.getString("loginstatus", ""));
        confirm();
        assertEquals("N", check.sharedLogin.getString("loginstatus", ""));
        assertTrue(check.isFinishing());

        check = started(login("check01", "2222"), MainCheck.class);
        click(check, R.id.imageexit);
        assertTrue(check.isFinishing());
    }
}
