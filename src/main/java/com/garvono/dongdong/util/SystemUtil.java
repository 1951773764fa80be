/*
 * Tells whether a package is installed: getPackageInfo succeeds for an installed package and
 * throws NameNotFoundException otherwise. It works for whatever package name is passed.
 */
package com.garvono.dongdong.util;

import android.app.Activity;
import android.content.pm.PackageManager;

public class SystemUtil {

	private Activity activity;

	public SystemUtil(Activity activity) {
		this.activity = activity;
	}

	public boolean isInstallWx(String packageName) {
		try {
			activity.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
