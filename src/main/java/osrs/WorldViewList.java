package osrs;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

// The client's world views; iterating gives each of them.
public final class WorldViewList implements Iterable<NpcDefinition>
{
	/**
	 * The iteration order is the insertion order.
	 */
	final List<NpcDefinition> values = new ArrayList<>();

	@Override
	public Iterator<NpcDefinition> iterator()
	{
		return this.values.iterator();
	}
}
