/*
 * Checks the word list of the Numbers subject: its count line, the English and French pair in each
 * row, and that tapping a row plays that word's sound, or nothing when the sound cannot be found.
 */
package com.garnelia.android.french;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SubjectViewControllerTest
{
	@Test
	public void wordListShowsThePairsAndPlaysARow() throws Exception
	{
		PhoneUser.HearSounds();
		MainMenuViewController menu = PhoneUser.Open(MainMenuViewController.class, PhoneUser.Lesson(1));
		SubjectViewController words = PhoneUser.Open(SubjectViewController.class, PhoneUser.TapRow(menu, 0));
		// Row 0 of the lesson menu opens this list, and Numbers has eight pairs.
		assertEquals("8 words/phrases", PhoneUser.Text(words, R.id.subject_view_number_of_words_phrases));
		assertEquals(8, words.getListAdapter().getCount());
		Map<?, ?> row = (Map<?, ?>) words.getListAdapter().getItem(3);
		assertEquals("Four", row.get("key1"));
		assertEquals("Quatre", row.get("key2"));

		PhoneUser.TapRow(words, 3);
		// The sound loaded is the one numbered by the tapped row, here sounds/numbers/3.mp3.
		assertEquals(PhoneUser.Sound(words, "numbers", 3), shadowOf(words.mPlayer).getDataSource());
		assertEquals(true, words.mPlayer.isPlaying());

		// a row whose sound file is missing plays nothing
		SubjectViewController silent = PhoneUser.Open(SubjectViewController.class, PhoneUser.TapRow(menu, 0).putExtra("LessonFileName", "missing"));
		PhoneUser.TapRow(silent, 3);
		assertEquals(false, silent.mPlayer.isPlaying());
	}
}
