/*
 * Holds app-wide constants; the class cannot be instantiated.
 */
package com.lorvanix.adsbanner;

public class PFPE_App_Constants {

    private  PFPE_App_Constants() {}


    public static class Config {
        public static final boolean DEVELOPER_MODE = false;
    }

    /**
     * Neither final nor assigned here, so null until set.
     */
    public static String PACKAGE_NAME;
}
