// Library replacement for db4o (not served by any registry): a query's result, a snapshot
// usable both as a List and as an Iterator.
package com.db4o;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class ObjectSet<T> extends ArrayList<T> implements Iterator<T> {

	private int cursor = 0;

	public ObjectSet(Collection<T> items) {
		super(items);
	}

	@Override
	public boolean hasNext() {
		return cursor < size();
	}

	@Override
	public T next() {
		return get(cursor++);
	}
}
