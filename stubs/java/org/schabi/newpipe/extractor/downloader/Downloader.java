package org.schabi.newpipe.extractor.downloader;

import java.io.IOException;
import java.util.Locale;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for the stream-extractor library (not served here): its downloader, which fetches a
 * page for real over http(s) with OkHttp.
 */
public class Downloader {

    public final OkHttpClient client = new OkHttpClient();

    /** The response, open: the caller reads and closes its body. */
    public Response get(String url, Locale localization) throws IOException {
        Request.Builder request = new Request.Builder().url(url);
        if (localization != null) {
            request.header("Accept-Language", localization.toLanguageTag());
        }
        return client.newCall(request.build()).execute();
    }
}
