/*
 * Runs a flash-card drill over two parallel word lists passed in through the launching intent's
 * extras. One word is shown as the prompt and its counterpart as an answer that starts hidden.
 * Next and Prev move a shared card index with wrap-around and hide the answer again; Play plays
 * that card's sound asset and reveals the answer. The Order button switches which language is the
 * prompt, and that choice is stored in the default shared preferences between sessions. The media
 * player is released in onPause and rebuilt in onResume.
 */
package com.garnelia.android.french;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;

public class FlashCardViewController extends Activity 
{
	// Flash card text options
	//0 - English/Foreign
	//1 - Foreign/English
	
	int m_iFlashCardLanguageOrder = 0;
	/**
	 * Number of cards, taken from the English list size; the Next and Prev listeners use it as the
	 * wrap-around bound.
	 */
	int m_iNumberOfWords = 0;
	/**
	 * Current card index, used for both word lists at the same position, so the two lists are
	 * expected to have the same length.
	 */
	int m_iFlashCardIndex = 0;
	
	String LessonSoundDirectory;
	String lessonName;
	String lessonFileName;
	
	Button  OrderButton;
	
	  ArrayList<String> englishWordList;
	  ArrayList<String> foreignWordList;
	  MediaPlayer  mPlayer;
	  String languageName;

	@Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
		m_iFlashCardIndex = 0;

		// The extras carry the lesson name, language name, lesson file name and both word lists;
		// size() is later called on the English list without a check, so the launcher must supply
		// EnglishData.
		Bundle  bun = getIntent().getExtras();
		if (bun != null)
		{
			// Pull the lesson data out from the bundle
			 lessonName = bun.getString("LessonName");
			 languageName = bun.getString("LanguageName");
			 lessonFileName = bun.getString("LessonFileName");
			 englishWordList = bun.getStringArrayList("EnglishData");
			 foreignWordList = bun.getStringArrayList("ForeignData");
		}				

        setContentView(R.layout.flashcard_test_view);

		// The order is read before the button label and first card are set, so both reflect the
		// saved choice; 0 is the default when nothing is stored.
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		
		// Retrieve a preference from the preference manager. The second parameter is the default value. 
		m_iFlashCardLanguageOrder = sharedPref.getInt("FlashCardLanguageOrder", 0);
		
		m_iNumberOfWords = englishWordList.size();
		
		setTitle(lessonName);
		setTitleColor(Color.rgb(0, 255, 255));

		// For card index 3, PlayMp3 builds sounds/<lessonFileName>/3.mp3 from this prefix.
		LessonSoundDirectory = "sounds/" + lessonFileName + "/";

		// set up NEXT button logic
		Button  NextButton = (Button)findViewById(R.id.flashcard_test_next_button);
		NextButton.setOnClickListener(NextButtonListener); 

		// set up PREV button logic
		Button  PrevButton = (Button)findViewById(R.id.flashcard_test_prev_button);
		PrevButton.setOnClickListener(PrevButtonListener); 

		// set up PLAY button logic
		Button  PlayButton = (Button)findViewById(R.id.flashcard_test_play_button);
		PlayButton.setOnClickListener(PlayButtonListener); 
		
		// set up ORDER button logic
		OrderButton = (Button)findViewById(R.id.flashcard_test_order_button);
		OrderButton.setOnClickListener(OrderButtonListener); 

		SetOrderButtonText();
		
		SetFlashCardText1();
		
		// Text 2 holds the answer and stays hidden until Play is pressed.
		TextView  pTextView = (TextView)findViewById(R.id.flash_card_language_text2);
		pTextView.setVisibility(View.INVISIBLE);
		
