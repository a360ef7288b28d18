package org.schabi.newpipe.extractor.playlist;

import java.io.IOException;
import java.util.Locale;

import org.schabi.newpipe.extractor.downloader.Downloader;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import okhttp3.Response;

/**
 * Stand-in for the stream-extractor library (not served here): the extractor of one page.
 * onFetchPage() fetches the page at its URL for real; fetchPage() does that once, and pageFetched
 * tells whether it has been done.
 */
public class PlaylistExtractor {

    public final int serviceId;
    public final String url;
    public final Locale localization;
    public final Downloader downloader;

    public boolean pageFetched;

    /** HTTP status and body of the fetched page. */
    public int code;
    public String message;
    public String page;

    public PlaylistExtractor(int serviceId, String url, Locale localization, Downloader downloader) {
        this.serviceId = serviceId;
        this.url = url;
        this.localization = localization;
        this.downloader = downloader;
    }

    public void fetchPage() throws ExtractionException {
        if (!pageFetched) {
            onFetchPage(downloader);
            pageFetched = true;
        }
    }

    public void onFetchPage(Downloader downloader) throws ExtractionException {
        try (Response response = downloader.get(url, localization)) {
            code = response.code();
            message = response.message();
            page = response.body() != null ? response.body().string() : "";
        } catch (IOException e) {
            throw new ExtractionException("Could not fetch " + url, e);
        }
    }

    /** What the site answered when it did not serve the page, else null. */
    public String getErrorMessage() {
        if (code >= 200 && code < 300) {
            return null;
        }
        return code + " " + message;
    }
}
