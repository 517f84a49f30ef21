package app.util;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks the catalogue server for a path, on the calling thread.
 */
public class ApiClient {
    /**
     * The catalogue server used when the caller names none. The system property
     * "catalog.base_url" replaces it.
     */
    public static final String DEFAULT_BASE_URL = "http://catalog.example/";

    public interface ResponseCallback {
        void onSuccess(int statusCode, String response);

        void onFailure(int statusCode, String error);
    }

    /**
     * A 200 hands the body to onSuccess. Any other status, or an I/O error (status 0), goes to
     * onFailure.
     */
    public static void request(String baseUrl, String path, boolean useCaches, ResponseCallback callback) {
        if (TextUtils.isEmpty(baseUrl)) {
            baseUrl = System.getProperty("catalog.base_url", DEFAULT_BASE_URL);
        }
        int statusCode = 0;
        String body;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(baseUrl + path).openConnection();
            connection.setUseCaches(useCaches);
            statusCode = connection.getResponseCode();
            if (statusCode != HttpURLConnection.HTTP_OK) {
                callback.onFailure(statusCode, connection.getResponseMessage());
                return;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            body = out.toString("UTF-8");
        } catch (IOException e) {
            callback.onFailure(statusCode, e.toString());
            return;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        callback.onSuccess(statusCode, body);
    }
}
