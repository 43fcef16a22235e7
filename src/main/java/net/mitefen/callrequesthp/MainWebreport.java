/*
 * Displays a report page in a WebView, loading the url extra from the launching intent with
 * JavaScript and zoom controls on and the HTTP cache bypassed.
 */
package net.mitefen.callrequesthp;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class MainWebreport extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("รายงานติดตามผล") ;
        // รับ url ของรายงาน
        Bundle extras = getIntent().getExtras();
        // getExtras returns null when the intent carries no extras, so launchers must always put a
        // url extra.
        String url = extras.getString("url");
        setContentView(R.layout.activity_main_webreport);
        WebView webViewer = findViewById(R.id.webViewer);
        WebSettings webSettings = webViewer.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webSettings.setAppCacheEnabled(true);

        webSettings.setBuiltInZoomControls(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webViewer.loadUrl(url);

    }
}
