/*
 * Checks the lesson menu of a subject: its six rows and their score lines, and resetting scores. A
 * reset from the Reset Score row asks first, while the options menu item resets directly. A
 * finished test's score stays with the lesson when a new menu screen is opened.
 */
package com.garnelia.android.french;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.view.Window;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainMenuViewControllerTest
{
	@Before
	public void setUp()
	{
		PhoneUser.HearSounds();
	}

	/**
	 * Reads one column of a menu row from the adapter's map for that row. key1 holds the row title
	 * and key2 the score line.
	 */
	static String Row(MainMenuViewController menu, int row, String key)
	{
		return (String) ((Map<?, ?>) menu.getListAdapter().getItem(row)).get(key);
	}

	@Test
	public void lessonMenuListsTheTestsWithScores()
	{
		MainMenuViewController menu = PhoneUser.Open(MainMenuViewController.class, PhoneUser.Lesson(0));
		String[] rows = { "Subject List", "Flash Cards", "Multiple Choice. English", "Multiple Choice. French", "Listening", "Reset Score" };
		assertEquals(rows.length, menu.getListAdapter().getCount());
		for (int row = 0; row < rows.length; row++)
		{
			assertEquals(rows[row], Row(menu, row, "key1"));
		}
		assertEquals("Score 0 out of 8", Row(menu, 2, "key2"));
		assertEquals("Score 0 out of 8", Row(menu, 4, "key2"));
		// For this subject the roman-script view is not shown at all.
		assertEquals(View.GONE, menu.findViewById(R.id.roman_script).getVisibility());
	}

	@Test
	public void resetScoreAsksFirstAndTheMenuItemResets()
	{
		MainMenuViewController menu = PhoneUser.Open(MainMenuViewController.class, PhoneUser.Lesson(0));
		menu.mc_score_english = 5;
		// Row 5 is Reset Score. Tapping it only opens a confirmation dialog, and declining leaves
		// the score as it was.
		PhoneUser.TapRow(menu, 5);
		PhoneUser.Click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertEquals(5, menu.mc_score_english);

		PhoneUser.TapRow(menu, 5);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Reset Score", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		PhoneUser.Click(dialog, DialogInterface.BUTTON_POSITIVE);
		// Accepting zeroes the score field and rebuilds the rows, so row 2 shows the new score at
		// once.
		assertEquals(0, menu.mc_score_english);
		assertEquals("Score 0 out of 8", Row(menu, 2, "key2"));

		menu.mc_score_listening = 3;
		Menu options = new RoboMenu(menu);
		// Builds the options menu into a fake menu, so that its item with id 1 can be looked up
		// and selected directly.
		menu.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, options);
		assertEquals("Reset Score", options.findItem(1).getTitle().toString());
		menu.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, options.findItem(1));
		assertEquals(0, menu.mc_score_listening);
	}

	@Test
	public void savedScoresStayWithTheLesson()
	{
		Intent lesson = PhoneUser.Lesson(0);
		ActivityController<MainMenuViewController> menu = Robolectric.buildActivity(MainMenuViewController.class, lesson).setup();
		MultipleChoiceViewController test = PhoneUser.Open(MultipleChoiceViewController.class, PhoneUser.TapRow(menu.get(), 2));
		// Answers all eight English questions right. The positive button below then accepts the
		// result.
		MultipleChoiceViewControllerTest.AnswerAll(test, 8);
		PhoneUser.Click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		// The menu, which stayed open behind the test, is paused and resumed before its row is
		// read again.
		menu.pause().resume();
		assertEquals("Score 8 out of 8", Row(menu.get(), 2, "key2"));
		menu.pause().stop().destroy();

		// A fresh menu for the same lesson intent still shows 8, so the score comes from storage,
		// not from the destroyed screen.
		MainMenuViewController again = PhoneUser.Open(MainMenuViewController.class, lesson);
		assertEquals("Score 8 out of 8", Row(again, 2, "key2"));

		// a score of a lesson whose average was never kept in PPScore starts from 0
		PreferenceManager.getDefaultSharedPreferences(again).edit().putInt("numbersmc_score_other", 4).commit();
		// Row 3 of Numbers is the French multiple-choice test, whose key form the line above
		// wrote.
		MainMenuViewController numbers = PhoneUser.Open(MainMenuViewController.class, PhoneUser.Lesson(1));
		assertEquals("Score 0 out of 8", Row(numbers, 3, "key2"));
	}
}
