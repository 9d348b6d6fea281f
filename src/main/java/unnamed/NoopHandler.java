/*
 * Shared ItemRenderer, created on the first getInstance call, whose drawList ignores its arguments
 * and draws nothing.
 */
package unnamed;

import java.util.Vector;

public final class NoopHandler extends ItemRenderer
{
	public final void drawList(StateIO entry, int x, int y, Vector items, boolean enabled)
	{
		// intentionally draws nothing
	}

	private static NoopHandler instance;

	public static NoopHandler getInstance()
	{
		if (instance == null)
			instance = new NoopHandler();
		return instance;
	}
}
