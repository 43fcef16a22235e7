/*
 * Runs a request workflow on Android. It reads the saved login and server settings, signs the user
 * in against a remote database through WebService, lists that user's open requests, and lets them
 * create or edit one, attach photos, save it and send it on for checking. Each query is a SQL
 * string built here and passed to WebService.Execute together with the stored host URL and the
 * gConfig map. A select result comes back as JSON array text, or as the literal "null", which the
 * code treats as no rows. The activity swaps layouts with setContentView instead of opening new
 * screens for the request form, so its methods share state through the g-prefixed fields and the
 * apict* lists. Users flagged as checker or approver are sent on to MainCheck or MainApprove
 * instead.
 */
package net.mitefen.callrequesthp;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the state of the login, list and form screens in one activity. The fields are shared
 * between the layout methods, their click listeners and the two inner adapters, so a value set in
 * one screen is read later by another.
 */
@SuppressWarnings("ALL")
public class MainActivity extends AppCompatActivity {
    /**
     * Connection settings passed to every WebService.Execute call. It is built once in onCreate
     * from the ReqConfig preferences, with the keys DBhostname, DBname, DBusername, DBpassword and
     * DBlicenseno.
     */
    public HashMap<String, String> gConfig;
    /**
     * Bound only by AddRequestNew, so SaveData and the form listeners may read these views only
     * after that layout has been shown.
     */
    private EditText narname, nremark;
    private TextView nrequestno,nsenddate,nsendtime, nrequestdate,nrequesttime;

    /**
     * Replaced by a new instance before every remote call instead of being reused.
     */
    public WebService webservice;
    public ListView PictureList;
    /**
     * Adapter over the apict* lists, created in AddRequestNew. onActivityResult calls
     * notifyDataSetChanged on it, so the form must have been loaded first.
     */
    public ListAdapterPic sAdapPic;
    public SharedPreferences sharedLogin, shareConfig;
    public TextView PassWord, cmd_exit, UserName;

    /**
     * Either "Y" or "N" from the ReqLogin preferences. "N", which is also the default, sends
     * onCreate to the login screen.
     */
    public String gloginstatus = "";
    /**
     * Compared with the typed password when the login top bar is tapped; a match opens MainConfig.
     * It defaults to "00000000" when no value is saved.
     */
    public String gsauser = "";
    /**
     * gWebReport is the prefix joined directly to "loadpdf.php?..." for report URLs. gwebhosting
     * is the first argument of every Execute call.
     */
    public String gWebReport = "", gwebhosting = "";
    /**
     * grequestno is the request currently open. It is set from a list tap and then overwritten by
     * the form's document number in AddRequestNew. It keys every insert, update and photo file
     * name.
     */
    public String grequestno = "", gsenddate = "", gsendtime = "";
    /**
     * Status of the tapped request, compared as text with "2" to choose between the editor and the
     * read-only dialog.
     */
    public String gstatus = "";

    public String ghostName = "";
    public String gdbname = "";
    public String gdbusername = "";
    public String gdbpassword = "";
    public String gLicenseno = "";
    public String gcustomercode = "";
    public String guser = "";
    public String guserloginname = "";
    public String garname = "";
    public String gidcardno = "";
    public String cankeyid = "N", cangps = "N";
    /**
     * Either "add" or "edit". It chooses which queries AddRequestNew runs and whether SaveData
     * inserts or updates. A successful save switches it to "edit", so a second save updates the
     * row just inserted.
     */
    public String gaction = "";
    /**
     * Picture type code of the row last tapped. With grequestno it forms the photo file name; for
     * example, request R001 and code 03 give R00103.jpg.
     */
    public String gpictno="";

    /**
     * Role flags loaded from tbl_preusername. They are tested in the order presale, checker,
     * approver, and only the first one equal to "Y" is acted on.
     */
    public String presaleyesno = "", checkeryesno= "", approveryesno = "";

    /**
     * Photo folder on external storage, with a trailing separator so that file names can be
     * appended directly.
     */
    private String folder = Environment.getExternalStorageDirectory() + File.separator + "Pictures/";
    /**
     * Upload URL read from the dbwebpicture setting and passed as the second parameter of
     * UploadFileAsync.
     */
    private String gwebpicture ="";

    /**
     * List index of the picture row last tapped, read back in onActivityResult to update that
     * row's name, date and time.
     */
    public int gposition = 0;

    /**
     * Parallel lists with one entry per picture row, where the same index refers to the same row
     * in every list. They are final, so ListAdapterPic keeps the same instances across each clear
     * and refill.
     */
    public final List<String> apictno = new ArrayList<String>();
    public final List<String> apictname = new ArrayList<String>();
    public final List<String> aoptionyesno = new ArrayList<String>();
    public final List<String> apictdate = new ArrayList<String>();
    public final List<String> apicttime = new ArrayList<String>();
    public final List<String> apicturename = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ReqLogin holds the session, which LoginOK writes and Logout clears. ReqConfig holds the
        // server settings read below.
        sharedLogin = getSharedPreferences("ReqLogin", Context.MODE_PRIVATE);
        shareConfig = getSharedPreferences("ReqConfig", Context.MODE_PRIVATE);
        guserloginname = sharedLogin.getString("fullname", "");
        // Defaults to "N" when no user has signed in yet.
        guser = sharedLogin.getString("username", "N");
        gloginstatus = sharedLogin.getString("loginstatus", "N");
        ghostName = shareConfig.getString("dbhostname", "");
        gdbname = shareConfig.getString("dbname", "");
        gdbusername = shareConfig.getString("dbusername", "");
        gdbpassword = shareConfig.getString("dbpassword", "");
        gLicenseno = shareConfig.getString("dblincense", "");
        gwebhosting  = shareConfig.getString("dbwebhosting", "");
        gWebReport = shareConfig.getString("dbwebreport", "");
        gsauser = shareConfig.getString("dbsauser", "00000000");
        cankeyid = shareConfig.getString("dbcheckid", "N");
        cangps = shareConfig.getString("dbcheckgps", "N");
        gwebpicture = shareConfig.getString("dbwebpicture", "");

