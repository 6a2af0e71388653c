/*
 * Gates an activity behind a licence dialog: show checks a stored flag and, when it is unset,
 * builds a dialog whose message ReadEula loads from a bundled text asset. The click and cancel
 * listeners share the same preferences and activity, so once accept writes the flag, later calls
 * return at once.
 */
package com.garnelia.android.french;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

// Class: Eula
// Shows the licence agreement (assets/eula.txt) until the user accepts it. Accept is kept in the
// app's preferences; Refuse, or leaving the dialog with Back, closes the activity.
public class Eula
{
	/**
	 * Preference key that getBoolean reads with a default of false, so a fresh install shows the
	 * dialog.
	 */
	static final String PREFERENCE_EULA_ACCEPTED = "EulaAccepted";

	public static void show(final Activity activity)
	{
		final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);

		if (preferences.getBoolean(PREFERENCE_EULA_ACCEPTED, false) == true)
		{
			return;
		}

		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				// The refuse button falls into the else branch, so it finishes the activity
				// instead of only closing the dialog.
				if (which == DialogInterface.BUTTON_POSITIVE)
				{
					preferences.edit().putBoolean(PREFERENCE_EULA_ACCEPTED, true).commit();
				}
				else
				{
					activity.finish();
				}
			}
		};

		DialogInterface.OnCancelListener dialogCancelListener = new DialogInterface.OnCancelListener()
		{
			public void onCancel(DialogInterface dialog)
			{
				activity.finish();
			}
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);

		builder.setTitle(R.string.eula_title).setMessage(ReadEula(activity))
		        .setPositiveButton(R.string.eula_accept, dialogClickListener)
		        .setNegativeButton(R.string.eula_refuse, dialogClickListener)
		        .setOnCancelListener(dialogCancelListener).show();
	}

	static String ReadEula(Activity activity)
	{
		StringBuilder eulaText = new StringBuilder();

		try
		{
			BufferedReader reader = new BufferedReader(new InputStreamReader(activity.getAssets().open("eula.txt"), "UTF-8"));

			String line;
			// readLine strips line endings, so each line gets '\n' back, including one after the
			// last line.
			while ((line = reader.readLine()) != null)
			{
				eulaText.append(line).append('\n');
			}

			reader.close();
		}
		catch (IOException e)
		{
		}

		// A missing or unreadable asset is silently ignored here, leaving whatever was read so
		// far, possibly empty, as the message.
		return eulaText.toString();
	}
}
