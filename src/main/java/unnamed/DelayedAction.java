package unnamed;

/**
 * This internal class DelayedAction handles the delayed actions in the PagedItemList class.
 * It waits for a delay and then performs the action.
 */
final class DelayedAction implements Toggleable, Runnable {

	private final PagedItemList list; // The list whose action handler is invoked
	private final PagedItemList caller; // The list passed to the action handler

	/**
	 * Constructs a DelayedAction object for the given lists.
	 *
	 * @param listBox The list whose action handler is invoked.
	 * @param caller  The list passed to the action handler.
	 */
	public DelayedAction(PagedItemList listBox, PagedItemList caller) {
		list = listBox;
		this.caller = caller;
	}

	/**
	 * Executes the delayed action by waiting and then performing the action.
	 */
	public final void run() {
		// Wait for the delay
		ProgressTimer.runLoop(500, this);

		// If the list is not suspended, perform the action
		if (!PagedItemList.isSuspended(list)) {
			// The action runs only after the 500 ms wait and only if the list was not suspended
			// meanwhile.
			list.pendingAction.doAction(caller);
		}

		// Clear the flag
		PagedItemList.resetUpdaterRunning(list, false);
	}

	/**
	 * Returns whether the owning list is currently suspended.
	 *
	 * @return Whether the owning list is currently suspended.
	 */
	public final boolean isEnabled() {
		// The waiting loop receives this object as a Toggleable, and its answer is the list's
		// suspension state.
		return PagedItemList.isSuspended(list);
	}
}
