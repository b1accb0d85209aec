/*
 * Builds a spinner adapter from a map of category lists by merging every list into one list sorted
 * by natural order, so the category keys never appear as items.
 */
package com.renvinex.android.widget;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class GroupedAdapter<T extends Comparable<T>> extends ArrayAdapter<T>
{

	public GroupedAdapter(final Context context, final Map<String, List<T>> categoryMap)
	{
		super(context, android.R.layout.simple_spinner_item, flatten(categoryMap));
	}

	/**
	 * Flattens the grouped values of the map into one sorted list.
	 */
	private static <T extends Comparable<T>> List<T> flatten(final Map<?, List<T>> categoryMap)
	{
		List<T> flattenedValues = new ArrayList<T>();
		for (Map.Entry<?, List<T>> entry : categoryMap.entrySet())
		{
			flattenedValues.addAll(entry.getValue());
		}

		// Sorting makes the order independent of map and list order: {a=[3,1], b=[2]} gives [1, 2,
		// 3]; duplicates are kept.
		Collections.sort(flattenedValues);
		return flattenedValues;
	}
}
