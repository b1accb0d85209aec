package com.renvinex.android.app;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentTransaction;

/**
 * This class is here to make it easier to implement the interface
 * <code>ActionBar.TabListener</code>.  Every method has a default implementation that does
 * nothing, so it can also stand on its own for a tab that needs no behaviour.
 */
public class AbstractActionBarTabListener implements ActionBar.TabListener
{

	/** {@inheritDoc} */
	public void onTabSelected(final ActionBar.Tab tab, final FragmentTransaction ft)
	{
	}

	/** {@inheritDoc} */
	public void onTabUnselected(final ActionBar.Tab tab, final FragmentTransaction ft)
	{
	}

	/** {@inheritDoc} */
	public void onTabReselected(final ActionBar.Tab tab, final FragmentTransaction ft)
	{
	}

}
