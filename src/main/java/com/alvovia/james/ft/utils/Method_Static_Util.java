/*
 * Gathers static helpers for the app's screens: input checks, MD5-based IDs, turning URLs in text
 * into HTML links or clickable spans, relative-time labels, lookups between enterprise or state
 * keys and Chinese labels, and intents for viewing, sharing and rating. Most methods stand alone.
 * getCode chains getGuId into generate, which uses bytesToHexString. doUpdate stores the update
 * result in the application's shared appBean field, which the dialog button reads again when
 * pressed.
 */
package com.alvovia.james.ft.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.URLSpan;

import com.alvovia.james.ft.FoodTraceApplication;
import com.tallavia.help.utils.AlertUtils;
import com.tallavia.help.utils.TimeUtil;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Method_Static_Util {
    /**
     * Pairs each enterprise type key with its Chinese display name; getEnterpriseTypeName scans it
     * in order and compares keys ignoring case.
     */
    static final String[][] enterpriseTypeName = {{"insideProvinceProduceEnterprise", "省内生产企业"},
            {"outsideProvinceProduceEnterprise", "省外生产企业"},
            {"insideProvinceCirculationEnterprise", "省内流通企业"},
            {"outsideProvinceCirculationEnterprise", "省外流通企业"},
            {"importerEnterprise", "进口商企业"},
            {"overseasEnterprise", "境外企业"},
            {"cateringEnterprise", "餐饮企业"}};

    /**
     * Trims trailing zeros and then a bare trailing dot, but only when a dot appears after the
     * first character: "12.500" becomes "12.5" and "3.000" becomes "3", while "100" and ".50" come
     * back unchanged.
     */
    public static String subZeroAndDot(String s) {
        if (s.indexOf(".") > 0) {
            // The reluctant 0+? still has to reach $, so it removes the whole run of trailing
            // zeros, not just one.
            s = s.replaceAll("0+?$", "");// 去掉多余的0
            s = s.replaceAll("[.]$", "");// 如最后一位是.则去掉
        }
        return s;
    }


    /**
     * True only for exactly eight ASCII letters or digits, because matches() tests the whole
     * string: "ab12CD34" passes, while "ab12CD3" and "ab12CD3!" fail.
     */
    public static boolean isLetterDigit(String str) {
        boolean isDigit = false;// 是否为8位字母或数字
        String regex = "^[a-z0-9A-Z]{8,8}+$";// 其中的^表示开头,$表示结尾,{8,8}里面的两个参数，
        // 前者最小值（必须输入的）后者表示最大值（可选的）
        isDigit = str.matches(regex);
        return isDigit;
    }


    /**
     * Gives the number as a long when the input has 11 characters, starts with "1" and parses, so
     * "13800138000" gives 13800138000. Null, empty, another length, another first digit, or a
     * non-digit as in "1380013800a" give -1.
     */
    public static long checkMobile(String mobile) {
        long mobileInt = -1;
        if (!TextUtils.isEmpty(mobile) && mobile.length() == 11) {
            String checkMobile = mobile.substring(0, 1);
            if (checkMobile.equals("1")) {
                try {
                    mobileInt = Long.valueOf(mobile);
                } catch (Exception e) {
                }
            }

        }
        return mobileInt;
    }

    public static boolean emailFormat(String email) {
        boolean tag = true;
        // The pattern is anchored with ^ and $, so find() still has to match the whole string. Each
        // step of the name takes one letter or digit (after at most one '-', '|' or '.'), so a long
        // name that fails is rejected at once.
        final String pattern1 = "^[a-z0-9A-Z]([-|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
        final Pattern pattern = Pattern.compile(pattern1);
        final Matcher mat = pattern.matcher(email);
        if (!mat.find()) {
            tag = false;
        }
        return tag;
    }


    /**
     * Turns an identifier into the 32 lowercase hex characters of its MD5 digest. Null or empty
     * input yields "test", and if MD5 is unavailable the decimal hashCode of the input is used
     * instead.
     */
    public static String generate(String imei) {
        String id;
        if (TextUtils.isEmpty(imei)) {
            id = "test";
        } else {
            try {
                MessageDigest mDigest = MessageDigest.getInstance("MD5");
                mDigest.update(imei.getBytes());

                id = bytesToHexString(mDigest.digest());
            } catch (NoSuchAlgorithmException e) {
                id = imei.hashCode() + "";
            }
        }
        return id;
    }

    /**
     * Masking with 0xFF turns a negative byte into 0 to 255 before formatting, and one-digit
     * results get a leading zero. So byte -1 gives "ff" and byte 10 gives "0a", always two
     * characters per byte.
     */
    public static String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            String hex = Integer.toHexString(bytes[i] & 0xFF);
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    /**
     * A random UUID's 36-character text minus its four hyphens leaves 32 hex characters.
     */
    public static String getGuId() {
        UUID uuid = UUID.randomUUID();
        return uuid.toString().replaceAll("-", "");
    }


    /**
     * Hashes a fresh random GUID, giving a random 32-character hex code per call.
     */
    public static String getCode() {
        return generate(getGuId());
    }

    public static String autoMakeLink(String t) {
        String regex = "http(s)?://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]";
        Pattern url_pattern = Pattern.compile(regex);

        StringBuilder html = new StringBuilder();

        int lastIdx = 0;

        Matcher matchr = url_pattern.matcher(t);
        while (matchr.find()) {
            String str = matchr.group();

            html.append(t.substring(lastIdx, matchr.start()));
            html.append("<a href='" + str + "'>" + str + "</a>");

            lastIdx = matchr.end();
        }
        html.append(t.substring(lastIdx));
        return html.toString();
    }

    /**
     * Reads the version code from the application's package info; -10 comes back when the lookup
     * throws for any reason.
     */
    public static int getVersionCode() {
        int versionCode = -10;
        try {
            versionCode = FoodTraceApplication.workApp
                    .getPackageManager()
                    .getPackageInfo(
                            FoodTraceApplication.workApp.getPackageName(), 0).versionCode;
        } catch (Exception e) {
        }
        return versionCode;
    }

    /**
     * Uses the same matching as autoMakeLink, but each URL is appended as a span carrying a
     * URLSpan for that URL, with the text around it appended plain.
     */
    public static SpannableStringBuilder autoMakeLink1(String t) {
        String regex = "http(s)?://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]";
        Pattern url_pattern = Pattern.compile(regex);

        SpannableStringBuilder html = new SpannableStringBuilder();

        int lastIdx = 0;

        Matcher matchr = url_pattern.matcher(t);
        while (matchr.find()) {
            String str = matchr.group();

            html.append(t.substring(lastIdx, matchr.start()));
            SpannableString ss = new SpannableString(str);
            ss.setSpan(new URLSpan(str), 0, ss.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            html.append(ss);
            lastIdx = matchr.end();
        }
        html.append(t.substring(lastIdx));
        return html;
    }

    /**
     * Gives how long ago a "yyyy-MM-dd HH:mm:ss" time was, in the largest whole unit, with days
     * first, then hours, then minutes. Integer division truncates: 90 minutes is 5,400,000 ms, so
     * days is 0 and hours is 1, giving "1小时前". Under a minute ago, now or in the future gives
     * "1分钟前", and null or empty gives "".
     */
    public static String timeToTime(String sendTime) {
        // 无法解析的时间原样返回
        String result = sendTime;
        if (TextUtils.isEmpty(sendTime)) {
            result = "";
        } else {
            Calendar laterTime = TimeUtil.toCalendarFromStringDate(sendTime,
                    "yyyy-MM-dd HH:mm:ss");
            if (laterTime != null) {
                long mid = System.currentTimeMillis()
                        - laterTime.getTimeInMillis();
                if (mid <= 0) {
                    result = "1分钟前";
                } else {
                    long dayI = mid / (24 * 60 * 60 * 1000);
                    if (dayI > 0) {
                        result = dayI + "天前";
                    } else {
                        long hourI = mid / (60 * 60 * 1000);
                        if (hourI > 0) {
                            result = hourI + "小时前";
                        } else {
                            long minI = mid / (60 * 1000);
                            if (minI > 0) {
                                result = minI + "分钟前";
                            } else {
                                if (mid >= 0) {
                                    result = "1分钟前";
                                }
                            }

                        }
                    }
                }
            }
        }
        return result;
    }

    /*
     * 企业类型 1:生产企业2:经营企业3:餐饮企业
     */
    public static int getEnterpriseType(String enterpriseinfotype) {

        // Overseas enterprises count as production (1) and importers as circulation (2). Any other
        // key gives -1, and a null key throws NullPointerException because the method is called on
        // it.
        if (enterpriseinfotype.equalsIgnoreCase("insideProvinceProduceEnterprise")
                || enterpriseinfotype.equalsIgnoreCase("outsideProvinceProduceEnterprise")
                || enterpriseinfotype.equalsIgnoreCase("overseasEnterprise")) {
            return 1;
        }
        if (enterpriseinfotype.equalsIgnoreCase("insideProvinceCirculationEnterprise")
                || enterpriseinfotype.equalsIgnoreCase("outsideProvinceCirculationEnterprise")
                || enterpriseinfotype.equalsIgnoreCase("importerEnterprise")) {
            return 2;
        } else if (enterpriseinfotype.equalsIgnoreCase("cateringEnterprise")) {
            return 3;
        }
        return -1;
    }

    /*
     * 企业类型 insideProvinceProduceEnterprise,outsideProvinceProduceEnterprise：省内外生产企业;
     * insideProvinceCirculationEnterprise,outsideProvinceCirculationEnterprise：省内外流通企业; importerEnterprise：进口商企业;
     * cateringEnterprise：餐饮企业; overseasEnterprise：境外企业
     */
    public static String getEnterpriseTypeName(String enterpriseinfotype) {

        // A key not in the table, including null, gives "未知类型" followed by the key, for example
        // "未知类型null".
        for (String[] ee : enterpriseTypeName) {
            if (ee[0].equalsIgnoreCase(enterpriseinfotype)) {
                return ee[1];
            }
        }
        return "未知类型" + enterpriseinfotype;
    }

    /**
     * Maps a Chinese state label, ignoring case, to a fully qualified state class name; other
     * labels give null, and a null label throws.
     */
    public static String getStateTypeString(String type) {
        String result = null;
        if (type.equalsIgnoreCase("已确认")) {
            result = "cn.ac.iscas.gz.ecafe.infrastructure.compact.domain.NormalEntityState";
        } else if (type.equalsIgnoreCase("已撤回")) {
            result = "cn.ac.iscas.gz.ecafe.infrastructure.compact.domain.NewRevokeEntityState";
        } else if (type.equalsIgnoreCase("草稿")) {
            result = "cn.ac.iscas.gz.ecafe.infrastructure.compact.domain.NewDraftEntityState";
        } else if (type.equalsIgnoreCase("待确认")) {
            result = "cn.ac.iscas.gz.ecafe.infrastructure.compact.domain.NewProcessEntityState";
        } else if (type.equalsIgnoreCase("已拒绝")) {
            result = "cn.ac.iscas.gz.ecafe.infrastructure.compact.domain.NewFailEntityState";
        }


        return result;
    }

    /**
     * Maps a trace item key to its Chinese label, ignoring case; unknown keys give null.
     */
    public static String getTraceitem(String type) {
        String result = null;
        if (type.equalsIgnoreCase("createDate")) {
            result = "生产日期";
        } else if (type.equalsIgnoreCase("boxCode")) {
            result = "箱码";

        } else if (type.equalsIgnoreCase("traceCode")) {
            result = "追溯码";
        } else if (type.equalsIgnoreCase("boxAndTraceCode")) {

            result = "箱码和追溯码";
        }


        return result;
    }


    // bizType
    public static String getbizType(int type) {
        // Types 1 to 5 all map to "customer"; any other value leaves the result null.
        String result = null;
        switch (type) {
            case 1:
                result = "customer";
                break;
            case 2:
                result = "customer";
                break;
            case 3:
                result = "customer";
                break;
            case 4:
                result = "customer";
                break;
            case 5:
                result = "customer";
                break;
        }
        return result;
    }

    /**
     * startActivity throws ActivityNotFoundException when no installed app can view the URI, and
     * that exception reaches the caller.
     */
    public static void doOpenUrl(Context ctx, String str) {
        Uri uri = Uri.parse(str);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        ctx.startActivity(it);
    }

    /**
     * A missing package makes getPackageInfo throw, and the declared throws passes that to the
     * caller.
     */
    public static String getVersionName(Context ctx) throws Exception {
        // 获取packagemanager的实例
        PackageManager packageManager = ctx.getPackageManager();
        // getPackageName()是应用的包名，0代表是获取版本信息
        PackageInfo packInfo = packageManager.getPackageInfo(ctx.getPackageName(),
                0);
        String version = packInfo.versionName;
        return version;
    }

    /**
     * Registers a PgyUpdateManager check on the activity. When a newer build exists, its details
     * are parsed into the shared appBean and shown in a dialog whose button starts the download
     * from appBean's URL. Otherwise appBean is cleared to null, and a toast says the app is
     * current only if isShow is true.
     */
    public static void doUpdate(final Activity ctx, final boolean isShow) {
        PgyUpdateManager.register(ctx,
                new UpdateManagerListener() {

                    @Override
                    public void onUpdateAvailable(final String result) {
                        // 将新版本信息封装到AppBean中
                        FoodTraceApplication.appBean = getAppBeanFromString(result);
                        new AlertDialog.Builder(ctx)
                                .setTitle("更新")
                                .setMessage(FoodTraceApplication.appBean.getReleaseNote())
                                .setNegativeButton(
                                        "确定",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                startDownloadTask(
                                                        ctx,
                                                        FoodTraceApplication.appBean.getDownloadURL());
                                            }
                                        }).show();
                    }

                    @Override
                    public void onNoUpdateAvailable() {
                        if (isShow) {
                            AlertUtils.showToast(ctx, "已经是最新版本");
                        }
                        FoodTraceApplication.appBean = null;
                    }
                });
    }

    // 引导评分
    public static void doLoveIt(Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=com.alvovia.james.ft"));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 分享
    public static void doShare(Context context) {
        final String comment = "下载广东食品溯源APP，扫一扫即可了解食品安全信息…";
        initOnekeyShare(context, comment);

    }


    /**
     * Starts a plain-text ACTION_SEND with the comment as EXTRA_TEXT, and sets the new-task flag
     * for the same reason as doLoveIt.
     */
    private static void initOnekeyShare(Context context, String comment) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, comment);
        sendIntent.setType("text/plain");
        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(sendIntent);
    }


}
