/*
 * Immutable catalogue group. Its name keys the designs stored for it, designCount is the number
 * the server sent, and thumbUrl is already resolved to an absolute URL.
 */
package models;

/**
 * A group of designs, shown as one row of the catalogue.
 */
public class Industry {

    private final String name;
    private final int designCount;
    private final String thumbUrl;

    public Industry(String name, int designCount, String thumbUrl) {
        this.name = name;
        this.designCount = designCount;
        this.thumbUrl = thumbUrl;
    }

    public String getName() {
        return name;
    }

    public int getDesignCount() {
        return designCount;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }
}
