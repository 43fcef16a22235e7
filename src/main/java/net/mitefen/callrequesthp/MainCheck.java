/*
 * Drives a checker's review of requests held in a remote database. It reads login and connection
 * settings from two SharedPreferences stores, builds SQL text, sends it through WebService.Execute
 * and shows the JSON array replies in ListViews. The user moves from the list of assigned requests
 * (LoadMainData, LoadDatarequest) to one request's check groups (LoadCheckNew, LoadDataItem), then
 * to a group's checklist lines (LoadCheckitems), and edits one line in a dialog (LoadForCheck,
 * SaveDataitem). The screen in use is tracked in gactionmenu, and grequestno, gprecheck and
 * gprechecklist carry the selected keys from one step to the next, so each step relies on an
 * earlier tap having set them. Results and status changes go back as update statements through
 * SaveData or SendData.
 */
package net.mitefen.callrequesthp;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

/**
 * The fields of this activity are the state shared by the load methods, the click handlers and the
 * nested adapters. Most g* strings come from preferences in onCreate or from the list row the user
 * last tapped.
 */
public class MainCheck extends AppCompatActivity
{

    // Config
    public SharedPreferences sharedLogin;
    /**
     * shareConfig holds the connection settings (ReqConfig) that onCreate copies into gConfig and
     * the web address fields. sharedLogin holds the user session (ReqLogin), which the logout
     * button also writes.
     */
    public SharedPreferences shareConfig;

    /**
     * Connection parameters passed with every WebService.Execute call. The keys DBhostname,
     * DBname, DBusername, DBpassword and DBlicenseno are put once in onCreate, and no shown code
     * changes them later.
     */
    public HashMap<String,String> gConfig;

    public String  gloginstatus = "";
    public String  gsauser = "";

    /**
     * Base address for report pages. Lookrequest and the view-details button append loadpdf.php,
     * with the request number and gdbname as query parameters.
     */
    public String  gWebReport = "";
    /**
     * Endpoint handed to every WebService.Execute call in this class, for both queries and
     * updates.
     */
    public String gwebhosting = "";
    /**
     * Request number picked in the main list. Every per-request query and update filters on it, so
     * the main-list tap must set it before LoadCheckNew runs.
     */
    public String grequestno = "";

    public String gsenddate = "";
    public String gsendtime = "";
    /**
     * Status code of the tapped request. It is compared as a string against "5" to choose between
     * the editable screen and the read-only prompt.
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
    /**
     * Y/N flags read from config. Each falls back to "N" when its key is not stored.
     */
    public String cankeyid = "N";
    public String cangps = "N";
    public String gaction = "";
    /**
     * Key of the tapped group in the group list. LoadCheckitems filters on it, and gprecheck is
     * given the same value.
     */
    public String gpictno = "";

    /**
     * Screen mode. "main" is the request list, "menu" is a request's group list, and "submenu" is
     * set once a group is opened. The save and exit buttons branch on this value.
     */
    public String gactionmenu = "";
    /**
     * Key of the open group. The submenu save and SaveDataitem use it in their WHERE clauses.
     */
    public String gprecheck = "";
    /**
     * Key of the tapped checklist line. SaveDataitem uses it with grequestno and gprecheck to pick
     * the row it updates.
     */
    public String gprechecklist = "";

    private String folder= Environment.getExternalStorageDirectory() + File.separator + "Pictures/";
    private String gwebpicture = "";

    /**
     * Row index of the last tapped group in the group list.
     */
    public int gposition = 0;

    public  Button imagereload;

    private static final int CAMERA_PIC_REQUEST = 1111;
    /**
     * A new WebService is assigned before each call, and this field keeps only the latest one.
     */
    public WebService webservice;
    /**
     * Adapter for the group list, rebuilt on each LoadDataItem call over the shared apict* lists.
     */
    public ListAdapterPic sAdapPic;
    public  ListView Listitems;

    // Global
    public final List<String> apictno = new ArrayList<String>();
    /**
     * These lists and apictno above are parallel: index i in each list describes the same group
     * row. That is why LoadDataItem clears and refills them together.
     */
    public final List<String> apictname = new ArrayList<String>();
    public final List<String> aoptionyesno = new ArrayList<String>();
    public final List<String> apictdate = new ArrayList<String>();
    public final List<String> apicttime = new ArrayList<String>();
    public final List<String> apicturename = new ArrayList<String>();
    public final List<String> apictyesno = new ArrayList<String>();

    // UI
    public TextView  salename;
    public TextView  PassWord;
    public TextView  UserName;
    private TextView nrequestno;
    private TextView nsenddate;
    private TextView nsendtime;
    private TextView nrequestdate;
    private TextView nrequesttime;
    public TextView actionname;

    private EditText narname;
    private EditText nremark;

    /**
     * Result boxes on the detail screen. checkBoxyesno marks that a result was given. checkBoxyes
     * and checkBoxno are kept opposite to each other by their click handlers. The same three boxes
     * show the request-level result or, after a group is opened, that group's result.
     */
    public CheckBox checkBoxyesno;
    public CheckBox checkBoxyes;
    public CheckBox checkBoxno;

    /**
     * Shared by the group list and the checklist-line list. LoadDataItem and LoadCheckitems each
     * replace its adapter and its click listener.
     */
    public  ListView itemList;

    /**
     * Boxes inside the per-line dialog. They follow the same rules as the detail-screen boxes and
     * are read when the dialog's OK button is pressed.
     */
    public CheckBox check_Boxyesno;
    public CheckBox check_Boxyes;
    public CheckBox check_Boxno;
    /**
     * A single builder created in onCreate. Each LoadForCheck call gives it a new view and new
     * buttons.
     */
    public AlertDialog.Builder popDialog_chk;

    public   Button cmd_off;
    public TextView cmd_exit;

    public TextView point;

