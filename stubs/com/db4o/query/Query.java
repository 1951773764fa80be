// Library replacement for db4o (not served by any registry): a SODA query. constrain(Class)
// picks the objects, descend(field).constrain(value) keeps those whose field equals the value
// (all such conditions must hold), orderAscending / orderDescending sort on the field.
package com.db4o.query;

import com.db4o.ObjectContainer;
import com.db4o.ObjectSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

public class Query {

	private final ObjectContainer container;
	private final Query root;
	private final String field;
	private Class<?> extent = Object.class;
	final List<Constraint> constraints = new ArrayList<Constraint>();
	private String orderField;
	private boolean descending;

	public Query(ObjectContainer container) {
		this(container, null, null);
	}

	private Query(ObjectContainer container, Query root, String field) {
		this.container = container;
		this.root = root == null ? this : root;
		this.field = field;
	}

	public Query descend(String field) {
		// A descend from a descended query looks the new field up on the candidate itself, not
		// inside the outer field's value as db4o does.
		return new Query(container, root, field);
	}

	public Constraint constrain(final Object value) {
		if (field == null) {
			root.extent = (Class<?>) value;
			return root.add(new Constraint(root, candidate -> true));
		}
		final String name = field;
		return root.add(new Constraint(root, candidate -> value.equals(ObjectContainer.fieldValue(name, candidate))));
	}

	Constraint add(Constraint constraint) {
		constraints.add(constraint);
		return constraint;
	}

	public Query orderAscending() {
		// Only the last order call counts, unlike in db4o, where several orderings sort in turn.
		root.orderField = field;
		root.descending = false;
		return this;
	}

	public Query orderDescending() {
		root.orderField = field;
		root.descending = true;
		return this;
	}

	public <T> ObjectSet<T> execute() {
		List<Object> found = new ArrayList<Object>();
		for (Object candidate : container.extent(extent)) {
			boolean all = true;
			for (Constraint constraint : constraints) {
				all &= constraint.matches(candidate);
			}
			if (all) {
				found.add(candidate);
			}
		}
		if (orderField != null) {
			Comparator<Object> order = Comparator.comparing(
					candidate -> (Comparable<Object>) ObjectContainer.fieldValue(orderField, candidate),
					Comparator.nullsFirst(Comparator.<Comparable<Object>>naturalOrder()));
			found.sort(descending ? order.reversed() : order);
		}
		return new ObjectSet<T>((Collection<T>) found);
	}
}
