/*
 * Gson maps the JSON keys filename, url, lang and langcode onto these four fields.
 */
package app.video.model;

import com.google.gson.annotations.SerializedName;

public class LanguageFile {

    @SerializedName("filename")
    public String fileName;
    @SerializedName("url")
    public String url;
    @SerializedName("lang")
    public String language;
    @SerializedName("langcode")
    public String langCode;
}
