/*
 * Builds a playlist info from the HTML page that a PlaylistExtractor has already fetched. Unlike
 * the library's getInfo, which fills the items and thumbnail itself, this stub's getInfo sets only
 * the name from the page title, so readStreams and readThumbnail must be called afterwards.
 */
package org.schabi.newpipe.extractor.playlist;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import java.util.ArrayList;
import java.util.List;

import org.schabi.newpipe.extractor.Info;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.stream.StreamInfoItem;

/**
 * Stand-in for the stream-extractor library (not served here): the info of a playlist page, built
 * from the page its extractor fetched: getInfo() the name (the page title), readStreams() the
 * streams it links to or embeds, readThumbnail() its thumbnail.
 */
public class PlaylistInfo extends Info {

    public List<StreamInfoItem> items = new ArrayList<>();
    public String thumbnailUrl;

    public PlaylistInfo(int serviceId, String url, String name) {
        super(serviceId, url, name);
    }

    public static PlaylistInfo getInfo(PlaylistExtractor extractor) throws ExtractionException {
        if (extractor.getErrorMessage() != null) {
            throw new ExtractionException("Could not get " + extractor.url + ": " + extractor.getErrorMessage());
        }
        Document document = Jsoup.parse(extractor.page, extractor.url);
        return new PlaylistInfo(extractor.serviceId, extractor.url, document.title());
    }

    public static void readStreams(PlaylistInfo info, PlaylistExtractor extractor) {
        Document document = Jsoup.parse(extractor.page, extractor.url);
        for (Element element : document.select("video[src], source[src], a[href~=(?i)\\.(mp4|m3u8|mpd|ism|webm|mkv|3gp)(\\?.*)?$]")) {
            String link = element.hasAttr("href") ? element.absUrl("href") : element.absUrl("src");
            String name = element.text().isEmpty() ? link.substring(link.lastIndexOf('/') + 1) : element.text();
            info.items.add(new StreamInfoItem(link, name));
        }
    }

    public static void readThumbnail(PlaylistInfo info, PlaylistExtractor extractor) {
        Document document = Jsoup.parse(extractor.page, extractor.url);
        Element image = document.selectFirst("meta[property=og:image]");
        if (image != null) {
            info.thumbnailUrl = image.absUrl("content");
        } else {
            Element video = document.selectFirst("video[poster]");
            info.thumbnailUrl = video != null ? video.absUrl("poster") : null;
        }
    }
}
