/*
 * Process-wide mutable static state: three boolean flags, an int position and a Uri, with defaults
 * false, zero and null.
 */
package com.lorvanix.bollywoodvideostatus;

import android.net.Uri;

@SuppressWarnings("ALL")
public class PFPE_Utills {
    public static boolean isfrompager = false;
    public static int position = 0;
    public static boolean isHome = false;
    public static boolean isFromLibrary = false;
    /**
     * Stays null until some code assigns it.
     */
    public static Uri viewUri = null;
}
