package unnamed;

/**
 * A date paired with encoded title glyphs and an enabled flag.
 */
class ItemEntry {
    public PersianDate target;
    public short[] keys;
    public boolean enabled;

    /**
     * The carouselView argument is not stored.
     */
    public ItemEntry(CarouselView carouselView, PersianDate target, short[] keys, boolean enabled) {
        this.target = target;
        this.keys = keys;
        this.enabled = enabled;
    }
}
