package com.lorvanix.addicon;

import android.annotation.TargetApi;
import android.os.StrictMode;

@TargetApi(9)
public  class PFPE_URLsearchBanner {
    static StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
   public String[] get_app_packagename_listbanner_icon(){
        String[] Data=null;
        getAppPackagename_listbanner_icon soapTask = new getAppPackagename_listbanner_icon();
        Data = soapTask.doInBackground();
        return Data;
    }
   public String[] get_app_packagename_listbanner(){
        String[] Data = null;
        getAppPackagename_listbanner_name soapTask = new getAppPackagename_listbanner_name();
        Data = soapTask.doInBackground();
        return Data;
    }

}
