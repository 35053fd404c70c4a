package com.alvovia.james.ft.utils;

import android.os.Environment;

/**
 * 固定常量
 */
public class Constants {


    public static final String BASE_IP = "203.0.113.10";
    public static final String URL_BASE = "http://" + BASE_IP + "/middleware";
    public static final String URL_ISCASAPI = URL_BASE + "/remoting/iscasapi.do";
    /**
     * This field is not final. The enterprise id is appended straight after "enterpriseId=".
     */
    public static String URL_ENTERPRISEINFO = Constants.URL_BASE + "/pub/enterpriseDetailInfo.action?enterpriseId=";

    //上传下载
    public static final String showImage = "http://203.0.113.20:8089/enterprise/sambaFile?action=showImage&path=";
    public static final String download = "http://203.0.113.20:8089/enterprise/sambaFile?action=download&path=";

    public static final String SD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * SD_PATH is resolved once when the class loads. This path ends with a slash so file names can
     * be appended directly.
     */
    public static final String SAVE_IMG_PATH = SD_PATH + "/aiquan/Images/";



}
