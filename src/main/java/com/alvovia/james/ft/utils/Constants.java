package com.alvovia.james.ft.utils;

import android.os.Environment;

/**
 * 固定常量
 */
public class Constants {


    /** The backend's host (and port), from the system property ft.server where it is set. */
    public static final String BASE_IP = System.getProperty("ft.server", "203.0.113.10");
    /** The file server's host and port, from the system property ft.fileserver where it is set. */
    public static final String FILE_SERVER = System.getProperty("ft.fileserver", "203.0.113.20:8089");
    public static final String URL_BASE = "http://" + BASE_IP + "/middleware";
    public static final String URL_ISCASAPI = URL_BASE + "/remoting/iscasapi.do";
    /**
     * This field is not final. The enterprise id is appended straight after "enterpriseId=".
     */
    public static String URL_ENTERPRISEINFO = Constants.URL_BASE + "/pub/enterpriseDetailInfo.action?enterpriseId=";

    //上传下载
    public static final String showImage = "http://" + FILE_SERVER + "/enterprise/sambaFile?action=showImage&path=";
    public static final String download = "http://" + FILE_SERVER + "/enterprise/sambaFile?action=download&path=";

    public static final String SD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * SD_PATH is resolved once when the class loads. This path ends with a slash so file names can
     * be appended directly.
     */
    public static final String SAVE_IMG_PATH = SD_PATH + "/aiquan/Images/";



}
