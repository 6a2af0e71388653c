/*
 * Drives the flash-card screen of the first subject as a user would. Each card shows only its
 * English side until play reveals the French side and loads that card's sound, and previous and
 * next wrap round the ends of the list. The order button swaps which language is shown first. The
 * order survives the screen being destroyed and opened again, while the card position starts again
 * at the first card.
 */
package com.garnelia.android.french;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FlashCardViewControllerTest
{
	@Test
	public void flashCardsPlayWrapRoundAndKeepTheOrder() throws Exception
	{
		// Makes each sound's data source read as its asset offset, the same form that
		// PhoneUser.Sound builds, so the check after play can compare the two.
		PhoneUser.HearSounds();
		MainMenuViewController menu = PhoneUser.Open(MainMenuViewController.class, PhoneUser.Lesson(0));
		// Row 1 of the lesson menu is Flash Cards. TapRow hands back the intent that the menu
		// started, so the same intent can be used again below to reopen the screen.
		android.content.Intent intent = PhoneUser.TapRow(menu, 1);
		ActivityController<FlashCardViewController> controller = Robolectric.buildActivity(FlashCardViewController.class, intent).setup();
		FlashCardViewController cards = controller.get();
		assertEquals("Hello", PhoneUser.Text(cards, R.id.flash_card_language_text1));
		assertEquals(View.INVISIBLE, cards.findViewById(R.id.flash_card_language_text2).getVisibility());

		cards.findViewById(R.id.flashcard_test_play_button).performClick();
		assertEquals(View.VISIBLE, cards.findViewById(R.id.flash_card_language_text2).getVisibility());
		assertEquals("Bonjour", PhoneUser.Text(cards, R.id.flash_card_language_text2));
		assertEquals(PhoneUser.Sound(cards, "greetings", 0), shadowOf(cards.mPlayer).getDataSource());

		// From the first card, previous wraps to the last one. The two nexts then pass the first
		// card and land on the second, and each move hides the answer side again.
		cards.findViewById(R.id.flashcard_test_prev_button).performClick();
		assertEquals("Excuse me", PhoneUser.Text(cards, R.id.flash_card_language_text1));
		assertEquals(View.INVISIBLE, cards.findViewById(R.id.flash_card_language_text2).getVisibility());
		cards.findViewById(R.id.flashcard_test_next_button).performClick();
		cards.findViewById(R.id.flashcard_test_next_button).performClick();
		assertEquals("Good evening", PhoneUser.Text(cards, R.id.flash_card_language_text1));

		cards.findViewById(R.id.flashcard_test_order_button).performClick();
		assertEquals("French/English", PhoneUser.Text(cards, R.id.flashcard_test_order_button));
		assertEquals("Bonsoir", PhoneUser.Text(cards, R.id.flash_card_language_text1));
		// Tears the screen down fully, so the next open has to read the order setting afresh.
		controller.pause().stop().destroy();

		FlashCardViewController again = PhoneUser.Open(FlashCardViewController.class, intent);
		assertEquals("French/English", PhoneUser.Text(again, R.id.flashcard_test_order_button));
		assertEquals("Bonjour", PhoneUser.Text(again, R.id.flash_card_language_text1));

		// a card whose sound file is missing still shows its answer
		FlashCardViewController silent = PhoneUser.Open(FlashCardViewController.class, intent.putExtra("LessonFileName", "missing"));
		// The putExtra above changed the shared intent itself, so this screen's lesson file name
		// matches no sound folder.
		silent.findViewById(R.id.flashcard_test_play_button).performClick();
		assertEquals(View.VISIBLE, silent.findViewById(R.id.flash_card_language_text2).getVisibility());
		assertEquals(false, silent.mPlayer.isPlaying());
	}
}
