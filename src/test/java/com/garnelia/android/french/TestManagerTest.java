/*
 * Exercises TestManager directly, with no Android runtime, on five word pairs and in both
 * multiple-choice directions. Each round's question is in the question language. Its four answers
 * are distinct words of the other language, with the translation at the reported row. Over five
 * rounds every word is asked once. The calls run in the order init, initTest, then
 * setQuestionAndAnswer and nextQuestion for each question.
 */
package com.garnelia.android.french;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

public class TestManagerTest
{
	@Test
	public void everyWordIsAskedOnceWithFourDifferentAnswers()
	{
		ArrayList<String> english = new ArrayList<String>(Arrays.asList("One", "Two", "Three", "Four", "Five"));
		ArrayList<String> french = new ArrayList<String>(Arrays.asList("Un", "Deux", "Trois", "Quatre", "Cinq"));

		for (TestManager.eTestType type : new TestManager.eTestType[] { TestManager.eTestType.eMultipleChoiceEnglishQuestion, TestManager.eTestType.eMultipleChoiceForeignQuestion })
		{
			boolean englishQuestion = type == TestManager.eTestType.eMultipleChoiceEnglishQuestion;
			TestManager manager = new TestManager(english, french);
			manager.init(type);
			manager.initTest();

			HashSet<Integer> asked = new HashSet<Integer>();
			for (int question = 0; question < 5; question++)
			{
				manager.setQuestionAndAnswer();
				int word = manager.GetCurrentAnswer();
				asked.add(word);
				assertEquals((englishQuestion ? english : french).get(word), manager.GetQuestionAsString());

				String[] answers = { manager.GetPossibleAnswerAsString1(), manager.GetPossibleAnswerAsString2(), manager.GetPossibleAnswerAsString3(), manager.GetPossibleAnswerAsString4() };
				assertEquals(4, new HashSet<String>(Arrays.asList(answers)).size());
				assertTrue((englishQuestion ? french : english).containsAll(Arrays.asList(answers)));
				assertEquals((englishQuestion ? french : english).get(word), answers[manager.GetCorrectAnswerRowIndex()]);

				// nextQuestion reports true while questions remain, so with five words it turns
				// false only after the fifth.
				assertEquals(question < 4, manager.nextQuestion());
			}
			// Five distinct indices over five rounds mean no word was asked twice.
			assertEquals(5, asked.size());
		}
	}
}
