package com.raldenor.app.model;

/**
 * A media file on the device, by its absolute path.
 */
public class MediaFile {
    private String path;

    public MediaFile(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
