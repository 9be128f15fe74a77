/*
 * Fetches a list of strings from the applist SOAP service by calling get_app_package_list, with
 * the shared PACKAGE_NAME as its apppackagename parameter. doInBackground builds the request,
 * performs the blocking call and copies each property of the reply into an array. Any transport,
 * parse or reply failure makes it return null. PFPE_URLsearchBanner calls doInBackground directly,
 * so the result comes back on the caller's thread rather than through onPostExecute.
 */
package com.lorvanix.addicon;

import android.os.AsyncTask;
import android.os.StrictMode;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

class getAppPackagename_listbanner_icon extends AsyncTask<Void, Void, String[]> {
    static StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();

    @Override
    protected String[] doInBackground(Void... params) {
        // Relaxes the policy on the running thread, so the network call below is not rejected when
        // it runs on the main thread.
        StrictMode.setThreadPolicy(policy);
        SoapObject request = new SoapObject("ns_applistby_apppackagename", "get_app_package_list");
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        PropertyInfo packageNameInfo = new PropertyInfo();
        packageNameInfo.setName("apppackagename");
        packageNameInfo.setValue(PFPE_ConstantsBanner.PACKAGE_NAME);
        request.addProperty(packageNameInfo);
        envelope.setOutputSoapObject(request);
        envelope.dotNet = true;

        HttpTransportSE httpTransport = new HttpTransportSE("http://applist-host.example/applist/ws_applist.asmx");
        try {
            // Calls the Web Service
            httpTransport.call("ns_applistby_apppackagename/get_app_package_list", envelope);
        } catch (SocketTimeoutException e) {
            return null;
        } catch (IOException e) {
            return null;
        } catch (XmlPullParserException e) {
            return null;
        }

        try {
            SoapObject response = (SoapObject) envelope.getResponse();
            // One slot per reply property, in order. A reply with zero properties yields an empty
            // array rather than null.
            String[] result = new String[response.getPropertyCount()];
            for (int i = 0; i < response.getPropertyCount(); i++)
                result[i] = response.getProperty(i).toString();
            return result;
        } catch (SoapFault soapFault) {
            return null;
        } catch (Exception ex) {
            return null;
        }


    }

    @Override
    protected void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);
    }
}