        // The map keys here must match those that WebService.Execute reads from gConfig.
        gConfig = new HashMap<String, String>();
        gConfig.put("DBhostname", ghostName);
        gConfig.put("DBname", gdbname);
        gConfig.put("DBusername", gdbusername);
        gConfig.put("DBpassword", gdbpassword);
        gConfig.put("DBlicenseno", gLicenseno);

        // Lifts the main-thread StrictMode limits, because WebService.Execute is called
        // synchronously from onCreate and from click listeners.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD)
        {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // From API 23 on, storage access must be granted at run time. The request is only made
        // when either permission is missing, and startup continues without waiting for the answer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
            }
        }

        // With no saved session, the login screen is shown. Otherwise the role flags are reloaded
        // for the saved user and the user is routed by role. If that lookup fails, Logout clears
        // the session and closes the activity.
        if (gloginstatus.equals("N")) {
            LoginMenu();
        } else {
            if (intusername()) {
                if (presaleyesno.equals("Y"))
                {
                    LoadMainData();
                } else if ( checkeryesno.equals("Y")) {
                    Intent iNew = new Intent(getApplicationContext(), MainCheck.class);
                    startActivity(iNew);
                    finish();
                } else if ( approveryesno.equals("Y")) {
                    Intent iNew = new Intent(getApplicationContext(), MainApprove.class);
                    startActivity(iNew);
                    finish();
                }
            } else {
                Logout();
            }
        }
    }

    /**
     * Shows the login layout and wires its buttons. Routing after a successful login repeats the
     * role order used in onCreate.
     */
    public void LoginMenu() {
        setContentView(R.layout.activity_main_login);
        LinearLayout LayoutTop = findViewById(R.id.LayoutTop);
        ImageButton cmd_iexit = findViewById(R.id.cmd_iexit);
        ImageButton cmd_iclear = findViewById(R.id.cmd_iclear);
        ImageButton cmd_isave = findViewById(R.id.cmd_isave);
        PassWord = findViewById(R.id.PassWord);
        UserName = findViewById(R.id.UserName);

        // Hidden route to the settings screen. Tapping the top bar while the password field holds
        // exactly gsauser opens MainConfig and closes this activity.
        LayoutTop.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if ( PassWord.getText().toString().equals(gsauser)) {
                    Intent iNew = new Intent(getApplicationContext(), MainConfig.class);
                    startActivity(iNew);
                    finish();
                }
            }
        });

        cmd_iexit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        // Clears both text fields and the customer values held from earlier input.
        cmd_iclear.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PassWord.setText("");
                UserName.setText("");
                gidcardno = "";
                garname = "";
                gcustomercode = "";
            }
        });

        // LoginOK sets the role flags as a side effect, so the flags are checked only after it
        // returns true.
        cmd_isave.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (LoginOK()) {
                    if (presaleyesno.equals("Y"))
                    {
                        LoadMainData();
                    } else if ( checkeryesno.equals("Y")) {
                        Intent iNew = new Intent(getApplicationContext(), MainCheck.class);
                        startActivity(iNew);
                        finish();
                    } else if ( approveryesno.equals("Y")) {
                        Intent iNew = new Intent(getApplicationContext(), MainApprove.class);
                        startActivity(iNew);
                        finish();
                    }
                }
            }

        });
    }

    /**
     * Checks the typed user name and password against tblusername joined with tbl_preusername,
     * skipping cancelled users. On a match, it stores the role flags and the full name and saves
     * the session as logged in. It returns false after a toast on no match or on any failure.
     */
    public Boolean LoginOK() {
        String sql ="select m.*, d.* from tblusername m, tbl_preusername d ";
        // Both typed values pass through sqlText, so a quote in a password such as ab'c is sent as
        // ab''c and still matches the stored ab'c.
        sql = sql + "where d.username = m.username and m.username ='"+sqlText(UserName.getText().toString())+"' and passwords = '";
        sql = sql + sqlText(PassWord.getText().toString())+"' and m.cancel = 'N';";

        try {
            webservice = new WebService();
            String data = webservice.Execute(gwebhosting,gConfig,"select",sql);
            // A "null" reply means no matching row, so the login is rejected.
            if ( data.toString().equals("null")) {
                Toast.makeText(getApplicationContext(), "  รหัสผู้ใช้งาน หรือ รหัสผ่านไม่ถูกต้อง  ", Toast.LENGTH_SHORT).show();
                return false;
            } else {
                String usrfullname = "" ;
                JSONArray Rs = new JSONArray(data);
                // If several rows come back, the values of the last row win.
                for (int irows=0; irows<Rs.length();irows ++){
                    JSONObject rows = Rs.getJSONObject(irows);
                    usrfullname = rows.getString("usrfullname");
                    approveryesno = rows.getString("approveryesno");
                    presaleyesno = rows.getString("presaleyesno");
                    checkeryesno = rows.getString("checkeryesno");
                }

                // The session stores the user name as typed, and intusername later queries with
                // it.
                guser = UserName.getText().toString();
                guserloginname = usrfullname.toString();

                SharedPreferences.Editor editor = sharedLogin.edit();
                editor.putString("username", UserName.getText().toString());
                editor.putString("password", PassWord.getText().toString());
                editor.putString("fullname", usrfullname.toString());
                editor.putString("loginstatus", "Y");
                // apply queues the write and commit then writes synchronously, so the session is
                // on disk before routing starts a new activity.
                editor.apply();
                editor.commit();
                return true;
            }
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(),"ปัญหา : "+e.getMessage(), Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * Reloads the three role flags for the saved user at startup. It returns false when the user
     * no longer has a tbl_preusername row or when the call fails, and onCreate then logs out.
     */
    public Boolean intusername() {
        String sql ="select * from tbl_preusername ";
        sql = sql + "where username ='"+guser +"'";

        try {
            webservice = new WebService();
            String data = webservice.Execute(gwebhosting,gConfig,"select",sql);
            // No row for the saved user counts as invalid credentials.
            if ( data.toString().equals("null")) {
                Toast.makeText(getApplicationContext(), "  รหัสผู้ใช้งาน หรือ รหัสผ่านไม่ถูกต้อง  ", Toast.LENGTH_SHORT).show();
                return false;
            } else {
                JSONArray Rs = new JSONArray(data);
                for (int irows=0; irows<Rs.length();irows ++){
                    JSONObject rows = Rs.getJSONObject(irows);
                    approveryesno = rows.getString("approveryesno");
                    presaleyesno = rows.getString("presaleyesno");
                    checkeryesno = rows.getString("checkeryesno");
                }
                return true;
            }
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(),"ปัญหา : "+e.getMessage()+" \u0e15\u0e23\u0e27\u0e08\u0e2a\u0e2d\u0e1a \u0e01\u0e32\u0e23\u0e15\u0e34\u0e14\u0e15\u0e31\u0e49\u0e07 ...", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * Shows the main list screen, wires its reload, add, exit and logout buttons, and then fills
     * the list through LoadDatarequest.
     */
    public void LoadMainData() {
        setContentView(R.layout.activity_main);
        TextView salename = findViewById(R.id.salename);
        TextView cmd_off = findViewById(R.id.cmd_off);
        Button cmd_exit = findViewById(R.id.imageexit);
        Button imagereload = findViewById(R.id.imagereload);
        Button imageadd = findViewById(R.id.imageadd);
        salename.setText(guserloginname);

        imagereload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadDatarequest();
            }
        });

        // gaction must be set before AddRequestNew, because that method picks its queries from it.
        imageadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    gaction = "add";
                    AddRequestNew();
            }
        });

        cmd_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Logging out requires confirmation; the negative button only closes the dialog.
        cmd_off.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ShowToast")
            @Override
            public void onClick(View v) {
                AlertDialog.Builder adb = new AlertDialog.Builder(MainActivity.this);
                adb.setTitle("ต้องการออกจากระบบ ?");
                adb.setNegativeButton("ไม่", null);
                adb.setPositiveButton("ตกลง", new AlertDialog.OnClickListener() {
                    public void onClick(DialogInterface dialog, int arg1) {
                        Logout();
                    }
                });
                adb.show();
            }
        });

        LoadDatarequest();
    }

    /**
     * Clears the saved credentials and sets loginstatus to "N", so the next start shows the login
     * screen, then closes the activity.
     */
    public void Logout() {
        SharedPreferences.Editor editor = sharedLogin.edit();
        editor.putString("username", "");
        editor.putString("password", "");
        editor.putString("fullname", "");
        editor.putString("loginstatus", "N");
        editor.apply();
        editor.commit();
        finish();
    }

    /**
     * Loads the signed-in user's requests that are not cancelled and have a status below '7',
     * ordered by request number. Each of the 17 columns goes into its own local list in the same
     * row order. The click listener captures the same lists the adapter shows, so a tapped
     * position reads matching values.
     */
    public void LoadDatarequest() {
        ListView Listitems = findViewById(R.id.Listitems);
        final List<String> arequestno = new ArrayList<String>();
        final List<String> arequestdate = new ArrayList<String>();
        final List<String> aarname = new ArrayList<String>();
        final List<String> asenddate = new ArrayList<String>();
        final List<String> asendtime = new ArrayList<String>();
        final List<String> astatus = new ArrayList<String>();
        final List<String> astatusname = new ArrayList<String>();
        final List<String> checkeddate = new ArrayList<String>();
        final List<String> checkedtime = new ArrayList<String>();
        final List<String> checkyesno = new ArrayList<String>();
        final List<String> checkyes = new ArrayList<String>();
        final List<String> checkedremark = new ArrayList<String>();
        final List<String> approveddate = new ArrayList<String>();
        final List<String> approvedtime = new ArrayList<String>();
        final List<String> approvedyesno = new ArrayList<String>();
        final List<String> approvedyes = new ArrayList<String>();
        final List<String> approvedremark = new ArrayList<String>();
        String sql = "select requestno,toscreendate(requestdate) as requestdate,arname,toscreendate(sendcheckdate) as sendcheckdate,sendchecktime,status, ";
        sql = sql + "sp_toprestatus(status) as statusname ,checkyesno,checked_pass,toscreendate(checkeddate) as checkeddate,checkedtime,checkedremark,";
        sql = sql + "approvedyesno,approved_pass,toscreendate(approveddate) as approveddate, approvedtime,approvedremark ";
        sql = sql + "from tbl_prerequest where username = '"+guser+"' and cancel = 'N' and  status < '7' order by requestno;";
        try {
            webservice = new WebService();
            String data = webservice.Execute(gwebhosting,gConfig,"select",sql);
            // On "null", the lists stay empty and the adapter below still shows an empty list.
            if (!data.toString().equals("null")) {
                JSONArray Rs = new JSONArray(data);
                for (int irows=0; irows<Rs.length();irows ++) {
                    JSONObject rows = Rs.getJSONObject(irows);
                    arequestno.add(rows.getString("requestno"));
                    arequestdate.add(rows.getString("requestdate"));
                    aarname.add(rows.getString("arname"));
                    asenddate.add(rows.getString("sendcheckdate"));
                    asendtime.add(rows.getString("sendchecktime"));
                    astatus.add(rows.getString("status"));
                    astatusname.add(rows.getString("statusname"));
                    checkyesno.add(rows.getString("checkyesno"));
                    checkeddate.add(rows.getString("checkeddate"));
                    checkedtime.add(rows.getString("checkedtime"));
                    checkyes.add(rows.getString("checked_pass"));
                    checkedremark.add(rows.getString("checkedremark"));
                    approvedyesno.add(rows.getString("approvedyesno"));
                    approveddate.add(rows.getString("approveddate"));
                    approvedtime.add(rows.getString("approvedtime"));
                    approvedyes.add(rows.getString("approved_pass"));
                    approvedremark.add(rows.getString("approvedremark"));
                }
            }
            ListAdapter sAdap = new ListAdapter(MainActivity.this,arequestno, arequestdate, aarname,asenddate, asendtime, astatus,astatusname,
                                                checkyesno, checkeddate, checkedtime, checkyes, checkedremark,
                                                approvedyesno, approveddate, approvedtime, approvedyes, approvedremark);
            Listitems.setAdapter(sAdap);
            Listitems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    // The position indexes every list the same way, because all the lists were
                    // filled row by row together.
                    grequestno = arequestno.get(position).toString();
                    garname = aarname.get(position).toString();
                    gsenddate = asenddate.get(position).toString();
                    gsendtime = asendtime.get(position).toString();
                    gstatus = astatus.get(position).toString();

                    // A row with an empty request number cannot be opened.
                    if ( grequestno.equals("")) {
                        Toast.makeText(getApplicationContext(),"กรุณาแตะบัตรก่อน ...",Toast.LENGTH_SHORT).show();
                    } else {
                        // Compares as text. Status "0" or "1" gives a negative result
                        // ("1".compareTo("2") is -1) and opens the editor. "3".compareTo("2") is
                        // 1, so that request shows the read-only dialog.
                        if ( gstatus.compareTo("2") < 0 ) {
                            gaction = "edit" ;
                            AddRequestNew();
                        } else {
                            LookRequest();
                        }
                    }
                }
            });
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(),"สัญญาณ Inter Net มัปัญหา " + e.getMessage(),Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Tells the user the request can no longer be edited and offers to open its report in
     * MainWebreport. The report URL is gWebReport with loadpdf.php, the request number and the
     * database name appended, so gWebReport must end with its own separator.
     */
    public void LookRequest() {
        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        adb.setTitle("ไม่สามารถแก้ไข ?");
        adb.setNegativeButton("\u0e01\u0e25\u0e31\u0e1a", null);
        adb.setPositiveButton("\u0e14\u0e39\u0e23\u0e32\u0e22\u0e25\u0e30\u0e40\u0e2d\u0e35\u0e22\u0e14", new AlertDialog.OnClickListener() {
            public void onClick(DialogInterface dialog, int arg1) {
                Intent iNew = new Intent(getApplicationContext(), MainWebreport.class);
                iNew.putExtra("url", gWebReport + "loadpdf.php?p_reqno=" + grequestno+"&p_dbmsname="+gdbname);
                startActivity(iNew);
            }
        });
        adb.show();

    }

    /**
     * Shows the request form for both add and edit. It first fills the header fields from the
     * server. It then loads the picture rows into the shared apict* lists and binds them to
     * PictureList. Every button listener here relies on grequestno and gaction as they stand after
     * this method.
     */
    public void AddRequestNew() {
        setContentView(R.layout.activity_maina_request_new);
        nrequestno = findViewById(R.id.nrequestno);
        narname = findViewById(R.id.narname);
        nsenddate = findViewById(R.id.nsenddate);
        nsendtime = findViewById(R.id.nsendtime);
        nrequestdate = findViewById(R.id.nrequestdate);
        nrequesttime = findViewById(R.id.nrequesttime);
        nremark = findViewById(R.id.nremark);
        Button cmd_delete = findViewById(R.id.cmd_delete);
        Button cmd_save = findViewById(R.id.cmd_save);
        Button cmd_Exit = findViewById(R.id.cmd_Exit);
        Button cmd_send = findViewById(R.id.cmd_send);
        Button cmd_reqcheck = findViewById(R.id.cmd_reqcheck);
        // Hidden until a first save or edit mode reveals it. Its listener only shows a toast.
        cmd_delete.setVisibility(View.GONE);

        PictureList = findViewById(R.id.PictureList);
        apictname.clear();
        apictno.clear();
        apictdate.clear();
        apicttime.clear();
        apictname.clear();
        apicturename.clear();

        cmd_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(), "\u0e04\u0e38\u0e13\u0e44\u0e21\u0e48\u0e21\u0e35\u0e2a\u0e34\u0e17\u0e18\u0e34\u0e4c\u0e22\u0e01\u0e40\u0e25\u0e34\u0e01 ...", Toast.LENGTH_SHORT).show();
            }
        });

        // An empty name is refused. After a successful save, the delete and send buttons appear
        // and gaction becomes "edit", so the next save updates the row instead of inserting it
        // again.
        cmd_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (narname.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "\u0e0a\u0e37\u0e48\u0e2d\u0e40\u0e1b\u0e47\u0e19\u0e04\u0e48\u0e32\u0e27\u0e48\u0e32\u0e07 \u0e44\u0e21\u0e48\u0e44\u0e14\u0e49...", Toast.LENGTH_SHORT).show();
                } else if (SaveData()) {
                    cmd_delete.setVisibility(View.VISIBLE);
                    cmd_send.setVisibility(View.VISIBLE);
                    gaction = "edit";
                    Toast.makeText(getApplicationContext(), "จัดเก็บข้อมูลแล้ว ...", Toast.LENGTH_SHORT).show();
                }
            }
        });

        cmd_Exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadMainData();
            }
        });

        // Tapping the name field opens MainCustomer with a plain startActivity.
        narname.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                LoadArData();
            }
        });

        cmd_reqcheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent iNew = new Intent(getApplicationContext(), MainWebreport.class);
                iNew.putExtra("url", gWebReport+"loadpdf.php?p_reqno=" + grequestno+"&p_dbmsname="+gdbname);
                startActivity(iNew);
            }
        });

        // Sending returns to the list only when SendData succeeds; on failure, the form stays open
        // with its toast.
        cmd_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SendData()) {
                    Toast.makeText(getApplicationContext(),"ส่งให้ตรวตสอบข้อมูลแล้ว ...",Toast.LENGTH_SHORT).show();
                    LoadMainData();
                }
            }
        });
        String sql;

        // A reference comparison that matches because gaction is only ever assigned string
        // literals, which Java interns. Assigning a built or copied string would make it fail.
        if (gaction == "add") {
            // In add mode, the server supplies a new document number from sp_genprerequest and the
            // current date and time, with empty placeholders for the other form fields.
            sql = "select sp_genprerequest('','','"+guser+"') as docno, toscreendate(togetdate()) as cdate, togettime() as ctime ,'' as arname ,'' as senddate, '' as sendtime ,'' as remark;";
            cmd_delete.setVisibility(View.GONE);
            cmd_send.setVisibility(View.GONE);
        } else {
            // In edit mode, the stored row is read back. The fields are prefilled from the tapped
            // list row first and then overwritten by the query result.
            sql = "select requestno as docno, toscreendate(whenupdate) as cdate,requestremark as remark,";
            sql = sql + "timeupdate as ctime , arname , toscreendate(sendcheckdate) as senddate, ";
            sql = sql + "sendchecktime as sendtime from tbl_prerequest where requestno = '"+grequestno+"';";

            nrequestno.setText( grequestno );
            narname.setText( garname );
            nsenddate.setText( gsenddate );
            nsendtime.setText( gsendtime );

            cmd_delete.setVisibility(View.VISIBLE);
            cmd_send.setVisibility(View.VISIBLE);
        }

        try {
            webservice = new WebService();
            // One row is expected; if more arrive, the last row wins.
            JSONArray Rs = new JSONArray(webservice.Execute(gwebhosting,gConfig,"select",sql));
            for (int irows=0; irows<Rs.length();irows ++){
                JSONObject rows = Rs.getJSONObject(irows);
                nrequestno.setText( rows.getString("docno") );
                nrequestdate.setText( rows.getString("cdate") );
                nrequesttime.setText( rows.getString("ctime") );
                narname.setText( rows.getString("arname") );
                nsenddate.setText( rows.getString("senddate") );
                nsendtime.setText( rows.getString("sendtime") );
                nremark.setText( rows.getString("remark") );
            }
            // Load List Picture
            if (gaction == "add") {
                sql = "select *, '' as pictdate, '' as picttime ,'' as picturename  from tbl_prepicture where cancel = 'N' and pictureoption = '';";
            } else {
                sql = "select m.prepicture, m.meaning, m.optionyesno ,toscreendate(d.whenupdate) as pictdate, d.timeupdate as picttime ,d.picturename as picturename ";
                sql = sql + "from tbl_prepicture m,tbl_prereqpicture d ";
                sql = sql + "where m.prepicture = d.prepicture and d.requestno = '"+ grequestno +"' and m.cancel = 'N' and m.pictureoption = '';";
            }
            // Must follow the header query, so that a new request uses the number generated by the
            // server for saving, uploads and photo file names.
            grequestno = nrequestno.getText().toString() ;

            webservice = new WebService();
            JSONArray Rs1 = new JSONArray(webservice.Execute(gwebhosting,gConfig,"select",sql));
            // Appending to all six lists in one pass keeps the indexes aligned for the adapter and
            // for SaveData.
            for (int irows = 0; irows < Rs1.length(); irows++) {
                JSONObject rows = Rs1.getJSONObject(irows);
                apictno.add(rows.getString("prepicture"));
                apictname.add(rows.getString("meaning"));
                apicturename.add(rows.getString("picturename"));
                aoptionyesno.add(rows.getString("optionyesno"));
                apictdate.add(rows.getString("pictdate"));
                apicttime.add(rows.getString("picttime"));
            }
            sAdapPic = new ListAdapterPic(this, apictno, apictname, apicturename, aoptionyesno, apictdate,apicttime);
            PictureList.setAdapter(sAdapPic);

            // Opens MainCramera with the file name, folder and row title. Request code 0 is the
            // code that onActivityResult handles.
            PictureList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    gposition = position;
                    gpictno = apictno.get(position).toString() ;
                    Intent iNew = new Intent(getApplicationContext(), MainCramera.class);
                    iNew.putExtra("FileName", grequestno+gpictno+".jpg");
                    iNew.putExtra("FolderName", folder);
                    iNew.putExtra("Menu", apictname.get(position).toString());
                    startActivityForResult(iNew, 0);
                }
            });

        } catch (Exception e) {
            Toast.makeText(getApplicationContext(),"สัญญาณ Inter Net มัปัญหา " + e.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles the return from the camera screen for the row at gposition. resultCode is not
     * checked, so the row's date and time are refreshed on every return. The file name is set only
     * when the expected file exists and is empty otherwise.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 0) {
            String pictname = "";
            // The path must match the FolderName and FileName extras sent when the camera screen
            // was opened.
            File imgFile = new File(folder+grequestno+gpictno+".jpg");
            if(imgFile.exists()){
                pictname = grequestno+gpictno+".jpg";
            }
            try
            {
                // Get Date
                webservice = new WebService();
                // The date and time come from the server clock, not the device, so they match the
                // values saved with the request.
                JSONArray Rs = new JSONArray(webservice.Execute(gwebhosting,gConfig,"select","select toscreendate(togetdate()) as thaidate,togettime() as thaitime"));
                for (int irows=0; irows<Rs.length();irows ++) {
                    JSONObject rows = Rs.getJSONObject(irows);
                    apicturename.set(gposition, pictname);
                    apictdate.set(gposition, rows.getString("thaidate") );
                    apicttime.set(gposition, rows.getString("thaitime") );
                }
                sAdapPic.notifyDataSetChanged();
            }
            catch (IOException e)
            {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(),"Can Not Create New File .. "+e.getMessage(),Toast.LENGTH_SHORT).show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uploads one file as a multipart POST off the main thread. params[0] is the local path and
     * params[1] is the server URL. The reply, or a JSON error of the same shape, is stored in
     * resServer and shown by showSuscess on the UI thread.
     */
    public class UploadFileAsync extends AsyncTask<String, Void, Void> {
        /**
         * Written in doInBackground and read in onPostExecute; AsyncTask runs these two in order.
         */
        String resServer ="";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

    @Override
    protected Void doInBackground(String... params) {
        int bytesRead, bytesAvailable, bufferSize;
        byte[] buffer;
        // Caps each read at 2 * 1024 * 1024 = 2,097,152 bytes.
        int maxBufferSize = 2 * 1024 * 1024;
        String resMessage = "";

        String lineEnd = "\r\n";
        String twoHyphens = "--";
        // The same boundary text must appear in the Content-Type header, on each part separator
        // and on the closing line.
        String boundary = "*****";
        String strSDPath = params[0];
        String strUrlServer = params[1];
        try
        {
            File file = new File(strSDPath);
            // A missing file produces a StatusID "0" reply, so showSuscess shows it as an error.
            if (!file.exists())
                resServer = "{\"StatusID\":\"0\",\"Error\":\"Please check path on SD Card\"}";
            else
            {
                FileInputStream fileInputStream = new FileInputStream(new File(strSDPath));
                URL url = new URL(strUrlServer);

                HttpURLConnection conn = (HttpURLConnection)url.openConnection();
                conn.setDoInput(true);
                conn.setDoOutput(true);
                conn.setUseCaches(false);
                conn.setRequestMethod("POST");
                // Chunk length 0 selects the default chunk size, so the body is streamed without
                // its total length being known first.
                conn.setChunkedStreamingMode(0);
                conn.setRequestProperty("Connection", "Keep-Alive");
                conn.setRequestProperty("Content-Type", "multipart/form-data;boundary="+boundary);

                DataOutputStream outputStream = new DataOutputStream(conn.getOutputStream());
                // Part layout: the boundary line, then a header naming the form field filUpload
                // with the full local path as the file name, then a blank line before the bytes.
                outputStream.writeBytes(twoHyphens + boundary + lineEnd);
                outputStream.writeBytes("Content-Disposition: form-data; name=\"filUpload\";filename=\"" + strSDPath +"\"" + lineEnd);
                outputStream.writeBytes(lineEnd);

                // Read sizes follow available(). A 500,000-byte file gives one 500,000-byte read.
                // Then available() returns 0, the next read asks for 0 bytes and returns 0, and
                // the loop stops. An empty file skips the loop and sends an empty part.
                bytesAvailable = fileInputStream.available();
                bufferSize = Math.min(bytesAvailable, maxBufferSize);
                buffer = new byte[bufferSize];
                bytesRead = fileInputStream.read(buffer, 0, bufferSize);

                while (bytesRead > 0) {
                    outputStream.write(buffer, 0, bufferSize);
                    bytesAvailable = fileInputStream.available();
                    bufferSize = Math.min(bytesAvailable, maxBufferSize);
                    bytesRead = fileInputStream.read(buffer, 0, bufferSize);
                }
                // The closing boundary carries the trailing "--".
                outputStream.writeBytes(lineEnd);
                outputStream.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);
                outputStream.flush();
                outputStream.close();

                // Only an HTTP 200 body is read. Any other code leaves resServer empty, which
                // showSuscess fails to parse, so it shows the "Unknow Status!" error.
                int resCode = conn.getResponseCode();
                if (resCode == HttpURLConnection.HTTP_OK) {
                    InputStream is = conn.getInputStream();
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    int read=0;
                    // Reads one byte at a time. The bytes are decoded with the platform default
                    // charset.
                    while((read=is.read()) != -1)
                    {
                        bos.write(read);
                    }
                    byte[] result = bos.toByteArray();
                    bos.close();
                    resMessage = new String(result);
                }

                fileInputStream.close();
                resServer = resMessage.toString();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // String.valueOf turns a null message into "null". quote escapes the message so the
            // result stays valid JSON.
            resServer = "{\"StatusID\":\"0\",\"Error\":" + JSONObject.quote(String.valueOf(e.getMessage())) + "}";
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void unused)
    {
        showSuscess(resServer);
    }
}

    /**
     * Reads StatusID and Error from the upload reply. Status "0" shows an error dialog, and any
     * other value shows a success toast. For {"StatusID":"1"} without an Error key, StatusID is
     * set before getString("Error") throws, so the toast is still shown.
     */
    public void showSuscess(String resServer)
    {
        // These defaults stay in place when the reply is empty or is not JSON, which shows the
        // "Unknow Status!" error.
        String strStatusID = "0";
        String strError = "Unknow Status!";
        try
        {
            JSONObject c = new JSONObject(resServer);
            strStatusID = c.getString("StatusID");
            strError = c.getString("Error");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        if (strStatusID.equals("0")) {
            AlertDialog.Builder ad = new AlertDialog.Builder(this);
            ad.setTitle("Error!");
            ad.setMessage(strError);
            ad.setPositiveButton("Close", null);
            ad.show();
        }
        else {
            try {
                Toast.makeText(this, "โอนไฟล์เรียบร้อย ..",Toast.LENGTH_SHORT).show();
            }
            catch (Exception e) {}
        }
    }

    // Doubles single quotes so typed text stays inside its SQL string literal
    private static String sqlText(String value) {
        // For example, O'Brien becomes O''Brien.
        return value.replace("'", "''");
    }

    /**
     * Builds one script that deletes the request's picture rows, inserts or updates the header,
     * and then re-inserts one picture row per list entry. The script is sent as a single "execute"
     * call. It returns true whenever Execute does not throw, and photo uploads run separately from
     * this result.
     */
    public boolean SaveData() {
        String sql = "";

        if (gaction.equals("add")) {
            // Deleting first lets the loop below re-insert every picture row, so each save
            // replaces the whole picture set.
            sql = "delete from tbl_prereqpicture where requestno ='"+ grequestno +"';";

            sql = sql + "INSERT INTO tbl_prerequest(";
            sql = sql + "requestno, requestdate, requesttime, idcardno, arname, idcardno_garuntee,";
            sql = sql + "garuntee_name, whenupdate, timeupdate, username, requestremark,";
            // A new request starts with status '0', and its dates and times come from the server
            // functions.
            sql = sql + "status) VALUES ('"+grequestno+"',togetdate(),togettime(),'','"+sqlText(narname.getText().toString())+"','','";
            sql = sql + "',togetdate(),togettime(),'"+guser+"','"+sqlText(nremark.getText().toString())+"','0');";
        } else {
            sql = "delete from tbl_prereqpicture where requestno ='"+ grequestno +"';";

            sql = sql + "update tbl_prerequest set ";
            sql = sql + "idcardno = '', arname='"+sqlText(narname.getText().toString())+"', idcardno_garuntee='',";
            sql = sql + "garuntee_name='' ,requestremark= '"+sqlText(nremark.getText().toString())+"' ";
            sql = sql + "where requestno = '"+grequestno+"';";

        }

        // Each picture row is saved whether or not it has a photo. pictureyesno is "N" when the
        // name is empty.
        for (int i=0;i< apictno.size();i++)
        {
            String PicYesno = "Y";
            if (apicturename.get(i).toString().equals("")) {
                PicYesno = "N";
            } else {
                // Starts one upload per photo before the script is sent. SaveData does not wait
                // for uploads, and each one reports its own result.
                new UploadFileAsync().execute(folder+apicturename.get(i).toString(),gwebpicture);
            }

            sql = sql + "INSERT INTO tbl_prereqpicture(";
            sql = sql + "requestno, prepicture, pictureyesno, picturename, whenupdate, ";
            sql = sql + "timeupdate,pictureoption) ";
            sql = sql + " VALUES ('"+ grequestno +"','"+apictno.get(i).toString()+"','"+ PicYesno +"','";
            // The date shown in the list is passed back through tosysdate before it is stored.
            sql = sql + apicturename.get(i).toString()+"',tosysdate('";
            sql = sql + apictdate.get(i)+"'),'"+ apicttime.get(i).toString() +"','');";
        }

        try {
            webservice = new WebService();
            webservice.Execute(gwebhosting,gConfig,"execute",sql);
            return true;

        } catch (Exception e) {
            Toast.makeText(getApplicationContext(),"Can not New Pre Contract ... "+e.getMessage(), Toast.LENGTH_SHORT).show();
            return false ;
        }
    }

    /**
     * Marks the current request as cancelled, recording the user and the server time, instead of
     * removing the row. LoadDatarequest lists only rows with cancel 'N', so a cancelled request
     * leaves the list.
     */
    public boolean DeleteData() {
        String sql = "";
        sql = sql + "update tbl_prerequest ";
        sql = sql + "set cancel='Y',usercancel='"+guser+"',";
        sql = sql + "canceldate=togetdate(),canceltime=togettime() ";
        sql = sql + "where requestno = '"+grequestno+"';";

        try {
            webservice = new WebService();
            webservice.Execute(gwebhosting,gConfig,"execute",sql);
            return true;

        } catch (Exception e) {
            Toast.makeText(getApplicationContext(),"Can not Delete Pre Contract ... "+e.getMessage(), Toast.LENGTH_SHORT).show();
            return false ;
        }
    }

    /**
     * Hands the request on for checking. It sets status '1', clears earlier check results, stamps
     * the send time, assigns a checker through sp_userchecker and then calls
     * sp_precreatechecklist, all in one script. Status '1' still sorts below "2", so the request
     * still opens in the editor from the list.
     */
    public boolean SendData() {
        String sql = "";
        sql = sql + "update tbl_prerequest ";
        sql = sql + "set status = '1', sendcheckyesno='Y',checked_pass='',checkeddate='',checkedtime='',";
        sql = sql + "sendcheckdate=togetdate(),sendchecktime=togettime(), userchecker=sp_userchecker('"+guser+"') ";
        sql = sql + "where requestno = '"+grequestno+"';";
        sql = sql + "select sp_precreatechecklist('"+grequestno+"');";

        try {
            webservice = new WebService();
            webservice.Execute(gwebhosting,gConfig,"execute",sql);
            return true;

        } catch (Exception e) {
            Toast.makeText(getApplicationContext(),"Can not New Pre Contract ... "+e.getMessage(), Toast.LENGTH_SHORT).show();
            return false ;
        }
    }

    /**
     * Opens MainCustomer without waiting for a result.
     */
    public void LoadArData() {
        Intent iNew = new Intent(getApplicationContext(), MainCustomer.class);
        startActivity(iNew);
    }

    /**
     * Does not call super, so the back key never leaves the activity. Users leave through the exit
     * buttons or logout instead.
     */
    public void onBackPressed() {
        Toast.makeText(getApplicationContext()," คุณไม่สามารถออกจากระบบ จากปุ่มนี้ ",Toast.LENGTH_SHORT).show();
    }

    //Adapter Picture
    public class ListAdapterPic extends BaseAdapter {
        private Context context;
        private List<String> l_pictno;
        private List<String> l_pictname;
        private List<String> l_picturename;
        private List<String> l_optionyesno;
        private List<String> l_pictdate;
        private List<String> l_picttime;

        public ListAdapterPic(Context c, List<String> l_pictno, List<String> l_pictname, List<String> l_picturename, List<String> l_optionyesno, List<String> l_pictdate, List<String> l_picttime) {
            context = c;
            this.l_pictno = l_pictno;
            this.l_pictname = l_pictname;
            this.l_picturename = l_picturename;
            this.l_optionyesno = l_optionyesno;
            this.l_pictdate = l_pictdate;
            this.l_picttime = l_picttime;
        }

        @Override
        public int getCount() {
            return l_pictno.size();
        }

        /**
         * Returns the position itself instead of a data object.
         */
        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint({"ViewHolder", "InflateParams"})
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.activity_prepicture, null);
            }

            TextView a_pictname = convertView.findViewById(R.id.pictname);
            TextView a_picturename = convertView.findViewById(R.id.picturename);
            TextView a_pictdate = convertView.findViewById(R.id.pictdate);
            TextView a_picttime = convertView.findViewById(R.id.picttime);

            a_pictname.setText(l_pictname.get(position).toString());
            a_picturename.setText(l_picturename.get(position).toString());
            a_pictdate.setText(l_pictdate.get(position).toString());
            a_picttime.setText(l_picttime.get(position).toString());

            return convertView;
        }
    }

    //Adapter With List
    public class ListAdapter extends BaseAdapter {
        private Context context;
        private List<String> l_requestno;
        private List<String> l_requestdate;
        private List<String> l_arname;
        private List<String> l_senddate;
        private List<String> l_sendtime;
        private List<String> l_status;
        private List<String> l_statusname;
        private List<String> l_checkyesno;
        private List<String> l_checkeddate;
        private List<String> l_checkedtime;
        private List<String> l_checkyes;
        private List<String> l_checkedremark;
        private List<String> l_approvedyesno;
        private List<String> l_approveddate;
        private List<String> l_approvedtime;
        private List<String> l_approvedyes;
        private List<String> l_approvedremark;

        public ListAdapter(Context c, List<String> l_requestno, List<String> l_requestdate, List<String> l_arname, List<String> l_senddate,  List<String> l_sendtime, List<String> l_status, List<String> l_statusname,
                           List<String> l_checkyesno, List<String> l_checkeddate, List<String> l_checkedtime, List<String> l_checkyes, List<String> l_checkedremark,
                           List<String> l_approvedyesno, List<String> l_approveddate, List<String> l_approvedtime, List<String> l_approvedyes, List<String> l_approvedremark) {
            context = c;
            this.l_requestno = l_requestno;
            this.l_requestdate = l_requestdate;
            this.l_arname = l_arname;
            this.l_senddate = l_senddate;
            this.l_sendtime = l_sendtime;
            this.l_status = l_status;
            this.l_statusname = l_statusname;
            this.l_checkyesno = l_checkyesno;
            this.l_checkeddate = l_checkeddate;
            this.l_checkedtime = l_checkedtime;
            this.l_checkyes = l_checkyes;
            this.l_checkedremark = l_checkedremark;
            this.l_approvedyesno = l_approvedyesno;
            this.l_approveddate = l_approveddate;
            this.l_approvedtime = l_approvedtime;
            this.l_approvedyes = l_approvedyes;
            this.l_approvedremark = l_approvedremark;
        }

        @Override
        public int getCount() {
            return l_requestno.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rebinds every field of a reused row, so no value is left over from the row it showed
         * before.
         */
        @SuppressLint({"ViewHolder", "InflateParams"})
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.activity_main_request, null);
            }

            TextView a_requestno = convertView.findViewById(R.id.requestno);
            TextView a_requestdate = convertView.findViewById(R.id.requestdate);
            TextView a_arname = convertView.findViewById(R.id.arname);
            TextView a_senddate = convertView.findViewById(R.id.senddate);
            TextView a_sendtime = convertView.findViewById(R.id.sendtime);
            TextView a_status = convertView.findViewById(R.id.status);
            ImageView a_imageViews  = convertView.findViewById(R.id.imageViews);
            TextView a_checkeddate = convertView.findViewById(R.id.checkeddate);
            TextView a_checkedtime = convertView.findViewById(R.id.checkedtime);
            ImageView a_imageyes  = convertView.findViewById(R.id.imageyes);
            ImageView a_imageno  = convertView.findViewById(R.id.imageno);
            TextView a_remark = convertView.findViewById(R.id.remark);
            TextView a_approveddate = convertView.findViewById(R.id.approveddate);
            TextView a_approvedtime = convertView.findViewById(R.id.approvedtime);
            ImageView a_aimageyes  = convertView.findViewById(R.id.aimageyes);
            ImageView a_aimageno  = convertView.findViewById(R.id.aimageno);
            TextView a_approveremark = convertView.findViewById(R.id.approveremark);

            a_requestno.setText(l_requestno.get(position).toString());
            a_requestdate.setText(l_requestdate.get(position).toString());
            a_arname.setText(l_arname.get(position).toString());
            a_senddate.setText(l_senddate.get(position).toString());
            a_sendtime.setText(l_sendtime.get(position).toString());

            a_status.setText(l_statusname.get(position).toString());
            a_imageViews.setImageResource(R.drawable.ic_account);

            // Check icons: checked and passed shows yes/no, checked and not passed shows no/yes,
            // and not yet checked shows no/no.
            if (l_checkyesno.get(position).equals("Y")) {
                if (l_checkyes.get(position).equals("Y"))
                {
                    a_imageyes.setImageDrawable(MainActivity.this.getResources().getDrawable(R.drawable.ic_yes));
                    a_imageno.setImageDrawable(MainActivity.this.getResources().getDrawable(R.drawable.ic_no));
                } else {
                    a_imageyes.setImageDrawable(MainActivity.this.getResources().getDrawable(R.drawable.ic_no));
                    a_imageno.setImageDrawable(MainActivity.this.getResources().getDrawable(R.drawable.ic_yes));
                }
            } else {
                a_imageyes.setImageDrawable(MainActivity.this.getResources().getDrawable(R.drawable.ic_no));
                a_imageno.setImageDrawable(MainActivity.this.getResources().getDrawable(R.drawable.ic_no));
            }
            a_checkeddate.setText(l_checkeddate.get(position).toString());
            a_checkedtime.setText(l_checkedtime.get(position).toString());
            a_remark.setText(l_checkedremark.get(position).toString());

            // Approval icons follow the same three cases as the check icons, using approvedyesno
            // and approved_pass.
            if (l_approvedyesno.get(position).equals("Y"))
            {
                if (l_approvedyes.get(position).equals("Y")) {
                    a_aimageyes.setImageDrawable(MainActivity.this.getResources().getDrawable(R.drawable.ic_yes));
                    a_aimageno.setImageDrawable(MainActivity.this.getResources().getDrawable(R.drawable.ic_no));
                } else {
                    a_aimageyes.setImageDrawable(MainActivity.this.getResources().getDrawable(R.drawable.ic_no));
                    a_aimageno.setImageDrawable(MainActivity.this.getResources().getDrawable(R.drawable.ic_yes));
                }
            } else {
                a_aimageyes.setImageDrawable(MainActivity.this.getResources().getDrawable(R.drawable.ic_no));
                a_aimageno.setImageDrawable(MainActivity.this.getResources().getDrawable(R.drawable.ic_no));
            }
            a_approveddate.setText(l_approveddate.get(position).toString());
            a_approvedtime.setText(l_approvedtime.get(position).toString());
            a_approveremark.setText(l_approvedremark.get(position).toString());

            return convertView;
        }
    }

}