    /**
     * Loads the session and connection settings, sets the thread policy, asks for storage
     * permissions, then builds the first screen through LoadMainData. The preference reads must
     * come first, because the first query already uses guser, gwebhosting and gConfig.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        setTitle("ตรวจเช็คข้อมูล");


        sharedLogin = getSharedPreferences("ReqLogin", Context.MODE_PRIVATE);
        shareConfig = getSharedPreferences("ReqConfig", Context.MODE_PRIVATE);

        guserloginname = sharedLogin.getString("fullname","");
        // Missing keys get defaults: username falls back to "N" and loginstatus to "N", while
        // fullname becomes an empty string.
        guser = sharedLogin.getString("username","N");
        gloginstatus = sharedLogin.getString("loginstatus","N");

        ghostName = shareConfig.getString("dbhostname","");
        gdbname = shareConfig.getString("dbname","");
        gdbusername = shareConfig.getString("dbusername","");
        gdbpassword = shareConfig.getString("dbpassword","");
        gLicenseno = shareConfig.getString("dblincense","");
        gwebhosting = shareConfig.getString("dbwebhosting","");
        gWebReport = shareConfig.getString("dbwebreport","");


        gsauser = shareConfig.getString("dbsauser","36790102");

        cankeyid = shareConfig.getString("dbcheckid","N");
        cangps = shareConfig.getString("dbcheckgps","N");
        gwebpicture = shareConfig.getString("dbwebpicture","");



        // Rebuilt on every onCreate from the strings just read, so a change saved to ReqConfig
        // takes effect the next time the activity is created.
        gConfig = new HashMap<String,String>();
        gConfig.put("DBhostname",ghostName);
        gConfig.put("DBname",gdbname);
        gConfig.put("DBusername",gdbusername);
        gConfig.put("DBpassword",gdbpassword);
        gConfig.put("DBlicenseno",gLicenseno);

        // On API levels above Gingerbread this lifts every thread-policy check. As a result, any
        // disk or network work that WebService.Execute does on the UI thread, from onCreate and
        // the click handlers, is not stopped by the platform's default policy.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD)
        {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // Permissions for Android 6+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            // If either storage permission is missing, both are requested together with request
            // code 1.
            if (ContextCompat.checkSelfPermission(MainCheck.this,  Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(MainCheck.this,  Manifest.permission.READ_EXTERNAL_STORAGE)  != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(MainCheck.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
            }
        }

        // Created once here so that LoadForCheck can reuse it for every checklist dialog.
        popDialog_chk = new AlertDialog.Builder(this);

        LoadMainData();

    }

    /**
     * Shows the request list screen, wires its reload, exit and logout buttons, and fills the
     * list. Later calls (after a send, a send-back or an exit) inflate the layout again, so views
     * found on the detail screen are no longer on screen.
     */
    public void  LoadMainData()
    {
        setContentView(R.layout.activity_main_check);

        TextView salename = findViewById(R.id.salename);
        Button cmd_exit = findViewById(R.id.imageexit);

        Button imagereload = findViewById(R.id.imagereload);
        Button cmd_off = findViewById(R.id.cmd_off);

        salename.setText(guserloginname);


        Listitems = findViewById(R.id.Listitems);

        // Runs the query again and replaces the adapter. The layout is not inflated again.
        imagereload.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                LoadDatarequest();
            }

        });

        // Closes the activity and leaves the stored login data as it is.
        cmd_exit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                finish();
            }

        });

        // After the user confirms, blanks the stored username, password and full name and sets
        // loginstatus to "N", then finishes. The session store then no longer holds a user.
        cmd_off.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                AlertDialog.Builder adb = new AlertDialog.Builder(MainCheck.this);
                adb.setTitle("ต้องการออกจากระบบ ?");
                adb.setNegativeButton("ไม่", null);
                adb.setPositiveButton("ตกลง", new AlertDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        SharedPreferences.Editor editor = sharedLogin.edit();
                        editor.putString("username", "");
                        editor.putString("password", "");
                        editor.putString("fullname", "");
                        editor.putString("loginstatus", "N");
                        editor.apply();
                        editor.commit();
                        finish();
                    }
                });
                adb.show();

            }

        });

        LoadDatarequest();

    }

    /**
     * Queries the requests assigned to guser as checker that are not cancelled and whose status
     * lies between '02' and '6', ordered by request number. It fills one list per column in row
     * order. The lists are final and captured by the click listener, so a tap reads its row from
     * the same load that built the current adapter. A failure in the call or in JSON parsing shows
     * a toast and leaves the earlier adapter in place.
     */
    public void LoadDatarequest()
    {
        final List<String> arequestno = new ArrayList<String>();
        final List<String> arequestdate = new ArrayList<String>();
        final List<String> aarname = new ArrayList<String>();
        final List<String> asenddate = new ArrayList<String>();
        final List<String> asendtime = new ArrayList<String>();
        final List<String> astatus = new ArrayList<String>();
        final List<String> astatusname = new ArrayList<String>();
        final List<String> acheckdate = new ArrayList<String>();
        final List<String> achecktime = new ArrayList<String>();
        final List<String> aremark = new ArrayList<String>();
        final List<String> ayesno = new ArrayList<String>();
        final List<String> ayes = new ArrayList<String>();

        final List<String> aapproveddate = new ArrayList<String>();
        final List<String> aapprovedtime = new ArrayList<String>();
        final List<String> aapprovedremark = new ArrayList<String>();
        final List<String> aapprovedyesno = new ArrayList<String>();
        final List<String> aapprovedyes = new ArrayList<String>();

        final List<String> abrnname = new ArrayList<String>();


        gactionmenu = "main";

        // The columns are read back by alias below (requestdate, brnname, statusname and others),
        // so renaming an alias here means changing the matching getString key as well.
        // toscreendate and sp_toprestatus are database functions called inside the query.
        String sql = "select requestno,toscreendate(requestdate) as requestdate,arname,checkyesno,checked_pass,checkedremark,";
        sql = sql  +  "(select cmpname from tblcmpcode where cmpcode in (select branchno from tblusername where username = tbl_prerequest.username)) as brnname,";
        sql = sql  +  "toscreendate(sendcheckdate) as sendcheckdate,sendchecktime,status, sp_toprestatus(status) as statusname,toscreendate(checkeddate) as checkeddate, checkedtime ,";
        sql = sql  +  "approvedyesno,approved_pass,toscreendate(approveddate) as approveddate,approvedtime,approvedremark ";
        sql = sql  +  "from tbl_prerequest where userchecker = '" + guser + "' and cancel = 'N' and  ";
        sql = sql + "status >='02' and status <='6'  order by requestno; ";

        try {

            webservice = new WebService();

            String data = webservice.Execute(gwebhosting, gConfig, "select", sql);

            // When the reply is the text "null", no adapter or listener is set, and the list keeps
            // whatever it showed before.
            if (!data.toString().equals("null")) {
                org.json.JSONArray Rs = new org.json.JSONArray(data);

                // Each JSON object adds one value to every one of the eighteen lists, which keeps
                // them the same length. getString throws if a column is absent, and that ends in
                // the catch below.
                for (int irows = 0; irows < Rs.length(); irows++) {
                    org.json.JSONObject rows = Rs.getJSONObject(irows);

                    arequestno.add(rows.getString("requestno"));
                    arequestdate.add(rows.getString("requestdate"));
                    aarname.add(rows.getString("arname"));
                    asenddate.add(rows.getString("sendcheckdate"));
                    asendtime.add(rows.getString("sendchecktime"));
                    astatus.add(rows.getString("status"));
                    astatusname.add(rows.getString("statusname"));
                    acheckdate.add(rows.getString("checkeddate"));
                    achecktime.add(rows.getString("checkedtime"));

                    ayesno.add(rows.getString("checkyesno"));
                    ayes.add(rows.getString("checked_pass"));
                    aremark.add(rows.getString("checkedremark"));

                    aapproveddate.add(rows.getString("approveddate"));
                    aapprovedtime.add(rows.getString("approvedtime"));
                    aapprovedyesno.add(rows.getString("approvedyesno"));
                    aapprovedyes.add(rows.getString("approved_pass"));
                    aapprovedremark.add(rows.getString("approvedremark"));

                    abrnname.add(rows.getString("brnname"));
                }

                ListAdapter sAdap = new ListAdapter(MainCheck.this,arequestno, arequestdate, aarname, asenddate,  asendtime,   astatus, astatusname, acheckdate,  achecktime,  ayesno, ayes, aremark, aapproveddate, aapprovedtime, aapprovedyesno, aapprovedyes, aapprovedremark, abrnname);
                Listitems.setAdapter(sAdap);
                // Copies the tapped row's keys into the g* fields that the later screens read.
                Listitems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id)
                    {

                        grequestno = arequestno.get(position).toString();
                        garname = aarname.get(position).toString();
                        gsenddate = asenddate.get(position).toString();
                        gsendtime = asendtime.get(position).toString();
                        gstatus = astatus.get(position).toString();

                        // This is a string comparison, not a numeric one. "3".compareTo("5") is
                        // negative, so status "3" opens the editable screen, while "5" and "6"
                        // give a result of at least 0 and go to the read-only prompt.
                        // Two-character codes compare by their first character, so "02" also
                        // counts as below "5".
                        if ( gstatus.compareTo("5") < 0 ) {
                            LoadCheckNew(acheckdate.get(position).toString(), achecktime.get(position).toString(), aremark.get(position).toString(), ayesno.get(position).toString(), ayes.get(position).toString());
                        }
                        else {
                            Lookrequest();
                        }


                    }
                });


            }


        } catch (Exception e) {

            Toast.makeText(getApplicationContext(), "สัณญาณ Inter Net มัปัญหา " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Offers only a read-only view for requests at status "5" or above. The positive button opens
     * MainWebreport with the report URL built from gWebReport, grequestno and gdbname. The
     * negative button just closes the dialog.
     */
    public void Lookrequest()
    {

        AlertDialog.Builder adb = new AlertDialog.Builder(MainCheck.this);
        adb.setTitle("ไม่สามารถแก้ไข ?");
        adb.setNegativeButton("กลับ", null);
        adb.setPositiveButton("ดูรายละเอียด", new AlertDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                Intent iNew = new Intent(getApplicationContext(),MainWebreport.class);
                iNew.putExtra("url",gWebReport + "loadpdf.php?p_reqno=" + grequestno + "&p_dbmsname=" + gdbname );
                startActivity(iNew);
            }
        });
        adb.show();

    }


    /**
     * Switches to the request detail layout for grequestno. It shows the request-level result
     * passed in from the main-list row (check date and time, remark, yes/no flags) and wires the
     * buttons, whose effect depends on gactionmenu. The parameters are final because the save and
     * exit handlers reuse them to restore the request-level view after leaving a group. It ends by
     * loading the group list through LoadDataItem.
     */
    public void LoadCheckNew(final String pcheckdate, final String pchecktime, final String pRemark, final String pYesNo, final String pYes)
    {

        setContentView(R.layout.activity_main_checkmaster);

        gactionmenu = "menu";

        nrequestno = findViewById(R.id.nrequestno);
        narname = findViewById(R.id.narname);
        nsenddate = findViewById(R.id.nsenddate);
        nsendtime = findViewById(R.id.nsendtime);
        nrequestdate = findViewById(R.id.nrequestdate);
        nrequesttime = findViewById(R.id.nrequesttime);
        actionname  =  findViewById(R.id.actionname);

        checkBoxyesno = findViewById(R.id.checkBoxyesno);
        checkBoxyes  =  findViewById(R.id.checkBoxyes);
        checkBoxno =  findViewById(R.id.checkBoxno);

        final TextView acceptdate = findViewById(R.id.acceptdate);
        final TextView accepttime = findViewById(R.id.accepttime);

        nremark = findViewById(R.id.nremark);


        // actionname shows the open group's name. It stays hidden while the request-level result
        // is on screen.
        actionname.setVisibility(View.GONE);
        nremark.setText(pRemark);

        acceptdate.setText(pcheckdate);
        accepttime.setText(pchecktime);


        Button cmd_delete = findViewById(R.id.cmd_delete);
        Button cmd_lookpic = findViewById(R.id.cmd_lookpic);
        Button cmd_save = findViewById(R.id.cmd_save);
        Button cmd_Exit = findViewById(R.id.cmd_Exit);
        Button cmd_send = findViewById(R.id.cmd_send);

        cmd_delete.setVisibility(View.GONE);

        itemList = findViewById(R.id.itemList);


        // Stored flags map to boxes as follows: yesno "Y" with yes "Y" ticks the yes box; yesno
        // "Y" with any other yes value ticks the no box; any yesno other than "Y" clears all three
        // boxes.
        if (pYesNo.equals("Y"))
        {
            checkBoxyesno.setChecked(true);

            if(pYes.equals("Y"))
            {
                checkBoxyes.setChecked(true);
                checkBoxno.setChecked(false);
            }
            else
            {
                checkBoxno.setChecked(true);
                checkBoxyes.setChecked(false);
            }
        }
        else
        {
            checkBoxyesno.setChecked(false);

            checkBoxyes.setChecked(false);
            checkBoxno.setChecked(false);
        }


        // Ticking the master box defaults the answer to yes. Unticking it clears both answers.
        checkBoxyesno.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //  Is the view now checked?
                if ( checkBoxyesno.isChecked()) {
                    checkBoxyes.setChecked(true);
                    checkBoxno.setChecked(false);
                }
                else {
                    checkBoxyes.setChecked(false);
                    checkBoxno.setChecked(false);
                }

            }
        });

        // Yes and no stay opposite: unticking one ticks the other. These two handlers never change
        // the master box, so the saved result still depends on checkBoxyesno.
        checkBoxyes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (checkBoxyes.isChecked()) {

                    checkBoxno.setChecked(false);
                }
                else {

                    checkBoxno.setChecked(true);
                }

            }
        });

        checkBoxno.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (checkBoxno.isChecked()) {
                    checkBoxyes.setChecked(false);
                }
                else {

                    checkBoxyes.setChecked(true);
                }

            }
        });


        // After the user confirms, returns the request to status '01` with the current remark
        // (quotes escaped by sqlText) and an empty approvedyesno. On success it shows the request
        // list again.
        cmd_delete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                AlertDialog.Builder adb = new AlertDialog.Builder(MainCheck.this);
                adb.setTitle("ต้องการตีกลับ ?");
                adb.setNegativeButton("ไม่", null);
                adb.setPositiveButton("ตกลง", new AlertDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {

                        String sql = "";
                        sql = sql + "update tbl_prerequest ";
                        sql = sql + "set status = '01' , checkedremark='" + sqlText(nremark.getText().toString()) + "',";
                        sql = sql + "approvedyesno='' ";
                        sql = sql + "where requestno = '" + grequestno   +  "';";

                        if(SaveData(sql))
                        {
                            Toast.makeText(getApplicationContext(),"ตีกลับเป็นที่เรียบร้อย ...",Toast.LENGTH_SHORT).show();
                            gactionmenu = "main";
                            LoadMainData();
                        }

                    }
                });
                adb.show();

            }

        });

        // Save Data
        cmd_save.setOnClickListener(new View.OnClickListener() {
            // Turns the boxes into flags. An unticked master gives checkyesno "N" and an empty
            // pass flag. A ticked master gives "Y", plus "Y" or "N" from the yes box. Which table
            // is updated depends on gactionmenu, and no update is made in any other mode.
            public void onClick(View v) {

                Boolean p_yesno = checkBoxyesno.isChecked();
                Boolean p_yes = checkBoxyes.isChecked();

                String p_remark = nremark.getText().toString();

                String s_yesno = "";
                String s_yes = "";

                if (p_yesno)
                {
                    s_yesno ="Y";

                    if (p_yes)
                    {
                        s_yes = "Y";
                    }
                    else
                    {
                        s_yes = "N";
                    }
                }
                else
                {
                    s_yesno ="N";
                    s_yes = "";
                }

                // Group level: writes the flags, the checker and the remark to the tbl_prereqcheck
                // row for grequestno and gprecheck, and stamps its update date and time. On
                // success it hides the group name, restores the request-level boxes and remark
                // from the values LoadCheckNew received, and reloads the group list, which sets
                // gactionmenu back to "menu".
                if (gactionmenu.equals("submenu"))
                {
                    String sql =  "update tbl_prereqcheck set checkyesno = '" + s_yesno + "', approved = '" + s_yes + "', checkercode='" + guser  + "', ";
                    sql = sql +  "remark = '" + sqlText(p_remark) +  "' , whenupdate = togetdate(), timeupdate = togettime() ";
                    sql = sql +  "where requestno = '" + grequestno  +  "' and precheck ='" + gprecheck +  "';";

                    if(SaveData(sql))
                    {
                        actionname.setVisibility(View.GONE);
                        gactionmenu = "";
                        nremark.setText(pRemark);

                        if (pYesNo.equals("Y"))
                        {
                            checkBoxyesno.setChecked(true);

                            if(pYes.equals("Y"))
                            {
                                checkBoxyes.setChecked(true);
                                checkBoxno.setChecked(false);
                            }
                            else
                            {
                                checkBoxno.setChecked(true);
                                checkBoxyes.setChecked(false);
                            }
                        }
                        else
                        {
                            checkBoxyesno.setChecked(false);

                            checkBoxyes.setChecked(false);
                            checkBoxno.setChecked(false);
                        }

                        LoadDataItem();

                    }


                }
                else if (gactionmenu.equals("menu"))
                {
                    // Request level: stores the result, the remark and the check date and time.
                    // Status moves to '3' when the master box is ticked and to '2' when it is not.
                    String sql =  "update tbl_prerequest set checkyesno = '" + s_yesno + "', checked_pass = '" + s_yes + "', ";
                    sql = sql +  "checkedremark = '" + sqlText(p_remark) +  "' ,checkeddate= togetdate(), checkedtime = togettime(),  ";

                    if (p_yesno)
                    {
                        sql = sql +   "status ='3' ";
                    }
                    else
                    {
                        sql = sql +   "status ='2' ";
                    }

                    sql = sql +   "where requestno = '" + grequestno  +  "';";

                    if (SaveData(sql))
                    {
                        gactionmenu = "menu";
                    }
                }

            }

        });

        // Inside a group, returns to the group list with the request-level values restored. At
        // request level, rebuilds the main list and sets the mode to "main". In any other mode the
        // button does nothing.
        cmd_Exit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (gactionmenu.equals("submenu"))
                {
                    actionname.setVisibility(View.GONE);
                    nremark.setText(pRemark);

                    if (pYesNo.equals("Y"))
                    {
                        checkBoxyesno.setChecked(true);

                        if(pYes.equals("Y"))
                        {
                            checkBoxyes.setChecked(true);
                            checkBoxno.setChecked(false);
                        }
                        else
                        {
                            checkBoxno.setChecked(true);
                            checkBoxyes.setChecked(false);
                        }
                    }
                    else
                    {
                        checkBoxyesno.setChecked(false);

                        checkBoxyes.setChecked(false);
                        checkBoxno.setChecked(false);
                    }

                    LoadDataItem();

                }
                else if (gactionmenu.equals("menu"))
                {
                    LoadMainData();
                    gactionmenu = "main";
                }
            }

        });

        narname.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {


            }

        });

        // Opens the same report page as Lookrequest, without asking first.
        cmd_lookpic.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {


                Intent iNew = new Intent(getApplicationContext(),MainWebreport.class);
                iNew.putExtra("url",gWebReport + "loadpdf.php?p_reqno=" + grequestno + "&p_dbmsname=" + gdbname );
                startActivity(iNew);

            }

        });

        // Moves the request on through SendData and, on success, returns to the request list.
        cmd_send.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {


                if (SendData())
                {
                    Toast.makeText(getApplicationContext(),"ส่งให้ตรวตสอบข้อมูลแล้ว ...",Toast.LENGTH_SHORT).show();
                    LoadMainData();
                }

            }

        });


        // The header fields come from the g* values set by the main-list tap.
        nrequestno.setText(grequestno);
        narname.setText(garname);
        nsenddate.setText(gsenddate);
        nsendtime.setText(gsendtime);


        // Both buttons end up visible on this screen, overriding the earlier GONE on cmd_delete.
        cmd_delete.setVisibility(View.VISIBLE);
        cmd_send.setVisibility(View.VISIBLE);


        // Fills itemList. This must run after itemList and nrequestno are found above, because
        // LoadDataItem reads both.
        LoadDataItem();


    }

    /**
     * Loads the check groups of grequestno into the shared apict* lists and itemList, and sets
     * gactionmenu to "menu". Tapping a group stores its key in gpictno and gprecheck, shows its
     * name in actionname, switches to "submenu" and loads its lines through LoadCheckitems.
     */
    public void LoadDataItem()
    {
        gactionmenu = "menu";

        // The lists are cleared first because they are reused across calls and the adapter holds
        // these same list objects.
        apictname.clear();
        apictno.clear();
        apictdate.clear();
        apicttime.clear();
        apictname.clear();
        apicturename.clear();
        aoptionyesno.clear();
        apictyesno.clear();

        // The batch starts with an update that sets status '2' and stamps checkdate and checktime,
        // but only while checkdate is still empty. The first opening of a request records when
        // checking began, and later openings leave that stamp as it is.
        String sql = "update tbl_prerequest set status = '2', checkdate = togetdate(),checktime=togettime() where requestno = '" +  grequestno +"' and checkdate ='';";

        sql = sql + "select m.precheck, m.meaning, '' as optionyesno ,toscreendate(d.whenupdate) as whenupdate,d.timeupdate , remark ,checkyesno, approved ";
        sql = sql + "from tbl_precheck m,tbl_prereqcheck d ";
        sql = sql + "where m.precheck = d.precheck and d.requestno = '" + grequestno + "' and m.cancel = 'N' order by 1;";

        // grequestno is refreshed from the header text after the SQL above is built, so the
        // statements use the value held before this line. On the path through LoadCheckNew the
        // header was set from grequestno, so the two match.
        grequestno = nrequestno.getText().toString();

        webservice = new WebService();

        try {

            // An exception from the call, the JSON parse or a missing column shows a toast. Rows
            // added before the failure stay in the lists.
            JSONArray Rs = new org.json.JSONArray(webservice.Execute(gwebhosting, gConfig, "select", sql));

            for (int irows = 0; irows < Rs.length(); irows++) {
                org.json.JSONObject rows = Rs.getJSONObject(irows);

                apictno.add(rows.getString("precheck"));
                apictname.add(rows.getString("meaning"));
                apicturename.add(rows.getString("remark"));
                aoptionyesno.add(rows.getString("checkyesno"));
                apictdate.add(rows.getString("whenupdate"));
                apicttime.add(rows.getString("timeupdate"));
                apictyesno.add(rows.getString("approved"));

            }

            sAdapPic = new ListAdapterPic(MainCheck.this,  apictno,  apictname, apicturename,  aoptionyesno, apictdate,  apicttime,  apictyesno);
            itemList.setAdapter(sAdapPic);
            // Tapping a group switches to submenu mode. From then on, the save button writes the
            // group result and the exit button returns to this list.
            itemList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id)
                {

                    gposition = position;
                    gpictno =  apictno.get(position).toString();

                    actionname.setVisibility(View.VISIBLE);
                    actionname.setText(apictname.get(position).toString());

                    gprecheck = gpictno;
                    gactionmenu = "submenu";

                    LoadCheckitems();

                }
            });

        } catch (Exception e) {

            Toast.makeText(getApplicationContext(), "ไม่พบใบคำขอ กรุณาตรวจสอบ ...", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {

    }

    /**
     * Shows one group in detail. First it reads the tbl_prereqcheck row for grequestno and gpictno
     * into the detail-screen boxes and remark. Then it lists that group's checklist lines in
     * itemList, replacing the group adapter. Tapping a line stores its key in gprechecklist and
     * opens the edit dialog with that line's values.
     */
    public void LoadCheckitems()
    {
        String check_yesno = "";
        String approved = "";
        String remark = "";


        String sql = "select * from tbl_prereqcheck where requestno = '" + grequestno + "' and precheck = '" + gpictno + "' order by 1";


        try {

            webservice = new WebService();

            org.json.JSONArray Rs = new org.json.JSONArray(webservice.Execute(gwebhosting, gConfig, "select", sql));

            // If several rows match, the last one wins. If none match, the three values stay
            // empty, so the remark is blanked and all boxes are cleared.
            for (int irows = 0; irows < Rs.length(); irows++) {
                org.json.JSONObject rows = Rs.getJSONObject(irows);
                check_yesno = rows.getString("checkyesno");
                approved = rows.getString("approved");
                remark = rows.getString("remark");
            }

            nremark.setText(remark);

            if (check_yesno.equals("Y"))
            {
                checkBoxyesno.setChecked(true);

                if(approved.equals("Y"))
                {
                    checkBoxyes.setChecked(true);
                    checkBoxno.setChecked(false);
                }
                else
                {
                    checkBoxno.setChecked(true);
                    checkBoxyes.setChecked(false);
                }
            }
            else
            {
                checkBoxyesno.setChecked(false);

                checkBoxyes.setChecked(false);
                checkBoxno.setChecked(false);
            }

            // New lists on each call, captured by the click listener below, so each adapter keeps
            // its own data.
            final List<String> bpictno = new ArrayList<String>();
            final List<String> bpictname = new ArrayList<String>();
            final List<String>  boptionyesno = new ArrayList<String>();
            final List<String>   bpictdate = new ArrayList<String>();
            final List<String>    bpicttime = new ArrayList<String>();
            final List<String>   bpictremark = new ArrayList<String>();
            final List<String>    byesno = new ArrayList<String>();


            // Joins the checklist definitions to this request's recorded lines on both precheck
            // and prechecklist, and limits the results to the group in gpictno.
            sql = "select m.prechecklist, m.meaning, '' as optionyesno ,toscreendate(d.whenupdate) as whenupdate,d.timeupdate , d.remark ,d.checked, d.passedyesno ";
            sql = sql + "from tbl_prechecklist m,tbl_prereqchecklist d ";
            sql = sql + "where m.precheck = d.precheck and m.prechecklist = d.prechecklist and  d.requestno = '" + grequestno +  "' and m.precheck = '" + gpictno + "' order by 1;";

            org.json.JSONArray Rs1 = new org.json.JSONArray(webservice.Execute( gwebhosting, gConfig, "select", sql));

            for (int irows = 0; irows < Rs1.length(); irows++) {
                org.json.JSONObject rows = Rs1.getJSONObject(irows);

                bpictno.add(rows.getString("prechecklist"));
                bpictname.add(rows.getString("meaning"));
                bpictremark.add(rows.getString("remark"));
                boptionyesno.add(rows.getString("checked"));
                bpictdate.add(rows.getString("whenupdate"));
                bpicttime.add(rows.getString("timeupdate"));
                byesno.add(rows.getString("passedyesno"));
            }

            ListAdaptercheck sAdapPicb = new ListAdaptercheck(MainCheck.this,  bpictno,  bpictname, bpictremark,  boptionyesno, bpictdate,  bpicttime,  byesno);
            itemList.setAdapter(sAdapPicb);
            // The line key goes into gprechecklist before the dialog opens, because SaveDataitem
            // uses it to choose the row it updates.
            itemList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                     gprechecklist = bpictno.get(position).toString();

                     LoadForCheck(bpictname.get(position).toString(),boptionyesno.get(position).toString(),byesno.get(position).toString(),bpictremark.get(position).toString());


                }
            });


        } catch (Exception e) {

            Toast.makeText(getApplicationContext(), "ไม่พบใบคำขอ กรุณาตรวจสอบ ...", Toast.LENGTH_SHORT).show();
        }




    }



    /**
     * Builds the per-line dialog from the passed values, plus garname and the group name shown in
     * actionname, and keeps the three dialog boxes under the same rules as the detail screen. OK
     * saves through SaveDataitem and then reloads the lines with LoadCheckitems, whether or not
     * the save succeeded. Cancel drops the edits.
     */
    public void  LoadForCheck (String checklistname, String checkyesno, String checkyes, String remark)
    {
        LayoutInflater inflater = (LayoutInflater)    getSystemService(LAYOUT_INFLATER_SERVICE);
        View  Viewlayout = inflater.inflate(R.layout.activity_checkconfrim, findViewById(R.id.confirmcheck));

        popDialog_chk.setTitle("บันทึกผลตรวจเช็ค");

        TextView larname = Viewlayout.findViewById(R.id.arname);
        TextView lcheckname  = Viewlayout.findViewById(R.id.checkname);
        TextView   lchecklistname  = Viewlayout.findViewById(R.id.checklistname);
        final EditText lremark  = Viewlayout.findViewById(R.id.remark);

        check_Boxyesno = Viewlayout.findViewById(R.id.check_Boxyesno);
        check_Boxyes  =  Viewlayout.findViewById(R.id.check_Boxyes);
        check_Boxno =  Viewlayout.findViewById(R.id.check_Boxno);

        // Set Data
        larname.setText(garname);

        // Same flag-to-box mapping as on the detail screen: yesno "Y" ticks yes or no according to
        // checkyes, and any other yesno clears all three boxes.
        if (checkyesno.equals("Y"))
        {
            check_Boxyesno.setChecked(true);

            if(checkyes.equals("Y"))
            {
                check_Boxyes.setChecked(true);
                check_Boxno.setChecked(false);
            }
            else
            {
                check_Boxyes.setChecked(false);
                check_Boxno.setChecked(true);
            }
        }
        else
        {
            check_Boxyesno.setChecked(false);

            check_Boxyes.setChecked(false);
            check_Boxno.setChecked(false);
        }


        // The group name is taken from actionname, which the group-list tap filled.
        lcheckname.setText(actionname.getText());
        lchecklistname.setText(checklistname);
        lremark.setText(remark);


        check_Boxyesno.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //  Is the view now checked?
                if ( check_Boxyesno.isChecked()) {
                    check_Boxyes.setChecked(true);
                    check_Boxno.setChecked(false);
                }
                else {
                    check_Boxyes.setChecked(false);
                    check_Boxno.setChecked(false);
                }

                // Focus moves to the remark after each box click, so a note can be typed right
                // away.
                lremark.requestFocus();
            }
        });



        check_Boxyes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {


                if (check_Boxyes.isChecked()) {

                    check_Boxno.setChecked(false);
                }
                else {

                    check_Boxno.setChecked(true);
                }

                lremark.requestFocus();
            }
        });

        check_Boxno.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (check_Boxno.isChecked()) {
                    check_Boxyes.setChecked(false);
                }
                else {

                    check_Boxyes.setChecked(true);
                }

                lremark.requestFocus();
            }
        });



        popDialog_chk.setView(Viewlayout);
        // Setting the buttons again replaces the previous call's listeners, so each dialog saves
        // with its own lremark and boxes.
        popDialog_chk.setPositiveButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Save data

                        SaveDataitem(check_Boxyesno.isChecked(),check_Boxyes.isChecked(),lremark.getText().toString());

                        LoadCheckitems();

                        dialog.dismiss();

                    }
                }).setNegativeButton("ยกเลิก",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.cancel();

                    }
                });
        popDialog_chk.create();
        popDialog_chk.show();

    }


    /**
     * Updates one tbl_prereqchecklist row, keyed by grequestno, gprecheck and gprechecklist, with
     * the dialog result, and stamps its update date and time. Returns SaveData's result and shows
     * an extra toast when that is false.
     */
    public boolean SaveDataitem(boolean p_yesno, boolean p_yes, String p_remark)
    {

        boolean s_result = false;

        String s_yesno = "";
        String s_yes = "";

        // An unticked master gives checked "N" and leaves passedyesno as the empty initial value.
        // A ticked master gives "Y", plus "Y" or "N" from the yes box.
        if (p_yesno)
        {
            s_yesno = "Y";
            if (p_yes)
            {
                s_yes = "Y";
            }
            else
            {
                s_yes = "N";
            }

        }
        else
        {
            s_yesno = "N";
        }

        String  sql =  "update tbl_prereqchecklist set checked = '" + s_yesno + "', passedyesno = '" + s_yes + "', ";
        sql = sql +  "remark = '" + sqlText(p_remark) +  "' , whenupdate = togetdate(), timeupdate = togettime() ";
        sql = sql + "where requestno = '" + grequestno +  "' and precheck ='" +  gprecheck   +  "' and ";
        sql = sql + "prechecklist = '" + gprechecklist  +  "';";

        if (SaveData(sql)) {
            s_result = true;
        } else {
            Toast.makeText(getApplicationContext(), "Can not New Pre Contract ... ", Toast.LENGTH_SHORT).show();
        }

        return s_result;
    }

    /**
     * Doubles each single quote so that free text stays inside its SQL string literal; for
     * example, it's becomes it''s. Null becomes an empty string. Every remark written by this
     * class goes through here.
     */
    private static String sqlText(String value)
    {
        return value == null ? "" : value.replace("'", "''");
    }

    /**
     * Sends sql with the "execute" command and returns true when Execute does not throw. The reply
     * itself is not checked. On success it shows a saved toast, and on failure a toast with the
     * exception message.
     */
    public boolean SaveData(final String sql)
    {
        boolean s_result = false;

        try {

            webservice = new WebService();

            webservice.Execute( gwebhosting, gConfig, "execute", sql);

            Toast.makeText(getApplicationContext(),"จัดเก็บแล้ว ...",Toast.LENGTH_SHORT).show();

            s_result = true;

        } catch (Exception e) {
            Toast.makeText(getApplicationContext(),"ปัญหา : "+e.getMessage(),Toast.LENGTH_SHORT).show();
        }

        return s_result;
    }


    /**
     * Marks the request as sent for approval: status '4', sendapproveyesno 'Y', the current send
     * date and time, and the approver that sp_userapprover returns for guser. It counts as a
     * success when Execute does not throw.
     */
    public boolean SendData()
    {

        boolean s_result = false;

        webservice = new WebService();

        String  sql = "";
        sql = sql + "update tbl_prerequest ";
        sql = sql + "set status = '4', sendapproveyesno='Y',";
        sql = sql + "sendapprovedate=togetdate(),sendapprovetime=togettime(), userapprover=sp_userapprover('" + guser +  "') ";
        sql = sql + "where requestno = '" + grequestno   +  "';";

        try {

            webservice.Execute( gwebhosting, gConfig, "execute", sql);
            s_result = true;

        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Can not New Pre Contract ... " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }

        return s_result;
    }


    /**
     * Does not call super, so the back button only shows a toast. Leaving this screen goes through
     * the exit or logout button, which call finish().
     */
    public void onBackPressed()
    {
        Toast.makeText(getApplicationContext()," คุณไม่สามารถออกจากระบบ จากปุ่มนี้ ",Toast.LENGTH_SHORT).show();
        return;
    }

    /**
     * Adapter for the group list over seven parallel lists owned by the activity. getCount follows
     * l_pictno, so each other list must be at least as long. getItem and getItemId both return the
     * position, and the click handlers find rows in the activity's own lists by that position.
     */
    public class ListAdapterPic extends BaseAdapter
    {

        private Context context;
        private List<String> l_pictno;
        private  List<String> l_pictname;
        private  List<String> l_picturename;
        private  List<String> l_optionyesno;
        private  List<String> l_pictdate;
        private  List<String> l_picttime;
        private  List<String> l_yesno;

        public ListAdapterPic(Context c, List<String> pictno, List<String>  pictname, List<String>  picturename, List<String>  optionyesno,  List<String>  pictdate, List<String>  picttime, List<String>  yesno) {
            context = c;
            l_pictno = pictno;
            l_pictname = pictname;
            l_picturename = picturename;
            l_optionyesno = optionyesno;
            l_pictdate = pictdate;
            l_picttime = picttime;
            l_yesno = yesno;

        }

        public int getCount() {
            return l_pictno.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A recycled row is reused as it is. Every field below is set again, so no value from
            // its earlier position stays visible.
            View rowView = convertView;
            // reuse views
            if ( rowView == null) {
                rowView = inflater.inflate(R.layout.activity_precheck, null);
            }

            // Set Picture

            TextView a_pictname  = rowView.findViewById(R.id.pictname);
            TextView a_pictdate = rowView.findViewById(R.id.pictdate);
            TextView a_picttime = rowView.findViewById(R.id.picttime);
            TextView a_remark  = rowView.findViewById(R.id.precheck_remark);
            ImageView a_imageyesno  = rowView.findViewById(R.id.imageyesno);
            ImageView a_imageyes  = rowView.findViewById(R.id.imageyes);
            ImageView a_imageno  = rowView.findViewById(R.id.imageno);

            a_pictname.setText(l_pictname.get(position).toString());
            a_pictdate.setText(l_pictdate.get(position).toString());
            a_picttime.setText(l_picttime.get(position).toString());
            a_remark.setText(l_picturename.get(position).toString());

            // If the option flag is "Y", the first icon shows ic_yes, and the yes/no pair follows
            // the pass flag ("Y" shows yes, anything else shows no). Any other option flag shows
            // ic_no on all three. Each branch sets every icon, which matters because recycled rows
            // keep their earlier images.
            if (l_optionyesno.get(position).toString().equals("Y"))
            {
                a_imageyesno.setImageDrawable(getResources().getDrawable(R.drawable.ic_yes));

                if (l_yesno.get(position).toString().equals("Y"))
                {
                    a_imageyes.setImageDrawable(getResources().getDrawable(R.drawable.ic_yes));
                    a_imageno.setImageDrawable(getResources().getDrawable(R.drawable.ic_no));
                }
                else
                {
                    a_imageyes.setImageDrawable(getResources().getDrawable(R.drawable.ic_no));
                    a_imageno.setImageDrawable(getResources().getDrawable(R.drawable.ic_yes));
                }

            }
            else
            {
                a_imageyesno.setImageDrawable(getResources().getDrawable(R.drawable.ic_no));

                a_imageyes.setImageDrawable(getResources().getDrawable(R.drawable.ic_no));
                a_imageno.setImageDrawable(getResources().getDrawable(R.drawable.ic_no));
            }

            return rowView;
        }
    }

    /**
     * Uses the same scheme as ListAdapterPic for checklist lines, with the remark in R.id.remark
     * and rows inflated from activity_prechecklist. Its lists are the local ones built by
     * LoadCheckitems.
     */
    public class ListAdaptercheck extends BaseAdapter
    {

        private Context context;
        private List<String> l_pictno;
        private  List<String> l_pictname;
        private  List<String> l_pictremark;
        private  List<String> l_optionyesno;
        private  List<String> l_pictdate;
        private  List<String> l_picttime;
        private  List<String> l_yesno;

        public ListAdaptercheck(Context c, List<String> pictno, List<String>  pictname, List<String> pictremark,  List<String>  optionyesno,  List<String>  pictdate, List<String>  picttime, List<String>  yesno)
        {
            context = c;
            l_pictno = pictno;
            l_pictname = pictname;
            l_pictremark = pictremark;
            l_optionyesno = optionyesno;
            l_pictdate = pictdate;
            l_picttime = picttime;
            l_yesno = yesno;

        }

        public int getCount()
        {
            return l_pictno.size();
        }

        public Object getItem(int position)
        {
            return position;
        }

        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = convertView;
            // reuse views
            if ( rowView == null) {
                rowView = inflater.inflate(R.layout.activity_prechecklist, null);
            }

            // Set Picture

            TextView a_pictname  = rowView.findViewById(R.id.pictname);
            TextView a_pictdate = rowView.findViewById(R.id.pictdate);
            TextView a_picttime = rowView.findViewById(R.id.picttime);
            TextView a_remark  = rowView.findViewById(R.id.remark);
            ImageView a_imageyesno  = rowView.findViewById(R.id.imageyesno);
            ImageView a_imageyes  = rowView.findViewById(R.id.imageyes);
            ImageView a_imageno  = rowView.findViewById(R.id.imageno);

            a_pictname.setText(l_pictname.get(position).toString());
            a_pictdate.setText(l_pictdate.get(position).toString());
            a_picttime.setText(l_picttime.get(position).toString());
            a_remark.setText(l_pictremark.get(position).toString());

            // Same icon mapping as the group list: the checked flag chooses the first icon, and
            // passedyesno chooses which of the pair shows yes.
            if (l_optionyesno.get(position).toString().equals("Y"))
            {
                a_imageyesno.setImageDrawable(getResources().getDrawable(R.drawable.ic_yes));

                if (l_yesno.get(position).toString().equals("Y"))
                {
                    a_imageyes.setImageDrawable(getResources().getDrawable(R.drawable.ic_yes));
                    a_imageno.setImageDrawable(getResources().getDrawable(R.drawable.ic_no));
                }
                else
                {
                    a_imageyes.setImageDrawable(getResources().getDrawable(R.drawable.ic_no));
                    a_imageno.setImageDrawable(getResources().getDrawable(R.drawable.ic_yes));
                }

            }
            else
            {
                a_imageyesno.setImageDrawable(getResources().getDrawable(R.drawable.ic_no));

                a_imageyes.setImageDrawable(getResources().getDrawable(R.drawable.ic_no));
                a_imageno.setImageDrawable(getResources().getDrawable(R.drawable.ic_no));
            }

            return rowView;
        }
    }


    /**
     * Shows one assigned request per row from eighteen parallel lists, each filled in the same
     * order by LoadDatarequest. The row count follows l_requestno.
     */
    public class ListAdapter extends BaseAdapter {

        private Context context;

        private List<String> l_requestno;
        private  List<String> l_requestdate;
        private  List<String> l_arname;
        private  List<String> l_senddate;
        private  List<String> l_sendtime;
        private List<String>  l_status;
        private List<String>  l_statusname;
        private  List<String> l_checkeddate;
        private  List<String> l_checkedtime;
        private  List<String> l_yesno;
        private  List<String> l_yes;
        private List<String>  l_remark;

        private List<String>  l_approveddate;
        private List<String>  l_approvedtime;
        private  List<String> l_approveyesno;
        private  List<String> l_approveyes;
        private  List<String> l_approveremark;
        private List<String>  l_brnname;

        public ListAdapter(Context c, List<String> requestno, List<String>  requestdate, List<String>  arname, List<String>  senddate, List<String>  sendtime, List<String>  status,  List<String>  statusname, List<String>  checkeddate, List<String>  checkedtime, List<String>  yesno, List<String>  yes, List<String>  remark, List<String>  approveddate, List<String>  approvedtime, List<String>  approveyesno, List<String>  approveyes, List<String>  approveremark, List<String>  brnname)
        {
            context = c;

            l_requestno = requestno;
            l_requestdate = requestdate;
            l_arname = arname;
            l_senddate = senddate;
            l_sendtime = sendtime;
            l_status = status;
            l_statusname = statusname;
            l_checkeddate = checkeddate;
            l_checkedtime = checkedtime;
            l_yesno = yesno;
            l_yes = yes;
            l_remark = remark;

            l_approveddate = approveddate;
            l_approvedtime = approvedtime;
            l_approveyesno = approveyesno;
            l_approveyes = approveyes;
            l_approveremark = approveremark;
            l_brnname = brnname;

        }

        public int getCount() {
            return l_requestno.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = convertView;
            // reuse views
            if (rowView == null) {
                rowView = inflater.inflate(R.layout.activity_main_checklist, null);

            }

            // Set Text
            TextView a_requestno  = rowView.findViewById(R.id.requestno);
            TextView a_requestdate = rowView.findViewById(R.id.requestdate);
            TextView a_arname  = rowView.findViewById(R.id.arname);
            TextView a_senddate  = rowView.findViewById(R.id.senddate);
            TextView a_sendtime  = rowView.findViewById(R.id.sendtime);
            TextView a_status = rowView.findViewById(R.id.status);
            TextView a_checkeddate = rowView.findViewById(R.id.checkeddate);
            TextView a_checkedtime = rowView.findViewById(R.id.checkedtime);
            ImageView  a_imageViews  = rowView.findViewById(R.id.imageViews);
            ImageView a_yesno = rowView.findViewById(R.id.imageyesno);
            ImageView a_yes = rowView.findViewById(R.id.imageyes);
            ImageView a_no = rowView.findViewById(R.id.imageno);
            TextView  a_remark  = rowView.findViewById(R.id.remark);

            TextView a_approveddate = rowView.findViewById(R.id.approveddate);
            TextView a_approvedtime = rowView.findViewById(R.id.approvedtime);
            ImageView a_approveyes = rowView.findViewById(R.id.aimageyes);
            ImageView a_approveno = rowView.findViewById(R.id.aimageno);
            TextView a_approveremark  = rowView.findViewById(R.id.approveremark);

            TextView a_brnname  = rowView.findViewById(R.id.brnname);

            //  Set Text
            a_requestno.setText(l_requestno.get(position).toString());
            a_requestdate.setText(l_requestdate.get(position).toString());
            a_arname.setText(l_arname.get(position).toString());
            a_senddate.setText(l_senddate.get(position).toString());
            a_sendtime.setText(l_sendtime.get(position).toString());

            a_checkeddate.setText(l_checkeddate.get(position).toString());
            a_checkedtime.setText(l_checkedtime.get(position).toString());
            // The row shows the status name returned by sp_toprestatus, not the raw code kept in
            // l_status.
            a_status.setText(l_statusname.get(position).toString());
            a_remark.setText(l_remark.get(position).toString());
            a_imageViews.setImageResource(R.drawable.ic_account);  // user

            a_brnname.setText(l_brnname.get(position).toString());

            // The checker's result: checkyesno "Y" shows ic_yes on the first icon, and
            // checked_pass picks yes or no for the pair. Any other value shows ic_no on all three.
            if (l_yesno.get(position).toString().equals("Y"))
            {
                a_yesno.setImageResource(R.drawable.ic_yes);
                if (l_yes.get(position).toString().equals("Y"))
                {
                    a_yes.setImageResource(R.drawable.ic_yes);
                    a_no.setImageResource(R.drawable.ic_no);
                } else  {

                    a_yes.setImageResource(R.drawable.ic_no);
                    a_no.setImageResource(R.drawable.ic_yes);
                }

            }
            else
            {
                a_yesno.setImageResource(R.drawable.ic_no);

                a_yes.setImageResource(R.drawable.ic_no);
                a_no.setImageResource(R.drawable.ic_no);
            }

            a_approveddate.setText(l_approveddate.get(position).toString());
            a_approvedtime.setText(l_approvedtime.get(position).toString());
            a_approveremark.setText(l_approveremark.get(position).toString());

            // The approval pair has no master icon. approvedyesno "Y" chooses yes or no from
            // approved_pass; otherwise both show ic_no.
            if (l_approveyesno.get(position).toString().equals("Y"))
            {

                if (l_approveyes.get(position).toString().equals("Y"))
                {
                    a_approveyes.setImageResource(R.drawable.ic_yes);
                    a_approveno.setImageResource(R.drawable.ic_no);
                } else  {

                    a_approveyes.setImageResource(R.drawable.ic_no);
                    a_approveno.setImageResource(R.drawable.ic_yes);
                }

            }
            else
            {
                a_approveyes.setImageResource(R.drawable.ic_no);
                a_approveno.setImageResource(R.drawable.ic_no);
            }



            return rowView;
        }
    }


}
