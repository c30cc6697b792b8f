/*
 * Stand-in for android.net.http.AndroidHttpClient (the platform's legacy Apache HTTP client, not
 * in android-all): only the one call the app makes.
 */
package android.net.http;

import org.apache.http.HttpRequest;

public final class AndroidHttpClient {

    private AndroidHttpClient() {
    }

    /**
     * Asks the server for a gzip-compressed reply by adding "Accept-Encoding: gzip" to the request.
     */
    public static void modifyRequestToAcceptGzipResponse(HttpRequest request) {
        request.addHeader("Accept-Encoding", "gzip");
    }
}
