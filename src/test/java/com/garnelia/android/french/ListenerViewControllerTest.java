/*
 * Checks the listening test of the Numbers subject. Its word sound starts only about two seconds
 * after the screen opens. A wrong tap marks that row and costs the question its point, and each
 * right answer moves on and loads the next word's sound. After eight questions, a negative reply
 * to the result dialog closes the screen without saving the score. A second case shows that the
 * test goes on when the lesson's sounds cannot be found.
 */
package com.garnelia.android.french;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.preference.PreferenceManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class ListenerViewControllerTest
{
	/**
	 * Looks up the English text of the current answer's word and taps whichever of the four rows
	 * shows it. It then idles the main looper for two seconds so that the next question is set.
	 */
	static void AnswerRight(ListenerViewController test)
	{
		String answer = test.englishWordList.get(test.m_TestManager.GetCurrentAnswer());
		PhoneUser.TapRow(test, test.possibleAnswerList.indexOf(answer));
		PhoneUser.Idle(Duration.ofSeconds(2));
	}

	@Test
	public void listeningTestPlaysTheWordAfterTwoSeconds() throws Exception
	{
		PhoneUser.HearSounds();
		MainMenuViewController menu = PhoneUser.Open(MainMenuViewController.class, PhoneUser.Lesson(1));
		long start = System.currentTimeMillis();
		ListenerViewController test = PhoneUser.Open(ListenerViewController.class, PhoneUser.TapRow(menu, 4));
		assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(test.mPlayer).getState());
		// Polls real time with Thread.sleep for up to ten seconds, without running the main
		// looper. The assertion below then requires at least two seconds to have passed since
		// opening.
		while (shadowOf(test.mPlayer).getState() != ShadowMediaPlayer.State.STARTED && System.currentTimeMillis() - start < 10000)
		{
			Thread.sleep(20);
		}
		assertTrue(System.currentTimeMillis() - start >= 2000);
		int word = test.m_TestManager.GetCurrentAnswer();
		assertEquals(PhoneUser.Sound(test, "numbers", word), shadowOf(test.mPlayer).getDataSource());

		// Picks a row that is never the correct one: with the correct answer in row 3, (3 + 1) % 4
		// gives row 0.
		int wrong = (test.m_iCorrectAnswerRowIndex + 1) % 4;
		PhoneUser.TapRow(test, wrong);
		assertEquals(ListenerViewController.eCellStatus.eCellStatusAnsweredIncorrectly, test.cellStatus[wrong]);
		AnswerRight(test);
		// The wrong tap cost the first question its point, so after it is answered right the score
		// still reads 0 of 8.
		assertEquals("0 / 8", PhoneUser.Text(test, R.id.listening_test_score_text));
		int next = test.m_TestManager.GetCurrentAnswer();
		assertEquals(PhoneUser.Sound(test, "numbers", next), shadowOf(test.mPlayer).getDataSource());
		AnswerRight(test);
		assertEquals("1 / 8", PhoneUser.Text(test, R.id.listening_test_score_text));

		// Questions two to seven make eight in all, seven of them answered right first time.
		for (int question = 2; question < 8; question++)
		{
			AnswerRight(test);
		}
		assertEquals("Test Complete. 7 / 8", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		PhoneUser.Click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		// The key joins the lesson file name with the listening score name. After the negative
		// button it is still unset.
		assertEquals(0, PreferenceManager.getDefaultSharedPreferences(test).getInt("numbersmc_score_listening", 0));
		assertTrue(test.isFinishing());
	}

	@Test
	public void listeningTestGoesOnWithoutItsSounds() throws Exception
	{
		MainMenuViewController menu = PhoneUser.Open(MainMenuViewController.class, PhoneUser.Lesson(1));
		// a lesson whose sound files are missing
		long start = System.currentTimeMillis();
		ListenerViewController test = PhoneUser.Open(ListenerViewController.class, PhoneUser.TapRow(menu, 4).putExtra("LessonFileName", "missing"));
		// Without HearSounds, this waits in real time until the test flags itself in progress,
		// then a further 100 ms before answering.
		while (!test.m_bTestInProgress && System.currentTimeMillis() - start < 10000)
		{
			Thread.sleep(20);
		}
		Thread.sleep(100);
		AnswerRight(test);
		AnswerRight(test);
		assertEquals("2 / 8", PhoneUser.Text(test, R.id.listening_test_score_text));
	}
}
