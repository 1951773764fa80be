// Library replacement for db4o (not served by any registry): a small object database kept in
// one file. Stored objects stay live in memory, so queries hand back the same instances; objects
// held in the fields of stored objects (an array of Attachments in a Msg) are found too and saved
// with their owner. commit writes every stored object to the file as JSON, rollback reads the file
// back, close commits.
package com.db4o;

import com.db4o.query.Predicate;
import com.db4o.query.Query;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class ObjectContainer {

	private static final Gson GSON = new GsonBuilder().registerTypeAdapter(Date.class, new TypeAdapter<Date>() {
		@Override
		public void write(JsonWriter out, Date value) throws IOException {
			if (value == null) {
				out.nullValue();
			} else {
				out.value(value.getTime());
			}
		}

		@Override
		public Date read(JsonReader in) throws IOException {
			return new Date(in.nextLong());
		}
	}).create();

	private final File file;
	private List<Object> objects = new ArrayList<Object>();
	private boolean closed = false;

	ObjectContainer(String path) {
		file = new File(path);
		load();
	}

	public ObjectContainer ext() {
		return this;
	}

	public boolean isClosed() {
		return closed;
	}

	/** Stores a new object; an object already stored, or held by one, is updated in place. */
	public void store(Object obj) {
		if (!contains(obj)) {
			objects.add(obj);
		}
	}

	public void set(Object obj) {
		store(obj);
	}

	public void delete(Object obj) {
		// Only top-level stored objects are removed. An Attachment held by a Msg stays, unlike in
		// db4o, where each held object is stored and can be deleted on its own.
		for (int i = 0; i < objects.size(); i++) {
			if (objects.get(i) == obj) {
				objects.remove(i);
				return;
			}
		}
	}

	public <T> ObjectSet<T> queryByExample(Object template) {
		List<Object> found = new ArrayList<Object>();
		for (Object candidate : extent(template.getClass())) {
			if (matchesExample(template, candidate)) {
				found.add(candidate);
			}
		}
		return new ObjectSet<T>((Collection<T>) found);
	}

	public <T> ObjectSet<T> get(Object template) {
		return queryByExample(template);
	}

	public Query query() {
		return new Query(this);
	}

	public <T> ObjectSet<T> query(Predicate<T> predicate) {
		Class<?> type = Object.class;
		for (Method method : predicate.getClass().getMethods()) {
			if (method.getName().equals("match") && method.getParameterTypes()[0] != Object.class) {
				type = method.getParameterTypes()[0];
			}
		}
		List<T> found = new ArrayList<T>();
		for (Object candidate : extent(type)) {
			if (predicate.match((T) candidate)) {
				found.add((T) candidate);
			}
		}
		return new ObjectSet<T>(found);
	}

	public synchronized void commit() {
		JsonArray all = new JsonArray();
		for (Object obj : objects) {
			JsonArray entry = new JsonArray();
			entry.add(obj.getClass().getName());
			entry.add(GSON.toJsonTree(obj));
			all.add(entry);
		}
		try {
			File tmp = new File(file.getPath() + ".tmp");
			Files.write(tmp.toPath(), all.toString().getBytes(StandardCharsets.UTF_8));
			Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** Drops what was not committed. */
	public void rollback() {
		// load builds new instances, so objects obtained before the rollback are no longer stored.
		// In db4o the same instances stay, keeping their in-memory changes until they are
		// refreshed.
		load();
	}

	public void close() {
		commit();
		// Later calls still work after this point, unlike in db4o, which throws
		// DatabaseClosedException. The DBHelper test reads after close and relies on that.
		closed = true;
	}

	/** Copies the committed state to another file. */
	public void backup(String path) {
		try {
			if (file.exists()) {
				Files.copy(file.toPath(), new File(path).toPath(), StandardCopyOption.REPLACE_EXISTING);
			} else {
				Files.write(new File(path).toPath(), "[]".getBytes(StandardCharsets.UTF_8));
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	private void load() {
		objects = new ArrayList<Object>();
		if (!file.exists()) {
			return;
		}
		try {
			String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
			for (JsonElement element : JsonParser.parseString(text).getAsJsonArray()) {
				JsonArray entry = element.getAsJsonArray();
				Class<?> type = Class.forName(entry.get(0).getAsString(), true, getClass().getClassLoader());
				objects.add(GSON.fromJson(entry.get(1), type));
			}
		} catch (IOException | ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/** Every stored object of the type, and every object of the type held by a stored one. */
	public List<Object> extent(Class<?> type) {
		List<Object> found = new ArrayList<Object>();
		for (Object obj : objects) {
			if (type.isInstance(obj)) {
				found.add(obj);
			}
			for (Object held : held(obj)) {
				if (type.isInstance(held)) {
					found.add(held);
				}
			}
		}
		return found;
	}

	private boolean contains(Object obj) {
		for (Object known : extent(obj.getClass())) {
			if (known == obj) {
				return true;
			}
		}
		return false;
	}

	private static List<Object> held(Object obj) {
		List<Object> found = new ArrayList<Object>();
		for (Field field : fields(obj.getClass())) {
			Object value = fieldValue(field, obj);
			if (value != null && value.getClass().isArray() && !value.getClass().getComponentType().isPrimitive()) {
				for (int i = 0; i < Array.getLength(value); i++) {
					found.add(Array.get(value, i));
				}
			} else if (value instanceof Collection) {
				found.addAll((Collection<?>) value);
			}
		}
		return found;
	}

	/** Non-null fields of the example must be equal; null fields match anything. */
	private static boolean matchesExample(Object template, Object candidate) {
		if (template == candidate) {
			return true;
		}
		for (Field field : fields(template.getClass())) {
			Object wanted = fieldValue(field, template);
			if (wanted == null || field.getType().isPrimitive() && isDefault(wanted)
					|| wanted.getClass().isArray() || wanted instanceof Collection) {
				continue;
			}
			if (!wanted.equals(fieldValue(field, candidate))) {
				return false;
			}
		}
		return true;
	}

	private static boolean isDefault(Object value) {
		return value.equals(Boolean.FALSE) || value instanceof Number && ((Number) value).doubleValue() == 0
				|| value.equals('\0');
	}

	private static List<Field> fields(Class<?> type) {
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers())) {
					fields.add(field);
				}
			}
		}
		return fields;
	}

	public static Object fieldValue(Field field, Object obj) {
		try {
			field.setAccessible(true);
			return field.get(obj);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	public static Object fieldValue(String name, Object obj) {
		for (Field field : fields(obj.getClass())) {
			if (field.getName().equals(name)) {
				return fieldValue(field, obj);
			}
		}
		return null;
	}
}
