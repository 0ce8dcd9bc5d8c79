/*
 * Immutable catalogue entry built from server JSON or a database row. It is Serializable so lists
 * of designs can travel in intent extras, and its id keys rows in both the designs and templates
 * tables.
 */
package models;

import java.io.Serializable;

/**
 * One design of the catalogue; its id is also the id of its template.
 */
public class Design implements Serializable {

    private final int id;
    private final String name;
    private final String category;
    private final String thumbUrl;

    public Design(int id, String name, String category, String thumbUrl) {
        this.id = id;
        this.name = name;
        this.category = category;
        this.thumbUrl = thumbUrl;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** "Free" or "Paid". */
    public String getCategory() {
        return category;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }
}
