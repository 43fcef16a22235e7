/*
 * Edits the backend connection settings kept in the ReqConfig preferences. onCreate binds the
 * views and calls intConfig, which copies stored values, or built-in defaults, into fields and
 * text views and builds gConfig. The reload button calls LoadConfig, which queries the backend for
 * the row matching the license shown and fills the views from it. The save button calls
 * SaveConfig, which writes the views back to ReqConfig and then records this device against the
 * license through Savelicenseno. Both network paths send gConfig, so intConfig must have created
 * it before either button is pressed.
 */
package net.mitefen.callrequesthp;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;


public class MainConfig extends AppCompatActivity {

        /**
         * Connection parameters sent with each WebService call, built in intConfig from the fixed
         * *config fields below plus the stored license number.
         */
        public    HashMap<String, String> gConfig;
        public    String gLicenseno="";
        public    String gwebhosting="";
        public    String gdbname="";
        public    String gloginstatus="";
        public    String gwebpicture="";
        public    String gWebReport="";
        public  String ghostName ="";
        public  String gusername ="";
        public  String gpassword ="";
        /**
         * Fixed endpoint and credentials used by LoadConfig and Savelicenseno whatever the user
         * saves; webconfig is the URL, the other four fill gConfig.
         */
        public    String    webconfig ="https://backend.example/pgConnect.php";
        public    String    dbconfig ="MotorDemo";
        public    String    userconfig ="sa";
        public    String    passwordconfig ="DB_PASSWORD_PLACEHOLDER";
        public    String    hostconfig ="backend.example";

        public    SharedPreferences sharedLogin,shareConfig;
        public TextView   dbLincense,Hostname,DataBase,UserName,PassWord,WebApp ;
        public TextView   saUser,Webpicture,Webreport;
        public ImageButton  cmd_exit,cmd_reload,cmd_save;
        public CheckBox  cankeyid,cangps  ;


