package com.galrofen.showproduct.okhttp;

/**
 * The catalogue server's endpoints. The host comes from the "showproduct.server" system property
 * and defaults to this machine. Callers append "=" and a value to the ones that end in a
 * parameter name.
 */
public class MyUrl {
    public static final String HOST = System.getProperty("showproduct.server", "http://127.0.0.1:18080/");

    public static String getclassification = HOST + "getclassification";
    public static String gethotpruduct = HOST + "gethotpruduct";
    public static String getmaill = HOST + "getmaill";
    public static String getsubclass = HOST + "getsubclass?classNumber";
    public static String getlistpt = HOST + "getlistpt?classNumber";
    public static String getproduct = HOST + "getproduct?productNumber";
    public static String getsearch = HOST + "getsearch?produceName";
    public static String getsearchclass = HOST + "getsearchclass?classNumber";
}
