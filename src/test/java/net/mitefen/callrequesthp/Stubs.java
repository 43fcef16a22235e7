package net.mitefen.callrequesthp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Test helpers: the app's settings pointed at the stand-ins that stubs/start runs, data for a test, screen steps. */
final class Stubs {
    static final String PORT = System.getenv().getOrDefault("STUBS_PORT", "8765");
    static final String DB = System.getenv().getOrDefault("STUBS_DB", "callrequest");
    static final String DB_USER = System.getenv().getOrDefault("STUBS_DB_USER", "callrequest");
    static final String DB_PASSWORD = System.getenv().getOrDefault("STUBS_DB_PASSWORD", "callrequest");
    static final String WEB = "http://127.0.0.1:" + PORT + "/";
    /** A web service address where nothing answers. */
    static final String UNREACHABLE = "http://127.0.0.1:1/pgConnect.php";

    private Stubs() {
    }

    /** Writes the settings (ReqConfig) that point the app at the stand-ins; storage access is granted. */
    static void configure() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        RuntimeEnvironment.getApplication().getSharedPreferences("ReqConfig", Context.MODE_PRIVATE).edit()
                .putString("dbhostname", "127.0.0.1")
                .putString("dbname", DB)
                .putString("dbusername", DB_USER)
                .putString("dbpassword", DB_PASSWORD)
                .putString("dbwebhosting", WEB + "pgConnect.php")
                .putString("dbwebpicture", WEB + "uploadpicture.php")
                .putString("dbwebreport", WEB)
                .commit();
    }

    /** Runs SQL on the stand-in database; "select" answers a JSON array, or null when there is no row. */
    static String sql(String type, String sql) {
        HashMap<String, String> config = new HashMap<String, String>();
        config.put("DBhostname", "127.0.0.1");
        config.put("DBname", DB);
        config.put("DBusername", DB_USER);
        config.put("DBpassword", DB_PASSWORD);
        config.put("DBlicenseno", "");
        try {
            return new WebService().Execute(WEB + "pgConnect.php", config, type, sql);
        } catch (Exception e) {
            throw new AssertionError("stand-ins not running (stubs/start): " + e.getMessage(), e);
        }
    }

    /** One column of the first row that a select gives. */
    static String value(String sql, String column) {
        try {
            return new JSONArray(sql("select", sql)).getJSONObject(0).getString(column);
        } catch (Exception e) {
            throw new AssertionError(sql, e);
        }
    }

    /** No requests; the settings point at the stand-ins. */
    static void clean() {
        sql("execute", "delete from tbl_prereqchecklist; delete from tbl_prereqcheck; "
                + "delete from tbl_prereqpicture; delete from tbl_prerequest;");
        configure();
    }

    /** A request of sale01 at a status, sent to check01 with its check rows, and to appr01 at status 4 and later. */
    static void request(String requestno, String arname, String status) {
        sql("execute", "insert into tbl_prerequest (requestno, requestdate, requesttime, arname, username, status, "
                + "sendcheckyesno, sendcheckdate, sendchecktime, userchecker, userapprover) values ('" + requestno
                + "', togetdate(), togettime(), '" + arname + "', 'sale01', '" + status + "', 'Y', togetdate(), togettime(), "
                + "'check01', case when '" + status + "' between '4' and '6' then 'appr01' else '' end);"
                + "select sp_precreatechecklist('" + requestno + "');");
    }

    /** Starts the app with no saved login and signs in. */
    static MainActivity login(String user, String password) {
        RuntimeEnvironment.getApplication().getSharedPreferences("ReqLogin", Context.MODE_PRIVATE).edit().clear().commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        type(activity, R.id.UserName, user);
        type(activity, R.id.PassWord, password);
        activity.findViewById(R.id.cmd_isave).performClick();
        idle();
        return activity;
    }

    /** The activity that `from` started last, checked for its class and run. */
    static <T extends Activity> T started(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The report page's address for a request. */
    static String report(String requestno) {
        return WEB + "loadpdf.php?p_reqno=" + requestno + "&p_dbmsname=" + DB;
    }

    /** What the activity's report WebView loaded last. */
    static String loadedReport(Activity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.webViewer)).getLastLoadedUrl();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Row `position` of a list as its adapter shows it. */
    static View row(Activity activity, int listId, int position) {
        ListView list = (ListView) activity.findViewById(listId);
        return list.getAdapter().getView(position, null, list);
    }

    /** Taps row `position` of a list. */
    static void tapRow(Activity activity, int listId, int position) {
        ListView list = (ListView) activity.findViewById(listId);
        list.performItemClick(row(activity, listId, position), position, position);
        idle();
    }

    static int rows(Activity activity, int listId) {
        ListView list = (ListView) activity.findViewById(listId);
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    /** Taps OK in the dialog that is showing. */
    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (background work such as an upload). */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
