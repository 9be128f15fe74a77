/*
 * Fetches three integer settings from a SOAP web service, keyed by the app's package name, and
 * saves them to preferences when they change. onPreExecute puts the package name from resources
 * into a shared static field. doInBackground sends that name in a get_advdetail request and turns
 * each response property into a string. onPostExecute parses the first three strings as integers
 * and writes them through PFPE_PreferenceManager. Any transport, fault or cast error makes the
 * task return null, which leaves the stored settings untouched.
 */
package com.lorvanix.callcounterdemo;

import android.content.Context;
import android.os.AsyncTask;
import android.os.StrictMode;

import com.lorvanix.adsbanner.PFPE_App_Constants;
import com.lorvanix.bollywoodvideostatus.R;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class PFPE_GetImageBanner extends AsyncTask<Void, Void, String[]> {

    /**
     * Lifts every StrictMode restriction; doInBackground installs this policy on its worker
     * thread.
     */
    final StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().
            permitAll().build();
    Context ctx;

    public PFPE_GetImageBanner(Context context) {
        this.ctx = context;
    }

    @Override
    protected void onPreExecute() {
        try {
            // onPreExecute runs on the UI thread before doInBackground starts, so the package name
            // is set before the request reads it.
            PFPE_App_Constants.PACKAGE_NAME = ctx.getResources().getString(R.string.packagename);
        } catch (Exception e) {
            PFPE_App_Constants.PACKAGE_NAME = ctx.getResources().getString(R.string.packagename);
        }
    }

    @Override
    public String[] doInBackground(Void... params) {
        StrictMode.setThreadPolicy(policy);
        SoapObject request = new SoapObject("ns_advmanagement", "get_advdetail");
        SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        PropertyInfo packageNameInfo = new PropertyInfo();
        packageNameInfo.setName("packagename");
        packageNameInfo.setValue(PFPE_App_Constants.PACKAGE_NAME);
        request.addProperty(packageNameInfo);
        soapEnvelope.setOutputSoapObject(request);
        // Makes ksoap2 encode the request in the form that ASP.NET .asmx services expect.
        soapEnvelope.dotNet = true;
        HttpTransportSE transportSE = new HttpTransportSE(
                "http://ads.example/advmanagement/ws_advmanagement.asmx");
        try {
            // A timeout, I/O or XML parse error returns null, so onPostExecute skips all
            // preference writes.
            transportSE
                    .call("ns_advmanagement/get_advdetail",
                            soapEnvelope);
        } catch (SocketTimeoutException s) {
            return null;
        } catch (IOException e) {
            return null;
        } catch (XmlPullParserException e) {
            return null;
        }
        try {
            // The response's top-level properties become strings in order; a response that is not
            // a SoapObject throws ClassCastException, which the generic catch turns into null.
            SoapObject response = (SoapObject) soapEnvelope.getResponse();
            String[] result = new String[response.getPropertyCount()];
            for (int i = 0; i < response.getPropertyCount(); i++) {
                result[i] = response.getProperty(i).toString();
            }
            return result;
        } catch (SoapFault e) {
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(String[] result) {
        // At least three entries are needed and any beyond the third are ignored, so
        // ["5","10","2"] gives p1=5, p2=10, v=2.
        if (result != null && result.length > 2) {
            int p1, p2, v;
            try {
                p1 = Integer.parseInt(result[0]);
                p2 = Integer.parseInt(result[1]);
                v = Integer.parseInt(result[2]);
            } catch (NumberFormatException e) {
                // One non-numeric entry discards all three values.
                return;
            }

            // Writes happen only when p1 or p2 differs from the stored value, so with 5 and 10
            // stored, a reply of 5,10,3 saves nothing and the new variant is dropped.
            if(PFPE_PreferenceManager.getFixParam1() != p1 || PFPE_PreferenceManager.getFixParam2() != p2) {
                // The fixed and variable copies both take the new value, and the V1 and V2
                // counters are zeroed with the reset flag set.
                PFPE_PreferenceManager.setFixParam1(p1);
                PFPE_PreferenceManager.setVarParam1(p1);
                PFPE_PreferenceManager.setVarV1(0);
                PFPE_PreferenceManager.setVarV2(0);
                PFPE_PreferenceManager.setVReset(true);

                PFPE_PreferenceManager.setFixParam2(p2);
                PFPE_PreferenceManager.setVarParam2(p2);
                PFPE_PreferenceManager.setVarV1(0);
                PFPE_PreferenceManager.setVarV2(0);
                PFPE_PreferenceManager.setVReset(true);

                PFPE_PreferenceManager.setFixVariant(v);
                PFPE_PreferenceManager.setVarV1(0);
                PFPE_PreferenceManager.setVarV2(0);
                PFPE_PreferenceManager.setVReset(true);
            }
        }
    }
}
