/*
 * Checks in the background whether a newer app version is published, then offers to open the store
 * page. doInBackground sends a POST to the URL passed as the first parameter. It takes the first
 * "softwareVersion" number in the response and compares it part by part with the version given to
 * the constructor. On the UI thread, a true result shows UpdateDialog, sized from
 * MainActivity.screenwidth. Choosing OK there opens the market details page for this app's own
 * package. Network errors are printed and count as "no update".
 */
package com.evdezo.tirepressuredetectioncar.CheckUpdate;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.evdezo.tirepressuredetectioncar.MainActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *
 * 判断当前应用是否是最新版本
 */
public class CheckVersionAsyncTask extends AsyncTask<String, Void, Boolean> {

    /**
     * Null until a matching line is found; it stays null if the response never matches.
     */
    String currentVersion; //最新版本APP
    String oldVersion;//当前版本
    Context context;

    public CheckVersionAsyncTask(Context context, String oldVersion) {
        this.context = context;
        this.oldVersion = oldVersion;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        boolean needUpdate = false;

        // At least one parameter is required; execute() must be given the URL.
        String urlstr = params[0];
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(urlstr);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("POST");//设置请求方式
            urlConnection.setConnectTimeout(10000);
            // getResponseCode() performs the request. Any status other than 200 skips parsing, and
            // the task returns false.
            int code = urlConnection.getResponseCode();
            if (code == 200) {
                InputStream inputStream = urlConnection.getInputStream();
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(inputStream));
                String str = "";
                // The pattern takes the key, any run of non-word characters such as the quote,
                // colon and spaces, and then digits and dots. For example, "softwareVersion":
                // "2.3.1" captures 2.3.1.
                String pattern = "\"softwareVersion\"\\W*([\\d\\.]+)";
                Pattern p = Pattern.compile(pattern);
                Matcher matcher;
                while ((str = reader.readLine()) != null) {
                    matcher = p.matcher(str);
                    if (matcher.find()){
                        currentVersion = matcher.group(1);
                        Log.d("tanrulong","currentVersion="+ currentVersion);
                        // Only the first match counts; later lines are not read.
                        break;
                    }
                }
                //判断当前版本和服务器版本
                if (currentVersion != null && compareVersions(currentVersion, oldVersion) > 0) {
                    // Versions are compared part by part as numbers; e.g. "1.10" is after "1.9".
                    needUpdate = true;
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        // False unless a version was parsed and found newer; every exception path also ends here
        // with false.
        return needUpdate;
    }

    /** Compares dotted versions part by part, each part as a whole number; a missing part is 0. */
    static int compareVersions(String a, String b) {
        // Worked case: "2.01" against "2.1.0" compares "2" with "2", then "1" with "1" after the
        // leading zero is stripped, then "" with "" because "0" strips to empty and the missing
        // part is empty too, so the result is 0.
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            String p = i < x.length ? x[i].replaceFirst("^0+", "") : "";
            String q = i < y.length ? y[i].replaceFirst("^0+", "") : "";
            // With leading zeros removed, a longer digit string is the larger number; equal
            // lengths compare digit by digit as text. This avoids parsing, so very long parts
            // cannot overflow.
            int c = p.length() != q.length() ? p.length() - q.length() : p.compareTo(q);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    @Override
    protected void onPostExecute(Boolean needUpdate) {
        super.onPostExecute(needUpdate);
        if (needUpdate) {
            OpenDialog2();
        }
    }
    //打开对话框
    void OpenDialog2(){
        final UpdateDialog mDialog = new UpdateDialog(context);
        mDialog.setCanceledOnTouchOutside(false);
        Window dialogWindow = mDialog.getWindow();
        // The window attributes are read and overridden after show(), and then applied through
        // setAttributes.
        mDialog.show();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        //自定制对话框大小
        p.width=(int)(MainActivity.screenwidth * 0.7f);
        p.height=(int)(MainActivity.screenwidth * 0.7f * 0.55f);
        // Zero offsets keep the dialog at its default gravity position.
        p.x=0;
        p.y=0;
        mDialog.getWindow().setAttributes(p);
        //选择框响应
        mDialog.SetOnUpdateDialogSelectResultBackListenter(new UpdateDialog.OnUpdateDialogSelectResultBackListenter() {
            @Override
            public void OnSelectItemBack(boolean isok) {
                // Only OK reaches this callback; the dialog's cancel button dismisses without
                // calling it.
                if (isok) updateApp();
                else return;
            }
        });
    }
    //跳转应用商店
    private void updateApp() {
        String appPackageName = context.getPackageName();

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The store page is addressed through the market: scheme with this app's own package name.
        intent.setData(Uri.parse("market://details?id=" + appPackageName));
        context.startActivity(intent);
    }
}
