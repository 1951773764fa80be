// Library replacement for db4o (not served by any registry): a container's settings. The
// app sets none, so it carries nothing.
package com.db4o.config;

public class Configuration {
}
