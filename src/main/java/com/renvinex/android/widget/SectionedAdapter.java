package com.renvinex.android.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Map;

import com.dorvotec.android.R;

/**
 * Provide headers for a ListView. Method for mapping between indexes for the
 * headers list and this ListView is provided
 */
public class SectionedAdapter extends BaseAdapter
{
	/** Section adapters keyed by header */
	private final Map<String, ? extends BaseAdapter> sections;
	/** The number of rows in this ListView */
	private final int count;
	/**
	 * Holds the row of each section's header, ascending, in map iteration order. sectionKeys holds
	 * the matching key.
	 */
	private final int[] sectionIndex;
	private final String[] sectionKeys;

	public SectionedAdapter(final Map<String, ? extends BaseAdapter> sections)
	{
		this.sections = sections;

		// Allocate space for the position and key of each section
		sectionIndex = new int[sections.size()];
		sectionKeys = new String[sections.size()];

		// For each section store their key and their position.
		int pointer = 0;
		int headerPointer = 0;
		for (Map.Entry<String, ? extends BaseAdapter> section : sections.entrySet())
		{
			sectionIndex[headerPointer] = pointer;
			sectionKeys[headerPointer] = section.getKey();
			// Each section takes one header row plus its items. With sections of 2 and 3 items,
			// sectionIndex is [0, 3] and count is 7. Child counts are read only here.
			pointer += section.getValue().getCount() + 1;
			headerPointer++;
		}

		this.count = pointer;
	}

	/**
	 *
	 * @param position The position that is needed
	 * @return the corresponding section index
	 */
	private int mapPositionToSectionIndex(final int position)
	{
		int posMapped = Arrays.binarySearch(sectionIndex, position);

		// It is possible to get the insertion point. Change the value to mean
		// corresponding index.
		if (posMapped < 0)
		{
			// A miss returns -(insertion point) - 1, and this turns it into insertion point - 1,
			// the last header before position. Position 5 with [0, 3] gives -3, then 1. Position
			// must lie in [0, count).
			posMapped = -posMapped - 2;
		}

		return posMapped;
	}

	public int getCount()
	{
		return count;
	}

	public Object getItem(final int position)
	{
		// The position might be the corresponding header
		int thisIndex = mapPositionToSectionIndex(position);
		String thisKey = sectionKeys[thisIndex];

		if (position == sectionIndex[thisIndex])
		{
			return thisKey;
		}
		else
		{
			// Minus 1 skips the header row.
			return sections.get(thisKey).getItem(position - sectionIndex[thisIndex] - 1);
		}
	}

	public long getItemId(final int position)
	{
		// The position might be the corresponding header
		int thisIndex = mapPositionToSectionIndex(position);
		String thisKey = sectionKeys[thisIndex];

		if (position == sectionIndex[thisIndex])
		{
			// Headers have no child item, so they report -1.
			return -1;
		}
		else
		{
			return sections.get(thisKey).getItemId(position - sectionIndex[thisIndex] - 1);
		}
	}

	public View getView(final int position, final View convertView, final ViewGroup parent)
	{
		// The position might be the corresponding header
		int thisIndex = mapPositionToSectionIndex(position);
		String thisKey = sectionKeys[thisIndex];

		if (position == sectionIndex[thisIndex])
		{
			TextView v;
			if (convertView instanceof TextView)
			{
				v = (TextView) convertView;
			}
			else
			{
				Context context = parent.getContext();
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = (TextView) inflater.inflate(R.layout.section_header, parent, false);
			}

			v.setText(thisKey);
			return v;
		}
		else
		{
			return sections.get(thisKey).getView(position - sectionIndex[thisIndex] - 1,
					convertView,
					parent);
		}

	}

	/**
	 * Let all the headers share one type.
	 */
	@Override
	public int getViewTypeCount()
	{
		if (sectionKeys.length == 0)
		{
			return 1;
		}
		else
		{
			// This assumes every section has the same type count as the first. The extra type is
			// for headers.
			return 1 + sections.get(sectionKeys[0]).getViewTypeCount();
		}
	}

	public int getItemViewType(final int position)
	{
		// The position might be the corresponding header
		int thisIndex = mapPositionToSectionIndex(position);
		String thisKey = sectionKeys[thisIndex];

		if (position == sectionIndex[thisIndex])
		{
			// The header type sits after all child types.
			return getViewTypeCount() - 1;
		}
		else
		{
			return sections.get(thisKey).getItemViewType(position - sectionIndex[thisIndex] - 1);
		}
	}

	@Override
	public boolean areAllItemsEnabled()
	{
		// Header rows are disabled, so ListView must ask isEnabled for each row.
		return false;
	}

	@Override
	public boolean isEnabled(final int position)
	{
		// The position might be the corresponding header
		int thisIndex = mapPositionToSectionIndex(position);
		String thisKey = sectionKeys[thisIndex];

		return (position != sectionIndex[thisIndex]) && sections.get(thisKey).isEnabled(
				position - sectionIndex[thisIndex] - 1);
	}
}
