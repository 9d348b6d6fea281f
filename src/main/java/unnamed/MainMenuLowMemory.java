package unnamed;

/**
 * Home screen used when memory is short; it is a MainMenu2 so refreshInstance can rebuild it.
 */
public final class MainMenuLowMemory extends MainMenu2 {
    public MainMenuLowMemory() {
        super();
    }
}
