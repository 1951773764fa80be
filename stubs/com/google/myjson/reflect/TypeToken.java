// Library replacement: the relocated Gson TypeToken; a subclass names the type in its type
// argument, which getType hands to Gson.
package com.google.myjson.reflect;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class TypeToken<T> {

	public Type getType() {
		return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
	}
}
