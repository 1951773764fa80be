// Library replacement for db4o (not served by any registry): one condition of a SODA query.
// or and and put one condition in place of the two they join.
package com.db4o.query;

public class Constraint {

	private final Query root;
	private final java.util.function.Predicate<Object> test;

	Constraint(Query root, java.util.function.Predicate<Object> test) {
		this.root = root;
		this.test = test;
	}

	public Constraint or(Constraint other) {
		return join(other, test.or(other.test));
	}

	public Constraint and(Constraint other) {
		return join(other, test.and(other.test));
	}

	private Constraint join(Constraint other, java.util.function.Predicate<Object> joined) {
		root.constraints.remove(this);
		root.constraints.remove(other);
		return root.add(new Constraint(root, joined));
	}

	boolean matches(Object candidate) {
		return test.test(candidate);
	}
}
