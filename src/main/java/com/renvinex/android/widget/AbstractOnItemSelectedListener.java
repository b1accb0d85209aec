package com.renvinex.android.widget;

import android.view.View;
import android.widget.AdapterView;

/**
 * This class is here to make it easier to implement the interface
 * <code>OnItemSelectedListener</code>.  Every method has a default implementation.
 * This way you don't need to implement any methods you don't need.
 */
public abstract class AbstractOnItemSelectedListener implements AdapterView.OnItemSelectedListener
{

	/** {@inheritDoc} */
	public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id)
	{
	}

	/** {@inheritDoc} */
	public void onNothingSelected(final AdapterView<?> parent)
	{
	}

}
