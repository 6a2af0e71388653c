package com.garnelia.android.french;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListAdapter;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

// The start: runs the app in Robolectric as Android does, accepts the licence as a first-time user
// and prints the subjects that the first screen lists. mvn -q test -Dtest=LaunchPocketPolyglot
@RunWith(RobolectricTestRunner.class)
public class LaunchPocketPolyglot
{
	@Test
	public void launch()
	{
		PocketPolyglot activity = Robolectric.buildActivity(PocketPolyglot.class).setup().get();

		// On a first start the licence agreement is the latest dialog.
		AlertDialog eula = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		System.out.println(shadowOf(eula).getTitle() + ":\n" + shadowOf(eula).getMessage());
		// Accepting keeps the app open, so its subject list can be read.
		PhoneUser.Click(eula, DialogInterface.BUTTON_POSITIVE);

		System.out.println(activity.getTitle() + " subjects:");
		ListAdapter subjects = activity.getListAdapter();
		for (int i = 0; i < subjects.getCount(); i++)
		{
			// Each row is a map; "key1" holds the subject's name.
			System.out.println("  " + ((Map<?, ?>) subjects.getItem(i)).get("key1"));
		}
	}
}
