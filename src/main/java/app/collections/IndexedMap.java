/*
 * Keeps a HashMap from key to node beside BaseMap, so contains and getNode go through it.
 * putIfAbsent and remove keep it in step with BaseMap.
 */
package app.collections;

import java.util.HashMap;
import java.util.Map;

public class IndexedMap extends BaseMap {
	private final HashMap<Object, Node> index = new HashMap<Object, Node>();

	public IndexedMap() {
	}

	public boolean contains(Object k) {
		return index.containsKey(k);
	}

	// returns the entry preceding the one stored for k
	public Map.Entry ceil(Object k) {
		return contains(k) ? index.get(k).previous : null;
	}

	@Override
	protected Node getNode(Object k) {
		return index.get(k);
	}

	@Override
	public Object putIfAbsent(Object k, Object v) {
		Node x = getNode(k);
		if (x != null) {
			Object oldValue = x.value;
			return oldValue;
		} else {
			// An existing key keeps its value. A new node is indexed so getNode finds it.
			index.put(k, appendNode(k, v));
			return null;
		}
	}

	@Override
	public Object remove(Object k) {
		Object oldValue = super.remove(k);
		index.remove(k);
		return oldValue;
	}
}
