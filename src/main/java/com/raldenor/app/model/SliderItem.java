package com.raldenor.app.model;

/**
 * A banner of the home screen: its image URL and the category it leads to.
 */
public class SliderItem {
    private String id, title, image, categoryId;

    public SliderItem(String id, String title, String image, String categoryId) {
        this.id = id;
        this.title = title;
        this.image = image;
        this.categoryId = categoryId;
    }
}
