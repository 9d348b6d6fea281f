/*
 * Holds a fixed name and title pair, and toString prints both in brackets, tagged amal.
 */
package unnamed;

public final class NameTitle {
/* Final Instance Variables *************************************************/

    public final String name;
    public final String title;

    public NameTitle(String name, String title) {
        this.name = name;
        this.title = title;
    }

    public final String toString() {
        return "[amal: name=" + name + ", title=" + title + "]";
    }
}
