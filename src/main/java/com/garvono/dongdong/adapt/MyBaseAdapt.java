/*
 * Base for list adapters that hold a context and a list. setList swaps in the new list without
 * notifying any view.
 */
package com.garvono.dongdong.adapt;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class MyBaseAdapt<T> extends BaseAdapter {

	protected Context context;
	protected List<T> list;

	public void setList(List<T> list) {
		this.list = list;
	}
}
