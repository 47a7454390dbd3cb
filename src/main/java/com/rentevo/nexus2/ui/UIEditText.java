/*
 * A single-line text field, hidden at first, that copies every edit into its controller's
 * textInputed; show and hide switch it on and off together with the soft keyboard.
 */
package com.rentevo.nexus2.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * The text field of the UI layer; what is typed goes into the layer's textInputed.
 */
public class UIEditText extends EditText
{
	public UIEditText(Context context, final NeoUIControllerView controller)
	{
		super(context);
		setSingleLine(true);
		setVisibility(View.GONE);
		addTextChangedListener(new TextWatcher()
		{
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}

			public void afterTextChanged(Editable s)
			{
				// Runs after every change, so textInputed always holds the field's whole current
				// text, not just the last keystroke.
				controller.textInputed = s.toString();
			}
		});
	}

	public void show()
	{
		setVisibility(View.VISIBLE);
		requestFocus();
		inputMethodManager().showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
	}

	public void hide()
	{
		// The keyboard is hidden first, while the field is still shown and has its window token,
		// and only then is the field hidden.
		inputMethodManager().hideSoftInputFromWindow(getWindowToken(), 0);
		setVisibility(View.GONE);
	}

	private InputMethodManager inputMethodManager()
	{
		return (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	}
}
