/*
 * Checks MainActivity as the login screen: clearing and exiting, where each role lands after
 * login, and what a restart does with the login saved in ReqLogin. A presale login stays in
 * MainActivity, which then shows the request list with its imageadd button, while checker and
 * approver logins finish it and start MainCheck or MainApprove. On a restart a valid saved login
 * goes straight to the role's screen. If the user is unknown or the service can't be reached, the
 * saved status becomes "N" and the screen finishes.
 */
package net.mitefen.callrequesthp;

import static net.mitefen.callrequesthp.Stubs.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1 to 3: the login screen, the way to each role's screen, a restart with a saved login. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() {
        // Runs first in every test so a login saved by one test can't send the next past the login
        // screen.
        clean();
    }

    @Test
    public void startShowsTheLoginScreenAndExitFinishesIt() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(activity.findViewById(R.id.UserName) instanceof EditText);
        assertTrue(activity.findViewById(R.id.PassWord) instanceof EditText);
        type(activity, R.id.UserName, "sale01");
        type(activity, R.id.PassWord, "1111");
        // Clear must empty both fields.
        click(activity, R.id.cmd_iclear);
        assertEquals("", text(activity, R.id.UserName));
        assertEquals("", text(activity, R.id.PassWord));
        click(activity, R.id.cmd_iexit);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eachRoleLandsOnItsScreen() {
        MainActivity presale = login("sale01", "1111");
        // The presale list replaces the login layout in the same activity, so imageadd is found
        // where the login buttons were.
        assertNotNull("presale request list", presale.findViewById(R.id.imageadd));
        assertEquals("พนักงานขาย ทดสอบ", text(presale, R.id.salename));

        MainCheck checker = started(login("check01", "2222"), MainCheck.class);
        assertEquals("ผู้ตรวจสอบ ทดสอบ", text(checker, R.id.salename));

        MainActivity login = login("appr01", "3333");
        // Checker and approver logins finish the login activity before their own screen starts.
        assertTrue(login.isFinishing());
        MainApprove approver = started(login, MainApprove.class);
        assertEquals("ผู้อนุมัติ ทดสอบ", text(approver, R.id.salename));
    }

    @Test
    public void wrongPasswordShowsTheToastAndStays() {
        MainActivity activity = login("sale01", "9999");
        assertEquals("  รหัสผู้ใช้งาน หรือ รหัสผ่านไม่ถูกต้อง  ", ShadowToast.getTextOfLatestToast());
        // A wrong password leaves the login layout showing, starts nothing and leaves the saved
        // status at "N".
        assertNotNull(activity.findViewById(R.id.cmd_isave));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("N", RuntimeEnvironment.getApplication().getSharedPreferences("ReqLogin", Context.MODE_PRIVATE)
                .getString("loginstatus", "N"));
    }

    @Test
    public void restartWithSavedLoginGoesStraightToTheRoleScreen() {
        // This login saves the checker in ReqLogin, so a new MainActivity must finish and start
        // MainCheck.
        login("check01", "2222");
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(restarted.isFinishing());
        started(restarted, MainCheck.class);

        // A saved presale login shows the request list at once, with no login save button.
        login("sale01", "1111");
        restarted = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(restarted.findViewById(R.id.imageadd));
        assertNull(restarted.findViewById(R.id.cmd_isave));
    }

    @Test
    public void savedLoginIsClearedWhenTheUserIsGoneOrTheServiceCannotBeReached() {
        login("sale01", "1111");
        // Renaming the saved user to one the service doesn't know makes the restart's login fail.
        RuntimeEnvironment.getApplication().getSharedPreferences("ReqLogin", Context.MODE_PRIVATE).edit()
                .putString("username", "gone01").commit();
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("  รหัสผู้ใช้งาน หรือ รหัสผ่านไม่ถูกต้อง  ", ShadowToast.getTextOfLatestToast());
        assertTrue(restarted.isFinishing());
        assertEquals("N", restarted.sharedLogin.getString("loginstatus", ""));

        login("sale01", "1111");
        // Here the user is valid but the service address can't be reached; the restart still sets
        // the status to "N", with the problem toast.
        RuntimeEnvironment.getApplication().getSharedPreferences("ReqConfig", Context.MODE_PRIVATE).edit()
                .putString("dbwebhosting", UNREACHABLE).commit();
        restarted = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("ปัญหา : "));
        assertTrue(restarted.isFinishing());
        assertEquals("N", restarted.sharedLogin.getString("loginstatus", ""));
    }
}
