/*
 * Callback interface whose single method receives a selected Reminder item.
 */
package unnamed;

public interface ItemSelectionListener {
    void onItemSelected(Reminder item);
}
