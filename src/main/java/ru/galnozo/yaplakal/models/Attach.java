package ru.galnozo.yaplakal.models;

import java.io.File;

/**
 * An attachment being composed: a local file with its MIME type, or one already on the server
 * (url and id).
 */
public class Attach {

    private File file;
    private String mediaType;
    private String url;
    private String id;

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

}
