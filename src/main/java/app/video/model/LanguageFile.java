package app.video.model;

/**
 * One language entry; each field carries its annotated key, for example fileName with "filename".
 */
public class LanguageFile {

    @d.h.e.b0.b("filename")
    public String fileName;
    @d.h.e.b0.b("url")
    public String url;
    @d.h.e.b0.b("lang")
    public String language;
    @d.h.e.b0.b("langcode")
    public String langCode;
}