        @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_config);
        // permitAll turns off StrictMode's thread checks on SDK levels above Gingerbread, so the
        // synchronous WebService calls made inside the click handlers are not rejected by thread
        // policy.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
            dbLincense = (TextView) findViewById(R.id.dbLincense);
            Hostname  = findViewById(R.id.HostName);
            DataBase  = findViewById(R.id.DataBase);
            UserName  = findViewById(R.id.UserName);
            PassWord  = findViewById(R.id.PassWord);
            saUser  = findViewById(R.id.saUser);
            WebApp  = findViewById(R.id.WebApp);
            Webpicture  = findViewById(R.id.webpicture);
            Webreport  = findViewById(R.id.Webreport);
            cangps = findViewById(R.id.CanGPS);
            cankeyid = findViewById(R.id.CanKeyID);
            cmd_exit  = findViewById(R.id.cmd_exit);
            cmd_reload  = findViewById(R.id.cmd_reload);
            cmd_save   = findViewById(R.id.cmd_save);
            // ReqLogin holds the login state that intConfig clears on failure; ReqConfig holds the
            // settings this screen edits and MainCustomer reads.
            sharedLogin  = getSharedPreferences("ReqLogin", Context.MODE_PRIVATE);
            shareConfig  = getSharedPreferences("ReqConfig", Context.MODE_PRIVATE);
            // Runs before the listeners are attached, because it creates the gConfig map that
            // LoadConfig and Savelicenseno send.
            intConfig();
            cmd_exit.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    finish();
                }
            });
            cmd_reload.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    LoadConfig();
                }
            });
            cmd_save.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    SaveConfig();
                }
            });
    }

    /**
     * Fills fields and views from ReqConfig, using built-in defaults for missing keys. On any
     * Exception or Error it shows a toast, blanks username and loginstatus in ReqLogin and calls
     * finish, but the view updates after the catch blocks still run with whatever fields had been
     * assigned.
     */
    public void intConfig(){
        try{
            ghostName  =shareConfig.getString("dbhostname","https://www.backend.example/") ;
            gdbname    =shareConfig.getString("dbname","MotorDemo") ;
            gusername  =shareConfig.getString("dbusername","sa") ;
            gpassword  =shareConfig.getString("dbpassword","DB_PASSWORD_PLACEHOLDER") ;
            gLicenseno =shareConfig.getString("dblincense","FREE") ;
            gwebpicture =shareConfig.getString("dbwebpicture","FREE") ;
            gWebReport =shareConfig.getString("dbwebreport","") ;

            // Host, name, user and password come from the fixed fields, not from the stored values
            // just read, so editing those here does not change where LoadConfig connects.
            gConfig = new HashMap<String, String>();
            gConfig.put("DBhostname", hostconfig);
            gConfig.put("DBname", dbconfig);
            gConfig.put("DBusername", userconfig);
            gConfig.put("DBpassword", passwordconfig);
            gConfig.put("DBlicenseno", gLicenseno );

            gwebhosting=shareConfig.getString("dbwebhosting","https://www.backend.example/pgConnect.php") ;
            // saUser and the two check boxes are set straight from preferences and have no backing
            // field.
            saUser.setText(shareConfig.getString("dbsauser","36790102"));

            // Only the exact string Y checks a box; a missing key defaults to N and any other
            // value leaves it unchecked, which matches what booleanToString writes in SaveConfig.
            if (shareConfig.getString("dbcheckid","N").equals("Y")) {
                cankeyid.setChecked(true);
            }else {
                cankeyid.setChecked(false);
            }
            if (shareConfig.getString("dbcheckgps","N").equals("Y")) {
                cangps.setChecked(true);
            }else {
                cangps.setChecked(false);
            }
        }
        catch ( Exception   e)
        {
            Toast.makeText(getApplicationContext(), "System error : "+shareConfig.getString("dbhostName",""),
                    Toast.LENGTH_SHORT).show();

            // commit writes synchronously, so the cleared login state is on disk before finish
            // runs.
            SharedPreferences.Editor editor = sharedLogin.edit();
            editor.putString("username", "");
            editor.putString("loginstatus", "");
            editor.commit();
            finish();
        }
        catch(Error e)
        {
            Toast.makeText(getApplicationContext(), "System error : "+shareConfig.getString("dbhostName",""),
                    Toast.LENGTH_SHORT).show();
            SharedPreferences.Editor editor = sharedLogin.edit();
            editor.putString("username", "");
            editor.putString("loginstatus", "");
            editor.commit();
            finish();
        }
        // Runs whether or not the try block failed; loginstatus defaults to N when ReqLogin lacks
        // it.
        gloginstatus =sharedLogin.getString("loginstatus","N");
        dbLincense.setText(gLicenseno);
        Hostname.setText(ghostName);
        DataBase.setText(gdbname);
        UserName.setText(gusername);
        PassWord.setText(gpassword);
        WebApp.setText(gwebhosting);
        Webpicture.setText(gwebpicture);
        Webreport.setText(gWebReport);

    }

    /**
     * Looks up the license typed in dbLincense and copies the returned settings into the views
     * only; nothing is stored until SaveConfig runs. Single quotes are doubled so the value stays
     * one literal, e.g. O'K becomes 'O''K'.
     */
    public void LoadConfig() {

        String      sql	    ="";
        WebService  webservice ;

            sql =  "select * from tblloadconfig where dblicenseno ='"+ dbLincense.getText().toString().replace("'", "''") + "';";
            try{
                gConfig.put("DBpassword",passwordconfig);
                webservice = new  WebService();
                String data= webservice.Execute(webconfig, gConfig,"select",sql) ;
                // A reply equal to the text null means no matching license and only a toast is
                // shown; any other reply is parsed as a JSON array of rows.
                if (data.toString().equals("null"))
                {
                    Toast.makeText(getApplicationContext(), "    ไม่พบสิทธิ์การใช้งานนี้    " ,
                            Toast.LENGTH_SHORT).show();
                }
                else{
                    JSONArray Rs = new JSONArray(data);
                    // Each row overwrites the same views, so with several matches the last row
                    // wins and an empty array changes nothing. A missing column makes getString
                    // throw, and the catch shows it after earlier views may already have been
                    // updated.
                    for (int irows = 0; irows < Rs.length(); irows++) {
                        JSONObject rows = Rs.getJSONObject(irows);
                        Hostname.setText(rows.getString("dbhostname"));
                        DataBase.setText(rows.getString("dbname"));
                        UserName.setText(rows.getString("dbusername"));
                        PassWord.setText(rows.getString("dbpassword"));
                        saUser.setText(rows.getString("dbsauser"));
                        WebApp.setText(rows.getString("dbwebhosting"));
                        Webpicture.setText(rows.getString("dbwebpicture"));
                        Webreport.setText(rows.getString("dbwebreport"));
                    }
                }
            }
            catch ( Exception   e)
            {
                Toast.makeText(getApplicationContext(), "ปัญหา : "+ e.getMessage(), Toast.LENGTH_SHORT).show();
            }

    }
    /**
     * Writes every view and both check boxes to ReqConfig under the keys intConfig reads, storing
     * box states as Y or N, then calls Savelicenseno.
     */
    public void SaveConfig() {
        try
            {
                SharedPreferences.Editor   editconfig = shareConfig.edit();
                editconfig.putString("dbhostname",Hostname.getText().toString());
                editconfig.putString("dbname",DataBase.getText().toString());
                editconfig.putString("dbusername",UserName.getText().toString());
                editconfig.putString("dbpassword",PassWord.getText().toString());
                editconfig.putString("dbsauser",saUser.getText().toString());
                editconfig.putString("dblincense",dbLincense.getText().toString());
                editconfig.putString("dbwebhosting",WebApp.getText().toString());
                editconfig.putString("dbwebpicture",Webpicture.getText().toString());
                editconfig.putString("dbcheckid",booleanToString(cankeyid.isChecked()));
                editconfig.putString("dbcheckgps",booleanToString(cangps.isChecked()));
                editconfig.putString("dbwebreport",Webreport.getText().toString());
                // apply queues an asynchronous write and commit then writes synchronously; the
                // success toast appears only if nothing above threw.
                editconfig.apply();
                editconfig.commit();
                Savelicenseno();
                Toast.makeText(getApplicationContext()," จัดเก็บเป็นที่เรียบร้อย ...",
                        Toast.LENGTH_SHORT).show();
            }
            catch ( Exception   e)
            {
                Toast.makeText(getApplicationContext(), "ปัญหา : "+ e.getMessage(), Toast.LENGTH_SHORT).show();
            }
    }

    /**
     * Inserts a row into tblloadconfigdtl pairing the license with this device's Android ID,
     * letting the server functions togetdate and togettime supply the timestamp.
     */
    public void Savelicenseno(){
        String  latitude="";
        String  longtitude="";
        String  m_androidId=   Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        String sql =  "insert into tblloadconfigdtl(dblicenseno,androidid,whenupdate,timeupdate,longtitude,latitude) values('";
        // The license gets the same quote doubling as in LoadConfig, while the Android ID is
        // placed between quotes unchanged.
        sql = sql+  dbLincense.getText().toString().replace("'", "''")+ "','"+
                m_androidId+"',togetdate(),togettime(),"+ longtitude+ ","+ latitude+ ");";
        try{
            WebService webservice= new  WebService();
            webservice.Execute(webconfig, gConfig,"execute",sql) ;
        }
        catch ( Exception   e)
        {
            Toast.makeText(getApplicationContext(), "ปัญหา : "+ e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Back only shows a toast, so the screen closes through cmd_exit.
     */
    @Override
    public void onBackPressed(){
        Toast.makeText(getApplicationContext(), " คุณไม่สามารถออกจากระบบ จากปุ่มนี้ ", Toast.LENGTH_SHORT).show();

    }
    /**
     * Inverse of booleanToString: true only for exactly Y, and a null argument throws.
     */
    public  boolean StringToboolean(String sboolean)
    {
        return (sboolean.equals("Y")) ;
    }
    public  String booleanToString(boolean sboolean)
    {
        return (sboolean) ? "Y" : "N";
    }

}
