/*
 * Reports one click to a SOAP web service from a background task. The constructor stores the
 * target package, the source package and a type flag, and doInBackground sends them as the
 * packageto, packagefrom and type parameters of a single clickcount_bypackagename call. Every path
 * returns null, so a caller learns nothing of success or failure from the task's result.
 */
package com.lorvanix.addicon;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.StrictMode;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

@SuppressLint("NewApi")
@TargetApi(9)
public class PFPE_Request_clickcounter extends AsyncTask<Void, Void, String> {

    String package_name,appPackageName,checkAppOrIcon;

    @SuppressLint("NewApi")
    final StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();

    public PFPE_Request_clickcounter(String package_name1, String app_package, String check ) {
        package_name=package_name1;
        appPackageName=app_package;
        checkAppOrIcon=check;
    }

    @Override
    protected String doInBackground(Void... params) {
        StrictMode.setThreadPolicy(policy);
        SoapObject request = new SoapObject("ns_allclickcounter", "clickcount_bypackagename");
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

        PropertyInfo packagefromInfo = new PropertyInfo();
        packagefromInfo.setName("packagefrom");
        packagefromInfo.setValue(appPackageName);
        request.addProperty(packagefromInfo);
        PropertyInfo packagetoInfo = new PropertyInfo();
        packagetoInfo.setName("packageto");
        packagetoInfo.setValue(package_name);
        request.addProperty(packagetoInfo);
        PropertyInfo typeInfo = new PropertyInfo();
        typeInfo.setName("type");
        typeInfo.setValue(checkAppOrIcon);
        request.addProperty(typeInfo);

        envelope.setOutputSoapObject(request);
        // Selects the .NET-style encoding that the .asmx endpoint expects.
        envelope.dotNet = true;

        HttpTransportSE androidHttpTransport = new HttpTransportSE("http://counter-host.example/ws_allclickcounter.asmx");
        // Timeouts, other I/O errors and malformed replies end the task early with null, the same
        // value the success path returns.
        try {
            // Calls the Web Service
            androidHttpTransport.call("ns_allclickcounter/clickcount_bypackagename", envelope);
        } catch (SocketTimeoutException e) {

            return null;
        } catch (IOException e) {
            return null;
        } catch (XmlPullParserException e) {
            return null;
        }
        try {
            // The reply is cast and its first property is read but not kept; any failure here,
            // such as an empty or non-object reply, is swallowed.
            SoapObject response = (SoapObject) envelope.getResponse();
            response.getProperty(0).toString();
        } catch (Exception ex) {
        }
        return null;

    }
}
