// Library replacement for db4o (not served by any registry): opens the small file-backed
// object container in ObjectContainer.
package com.db4o;

import com.db4o.config.Configuration;

public class Db4o {

	public static Configuration newConfiguration() {
		return new Configuration();
	}

	/**
	 * config is ignored; db4o would apply it.
	 */
	public static ObjectContainer openFile(Configuration config, String path) {
		return new ObjectContainer(path);
	}
}
