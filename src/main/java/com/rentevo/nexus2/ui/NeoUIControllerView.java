/*
 * A plain frame layout whose only state is textInputed, the last full text written by its
 * UIEditText; it stays null until the player types.
 */
package com.rentevo.nexus2.ui;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The UI layer over the game view: it holds the text field and the news view, and keeps what the
 * player typed.
 */
public class NeoUIControllerView extends FrameLayout
{
	public String textInputed = null;

	public NeoUIControllerView(Context context)
	{
		super(context);
	}
}
