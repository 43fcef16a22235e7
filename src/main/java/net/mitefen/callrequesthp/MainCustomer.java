/*
 * Reads the connection settings that MainConfig saved in ReqConfig into fields and the gConfig map
 * when the screen opens, then waits for button presses. The save button calls SaveData, which
 * hands gConfig to WebService with the stored web-hosting URL in execute mode. The exit button
 * finishes the activity. Unlike MainConfig, this map uses the stored host, database, user and
 * password rather than fixed values.
 */
package net.mitefen.callrequesthp;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;

public class MainCustomer extends AppCompatActivity {
    public  String    gLicenseno="";
    public  String    gwebhosting="";
    public  String    gdbname="";
    public  String    gloginstatus="";
    public  String    gwebpicture="";
    public  String  ghostName ="";
    public  String  gusername ="";
    public  String  gpassword ="";
    public ImageButton  cmd_exit,cmd_clear,cmd_delete,cmd_save;

    public    SharedPreferences sharedLogin,shareConfig;
    public TextView   dbLincense,Hostname,DataBase,UserName,PassWord,WebApp,saUser,Webpicture;

    /**
     * Connection parameters for SaveData, filled once in onCreate from ReqConfig; later changes
     * made in MainConfig reach it only when this activity is created again.
     */
    public  HashMap<String, String> gConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_customer);
        // Same thread-policy relaxation as MainConfig, so the synchronous WebService call in
        // SaveData is not rejected by thread checks.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        cmd_exit  = findViewById(R.id.cmd_exit);
        cmd_clear  = findViewById(R.id.cmd_clear);
        cmd_delete   = findViewById(R.id.cmd_delete);
        cmd_save   = findViewById(R.id.cmd_save);
        sharedLogin  = getSharedPreferences("ReqLogin", Context.MODE_PRIVATE);
        shareConfig  = getSharedPreferences("ReqConfig", Context.MODE_PRIVATE);
        // Every key defaults to an empty string, so until MainConfig has saved settings both the
        // map values and the target URL are empty.
        ghostName  = shareConfig.getString("dbhostname","");
        gdbname    = shareConfig.getString("dbname","");
        gusername  = shareConfig.getString("dbusername","");
        gpassword  = shareConfig.getString("dbpassword","");
        gLicenseno = shareConfig.getString("dblincense","");
        gwebhosting = shareConfig.getString("dbwebhosting","");
        gConfig = new HashMap<String, String>();
        gConfig.put("DBhostname", ghostName);
        gConfig.put("DBname", gdbname);
        gConfig.put("DBusername", gusername);
        gConfig.put("DBpassword", gpassword);
        gConfig.put("DBlicenseno", gLicenseno);

        cmd_exit.setOnClickListener(new View.OnClickListener()
                                    {                        public void onClick(View v)
            {
                finish();
            }
        }
        );
        cmd_clear.setOnClickListener(new View.OnClickListener() {
                                        public void onClick(View v) {
                                        }
                                    }
        );

        // Only save, exit and clear get listeners here.
        cmd_save.setOnClickListener(new View.OnClickListener() {
                                        public void onClick(View v) {
                                            SaveData();
                                        }
                                    }
        );
    }


    /**
     * Sends the statement in execute mode and ignores the reply; any exception is shown as a toast
     * and the screen stays open.
     */
    public void SaveData() {
        String sql ="";
        try{
            WebService webservice= new  WebService();
            webservice.Execute(gwebhosting, gConfig,"execute",sql) ;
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
     * Returns true only for exactly Y, the value booleanToString writes for true; a null argument
     * throws.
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
