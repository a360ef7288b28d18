package k.d.a.a.l;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import java.util.ArrayList;
import java.util.List;

import k.d.a.a.c_2;
import k.d.a.a.i.b;

/**
 * Stand-in for the stream-extractor library (not served here): the info of a playlist page, built
 * from the page its extractor fetched: a() the name (the page title), c() the streams it links to
 * or embeds, b() its thumbnail.
 */
public class d_2 extends c_2 {

    public List<j_2> items = new ArrayList<>();
    public String thumbnailUrl;

    public d_2(int serviceId, String url, String name) {
        super(serviceId, url, name);
    }

    public static d_2 a(k.d.a.a.l.c_2 extractor) throws b {
        if (extractor.k() != null) {
            throw new b("Could not get " + extractor.url + ": " + extractor.k());
        }
        Document document = Jsoup.parse(extractor.page, extractor.url);
        return new d_2(extractor.serviceId, extractor.url, document.title());
    }

    public static void c(d_2 info, k.d.a.a.l.c_2 extractor) {
        Document document = Jsoup.parse(extractor.page, extractor.url);
        for (Element element : document.select("video[src], source[src], a[href~=(?i)\\.(mp4|m3u8|mpd|ism|webm|mkv|3gp)(\\?.*)?$]")) {
            String link = element.hasAttr("href") ? element.absUrl("href") : element.absUrl("src");
            String name = element.text().isEmpty() ? link.substring(link.lastIndexOf('/') + 1) : element.text();
            info.items.add(new j_2(link, name));
        }
    }

    public static void b(d_2 info, k.d.a.a.l.c_2 extractor) {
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
