package com.cyveno.zjwl.master.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over a list of rows; subclasses bind the rows in getView.
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {

	protected Context context;
	protected LayoutInflater inflater;
	private List<T> data = new ArrayList<T>();

	public MyBaseAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Keeps the given list itself; null stands for no rows.
	 */
	public void setData(List<T> data) {
		// The given list stays the backing list, so later changes the caller makes to it show here
		// once notifyDataSetChanged runs.
		this.data = data == null ? new ArrayList<T>() : data;
	}

	public List<T> getData() {
		return data;
	}

	/**
	 * Appends to the backing list, so after setData the caller's own list grows too; null adds
	 * nothing.
	 */
	public void addData(List<T> more) {
		if (more != null) {
			data.addAll(more);
		}
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public T getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row's position serves as its id, so an id follows the position, not the row, when
		// the data changes.
		return position;
	}
}
