/*
 * A single activity that lists the approval requests assigned to the logged-in user, then opens
 * one request in a detail view where the user can approve, reject, return or close it. Login and
 * connection settings come from two SharedPreferences stores, and the connection settings are
 * copied into gConfig, which goes to WebService with every query. LoadMainData and LoadCheckNew
 * swap the whole layout with setContentView, so the screen fields point at whichever layout was
 * loaded last. Each button builds an update statement for tbl_prerequest and runs it through
 * SaveData, and the exit, return and close actions go back to the list by calling LoadMainData.
 */
package net.mitefen.callrequesthp;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.webkit.WebSettings;
import android.webkit.WebView;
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
import org.json.JSONObject;

/**
 * Holds the list and detail screens in one activity, keeping the selected request in grequestno,
 * garname and gstatus between the item click and the detail buttons.
 */
public class MainApprove extends AppCompatActivity {

    public SharedPreferences  shareConfig;
    /**
     * Connection map handed to every WebService.Execute call; its keys are filled once in onCreate
     * from the ReqConfig store and are not refreshed later.
     */
    public HashMap<String, String> gConfig;
    public SharedPreferences  sharedLogin;
    public String gloginstatus = "";
    public String gsauser = "";
    public String gWebReport = "";
    public String gwebhosting = "";
    /**
     * Request number of the row last tapped in the list; every update statement built in
     * LoadCheckNew uses it in its where clause.
     */
    public String grequestno = "";
    public String gsenddate = "";
    public String gsendtime = "";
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
     * Read from the ReqConfig store in onCreate, falling back to "N" when the key is absent.
     */
    public String cankeyid = "N";
    public String cangps = "N";
    public String gaction = "";
    public String gpictno = "";
    public String gactionmenu = "";
    public String gprecheck = "";
    public String gprechecklist = "";

    private String folder = Environment.getExternalStorageDirectory() + File.separator +"Pictures/";
    private String gwebpicture = "";
    public TextView UserName;
    public TextView PassWord;
    public TextView point;
    public TextView cmd_exit;
    public TextView actionname;
    public TextView salename;
    public Button cmd_off;
    public Button imagereload;
    public  ListView Listitems;
    public  ListView itemList;
    private TextView nrequestno;
    private EditText narname;
    private TextView nrequestdate;
    private TextView nrequesttime;
    private TextView nsenddate;
    private TextView nsendtime;
    private EditText nremark;
    public int gposition = 0;
    public MainCheck.ListAdapterPic sAdapPic ;
    public WebService webservice;
    /**
     * Picture lists shared across detail views; LoadCheckNew clears them each time a request is
     * opened so entries from an earlier request do not carry over.
     */
    public final List<String> apictno = new ArrayList<String>();
    public final List<String> apictname = new ArrayList<String>();
    public final List<String> aoptionyesno = new ArrayList<String>();
    public final List<String> apictdate = new ArrayList<String>();
    public final List<String> apicttime = new ArrayList<String>();
    public final List<String> apicturename = new ArrayList<String>();
    public final List<String> apictyesno = new ArrayList<String>();
    private static final int CAMERA_PIC_REQUEST = 1111;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("บันทึกคำขออนุมัติ");

        // Both stores are private to the app: ReqLogin holds the user session written at login,
        // and ReqConfig holds the server and database settings.
        sharedLogin = getSharedPreferences("ReqLogin", Context.MODE_PRIVATE);
        shareConfig = getSharedPreferences("ReqConfig", Context.MODE_PRIVATE);
        guserloginname = sharedLogin.getString("fullname", "");
        // A missing username falls back to "N", and that value is then used as the approver in the
        // list query.
        guser = sharedLogin.getString("username", "N");
        gloginstatus = sharedLogin.getString("loginstatus", "N");
        ghostName = shareConfig.getString("dbhostname", "");
        gdbname = shareConfig.getString("dbname", "");
        gdbusername = shareConfig.getString("dbusername", "");
        gdbpassword = shareConfig.getString("dbpassword", "");
        gLicenseno = shareConfig.getString("dblincense", "");
        gwebhosting = shareConfig.getString("dbwebhosting", "");
        gWebReport = shareConfig.getString("dbwebreport", "");
        cankeyid = shareConfig.getString("dbcheckid", "N");
        cangps = shareConfig.getString("dbcheckgps", "N");
        gwebpicture = shareConfig.getString("dbwebpicture", "");


