/*
 * Inflates the info layout when the activity is created; it keeps no state and handles no input.
 */
package com.dalmerel;

import android.app.Activity;
import android.os.Bundle;

import com.dalmerel.xylo.R;

//classe per la schermata delle informazioni sull'applicazione
public class Info extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info);
	}
}
