package unnamed;

/**
 * Notified by a widget (DateWheel) when its selected item is run.
 */
public interface Callback {
    void call();
}
