package com.raldenor.app.model;

/**
 * One status from the backend. type is its status_type_id: "1" text, "2" image, "3" video.
 */
public class StatusItem {
    private String id, title, thumb, video, flag, type, categoryId, languageId;

    public StatusItem(String id, String title, String thumb, String video, String flag, String type,
                      String categoryId, String languageId) {
        this.id = id;
        this.title = title;
        this.thumb = thumb;
        this.video = video;
        this.flag = flag;
        this.type = type;
        this.categoryId = categoryId;
        this.languageId = languageId;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getThumb() {
        return thumb;
    }

    public String getVideo() {
        return video;
    }

    public String getType() {
        return type;
    }
}
