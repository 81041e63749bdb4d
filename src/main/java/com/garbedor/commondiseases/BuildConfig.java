package com.garbedor.commondiseases;

public final class BuildConfig {

    public static final String APPUPDATEID = "7";
    public static final String APPNAME = "UTI";
    public static final String DISEASESID = "4";
    public static final String FIREBASECOMMONURL =   "https://sample-project.example/" ;

    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.garbedor.uti";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "uti";

    public static final int VERSION_CODE = 21;
    public static final String VERSION_NAME = "1.2.1";
    public static final String BUILD_VARIANT = "uti";

}
