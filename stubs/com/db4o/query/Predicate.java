// Library replacement for db4o (not served by any registry): a native query; the type that
// match takes names the objects it runs over.
package com.db4o.query;

public abstract class Predicate<T> {

	public abstract boolean match(T candidate);
}
