package com.garnelia.android.french;

import java.util.ArrayList;
import java.util.Random;

/**
 * Runs a quiz over parallel English and foreign lists. It shuffles the word order, then for each
 * question builds four choices with one correct.
 */
public class TestManager
{
	// This holds the index for each of our words. Indexing starts at zero.
	// We randomize the index array to get our test question.
	int [] iWordIndex = new int[99];
	
	// Members used by test manager
	int iCurrentAnswer;
	/**
	 * This is a position in iWordIndex, not a word index.
	 */
	int iCurrentAnswerIndex;
	/**
	 * Which of the four choices (0-3) holds the correct word.
	 */
	int iCurrentAnswerRowIndex;
	
	// Test answer strings
	String nsQuestionAsString;
	String nsAnswerAsString;
	String nsAnswer1AsString;
	String nsAnswer2AsString;
	String nsAnswer3AsString;
	String nsAnswer4AsString;
	
	// Type of test currently running.
	public static enum eTestType
	{
		eMultipleChoiceEnglishQuestion,
		eMultipleChoiceForeignQuestion,
		eListeningQuestion,
		eTestTypeMax
	};
	
	eTestType m_CurrentTestType;
	
	// This is our set of English words/phrases
	ArrayList <String> m_EnglishWordList;
	
	// This is our set of Foreign words/phrases. The index of this list corresponds
	// to the same index in our English word list 
	ArrayList <String> m_ForeignWordList;
	
	// This stores the total number of words we are testing
	int m_iNumberOfWords;
	
	// Random number generator
	Random randomNumberGenerator;   

	/**
	 * The lists are kept by reference, and the word count is fixed here.
	 */
	public TestManager(ArrayList <String> EnglishWordList, ArrayList <String> ForeignWordList)
    {
		randomNumberGenerator = new Random(System.currentTimeMillis()); 
		m_EnglishWordList = EnglishWordList;
		m_ForeignWordList = ForeignWordList;
		m_iNumberOfWords = m_EnglishWordList.size();
    }
	
	public void init(eTestType TestType)
	{
		m_CurrentTestType = TestType;
		iCurrentAnswerIndex = 0;
	}
	
	public String GetPossibleAnswerAsString1()
	{
		return nsAnswer1AsString;
	}
	
	public String GetPossibleAnswerAsString2()
	{
		return nsAnswer2AsString;
	}
	
	public String GetPossibleAnswerAsString3()
	{
		return nsAnswer3AsString;
	}
	
	public String GetPossibleAnswerAsString4()
	{
		return nsAnswer4AsString;
	}
	
	public int GetCorrectAnswerIndex()
	{
		return iCurrentAnswerIndex;
	}

	public int GetCorrectAnswerRowIndex()
	{
		return iCurrentAnswerRowIndex;
	}

	public int GetCurrentAnswer()
	{
		return iCurrentAnswer;
	}
	
	public String GetQuestionAsString()
	{
		return nsQuestionAsString;
	}

	/**
	 * Fills iWordIndex with 0..n-1, then swaps random pairs 4n times. The array stays a
	 * permutation, so each word is asked once per pass. The word count must not exceed 99.
	 */
	public void initTest()
	{
		iCurrentAnswer = 0;
		iCurrentAnswerIndex = 0;
		// Store our test size
		int iNumberOfWordsInTest = m_iNumberOfWords;
		
		// Index our word array into a zero based array
	    for (int j = 0; j < iNumberOfWordsInTest; j++)
	    {
	    	iWordIndex[j] = j;
	    } 
	    
	    
		// Now shake up the array
	    for (int j = 0; j < (iNumberOfWordsInTest * 4); j++)
	    {
	    	int iIndex1 = GetRandInt(iNumberOfWordsInTest);
	    	int iIndex2 = GetRandInt(iNumberOfWordsInTest);
	    	
	    	int iTmp = iWordIndex[iIndex1];
	    	iWordIndex[iIndex1] = iWordIndex[iIndex2];
	    	iWordIndex[iIndex2] = iTmp;
	    }
	}
	
