/*
 * Plays the multiple-choice tests through the lesson menu, both English questions with French
 * answers and the reverse. It checks the ticks, crosses and score text after each tap, the sound
 * of the asked word, and the score saved when the result dialog is accepted. The helpers find the
 * right row from the question on screen and the controller's word lists, so the tests work
 * whatever order the questions come in. A last case checks that a pause between questions goes on
 * normally, and that a pause after the last one starts no new question.
 */
package com.garnelia.android.french;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MultipleChoiceViewControllerTest
{
	@Before
	public void setUp()
	{
		PhoneUser.HearSounds();
	}

	// The row of the right answer to the question on the screen
	static int RightRow(MultipleChoiceViewController test)
	{
		String question = PhoneUser.Text(test, R.id.multiple_choice_question_text);
		int word = test.bEnglishTest ? test.englishWordList.indexOf(question) : test.foreignWordList.indexOf(question);
		String answer = test.bEnglishTest ? test.foreignWordList.get(word) : test.englishWordList.get(word);
		return test.possibleAnswerList.indexOf(answer);
	}

	static void AnswerAll(MultipleChoiceViewController test, int questions)
	{
		// Each round taps the right row, then idles the looper for two seconds, the wait before
		// the next question appears.
		for (int question = 0; question < questions; question++)
		{
			PhoneUser.TapRow(test, RightRow(test));
			PhoneUser.Idle(Duration.ofSeconds(2));
		}
	}

	static int Icon(MultipleChoiceViewController test, int row)
	{
		// Builds a fresh view for the row, with no view to reuse, and reads which drawable
		// resource its answer icon was created from.
		ImageView icon = (ImageView) test.m_ListAdapter.getView(row, null, test.getListView()).findViewById(R.id.multiple_choice_answer_icon);
		return shadowOf(icon.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void englishQuestionWithFrenchAnswers() throws Exception
	{
		MainMenuViewController menu = PhoneUser.Open(MainMenuViewController.class, PhoneUser.Lesson(0));
		MultipleChoiceViewController test = PhoneUser.Open(MultipleChoiceViewController.class, PhoneUser.TapRow(menu, 2));
		String question = PhoneUser.Text(test, R.id.multiple_choice_question_text);
		int word = test.englishWordList.indexOf(question);
		assertTrue(word >= 0);
		int right = RightRow(test);
		// Before any tap, the right row shows the empty icon.
		assertEquals(R.drawable.empty32, Icon(test, right));

		PhoneUser.TapRow(test, right);
		assertEquals(R.drawable.tick32, Icon(test, right));
		assertEquals("1 / 8", PhoneUser.Text(test, R.id.multiple_choice_score_text));
		// The sound loaded is the asked word's, chosen by that word's index in the English list.
		assertEquals(PhoneUser.Sound(test, "greetings", word), shadowOf(test.mPlayer).getDataSource());
		PhoneUser.Idle(Duration.ofSeconds(2));
		assertNotEquals(question, PhoneUser.Text(test, R.id.multiple_choice_question_text));

		// a wrong answer first gives no point for that question
		int wrong = (RightRow(test) + 1) % 4;
		PhoneUser.TapRow(test, wrong);
		assertEquals(R.drawable.cross32, Icon(test, wrong));
		PhoneUser.TapRow(test, RightRow(test));
		// The wrong tap cost this question its point, so the right answer after it leaves the
		// score at 1.
		assertEquals("1 / 8", PhoneUser.Text(test, R.id.multiple_choice_score_text));
		PhoneUser.Idle(Duration.ofSeconds(2));
		// Two questions are done, one scored and one missed. Six more make eight, seven of them
		// scored.
		AnswerAll(test, 6);
		assertEquals("Test Complete. 7 / 8", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		PhoneUser.Click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		// The default of -1 tells a missing key apart from a saved zero.
		assertEquals(7, PreferenceManager.getDefaultSharedPreferences(test).getInt("greetingsmc_score_english", -1));
		assertTrue(test.isFinishing());
	}

	@Test
	public void frenchQuestionWithEnglishAnswers()
	{
		MainMenuViewController menu = PhoneUser.Open(MainMenuViewController.class, PhoneUser.Lesson(2));
		MultipleChoiceViewController test = PhoneUser.Open(MultipleChoiceViewController.class, PhoneUser.TapRow(menu, 3));
		assertTrue(test.foreignWordList.contains(PhoneUser.Text(test, R.id.multiple_choice_question_text)));
		// Every answer offered is an English word.
		assertTrue(test.englishWordList.containsAll(test.possibleAnswerList));
		AnswerAll(test, 8);
		PhoneUser.Click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		// Accepting saves the score under the lesson file name joined with mc_score_other for the
		// French-question test.
		assertEquals(8, PreferenceManager.getDefaultSharedPreferences(test).getInt("coloursmc_score_other", -1));
	}

	@Test
	public void testGoesOnWithoutItsSoundsAndAfterAPause()
	{
		MainMenuViewController menu = PhoneUser.Open(MainMenuViewController.class, PhoneUser.Lesson(0));
		// a lesson whose sound files are missing
		ActivityController<MultipleChoiceViewController> controller = Robolectric.buildActivity(MultipleChoiceViewController.class, PhoneUser.TapRow(menu, 2).putExtra("LessonFileName", "missing")).setup();
		MultipleChoiceViewController test = controller.get();
		String question = PhoneUser.Text(test, R.id.multiple_choice_question_text);
		PhoneUser.TapRow(test, RightRow(test));
		// The pause and resume fall inside the two-second wait after a right answer, and the
		// question still moves on once the wait ends.
		controller.pause().resume();
		PhoneUser.Idle(Duration.ofSeconds(2));
		assertNotEquals(question, PhoneUser.Text(test, R.id.multiple_choice_question_text));

		// a pause at the end starts no new round behind the score dialog
		AnswerAll(test, 7);
		question = PhoneUser.Text(test, R.id.multiple_choice_question_text);
		// After the last answer, a pause, a resume and a two-second wait leave the final question
		// in place. The result dialog still holds the full score.
		controller.pause().resume();
		PhoneUser.Idle(Duration.ofSeconds(2));
		assertEquals(question, PhoneUser.Text(test, R.id.multiple_choice_question_text));
		assertEquals("Test Complete. 8 / 8", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
