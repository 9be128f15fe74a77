// Stand-in for ksoap2-android's HttpTransportSE: writes the SOAP 1.1 envelope (.NET style), POSTs it with the
// SOAPAction header and reads the reply's body into the envelope; a Fault becomes a SoapFault.
package org.ksoap2.transport;

import android.util.Xml;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpTransportSE {
    private final String url;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
        SoapObject request = (SoapObject) envelope.bodyOut;
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><v:Envelope xmlns:v=\"")
                .append(SoapEnvelope.ENV).append("\"><v:Body><").append(request.getName())
                .append(" xmlns=\"").append(request.getNamespace()).append("\">");
        for (int i = 0; i < request.getPropertyCount(); i++) {
            PropertyInfo property = request.getPropertyInfo(i);
            xml.append('<').append(property.name).append('>')
                    .append(String.valueOf(property.value).replace("&", "&amp;").replace("<", "&lt;"))
                    .append("</").append(property.name).append('>');
        }
        xml.append("</").append(request.getName()).append("></v:Body></v:Envelope>");

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(20000);
        connection.setReadTimeout(20000);
        connection.setDoOutput(true);
        connection.setRequestProperty("SOAPAction", soapAction);
        connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(xml.toString().getBytes(StandardCharsets.UTF_8));
        }
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        if (in == null)
            throw new IOException("HTTP " + connection.getResponseCode());
        try (InputStream body = in) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(body, null);
            while (parser.next() != XmlPullParser.START_TAG || !"Body".equals(parser.getName())) {
                if (parser.getEventType() == XmlPullParser.END_DOCUMENT)
                    throw new XmlPullParserException("no SOAP Body");
            }
            parser.nextTag();
            Object reply = read(parser);
            // Here the fault keeps only its second child's value as the message, whereas
            // ksoap2-android's SoapFault also keeps faultcode, faultactor and detail in fields of
            // their own.
            envelope.bodyIn = "Fault".equals(parser.getName())
                    ? new SoapFault(String.valueOf(((SoapObject) reply).getProperty(1))) : reply;
        }
    }

    // Reads the element the parser stands on: its text, or a SoapObject of its child elements.
    private static Object read(XmlPullParser parser) throws IOException, XmlPullParserException {
        SoapObject element = new SoapObject(parser.getNamespace(), parser.getName());
        StringBuilder text = new StringBuilder();
        int event;
        while ((event = parser.next()) != XmlPullParser.END_TAG) {
            if (event == XmlPullParser.START_TAG)
                element.addProperty(parser.getName(), read(parser));
            else if (event == XmlPullParser.TEXT)
                text.append(parser.getText());
        }
        // A text-only element comes back as a plain String in this stub, whereas ksoap2-android
        // wraps such a value in a SoapPrimitive.
        return element.getPropertyCount() == 0 && text.length() > 0 ? text.toString() : element;
    }
}
