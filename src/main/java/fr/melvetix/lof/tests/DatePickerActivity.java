package fr.melvetix.lof.tests;

import android.app.Activity;
import android.os.Bundle;

import fr.melvetix.lof.R;

/**
 * Test activity that only shows the date layout; it holds no state and handles no input.
 */
public class DatePickerActivity extends Activity
{
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.date_layout);
	}
}