        // Only the five database keys go into the map; the web hosting address is passed to
        // WebService as its own argument.
        gConfig = new HashMap<String, String>();
        gConfig.put("DBhostname", ghostName);
        gConfig.put("DBname", gdbname);
        gConfig.put("DBusername", gdbusername);
        gConfig.put("DBpassword", gdbpassword);
        gConfig.put("DBlicenseno", gLicenseno);

        // Allowing everything on the thread policy lets the WebService calls below run on the UI
        // thread, where every query in this class is made.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // Storage permissions need a runtime request from Android 6.0 onward; on older versions
        // they are granted at install and this block is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    ||
                    ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    )
            {
                // The request is not awaited: LoadMainData runs right after it, whatever the user
                // answers.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                        }, 1);
            }
        }


        // Builds the list screen and loads its rows straight away.
        LoadMainData();

    }

    /**
     * Loads the list layout, wires its buttons and fills the list; the detail screen calls it
     * again to come back, which rebuilds the views from scratch.
     */
    public void LoadMainData()
    {
        // Replacing the content view throws away any detail-screen views, so the Listitems field
        // must be looked up again below.
        setContentView(R.layout.activity_main_approve);
        TextView salename = findViewById(R.id.salename);
        Button cmd_exit = findViewById(R.id.imageexit);
        Button imagereload = findViewById(R.id.imagereload);
        Button cmd_off = findViewById(R.id.cmd_off);
        salename.setText(guserloginname);

        Listitems=findViewById(R.id.Listitems);


        // The reload button runs the query again without rebuilding the layout.
        imagereload.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                LoadDatarequest();
            }
        });
        cmd_exit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        // Logout asks for confirmation first; choosing the negative button only closes the dialog.
        cmd_off.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AlertDialog.Builder adb=new AlertDialog.Builder(MainApprove.this);
                adb.setTitle("ต้องการออกจากระบบ ?");
                adb.setNegativeButton("ไม่", null);
                adb.setPositiveButton("ตกลง", new AlertDialog.OnClickListener() {
                    public void onClick(DialogInterface dialog, int arg1) {
                        // Clearing the stored username, password and full name and setting
                        // loginstatus to "N" ends the saved session before the activity closes.
                        SharedPreferences.Editor editor = sharedLogin.edit();
                        editor.putString("username", "");
                        editor.putString("password", "");
                        editor.putString("fullname","");
                        editor.putString("loginstatus", "N");
                        editor.apply();
                        editor.commit();
                        finish();
                    }});
                adb.show();

            }
        });

        // Initial fill of the list once the listeners are in place.
        LoadDatarequest();

    }
    /**
     * Queries the requests waiting for this approver, fills parallel lists with one entry per row,
     * and binds them to Listitems through ListAdapter. The lists are local and final, so the item
     * click listener reads the set from this load, and a reload replaces both the adapter and the
     * listener.
     */
    public void LoadDatarequest()
    {
        // Each list holds one column; index i in every list belongs to the i-th row returned, in
        // requestno order.
        final List<String> arequestno = new ArrayList<String>();
        final List<String> arequestdate = new ArrayList<String>();
        final List<String> aarname = new ArrayList<String>();
        final List<String> astatus = new ArrayList<String>();
        final List<String> astatusname = new ArrayList<String>();
        final List<String> acheckeddate = new ArrayList<String>();
        final List<String> acheckedtime = new ArrayList<String>();
        final List<String> acremark = new ArrayList<String>();
        final List<String> acyes = new ArrayList<String>();
        final List<String> acno = new ArrayList<String>();
        final List<String> aapproveddate = new ArrayList<String>();
        final List<String> aapprovedtime = new ArrayList<String>();
        final List<String> aremark = new ArrayList<String>();
        final List<String> ayesno = new ArrayList<String>();
        final List<String> ayes = new ArrayList<String>();


        // toscreendate and sp_toprestatus are database-side functions that format the dates and
        // turn the status code into a display name.
        String sql="select requestno,toscreendate(requestdate) as requestdate,arname,checkyesno,checked_pass,";
        sql += "checkedremark,approvedyesno,";
        sql += "toscreendate(approveddate) as approveddate,approvedtime,approved_pass,approvedremark,";
        sql += "toscreendate(checkeddate) as checkeddate,checkedtime,status, sp_toprestatus(status) as statusname ";
        // Only live rows with status 4 to 6 for this user are listed, so a request moved to 7
        // (closed) or 20 (returned) by the detail buttons drops out on the next load.
        sql += "from tbl_prerequest where userapprover = '"+guser+"' and cancel = 'N' and status >='4' and status <='6'  order by requestno; ";
        try {
            webservice = new WebService();
            // The "select" mode returns the result set as a JSON array string.
            String data = webservice.Execute(gwebhosting, gConfig, "select", sql);
            // A reply of the text "null" means no rows, which leaves every list empty and gives an
            // empty list view.
            if (!data.toString().equals("null")) {
                // Each element is an object keyed by the column aliases in the query, so renaming
                // an alias there means changing the matching getString key here.
                JSONArray Rs = new JSONArray(data);
                for (int irows = 0; irows < Rs.length(); irows++) {
                    JSONObject rows = Rs.getJSONObject(irows);
                    arequestno.add(rows.getString("requestno"));
                    arequestdate.add(rows.getString("requestdate"));
                    aarname.add(rows.getString("arname"));
                    acheckeddate.add(rows.getString("checkeddate"));
                    acheckedtime.add(rows.getString("checkedtime"));
                    acyes.add(rows.getString("checkyesno"));
                    acno.add(rows.getString("checked_pass"));
                    acremark.add(rows.getString("checkedremark"));
                    astatus.add(rows.getString("status"));
                    astatusname.add(rows.getString("statusname"));

                    aapproveddate.add(rows.getString("approveddate"));
                    aapprovedtime.add(rows.getString("approvedtime"));
                    ayesno.add(rows.getString("approvedyesno"));
                    ayes.add(rows.getString("approved_pass"));
                    aremark.add(rows.getString("approvedremark"));

                }
            }
        }catch (Exception e){
            // On any failure the user gets a toast with the error message, and the adapter is
            // still built from whatever rows were added before the failure.
            Toast.makeText(getApplicationContext(), "สัณญาณ Inter Net มัปัญหา " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        // The argument order must match the ListAdapter constructor exactly, since every parameter
        // is a List of String and a swap would not be caught at compile time.
        ListAdapter sAdap = new ListAdapter(MainApprove.this, arequestno,arequestdate,aarname,acheckeddate,acheckedtime,
                acyes, acno,acremark,astatus,astatusname,aapproveddate,
                aapprovedtime,ayesno,ayes,aremark);
        Listitems.setAdapter(sAdap);


        // The position is used directly as an index into the local lists, which works because
        // getItem and getItemId in ListAdapter also return the position.
        Listitems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                grequestno = arequestno.get(position).toString();
                garname = aarname.get(position).toString();
                gstatus = astatus.get(position).toString();
                // Passes the checked and approved values of the tapped row so the detail screen
                // can show them without another query.
                LoadCheckNew( acheckeddate.get(position).toString(),acheckedtime.get(position).toString(),
                        aapproveddate.get(position).toString(),aapprovedtime.get(position).toString(),
                        aremark.get(position).toString(),ayesno.get(position).toString(),ayes.get(position).toString());

            }
        });

    }


    /**
     * Switches to the detail layout for grequestno, shows the earlier check and approval values,
     * loads the request document into a WebView, and wires the approval buttons. The request is
     * marked as being worked on (status 5) as soon as it is opened, before the user does anything.
     */
    public void LoadCheckNew(String pcheckdate,String pchecktime,String papproveddate,
                           String papprovedtime,String pRemark,String pYesNo,String pYes)
    {
        // Replacing the content view means the list screen's views are gone until LoadMainData is
        // called again.
        setContentView(R.layout.activity_main_approvemaster);
        nrequestno = findViewById(R.id.nrequestno);
        narname = findViewById(R.id.narname);
        nrequestdate = findViewById(R.id.nrequestdate);
        nrequesttime = findViewById(R.id.nrequesttime);
        TextView ncheckeddate= findViewById(R.id.ncheckeddate);
        TextView ncheckedtime = findViewById(R.id.ncheckedtime);
        CheckBox checkBoxyesno = findViewById(R.id.checkBoxyesno);
        CheckBox checkBoxyes = findViewById(R.id.checkBoxyes);
        CheckBox checkBoxno = findViewById(R.id.checkBoxno);
        TextView approveddate = findViewById(R.id.approveddate);
        TextView approvedtime = findViewById(R.id.approvedtime);
        nremark = findViewById(R.id.nremark);

        // JavaScript is turned on before the page is loaded further down.
        WebView webViewer = findViewById(R.id.webViewer);
        WebSettings webSettings = webViewer.getSettings();
        webSettings.setJavaScriptEnabled(true);

        nremark.setText(pRemark);
        ncheckeddate.setText(pcheckdate);
        ncheckedtime.setText(pchecktime);
        approveddate.setText(papproveddate);
        approvedtime.setText(papprovedtime);


        // Moves the request to status 5 only if it is still at 5 or below, so a request already
        // decided (6) keeps its status; for example, opening a request at status 4 turns it into
        // 5.
        SaveData("update tbl_prerequest set status = '5' where requestno = '"+grequestno+"' and status <='5';");

        Button cmd_delete = findViewById(R.id.cmd_delete);
        Button cmd_save = findViewById(R.id.cmd_save);
        Button cmd_Exit = findViewById(R.id.cmd_Exit);
        Button cmd_send = findViewById(R.id.cmd_send);
        cmd_delete.setVisibility(View.GONE);
        itemList=findViewById(R.id.itemList);
        // The first box records whether a decision has been made and the other two give its
        // result; when no decision exists all three boxes start unchecked.
        if(pYesNo.equals("Y"))
        {
            checkBoxyesno.setChecked(true);
            if(pYes.equals("Y")) {
                checkBoxyes.setChecked(true);
                checkBoxno.setChecked(false);
            }else{
                checkBoxno.setChecked(true);
                checkBoxyes.setChecked(false);
            }
        }else{
            checkBoxyesno.setChecked(false);
            checkBoxyes.setChecked(false);
            checkBoxno.setChecked(false);
        }

        // Clears the shared picture lists before filling this request.
        apictname.clear();
        apictno.clear();
        apictdate.clear();
        apicttime.clear();
        apictname.clear();
        apicturename.clear();
        apictyesno.clear();
        nrequestno.setText(grequestno);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The report page takes the request number and database name as query parameters, and
        // no-cache mode makes each opening fetch the current document.
        webViewer.loadUrl(gWebReport + "loadpdf.php?p_reqno=" + grequestno+"&p_dbmsname="+gdbname);
        narname.setText(garname);
        cmd_delete.setVisibility(View.VISIBLE);
        cmd_send.setVisibility(View.VISIBLE);

        // Checking the decision box defaults the result to yes, and unchecking it clears both
        // results, so a result is shown only while a decision is marked.
        checkBoxyesno.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v1) {
                if (checkBoxyesno.isChecked()) {
                    checkBoxyes.setChecked(true);
                    checkBoxno.setChecked(false);
                }  else {
                    checkBoxyes.setChecked(false);
                    checkBoxno.setChecked(false);
                }
            }
        });
        // The yes and no boxes always end up opposite each other after a click; unchecking yes
        // ticks no, and the reverse.
        checkBoxyes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v1) {
                if (checkBoxyes.isChecked()) {
                    checkBoxno.setChecked(false);
                }  else {
                    checkBoxno.setChecked(true);
                }
            }
        });
        // Mirror of the yes handler so exactly one of yes and no is ticked after a click.
        checkBoxno.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v1) {
                if (checkBoxno.isChecked()) {
                    checkBoxyes.setChecked(false);
                }  else {
                    checkBoxyes.setChecked(true);
                }
            }
        });

        // After confirmation, returns the request: status becomes 20 and the remark is stored as
        // the approval remark.
        cmd_delete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AlertDialog.Builder adb=new AlertDialog.Builder(MainApprove.this);
                adb.setTitle("ต้องการตีกลับ ?");
                adb.setNegativeButton("ไม่", null);
                adb.setPositiveButton("ตกลง", new AlertDialog.OnClickListener() {
                    public void onClick(DialogInterface dialog, int arg1) {
                        String sql ="";
                        sql =sql+"update tbl_prerequest ";
                        // quotes in the remark are doubled so they stay inside the SQL literal
                        sql =sql+"set status = '20' , approvedremark = '"+nremark.getText().toString().replace("'", "''")+"', ";
                        // The approval result, date and time are blanked so a returned request
                        // carries no earlier decision.
                        sql =sql+"approvedyesno='',approved_pass='',approveddate='',approvedtime='' ";
                        sql =sql+"where requestno = '"+grequestno+"';";
                        // The list is rebuilt only when the update went through; on failure
                        // SaveData has already shown its error and the detail screen stays open.
                        if(SaveData(sql))
                        {
                            Toast.makeText(getApplicationContext(), "ตีกลับเป็นที่เรียบร้อย ...", Toast.LENGTH_SHORT).show();
                            LoadMainData();
                        }
                    }});
                adb.show();
            }
        });

        // Saves the current decision without leaving the screen. Example: decision checked and yes
        // unchecked gives approvedyesno 'Y', approved_pass 'N' and status '6'; decision unchecked
        // gives empty values and status '5'.
        cmd_save.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String sql ="";
                boolean p_yesno = checkBoxyesno.isChecked();
                boolean p_yes = checkBoxyes.isChecked();
                // quotes in the remark are doubled so they stay inside the SQL literal
                String p_remark = nremark.getText().toString().replace("'", "''");
                String s_yesno = "" ;
                String s_yes = "";
                // Status 5 means still under approval, and 6 means a decision was recorded.
                String p_status = "5";
                // The yes box is read only when the decision box is checked; otherwise both stored
                // fields are saved as empty strings.
                if (p_yesno) {
                    s_yesno = "Y" ;
                    p_status = "6";
                    if (p_yes) {
                        s_yes = "Y";
                    }else{
                        s_yes = "N";
                    }
                }else{
                    s_yesno = "";
                    s_yes = "";
                    p_status = "5";
                }

                sql = "update tbl_prerequest set approvedyesno = '"+s_yesno+"', approved_pass = '"+s_yes+"', status='"+p_status+"', ";
                // togetdate and togettime run on the database side, so the stamp is taken there
                // and is written even when no decision is saved.
                sql = sql + "approvedremark = '"+p_remark+"' , approveddate = togetdate(), approvedtime = togettime() ";
                sql = sql + "where requestno = '"+grequestno+"';";
                if(SaveData(sql))
                {
                    Toast.makeText(getApplicationContext(), "จัดเก็บเรียบร้อย ... ", Toast.LENGTH_SHORT).show();
                }

            }
        });
        // Goes back to the list without saving; status 5 set on opening stays in place.
        cmd_Exit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                LoadMainData();
            }
        });
        // After confirmation, closes the request: status 7 with the end-job date, time and user.
        cmd_send.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                AlertDialog.Builder adb = new AlertDialog.Builder(MainApprove.this);
                adb.setTitle("ปิดคำขอฯ ?");
                adb.setNegativeButton("ไม่", null);
                adb.setPositiveButton("ตกลง", new AlertDialog.OnClickListener() {
                    public void onClick(DialogInterface dialog, int arg1) {
                        String sql ="";
                        sql =sql+"update tbl_prerequest ";
                        sql =sql+"set status = '7', ";
                        // Records the logged-in user as the one who closed the job.
                        sql =sql+"endjobdate=togetdate(),endjobtime=togettime(), userendjob ='"+guser+"' ";
                        sql =sql+"where requestno = '"+grequestno+"';";
                        // A closed request no longer fits the list's status range, so the reload
                        // below leaves it out.
                        if (SaveData(sql)) {
                            Toast.makeText(getApplicationContext(), "ปิดคำขอเป็นที่เรียบร้อบ ...", Toast.LENGTH_SHORT).show();
                            LoadMainData();
                        }

                    }});
                adb.show();
            }
        });
    }


    /**
     * Runs a statement in "execute" mode and returns true only when WebService.Execute returns
     * without throwing; its reply is not checked, so a statement that changes no rows still counts
     * as success.
     */
    public boolean SaveData(String sql)
    {
        boolean cflag = false;
        try {
            webservice = new WebService();
            webservice.Execute(gwebhosting, gConfig, "execute", sql);
            cflag = true;
        } catch (Exception e) {
            // Any exception is shown as a toast and turned into a false return, so callers need
            // only check the boolean.
            Toast.makeText(getApplicationContext(), "ปัญหา : " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return cflag;
    }
    /**
     * The parent method is not called, so the back key never closes this screen; only the exit,
     * logout and detail buttons move the user elsewhere.
     */
    @Override
    public void onBackPressed()
    {
        Toast.makeText(getApplicationContext()," คุณไม่สามารถออกจากระบบ จากปุ่มนี้ ",Toast.LENGTH_SHORT).show();
    }


    /**
     * Binds the parallel column lists to rows of the approval list, where index position in every
     * list describes the same request.
     */
    public class ListAdapter extends BaseAdapter {

        private Context context;
        private List<String> l_requestno;
        private List<String> l_requestdate;
        private List<String> l_arname;
        private List<String> l_checkeddate;
        private List<String> l_checkedtime;
        private List<String> l_cyes;
        private List<String> l_cno;
        private  List<String> l_cremark;
        private  List<String> l_status;
        private  List<String> l_statusname;
        private List<String> l_approveddate;
        private List<String> l_approvedtime;
        private  List<String> l_yesno;
        private  List<String> l_yes;
        private  List<String> l_remark;

        /**
         * Keeps references to the caller's lists rather than copies, so the lists must not be
         * changed while this adapter is attached.
         */
        public ListAdapter(Context c, List<String> l_requestno, List<String> l_requestdate, List<String> l_arname,
                           List<String> l_checkeddate, List<String> l_checkedtime, List<String> l_cyes,
                           List<String> l_cno,  List<String> l_cremark,List<String> l_status,
                           List<String> l_statusname,List<String> l_approveddate, List<String> l_approvedtime,
                           List<String> l_yesno, List<String> l_yes,  List<String> l_remark)
        {
            this.context = c;
            this.l_requestno = l_requestno;
            this.l_requestdate = l_requestdate;
            this.l_arname = l_arname;
            this.l_checkeddate = l_checkeddate;
            this.l_checkedtime = l_checkedtime;
            this.l_cyes = l_cyes;
            this.l_cno = l_cno;
            this.l_cremark = l_cremark;
            this.l_status = l_status;
            this.l_statusname = l_statusname;
            this.l_approveddate = l_approveddate;
            this.l_approvedtime = l_approvedtime;
            this.l_yesno = l_yesno;
            this.l_yes = l_yes;
            this.l_remark = l_remark;
        }

        /**
         * Row count comes from the request number list alone, so the other lists are expected to
         * be at least as long.
         */
        public int getCount() {
            return l_requestno.size();
        }

        /**
         * Returns the position itself; the item click handler looks up the row data in its own
         * lists by that index.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Fills one row view, reusing convertView when the list passes one back and inflating the
         * row layout only when it is null.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater)context.getSystemService (Context.LAYOUT_INFLATER_SERVICE);
            // Every view in the row is set below on each call, so a recycled row never keeps text
            // or icons from the request it showed before.
            if (convertView == null) convertView = inflater.inflate(R.layout.activity_main_approvelist, null);
            TextView a_requestno= convertView.findViewById(R.id.requestno);
            TextView a_requestdate= convertView.findViewById(R.id.requestdate);
            TextView a_arname = convertView.findViewById(R.id.arname);
            TextView a_checkeddate = convertView.findViewById(R.id.checkeddate);
            TextView a_checkedtime = convertView.findViewById(R.id.checkedtime);
            TextView a_status = convertView.findViewById(R.id.status);
            ImageView a_cyes = convertView.findViewById(R.id.cimageyes);
            ImageView a_cno = convertView.findViewById(R.id.cimageno);
            TextView a_cremark = convertView.findViewById(R.id.cremark);
            TextView a_approveddate = convertView.findViewById(R.id.approveddate);
            TextView a_approvedtime = convertView.findViewById(R.id.approvedtime);
            ImageView a_imageViews = convertView.findViewById(R.id.imageViews);
            ImageView a_yesno = convertView.findViewById(R.id.imageyesno);
            ImageView a_yes = convertView.findViewById(R.id.imageyes);
            ImageView a_no = convertView.findViewById(R.id.imageno);
            TextView a_remark = convertView.findViewById(R.id.remark);
            a_requestno.setText(l_requestno.get(position).toString());
            a_requestdate.setText(l_requestdate.get(position).toString());
            a_arname.setText(l_arname.get(position).toString());
            a_checkeddate.setText(l_checkeddate.get(position).toString());
            a_checkedtime.setText(l_checkedtime.get(position).toString());
            // The check result is shown as a pair of icons: "Y" gives a yes icon on the first and
            // a no icon on the second, and any other value swaps them.
            if (l_cyes.get(position).toString().equals("Y")) {
                a_cyes.setImageResource(R.drawable.ic_yes);
                a_cno.setImageResource(R.drawable.ic_no);
            }else{
                a_cyes.setImageResource(R.drawable.ic_no);
                a_cno.setImageResource(R.drawable.ic_yes);
            }

            a_cremark.setText(l_cremark.get(position).toString());

            a_approveddate.setText(l_approveddate.get(position).toString());
            a_approvedtime.setText(l_approvedtime.get(position).toString());
            // Shows the status name from the database function, not the raw status code.
            a_status.setText(l_statusname.get(position).toString());

            a_remark.setText(l_remark.get(position).toString());
            // The account icon is the same for every row.
            a_imageViews.setImageResource(R.drawable.ic_account);
            // Same pattern as the check icons, but only when a decision was recorded: "Y" in
            // approvedyesno shows yes on the decision icon and then picks the pass or fail pair.
            if (l_yesno.get(position).toString().equals("Y")) {
                a_yesno.setImageResource(R.drawable.ic_yes);
                if (l_yes.get(position).toString().equals("Y")) {
                    a_yes.setImageResource(R.drawable.ic_yes);
                    a_no.setImageResource(R.drawable.ic_no);
                }else{
                    a_yes.setImageResource(R.drawable.ic_no);
                    a_no.setImageResource(R.drawable.ic_yes);
                }

            }else{
                // With no decision recorded, all three approval icons show no, whatever
                // approved_pass holds.
                a_yesno.setImageResource(R.drawable.ic_no);
                a_yes.setImageResource(R.drawable.ic_no);
                a_no.setImageResource(R.drawable.ic_no);
            }
            return convertView;
        }

    }

}
