/*
 * Application subclass that sets up shared app-wide state and holds static helpers used across the
 * app. On start, onCreate stores the application context and a preferences store named "qs" in
 * static fields, sets a read timeout on the shared Http instance, and starts the push SDK and
 * crash reporting. The helpers cover several areas: a decimal input limiter for EditText, phone
 * and nickname regex checks, a device-derived pseudo ID, two-decimal money formatting, launching
 * external map apps by URI, and the status bar height. getstatusBarHeight reads the static
 * context, so it only works after onCreate has run.
 */
package com.tt.ttrider;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.tencent.bugly.crashreport.CrashReport;
import com.tt.ttrider.model.Icon;
import com.tt.ttrider.util.SetTagUtils;
import com.zcx.helper.app.AppApplication;
import com.zcx.helper.app.AppInit;
import com.zcx.helper.http.Http;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@AppInit(log = false, name = "TTRider", width = 720, initialize = false)
public class BaseApplication extends AppApplication {

    /**
     * Null until onCreate runs; getstatusBarHeight dereferences it.
     */
    public static Context context;
    /**
     * Shared preferences store; the field shares its type's name, so code reaches it as
     * BaseApplication.BasePreferences.
     */
    public static BasePreferences BasePreferences;
    public static ArrayList<Icon> list=new ArrayList<>();
    public static SetTagUtils setTagUtils;


    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        BasePreferences = new BasePreferences("qs");
        Http.getInstance().readTimeout(30);

