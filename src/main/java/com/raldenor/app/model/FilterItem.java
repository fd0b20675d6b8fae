/*
 * Holds one selectable list entry. id, title and image are fixed at construction, and only the
 * selected marker can change.
 */
package com.raldenor.app.model;

/**
 * A category or language entry of a filter list. selected is "1" when marked, "" otherwise.
 */
public class FilterItem {
    private String id, title, image, selected;

    public FilterItem(String id, String title, String image) {
        // Entries made with three arguments start unmarked, with selected as "".
        this(id, title, image, "");
    }

    public FilterItem(String id, String title, String image, String selected) {
        this.id = id;
        this.title = title;
        this.image = image;
        this.selected = selected;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getSelected() {
        return selected;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }
}
