package unnamed;

/**
* Object which can be enabled and disabled.
*/
public interface Toggleable {
    /**
     * Reports whether the object is currently enabled.
     */
    boolean isEnabled();
}
