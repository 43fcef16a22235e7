/*
 * Drives the approver screen MainApprove for request 00000501 and reads back through SQL what its
 * buttons write. setUp seeds that request at status 4 with its check already marked, so it shows
 * in the approver list. Each test follows the same order: log in as appr01, tap a list row to open
 * the request, then save, return or close, confirming dialogs where the screen asks.
 */
package net.mitefen.callrequesthp;

import static net.mitefen.callrequesthp.Stubs.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Jobs 13, 18 and 19: the approver's list, decision, return and close. */
@RunWith(RobolectricTestRunner.class)
public class ApproverTest {

    @Before
    public void setUp() {
        // Runs before every test so rows left by earlier tests don't change the row counts
        // asserted below.
        clean();
        request("00000501", "รออนุมัติ", "4");
        // The check fields are filled so the list row has a checker remark; the first test asserts
        // that remark on row 0.
        sql("execute", "update tbl_prerequest set checkyesno = 'Y', checked_pass = 'Y', checkedremark = 'ครบ' "
                + "where requestno = '00000501';");
    }

    /**
     * Joins status, decision flags, remark and whether approveddate is non-empty into one
     * pipe-separated string, so a single assertEquals covers the whole decision; an opened but
     * unsaved request gives a string beginning "5|||".
     */
    private static String decision() {
        return value("select status || '|' || approvedyesno || '|' || approved_pass || '|' || approvedremark || '|' "
                + "|| (approveddate <> '') as d from tbl_prerequest where requestno = '00000501'", "d");
    }

    private static MainApprove approver() {
        return started(login("appr01", "3333"), MainApprove.class);
    }

    @Test
    public void listHoldsStatusFourToSixAndOpeningSetsFiveAndLoadsTheReport() {
        request("00000502", "พิจารณาแล้ว", "6");
        request("00000503", "ยังตรวจ", "3");
        request("00000504", "ปิดแล้ว", "7");
        MainApprove approve = approver();
        // Of the seeded statuses 3, 4, 6 and 7, the list is asserted to hold two rows, the ones at
        // 4 and 6.
        assertEquals(2, rows(approve, R.id.Listitems));
        assertEquals("ส่งขออนุมัติ", text(row(approve, R.id.Listitems, 0), R.id.status));
        assertEquals("ครบ", text(row(approve, R.id.Listitems, 0), R.id.cremark));

        tapRow(approve, R.id.Listitems, 0);
        // Only the first four characters are compared, since the remark and date flag are not
        // asserted yet.
        assertEquals("5|||", decision().substring(0, 4));
        assertEquals(report("00000501"), loadedReport(approve));
        assertEquals("รออนุมัติ", text(approve, R.id.narname));

        // Exit goes back to the list so the second row can be tapped; opening the status 6 request
        // must leave it at 6.
        click(approve, R.id.cmd_Exit);
        tapRow(approve, R.id.Listitems, 1);
        assertEquals("6", value("select status from tbl_prerequest where requestno = '00000502'", "status"));
    }

    @Test
    public void saveDecidesReturnClearsTheDecisionAndCloseEndsTheJob() {
        MainApprove approve = approver();
        tapRow(approve, R.id.Listitems, 0);
        type(approve, R.id.nremark, "รอเอกสาร");
        click(approve, R.id.cmd_save);
        // A save with no box ticked keeps status 5 and empty flags but stores the remark and a
        // date.
        assertEquals("5|||รอเอกสาร|true", decision());

        approve.findViewById(R.id.checkBoxyesno).performClick();
        approve.findViewById(R.id.checkBoxno).performClick();
        // The quote inside the remark checks that it reaches the database unchanged.
        type(approve, R.id.nremark, "ไม่'ผ่าน");
        click(approve, R.id.cmd_save);
        assertEquals("6|Y|N|ไม่'ผ่าน|true", decision());

        click(approve, R.id.cmd_delete);
        confirm();
        // Return must set status 20, clear both flags and the date, keep the remark, and hand the
        // request back to the checker's list.
        assertEquals("20|||ไม่'ผ่าน|false", decision());
        assertEquals(0, rows(approve, R.id.Listitems));
        assertEquals(1, rows(started(login("check01", "2222"), MainCheck.class), R.id.Listitems));

        // The status is set straight to 6 so the close path runs without redoing the decision.
        sql("execute", "update tbl_prerequest set status = '6' where requestno = '00000501';");
        approve = approver();
        tapRow(approve, R.id.Listitems, 0);
        click(approve, R.id.cmd_send);
        confirm();
        assertEquals("7|appr01|true", value("select status || '|' || userendjob || '|' || (endjobdate <> '') as e "
                + "from tbl_prerequest where requestno = '00000501'", "e"));
        assertEquals(0, rows(approve, R.id.Listitems));
        assertEquals(0, rows(started(login("check01", "2222"), MainCheck.class), R.id.Listitems));
        assertEquals(0, rows(login("sale01", "1111"), R.id.Listitems));
    }

    @Test
    public void aSaveThatCannotReachTheServiceSaysSo() {
        MainApprove approve = approver();
        tapRow(approve, R.id.Listitems, 0);
        // Pointing the service address at an unreachable host after the request is open makes the
        // save fail with a toast beginning with the problem prefix.
        approve.gwebhosting = UNREACHABLE;
        click(approve, R.id.cmd_save);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("ปัญหา : "));
    }

    @Test
    public void logOffAsksFirstThenClearsTheSavedLoginAndExitCloses() {
        MainApprove approve = approver();
        click(approve, R.id.cmd_off);
        // Still "Y" before the confirm, which shows log off waits for the dialog.
        assertEquals("Y", approve.sharedLogin.getString("loginstatus", ""));
        confirm();
        assertEquals("N", approve.sharedLogin.getString("loginstatus", ""));
        assertTrue(approve.isFinishing());

        approve = approver();
        click(approve, R.id.imageexit);
        assertTrue(approve.isFinishing());
    }
}
