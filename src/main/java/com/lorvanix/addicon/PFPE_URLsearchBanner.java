/*
 * Fetches the two banner lists synchronously: each method runs a list task's doInBackground
 * directly on the caller's thread and returns its String array or null.
 */
package com.lorvanix.addicon;

import android.annotation.TargetApi;
import android.os.StrictMode;

@TargetApi(9)
public  class PFPE_URLsearchBanner {
    static StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
   public String[] get_app_packagename_listbanner_icon(){
        return new getAppPackagename_listbanner_icon().doInBackground();
    }
   public String[] get_app_packagename_listbanner(){
        return new getAppPackagename_listbanner_name().doInBackground();
    }

}
