/*
 * Keeps the to-do categories in the record store named "category", which is built with a blank
 * Category whose id is -1. Callers share the one instance from getInstance. Each public operation
 * passes straight to the matching base-store call.
 */
package unnamed;

import java.util.Vector;

/**
 * The to-do categories, one Category per record.
 */
public final class CategoryStore extends RecordStore2 {
    private static CategoryStore instance = null;

    public CategoryStore() {
        super("category", new Category(-1, "", 0), false);
    }

    public static CategoryStore getInstance() {
        if (instance == null) {
            instance = new CategoryStore();
        }
        return instance;
    }

    public final Vector getCategories() {
        return getAllRecords();
    }

    public final void addCategory(Category category) {
        add(category);
    }

    public final void updateCategory(Category category) {
        update(category);
    }

    public final void removeCategory(Category category) {
        remove(category);
    }
}
