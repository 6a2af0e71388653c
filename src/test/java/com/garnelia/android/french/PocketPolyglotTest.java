/*
 * Checks the first screen. The licence agreement is shown on the first start and closes the app
 * when refused or backed out of. The tests also check the subject list and the intent that a
 * subject opens, the share button's email intent, and the links on the About and Apps screens.
 * STORE is the one link that the share text and both link views must hold.
 */
package com.garnelia.android.french;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PocketPolyglotTest
{
	static final String STORE = "http://play.google.com/store/apps/details?id=com.garnelia.android.french";

	@Test
	public void firstStartShowsTheAgreementOnce()
	{
		// A new activity, with nothing accepted before, shows the agreement dialog.
		PocketPolyglot app = Robolectric.buildActivity(PocketPolyglot.class).setup().get();
		AlertDialog eula = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Licence Agreement", shadowOf(eula).getTitle().toString());
		assertEquals("Accept", eula.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		assertEquals("Refuse", eula.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		PhoneUser.Click(eula, DialogInterface.BUTTON_POSITIVE);
		// Accepting keeps the app open.
		assertFalse(app.isFinishing());

		ListAdapter subjects = app.getListAdapter();
		assertEquals(3, subjects.getCount());
		assertEquals("Greetings", ((Map<?, ?>) subjects.getItem(0)).get("key1"));
		assertEquals("Colours", ((Map<?, ?>) subjects.getItem(2)).get("key1"));

		// Clears the recorded latest dialog, so a null afterwards means the second start showed no
		// agreement: the acceptance was kept beyond the first activity.
		ShadowAlertDialog.reset();
		Robolectric.buildActivity(PocketPolyglot.class).setup();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void refusingOrBackClosesTheApp()
	{
		PocketPolyglot app = Robolectric.buildActivity(PocketPolyglot.class).setup().get();
		PhoneUser.Click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertTrue(app.isFinishing());

		// The refusal is not kept, so a new start shows the agreement again, and backing out of it
		// also closes the app.
		app = Robolectric.buildActivity(PocketPolyglot.class).setup().get();
		ShadowAlertDialog.getLatestAlertDialog().onBackPressed();
		// Runs the pending main-looper work before the activity is checked.
		PhoneUser.Idle(java.time.Duration.ZERO);
		assertTrue(app.isFinishing());
	}

	@Test
	public void tappingASubjectOpensItsLesson()
	{
		Intent lesson = PhoneUser.Lesson(1);
		// Subject 1 opens the lesson menu with its display name, file name and index as extras.
		// The default of -1 would expose a missing number.
		assertEquals(MainMenuViewController.class.getName(), lesson.getComponent().getClassName());
		assertEquals("Numbers", lesson.getStringExtra("LessonName"));
		assertEquals("numbers", lesson.getStringExtra("LessonFileName"));
		assertEquals(1, lesson.getIntExtra("LessonNumber", -1));
	}

	@Test
	public void emailButtonSharesTheApp()
	{
		PocketPolyglot app = PhoneUser.StartApp();
		app.findViewById(R.id.EmailButton).performClick();
		// The share button starts a plain-text send intent whose body must contain STORE.
		Intent email = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertEquals("text/plain", email.getType());
		assertEquals("Free French App", email.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains(STORE));
	}

	@Test
	public void aboutAndAppsShowTheirLinks()
	{
		PocketPolyglot app = PhoneUser.StartApp();
		app.findViewById(R.id.AboutButton).performClick();
		// The started intent is used to open the About screen itself.
		AboutViewController about = PhoneUser.Open(AboutViewController.class, shadowOf(app).getNextStartedActivity());
		assertLink(about.findViewById(R.id.slTitleLink), about.getString(R.string.sllink));

		app.findViewById(R.id.AppsButton).performClick();
		AboutAppViewController apps = PhoneUser.Open(AboutAppViewController.class, shadowOf(app).getNextStartedActivity());
		assertLink(apps.findViewById(R.id.slAppTitleLink), apps.getString(R.string.slappnews));
	}

	/**
	 * Checks a link view against its HTML string resource. The resource must hold an anchor, and
	 * the view must show the same plain text that Html.fromHtml gives. The view must carry exactly
	 * one URL span, pointing at STORE, and use LinkMovementMethod so that a tap opens the link.
	 */
	static void assertLink(android.view.View view, String html)
	{
		TextView text = (TextView) view;
		assertTrue(html.contains("<a href="));
		assertEquals(android.text.Html.fromHtml(html).toString(), text.getText().toString());
		URLSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), URLSpan.class);
		assertEquals(1, links.length);
		assertEquals(STORE, links[0].getURL());
		assertTrue(text.getMovementMethod() instanceof android.text.method.LinkMovementMethod);
	}
}
