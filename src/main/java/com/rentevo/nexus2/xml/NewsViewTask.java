/*
 * Keeps the one news view given to setNewsView and changes its visibility by posting to that view,
 * so callers need not be on the UI thread.
 */
package com.rentevo.nexus2.xml;

import android.view.View;

/**
 * Shows and hides the news view that the activity adds, on the UI thread.
 */
public class NewsViewTask
{
	private static View newsView;

	public static void setNewsView(View view)
	{
		newsView = view;
	}

	public static void showNewsView()
	{
		setVisibility(View.VISIBLE);
	}

	public static void hideNewsView()
	{
		setVisibility(View.GONE);
	}

	private static void setVisibility(final int visibility)
	{
		final View view = newsView;
		view.post(new Runnable()
		{
			public void run()
			{
				view.setVisibility(visibility);
			}
		});
	}
}
