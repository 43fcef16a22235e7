/*
 * Checks the settings screen MainConfig and the ReqConfig preferences it shows and saves. It is
 * reached from the login screen by typing the sa code in the password field and tapping the top
 * layout. setUp stores a licence in ReqConfig so the screen has a value to show, and openSettings
 * points webconfig at the licence service page before any save or reload.
 */
package net.mitefen.callrequesthp;

import static net.mitefen.callrequesthp.Stubs.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 4 and 5: the sa code opens the settings; they show, save and reload by licence. */
@RunWith(RobolectricTestRunner.class)
public class ConfigTest {
    private SharedPreferences config;

    @Before
    public void setUp() {
        clean();
        // The same preferences file that the screens read, so the test can seed values and read
        // back what was saved.
        config = RuntimeEnvironment.getApplication().getSharedPreferences("ReqConfig", Context.MODE_PRIVATE);
        config.edit().putString("dblincense", "LIC-0001").commit();
    }

    private MainConfig openSettings(String password) {
        MainActivity login = Robolectric.buildActivity(MainActivity.class).setup().get();
        type(login, R.id.PassWord, password);
        click(login, R.id.LayoutTop);
        MainConfig settings = started(login, MainConfig.class);
        // Opening the settings must also finish the login screen.
        assertTrue(login.isFinishing());
        // Set after the screen has started, so only later save or reload calls use this address.
        settings.webconfig = WEB + "licence.php";
        return settings;
    }

    @Test
    public void onlyTheSaCodeOpensTheSettings() {
        MainActivity login = Robolectric.buildActivity(MainActivity.class).setup().get();
        type(login, R.id.PassWord, "1111");
        click(login, R.id.LayoutTop);
        // With a code that isn't the sa code nothing starts and the login screen stays open.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());

        // Once dbsauser holds a new code, that code opens the settings; the other tests use
        // "00000000" with no dbsauser stored.
        config.edit().putString("dbsauser", "24682468").commit();
        openSettings("24682468");
    }

    @Test
    public void showsTheSavedSettingsAndSaveStoresWhatIsTyped() {
        MainConfig settings = openSettings("00000000");
        assertEquals("LIC-0001", text(settings, R.id.dbLincense));
        assertEquals(WEB, text(settings, R.id.Webreport));
        assertEquals(WEB + "pgConnect.php", text(settings, R.id.WebApp));
        assertEquals(DB, text(settings, R.id.DataBase));

        // Cleared first so every value read back below must come from this save.
        config.edit().clear().commit();
        type(settings, R.id.dbLincense, "LIC-0002");
        type(settings, R.id.HostName, "127.0.0.1");
        type(settings, R.id.DataBase, DB);
        type(settings, R.id.UserName, DB_USER);
        type(settings, R.id.PassWord, DB_PASSWORD);
        type(settings, R.id.saUser, "13571357");
        type(settings, R.id.WebApp, WEB + "pgConnect.php");
        type(settings, R.id.webpicture, WEB + "uploadpicture.php");
        type(settings, R.id.Webreport, WEB);
        // Ticking CanGPS and leaving the id check unticked must store "Y" and "N".
        settings.findViewById(R.id.CanGPS).performClick();
        click(settings, R.id.cmd_save);

        assertEquals(" จัดเก็บเป็นที่เรียบร้อย ...", ShadowToast.getTextOfLatestToast());
        // Exactly one toast, the success one, so registering the licence raised no error toast.
        assertEquals("the licence registration answered: no error toast", 1, ShadowToast.shownToastCount());
        assertEquals("LIC-0002", config.getString("dblincense", ""));
        assertEquals(WEB, config.getString("dbwebreport", ""));
        assertEquals("13571357", config.getString("dbsauser", ""));
        assertEquals("Y", config.getString("dbcheckgps", ""));
        assertEquals("N", config.getString("dbcheckid", ""));
        click(settings, R.id.cmd_exit);
        assertTrue(settings.isFinishing());

        // A later checker login must pick up the newly saved licence and report address.
        MainCheck checker = started(login("check01", "2222"), MainCheck.class);
        assertEquals("LIC-0002", checker.gLicenseno);
        assertEquals(WEB, checker.gWebReport);
    }

    @Test
    public void reloadAsksTheLicenceServerWhichRefuses() {
        MainConfig settings = openSettings("00000000");
        // The licence server refuses the reload, so the typed host stays on screen, the report
        // address is unchanged and the stored host keeps its earlier value.
        type(settings, R.id.HostName, "typed.example");
        click(settings, R.id.cmd_reload);
        assertEquals("    ไม่พบสิทธิ์การใช้งานนี้    ", ShadowToast.getTextOfLatestToast());
        assertEquals("typed.example", text(settings, R.id.HostName));
        assertEquals(WEB, text(settings, R.id.Webreport));
        assertEquals("127.0.0.1", config.getString("dbhostname", ""));
    }
}