		mPlayer = new MediaPlayer();

	}
	
    
    /**
     * Cycles the order between 0 and 1: from 1 the increment gives 2, which exceeds iMaxOptions
     * and resets to 0.
     */
    public void incFlashCardLanguageOption()
    {
    	m_iFlashCardLanguageOrder++;
    	int iMaxOptions = 1; 
    	if(m_iFlashCardLanguageOrder>iMaxOptions) m_iFlashCardLanguageOrder = 0;
     }
    
    
    /**
     * Any value other than 0 is labelled as foreign-first, matching the order the two text setters
     * use.
     */
    public void SetOrderButtonText()
    {
    	if(m_iFlashCardLanguageOrder == 0)
    	{
    		String ScriptString = "English/" + languageName;
    		OrderButton.setText(ScriptString);
     	}
    	else // m_iFlashCardLanguageOrder==1
    	{
    		
    		
    		String ScriptString = languageName + "/English";
    		OrderButton.setText(ScriptString);

    	}

    }
    
  
    // The OrderButton Listener
    private View.OnClickListener OrderButtonListener = new View.OnClickListener() 
    {
		// Both faces are redrawn so prompt and answer swap at once; the answer's visibility is
		// left as it was.
		public void onClick(View v) {   
    		incFlashCardLanguageOption();
    		SetOrderButtonText();
    		
    		SetFlashCardText1();
    		SetFlashCardText2();
		}
    }; 
    
	 // The Next Button Listener
    private View.OnClickListener NextButtonListener = new View.OnClickListener() 
    {
		public void onClick(View v) {   
    		// Stopping first keeps the previous card's sound from playing over the new card.
    		mPlayer.stop();
    		
			// Calculate the next question
	    	if(m_iFlashCardIndex<(m_iNumberOfWords-1)) 
	    	{
	    		// Advances while below the last index; with 5 words, index 4 goes to the else
	    		// branch and wraps to 0.
	    		m_iFlashCardIndex++;
	    	}
	    	else
	    	{
	    		m_iFlashCardIndex = 0;
	    	}
			
			// make the answer invisible
			TextView  pTextView = (TextView)findViewById(R.id.flash_card_language_text2);
			pTextView.setVisibility(View.INVISIBLE);
			
			SetFlashCardText1();
			SetFlashCardText2();
		}
    }; 
    
    // The Prev Button Listener
    private View.OnClickListener PrevButtonListener = new View.OnClickListener() 
    {
		public void onClick(View v) {   
    		mPlayer.stop();
    		
			// Calculate the previous question
	    	m_iFlashCardIndex--;
	    	// Stepping back from 0 gives -1, which wraps to the last card, for example index 4
	    	// with 5 words.
	    	if(m_iFlashCardIndex < 0)  
	    	{
	    		m_iFlashCardIndex = m_iNumberOfWords-1;
	    	}
			
			// make the answer invisible
			TextView  pTextView = (TextView)findViewById(R.id.flash_card_language_text2);
			pTextView.setVisibility(View.INVISIBLE);
			
			SetFlashCardText1();
			SetFlashCardText2();
		}
   }; 
   
   // The PlayButton Listener
   private View.OnClickListener PlayButtonListener = new View.OnClickListener() 
   {
	   public void onClick(View v) 
	   {    
		   // Sound files are numbered by card index, so the current index selects the recording.
		   PlayMp3(m_iFlashCardIndex);
		   // make the answer visible
		   TextView  pTextView = (TextView)findViewById(R.id.flash_card_language_text2);
		   pTextView.setVisibility(View.VISIBLE);
			
		   SetFlashCardText1();
		   SetFlashCardText2();
		}
   }; 
    
    /**
     * Writes the prompt face: the English word in order 0, the foreign word in order 1; any other
     * value leaves the face empty.
     */
    public void SetFlashCardText1()
    {
    	String wordsAndPhrasesStr = "";
    	if(m_iFlashCardLanguageOrder == 0)  // English/ForeignLanguage
    	{
		    wordsAndPhrasesStr = GetEnglishText(m_iFlashCardIndex);
    	}
    	else if(m_iFlashCardLanguageOrder == 1) // Foreignlanguage/English
    	{
    		wordsAndPhrasesStr = GetForeignText(m_iFlashCardIndex);
    	}
    	
		TextView  pTextView = (TextView)findViewById(R.id.flash_card_language_text1);
		pTextView.setText(wordsAndPhrasesStr);		

    }
    
    /**
     * Writes the answer face in the language opposite to SetFlashCardText1 for the same card.
     */
    public void SetFlashCardText2()
    {
    	String wordsAndPhrasesStr = "";
    	if(m_iFlashCardLanguageOrder == 0)  // English/ForeignLanguage
    	{
		    wordsAndPhrasesStr = GetForeignText(m_iFlashCardIndex);
    	}
    	else if(m_iFlashCardLanguageOrder == 1) // Foreignlanguage/English
    	{
    		wordsAndPhrasesStr = GetEnglishText(m_iFlashCardIndex);
    	}
    	
		TextView  pTextView = (TextView)findViewById(R.id.flash_card_language_text2);
		pTextView.setText(wordsAndPhrasesStr);		

    }
    /**
     * Plays the asset <LessonSoundDirectory><position>.mp3, and does nothing while the player is
     * released and null.
     */
    public void PlayMp3(int position)
    {
    	if(null!=mPlayer)
    	{
    		// Reset returns the player to the idle state, which setDataSource requires after
    		// earlier playback.
    		mPlayer.reset();
    		
    		String mp3Dir = LessonSoundDirectory + String.format("%d.mp3", position);

    		try			
    		{
    			AssetFileDescriptor afd = getAssets().openFd( mp3Dir );
    			mPlayer.setDataSource( afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength() );
    			// The descriptor can be closed once the player holds its file descriptor, offset
    			// and length.
    			afd.close();
    		} 
    		catch (IOException e)
    		{
    			// A missing or unreadable asset ends the call quietly, with no sound played.
    			return;
    		}

    		try  
    		{  
    			// prepare() loads synchronously, so start() can follow directly.
    			mPlayer.prepare();
    		} 
    		catch (IOException e) 
    		{            
    			return;
    		}   
            
    		mPlayer.start();
      	}
    }
    
    public String GetEnglishText(int iIndex)
    { 
    	if(iIndex>m_iNumberOfWords) iIndex = 0;

		 return englishWordList.get(iIndex);
    }

    public String GetForeignText(int iIndex)
    {
    	if(iIndex>m_iNumberOfWords) iIndex = 0;

		 return foreignWordList.get(iIndex);
    }

    @Override
    protected void onPause() 
   {
        super.onPause();  // Always call the superclass method first
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

		// commit() writes the order synchronously, so the next onCreate reads the current choice.
		sharedPref.edit().putInt("FlashCardLanguageOrder", m_iFlashCardLanguageOrder).commit();
		
		// The player is released while paused and set to null so that onResume knows to rebuild
		// it.
		mPlayer.release();
		mPlayer = null;
	}
    
    @Override
    protected void onResume() 
      {
    	super.onResume();
    	if(null==mPlayer)
    	{
            mPlayer = new  MediaPlayer();
    	}
    }
   
}
