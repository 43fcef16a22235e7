/*
 * Sends database connection settings, plus either a query or a report request, as a synchronous
 * form-encoded POST and returns the response body as text. Both methods read the same five keys
 * from the config map and post them on the calling thread. Each stores the body in the shared data
 * field before returning it.
 */
package net.mitefen.callrequesthp;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.HashMap;

public class WebService {
    /**
     * One client is shared by both methods, so their calls reuse its connection pool.
     */
    public OkHttpClient client = new OkHttpClient();
    /**
     * Holds only the most recent response body; every call overwrites it.
     */
    public String data;

    public String Execute(String durl,HashMap<String, String> config,String dtype,String dsql) throws IOException {
        String hostname = config.get("DBhostname");
        String dbname = config.get("DBname");
        String dbusername = config.get("DBusername");
        String dbpassword = config.get("DBpassword");
        String dblicense= config.get("DBlicenseno");
        RequestBody fbody = new FormEncodingBuilder()
                .add("DBhostname", hostname)
                .add("DBname", dbname)
                .add("DBusername", dbusername)
                .add("DBpassword", dbpassword)
                .add("DBlicenseno", dblicense)
                .add("DBType", dtype)
                .add("DBSql", dsql)
                .build();
        // timestamp parameter keeps the response from being served from a cache
        Request request = new Request.Builder()
                .url(durl+"?when="+System.currentTimeMillis())
                .post(fbody)
                .build();
        // Blocks until the response arrives; connection failures surface as IOException.
        Response response = client.newCall(request).execute();
        // The status code is never checked, so an error page's body is returned like a normal
        // result.
        data = response.body().string();
        return data;

    }

    public String Report(String durl,HashMap<String, String> config,String dbreportname,String dbdocno,String dbreportno) throws IOException {
        String hostname = config.get("DBhostname");
        String dbname = config.get("DBname");
        String dbusername = config.get("DBusername");
        String dbpassword = config.get("DBpassword");
        String dblicense= config.get("DBlicenseno");
        RequestBody fbody = new FormEncodingBuilder()
                .add("DBhostname", hostname)
                .add("DBname", dbname)
                .add("DBusername", dbusername)
                .add("DBpassword", dbpassword)
                .add("DBlicenseno", dblicense)
                .add("DBDocno", dbdocno)
                .add("DBReportNo", dbreportno)
                .build();
        // The report name is appended directly to durl without a separator, so durl "base/" with
        // name "x" gives "base/x?when=<millis>".
        Request request = new Request.Builder()
                .url(durl + dbreportname+"?when="+System.currentTimeMillis())
                .post(fbody)
                .build();
        Response response = client.newCall(request).execute();
        data = response.body().string();
        return data;

    }




}
