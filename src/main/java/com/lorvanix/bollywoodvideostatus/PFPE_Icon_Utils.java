/*
 * Holds static lists, load flags and a selected index that any class can read and change.
 */
package com.lorvanix.bollywoodvideostatus;

import java.util.ArrayList;

public class PFPE_Icon_Utils {

    /**
     * Starts null, as namearr does, while data and description start empty.
     */
    public  static ArrayList<String> packArr;
   public static ArrayList<String> data = new ArrayList<String>();

    public static ArrayList<String> namearr;
    public static ArrayList<String> description = new ArrayList<String>();
    public  static boolean packageisLoad=false;
    public static boolean load  = false;
    /**
     * Defaults to 0 until assigned.
     */
    public static int selected;
}
