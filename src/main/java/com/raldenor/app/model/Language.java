/*
 * Immutable id and name pair for one language entry, as parsed from the intro's language list.
 */
package com.raldenor.app.model;

public class Language {
    private String id, name;

    public Language(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
