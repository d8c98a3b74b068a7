/*
 * Turns a list of name/value pairs into a form-encoded POST body, sends it with a fixed timeout,
 * reads the whole reply and parses it as one JSON object. Every failure along the way ends in
 * null, so callers check for null.
 */
package library;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * Posts form parameters to the school's web service and reads its JSON reply.
 */
public class JSONParser {

    /**
     * Posts params form-encoded to url. Returns the reply as a JSONObject, or null where the
     * request or the parse fails.
     */
    public JSONObject getJSONFromUrl(String url, List<NameValuePair> params) {
        HttpURLConnection conn = null;
        try {
            // Builds the body as name=value pairs joined by &, each side URL-encoded in UTF-8; a
            // null value is sent as an empty value, so tag plus a value of a b becomes tag=a+b.
            StringBuilder form = new StringBuilder();
            for (NameValuePair param : params) {
                if (form.length() > 0)
                    form.append('&');
                form.append(URLEncoder.encode(param.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
            }
            byte[] body = form.toString().getBytes("UTF-8");
            conn = (HttpURLConnection) new URL(url).openConnection();
            // 15 seconds each for connecting and for waiting on data.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();

            // getInputStream throws for an HTTP error status, so error replies go to the catch as
            // well.
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1;)
                reply.write(buffer, 0, n);
            in.close();
            // A reply that is not one JSON object, such as an HTML page, throws here and also ends
            // in null.
            return new JSONObject(reply.toString("UTF-8"));
        } catch (Exception e) {
            // A refused connection, a timeout, an error status or a bad parse are all caught here,
            // and the method returns null.
            System.out.println("Request to " + url + " failed: " + e);
            return null;
        } finally {
            if (conn != null)
                conn.disconnect();
        }
    }
}