        /**
         * 启动极光
         */
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);


        setTagUtils = new SetTagUtils();


        /**
         * 启动崩溃收集
         * */
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);


    }

    /**
     * Limits a numeric field to sizeAfterDot digits after the dot, prefixes a leading dot with
     * "0", and drops a leading zero before another digit. Each setText re-enters onTextChanged
     * with the new text, so each branch returns right after rewriting.
     */
    public static void setEditTextListener(final EditText edt, final int sizeAfterDot) {
        edt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (charSequence.toString().contains(".")) {
                    // True only when more than sizeAfterDot digits follow the dot. With
                    // sizeAfterDot 2 and "12.345": 6 - 2 - 2 = 2 > 1, so the text becomes "12." +
                    // "34" = "12.34".
                    if (charSequence.length() - sizeAfterDot - charSequence.toString().indexOf(".") > 1) {
                        String str = "" + charSequence.toString().subSequence(0,
                                charSequence.toString().indexOf(".") + 1)
                                + charSequence
                                .toString()
                                .subSequence(
                                        charSequence.toString().indexOf(".") + 1,
                                        charSequence.toString().indexOf(".")
                                                + sizeAfterDot + 1);

                        // A truncated value such as ".345" becomes ".34" and then "0.34".
                        if (str.toString().trim().substring(0, 1).equals(".")){
                            str="0"+str;
                        }
                        edt.setText(str);
                        // Moves the caret to the end, because setText would otherwise leave it at
                        // the start.
                        edt.setSelection(str.length());
                        return;
                    }else {
                        // Within the limit but starting with a dot, for example ".5" becomes
                        // "0.5".
                        if (charSequence.toString().trim().substring(0, 1).equals(".")){
                            CharSequence str="0"+charSequence;
                            edt.setText(str);
                            edt.setSelection(str.length());
                            return;
                        }
                    }
                }

                // "05" becomes "5" and "00" becomes "0". "0.5" is kept because its second
                // character is the dot.
                if (charSequence.toString().startsWith("0")
                        && charSequence.toString().trim().length() > 1) {
                    if (!charSequence.toString().substring(1, 2).equals(".")) {
                        edt.setText(charSequence.subSequence(1, charSequence.length()));
                        edt.setSelection(edt.getText().toString().length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }
    /**
     * 验证手机号是否合法
     */
    public static boolean isMobile(String mobiles) {
        // Matches exactly 10 or 11 digits with a nonzero first digit. The two classes after the
        // first digit add 1 plus 8 or 9 more digits.
        Pattern p = Pattern.compile("^[1-9][0-9][0-9]{8,9}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    /**
     * 验证昵称是不是合法
     */
    public static boolean isUserName(String name) {
        // Accepts 1 to 8 characters, each a hyphen, an ASCII letter, a digit or a CJK ideograph in
        // U+4E00..U+9FA5.
        Pattern p = Pattern.compile("^[-a-zA-Z0-9\u4e00-\u9fa5]{1,8}$");
        Matcher m = p.matcher(name);
        return m.matches();
    }

    /**
     * 根据设备信息生成设备唯一标识
     */
    public static String getUniquePsuedoID() {
        // 获得支持的ABI
        String suppotedABI = "";
        // On API 21 and later, all supported ABIs are concatenated; older devices use only
        // CPU_ABI.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            String[] abis = Build.SUPPORTED_ABIS;
            for (String str : abis) suppotedABI = suppotedABI+str;
        } else {
            suppotedABI = suppotedABI + Build.CPU_ABI;
        }

        // 获取ID
        String id;
        // The ID is "35" followed by the last digit of the length of seven build strings. For
        // example, a BRAND of "google" (length 6) adds "6".
        id = "35";
        if (Build.BOARD != null) id = id + Build.BOARD.length() % 10;

        if (Build.BRAND != null) id = id + Build.BRAND.length() % 10;

        if (suppotedABI != null) id = id + suppotedABI.length() % 10;

        if (Build.DEVICE != null) id = id + Build.DEVICE.length() % 10;

        if (Build.MANUFACTURER != null) id = id + Build.MANUFACTURER.length() % 10;

        if (Build.MODEL != null) id = id + Build.MODEL.length() % 10;

        if (Build.PRODUCT != null) id = id + Build.PRODUCT.length() % 10;
        // 结合序列号生成UUID, 取不到序列号时使用当前时间
        String serial ;
        try {
            // Reads SERIAL by reflection. Any exception, including a null value whose toString
            // fails, falls through to the time-based serial, so that path yields a different UUID
            // on each call.
            serial = Build.class.getField("SERIAL").get(null).toString();
            return new UUID(id.hashCode(), serial.hashCode()).toString();
        } catch (Exception e) {
            serial = "" + Calendar.getInstance().getTimeInMillis();
        }
        // Each int hashCode is widened to a long to form the two halves of the UUID.
        return new UUID(id.hashCode(), serial.hashCode()).toString();
    }

    /**
     * 转化金额
     */
    public static String changeMoneyStr(String value) {
        // The pattern always gives two decimals and at least one integer digit, for example
        // "3.456" gives "3.46". Double.valueOf throws on null or non-numeric input, and the
        // decimal separator follows the default locale.
        DecimalFormat df = new DecimalFormat("#####0.00");
        return df.format(Double.valueOf(value));
    }

    public static String changeMoneydouble(double value) {
        DecimalFormat df = new DecimalFormat("#####0.00");
        return df.format(value);
    }


    /**
     * 跳转高德地图
     */
    public static void goGaodeMap(Context context, String SendLat, String SendLng, String SendAddress, String type){
        // Builds a route URI with the raw lat/lon and the URI-encoded destination name, then opens
        // it. If the package is absent, it only shows a toast.
        if(isInstallApk(context,"com.autonavi.minimap")){
            Uri uri = Uri.parse("amapuri://route/plan/?dlat="+ SendLat+"&dlon="+ SendLng+"&dname="+ Uri.encode(SendAddress)+"&dev=0&t="+type);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            context.startActivity(intent);
        }else{
            Toast.makeText(context,"您尚未安装高德地图", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 跳转百度地图
     */
    public static void baiduNavagition(Context context, String SendLat, String SendLng, String SendAddress,String type) {

        if(isInstallApk(context,"com.baidu.BaiduMap")) {
            Intent intent = new Intent();
            // Only the encoded destination name and the mode go into this URI.
            intent.setData(Uri.parse("baidumap://map/direction?destination="+Uri.encode(SendAddress)+"&mode="+type+"&src=com.baidu.BaiduMap"));
            context.startActivity(intent);
        }else
        {
            Toast.makeText(context,"您尚未安装百度地图", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Scans every installed package for an exact name match, and returns false if none matches.
     */
    public static  boolean isInstallApk(Context context, String packageName){
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
        boolean installed = false;
        for(int i=0;i<packageInfos.size();i++){
            PackageInfo pi = packageInfos.get(i);
            if(pi.packageName.equals(packageName)) {
                installed  = true;
                break;
            }
        }
        return installed;
    }

    /**
     * 获取设备状态栏高度
     */
    public static int getstatusBarHeight(){
        // Stays -1 if the system dimension resource cannot be found.
        int statusBarHeight=-1;
        //获取status_bar_height资源的ID
        int resourceId = context.getResources().getIdentifier("status_bar_height","dimen","android");
        if(resourceId>0){
            statusBarHeight=context.getResources().getDimensionPixelOffset(resourceId);
        }
        Log.e("ZZ","状态栏高度:"+statusBarHeight);
        // Values above 25 px are reduced by 25, so 72 becomes 47. Values of 25 or less, including
        // -1, are returned unchanged.
        if (statusBarHeight>25){
            statusBarHeight=statusBarHeight-25;
        }
        Log.e("ZZ","状态栏-25后高度:"+statusBarHeight);
        return statusBarHeight;
    }


}