	/**
	 * iRandMax must be positive, since nextInt throws otherwise. The result is in 0..iRandMax-1.
	 */
	public int GetRandInt(int iRandMax)
	{
    	int rand = randomNumberGenerator.nextInt(iRandMax);
		
		// Just to make sure we don't return an out of range number
		if (rand >= iRandMax)
		{
			rand = 0;
		}
		
		return rand;
	}
	
	/**
	 * Advances to the next question. After the last word it returns false and wraps the position
	 * to 0. For example, with 10 words the call moving past position 9 returns false.
	 */
	public boolean nextQuestion()
	{
		// Return a bool telling whether there are more questions, which is checked by our caller 
		boolean bRet = false;
		iCurrentAnswerIndex++;
		
		// Store test size
		int iNumberOfWordsInTest = m_iNumberOfWords;
		
		if (iCurrentAnswerIndex == iNumberOfWordsInTest)
		{
			iCurrentAnswerIndex = 0;
		}
		else
		{
			bRet = true; 
		}
        
		// Return false when the test ends. This is so our caller can advance to the next type of test
		return bRet; 
	}
	
	
	/**
	 * Only the three question types are handled, so eTestTypeMax keeps the previous strings.
	 */
	public void setQuestionAndAnswer()
	{
		// Store our test size
		int iNumberOfWordsInTest = m_iNumberOfWords;

	    // Fill four questions/answers in an array. This will let us shake it up
	    // and use it to fill our multiple choice possible answer intValues.
	    iCurrentAnswer = iWordIndex[iCurrentAnswerIndex];	 
	    
	    // We have to translate the index into a value. The intValue is the index of the necessary string,
	    // which is indexed into our string table
	    
    	if (m_CurrentTestType == eTestType.eMultipleChoiceEnglishQuestion)
    	{
    		// Grab the current answer
    		nsAnswerAsString = GetEnglishText(iCurrentAnswer);
    		
		    // Create a scratch array to make our incorrect answers
		    int [] iTmpAnswerArray = new int[99];
		    	
	    	// Fill temporary answer array with all except the current answer
	    	int iTmpCount = 0;
	    	// Collects the n-1 words other than the correct one, in shuffled order.
	    	for (int j = 0; j < iNumberOfWordsInTest; j++)
	    	{
	    		if (iWordIndex[j] != iCurrentAnswer)
	    		{
	    			iTmpAnswerArray[iTmpCount] = iWordIndex[j]; 
	    			iTmpCount++;
	    		}
	    	}    
	    	
	    	// Now shake up the temp array
	    	for (int j = 0; j < (iNumberOfWordsInTest * 4); j++)
	    	{
	    		// A range of n-1 keeps swaps inside the filled part of the scratch array. For
	    		// example, 10 words give indices 0-8. At least two words are needed.
	    		int iIndex1 = GetRandInt(iNumberOfWordsInTest - 1);
	    		int iIndex2 = GetRandInt(iNumberOfWordsInTest - 1);
	    		
	    		int iTmp = iTmpAnswerArray[iIndex1];
	    		iTmpAnswerArray[iIndex1] = iTmpAnswerArray[iIndex2];
	    		iTmpAnswerArray[iIndex2] = iTmp;
	    	}
	    	
	    	// Randomly replace one of our answers with the Correct Answer
	    	int iCorrectAnswerIndex = GetRandInt(4);
	    	// The correct word overwrites one of the first four slots, so the other three are
	    	// distinct wrong words only when there are at least five words.
	    	iCurrentAnswerRowIndex = iCorrectAnswerIndex;
	    	iTmpAnswerArray[iCorrectAnswerIndex] = iCurrentAnswer;
	    	
	    	// Create our questions and set the answer strings
	    	nsQuestionAsString = GetEnglishText(iCurrentAnswer);
	    	
	    	int iAnswer1 = iTmpAnswerArray[0];
	    	int iAnswer2 = iTmpAnswerArray[1];
	    	int iAnswer3 = iTmpAnswerArray[2];
	    	int iAnswer4 = iTmpAnswerArray[3];

	    	nsAnswer1AsString = GetForeignText(iAnswer1);
	    	nsAnswer2AsString = GetForeignText(iAnswer2);
	    	nsAnswer3AsString = GetForeignText(iAnswer3);
	    	nsAnswer4AsString = GetForeignText(iAnswer4);
    	}
    	
    	// Listening questions reuse the foreign-question, English-choice layout.
    	if (m_CurrentTestType == eTestType.eMultipleChoiceForeignQuestion || 
    		m_CurrentTestType == eTestType.eListeningQuestion)
    	{
    		// Grab the current answer
    		nsAnswerAsString = GetForeignText(iCurrentAnswer);
    		
		    // Create a scratch array to make our incorrect answers
		    int [] iTmpAnswerArray = new int[99];
		    	
	    	// Fill temporary answer array with all except the current answer
	    	int iTmpCount = 0;
	    	for (int j = 0; j < iNumberOfWordsInTest; j++)
	    	{
	    		if (iWordIndex[j] != iCurrentAnswer)
	    		{
	    			iTmpAnswerArray[iTmpCount] = iWordIndex[j]; 
	    			iTmpCount++;
	    		}
	    	}    
	    	
	    	// Now shake up the temp array
	    	for (int j = 0; j < (iNumberOfWordsInTest * 4); j++)
	    	{
	    		int iIndex1 = GetRandInt(iNumberOfWordsInTest - 1);
	    		int iIndex2 = GetRandInt(iNumberOfWordsInTest - 1);
	    		
	    		int iTmp = iTmpAnswerArray[iIndex1];
	    		iTmpAnswerArray[iIndex1] = iTmpAnswerArray[iIndex2];
	    		iTmpAnswerArray[iIndex2] = iTmp;
	    	}
	    	
	    	// Randomly replace one of our answers with the Correct Answer
	    	int iCorrectAnswerIndex = GetRandInt(4);
	    	iCurrentAnswerRowIndex = iCorrectAnswerIndex;
	    	iTmpAnswerArray[iCorrectAnswerIndex] = iCurrentAnswer;
	    	
	    	// Create our questions and set the answer strings
	    	nsQuestionAsString = GetForeignText(iCurrentAnswer);
	    	
	    	int iAnswer1 = iTmpAnswerArray[0];
	    	int iAnswer2 = iTmpAnswerArray[1];
	    	int iAnswer3 = iTmpAnswerArray[2];
	    	int iAnswer4 = iTmpAnswerArray[3];

	    	nsAnswer1AsString = GetEnglishText(iAnswer1);
	    	nsAnswer2AsString = GetEnglishText(iAnswer2);
	    	nsAnswer3AsString = GetEnglishText(iAnswer3);
	    	nsAnswer4AsString = GetEnglishText(iAnswer4);
	    	
	    	return;
    	}
	}
    
    /**
     * An index greater than the word count falls back to entry 0.
     */
    public String GetEnglishText(int iIndex)
    {
    	int iIndexTmp = 0;
    	
        if (iIndex <= m_iNumberOfWords)
        {
        	iIndexTmp = iIndex;
        }
        
        return m_EnglishWordList.get(iIndexTmp);
    }
    
/**
 * Uses the same bound as GetEnglishText, applied to the foreign list.
 */
public String GetForeignText(int iIndex)
{
    int iIndexTmp = 0;
	
    if (iIndex <= m_iNumberOfWords)
    {
    	iIndexTmp = iIndex;
    }
    
    return m_ForeignWordList.get(iIndexTmp);
}    
}
