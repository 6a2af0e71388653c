package com.garnelia.android.french;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.os.Looper;
import android.widget.TextView;

import java.io.IOException;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

// Test helper: the steps a phone user takes, through the app's own screens
class PhoneUser
{
	// Starts the app and accepts the licence agreement, as a first-time user does
	static PocketPolyglot StartApp()
	{
		PocketPolyglot app = Robolectric.buildActivity(PocketPolyglot.class).setup().get();
		AlertDialog eula = ShadowAlertDialog.getLatestAlertDialog();
		// Once the agreement is accepted, later starts show none, and the latest dialog may be an
		// old closed one; the click is skipped then.
		if (eula != null && eula.isShowing())
		{
			Click(eula, DialogInterface.BUTTON_POSITIVE);
		}
		return app;
	}

	// Taps a row of a list screen and hands back the screen that it starts
	static Intent TapRow(ListActivity screen, int row)
	{
		// There is no row view; the position and the id are both the row.
		screen.getListView().performItemClick(null, row, row);
		// Runs the work the tap posted, so a started screen is recorded before it is read.
		Idle(Duration.ZERO);
		// This is null when the tap starts no screen, as with the reset row's dialog.
		return shadowOf(screen).getNextStartedActivity();
	}

	// The lesson menu's intent of a subject of the first screen
	static Intent Lesson(int subject)
	{
		// A subject's place on the first screen is its lesson number.
		return TapRow(StartApp(), subject);
	}

	static <T extends Activity> T Open(Class<T> screen, Intent intent)
	{
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static String Text(Activity screen, int id)
	{
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static void Click(AlertDialog dialog, int button)
	{
		dialog.getButton(button).performClick();
		// Runs the dialog's click handling before the caller checks its effects.
		Idle(Duration.ZERO);
	}

	static void Idle(Duration time)
	{
		// Moves the main looper's clock on by the given time, running the delayed work that falls
		// due.
		shadowOf(Looper.getMainLooper()).idleFor(time);
	}

	// The host's media set-up: every sound lasts half a second and is known by its place in the app's package
	static void HearSounds()
	{
		// A sound opened from the package gets the data source "offset N", its start in the
		// package; Sound builds the same text, so the two compare equal.
		DataSource.setFileDescriptorTransform((fd, offset) -> "offset " + offset);
		// Every source lasts 500 ms and is prepared with no delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
	}

	static DataSource Sound(Context context, String lessonFileName, int row) throws IOException
	{
		// Row 3 of "numbers" is sounds/numbers/3.mp3; the descriptor is closed once its offset is
		// read.
		try (AssetFileDescriptor sound = context.getAssets().openFd("sounds/" + lessonFileName + "/" + row + ".mp3"))
		{
			return DataSource.toDataSource("offset " + sound.getStartOffset());
		}
	}
}
