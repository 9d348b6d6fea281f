package unnamed;

import java.util.Vector;

/**
 * Draws nothing, whatever entry, position, items or enabled flag it gets.
 */
public final class NoopHandler extends ItemRenderer
{
	public final void drawList(ListEntry entry, int x, int y, Vector items, boolean enabled)
	{
		// intentionally draws nothing
	}
}
