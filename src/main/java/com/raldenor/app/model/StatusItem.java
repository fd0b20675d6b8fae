/*
 * Immutable record of one status from a backend reply. listOf turns a reply's JSON array into a
 * list of these, and getters are offered for id, title, thumb, video and type.
 */
package com.raldenor.app.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One status from the backend. type is its status_type_id: "1" text, "2" image, "3" video.
 */
public class StatusItem {
    /**
     * After listOf, thumb and video hold full paths rather than bare file names.
     */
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

    /**
     * The statuses of a reply's array, their image and video file names joined to the reply's
     * thumbnail_path and video_path.
     */
    public static List<StatusItem> listOf(JSONArray array, String thumbPath, String videoPath) throws JSONException {
        List<StatusItem> items = new ArrayList<>();
        // The path and the file name are joined with no separator: thumbPath "/t/" and
        // status_image "a.jpg" give "/t/a.jpg". Each path must therefore end with its own slash.
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            // All eight keys are read with getString, so a single entry missing any key throws
            // JSONException and no list is returned.
            items.add(new StatusItem(object.getString("status_id"), object.getString("status_title"),
                    thumbPath + object.getString("status_image"), videoPath + object.getString("status_video"),
                    object.getString("status_flag"), object.getString("status_type_id"),
                    object.getString("category_id"), object.getString("language_id")));
        }
        // An empty array gives an empty list, never null.
        return items;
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
