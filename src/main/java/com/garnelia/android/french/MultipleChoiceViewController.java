/*
 * Runs a four-choice vocabulary quiz over the word lists passed in the launching intent.
 * setupTestForQuestion copies the question and four answers from TestManager into
 * possibleAnswerList, and IconAdapter draws each row with a tick, cross or blank icon taken from
 * cellStatus. A correct tap locks the question, plays that answer's sound and starts a 200 ms
 * poll. When playback ends, NextQuestion is posted after a delay and either loads the next
 * question or shows the end dialog, which can save the score to shared preferences. onPause
 * cancels pending callbacks and releases the player; onResume makes a new player and restarts the
 * poll if an answered question was still waiting.
 */
package com.garnelia.android.french;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;

public class MultipleChoiceViewController extends ListActivity
{
	TestManager m_TestManager; 

	/**
	 * Set to false when TestType is "ForeignMultipleChoice"; it picks TestManager's question mode
	 * and the preference key used in SaveScore.
	 */
	boolean bEnglishTest=true;

	/**
	 * Set once the correct row is tapped, and it blocks further taps until setupTestForQuestion
	 * clears it; onResume reads it to decide whether the next-question timer must restart.
	 */
	boolean m_bQuestionAnswered;
	int m_iNumberOfWords;
	/**
	 * Counts questions answered right on the first tap, shown against m_iNumberOfWords, e.g. "7 /
	 * 20".
	 */
	int m_iCorrectAnswersGiven;
	int m_iCorrectAnswerRowIndex;
	/**
	 * Marks that a wrong row was tapped for this question, so a later correct tap marks the row
	 * but scores no point.
	 */
	boolean m_bIncorrectAnswerGiven;
	boolean m_bTestComplete;
	
	ArrayList<String> englishWordList;
	ArrayList<String> foreignWordList;
	ArrayList<String> possibleAnswerList;

	String lessonName;
	String lessonFileName;
	MediaPlayer mPlayer;
	String LessonSoundDirectory;
	
	boolean bTwoForeignScripts;
	boolean bUseRomanScript;

	/**
	 * Pause in milliseconds between the end of the answer sound and the next question.
	 */
	long lMultipleChoiceDelayBetweenQuestions = 1000;

    IconAdapter m_ListAdapter;
    public enum eCellStatus {eCellStatusAnsweredCorrectly,eCellStatusAnsweredIncorrectly,eCellStatusUnanswered };
    /**
     * One entry per answer row, indexed like possibleAnswerList; reset to unanswered for each
     * question and read by the adapter for both icons and clickability.
     */
    eCellStatus [] cellStatus = new eCellStatus[4];

    /**
     * Holds the same possibleAnswerList the activity updates, so setupTestForQuestion only sets
     * its entries and calls notifyDataSetChanged.
     */
    public class IconAdapter extends ArrayAdapter
    {
    	IconAdapter()
    	{
    		super(MultipleChoiceViewController.this,R.layout.multiple_choice_list_row,possibleAnswerList);
    	}


    	  /**
    	   * Returning false makes the list ask isEnabled row by row, which is how answered rows
    	   * stop taking clicks.
    	   */
    	  public boolean areAllItemsEnabled()
    	  {
    	    return false;
    	  }

    	  public boolean isEnabled(int position)
    	  {
    		// Only unanswered rows are clickable, so a row already marked right or wrong ignores
    		// further taps.
    		return ( cellStatus[position] == eCellStatus.eCellStatusUnanswered);
    	  }

    	@Override
    	public View getView(int position,View convertView,ViewGroup parent)
    	{
    		// Inflates a fresh row on each call instead of reusing convertView, so every row shows
    		// the current cellStatus.
    		View row=getLayoutInflater().inflate(R.layout.multiple_choice_list_row, parent, false);
    		
    		TextView label=(TextView)row.findViewById(R.id.multiple_choice_answer_text);
    		label.setText(possibleAnswerList.get(position));
    		
    		ImageView icon = (ImageView) row.findViewById(R.id.multiple_choice_answer_icon);

    		if( cellStatus[position] == eCellStatus.eCellStatusAnsweredIncorrectly )
    		{
    			icon.setImageResource(R.drawable.cross32);
    		}
    		else if( cellStatus[position] == eCellStatus.eCellStatusAnsweredCorrectly )
    		{
    			icon.setImageResource(R.drawable.tick32);
    		}
    		else
    		{
    			icon.setImageResource(R.drawable.empty32);
    		}

    		return(row);
    	}
    }
    
	public void CreateAndSetListAdapter()
    {
		m_ListAdapter = new IconAdapter();
    	this.setListAdapter(m_ListAdapter);
    }  
	
	/**
	 * Both runnables are posted here on the UI thread, so they touch activity state from the same
	 * thread as the click handlers.
	 */
	private Handler m_TimerHandler = new Handler();

	/**
	 * Checks the player every 200 ms until it stops, then posts NextQuestion once, first removing
	 * any pending copy so a question cannot be skipped twice.
	 */
	private Runnable IsSoundPlaying = new Runnable()
	{
		@Override
		public void run() 
		{
			if ( mPlayer.isPlaying() == false )
			{
		        m_TimerHandler.removeCallbacks(IsSoundPlaying);
		        m_TimerHandler.removeCallbacks(NextQuestion);
		        m_TimerHandler.postDelayed(NextQuestion, lMultipleChoiceDelayBetweenQuestions);
			}
			else
			{
				m_TimerHandler.postDelayed(this, 200);
			}
		}
	};	

	/**
	 * A false result from nextQuestion means none are left; m_bTestComplete then stops onResume
	 * from restarting the timer before the score dialog is shown.
	 */
	private Runnable NextQuestion = new Runnable()
	{
		@Override
		public void run() 
		{
		    if ( m_TestManager.nextQuestion() == false )
		    {
		    	m_bTestComplete = true;
				ShowSaveScoreDialog();
		    }
		    else
		    {
		    	setupTestForQuestion();
		    }
		}
	};	
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
       	Bundle extras = getIntent().getExtras();
		
    	// Callers must pass LessonName, LessonFileName, EnglishData, ForeignData and TestType; the
    	// word count below is read from EnglishData.
    	if ( extras != null )
        {
    		lessonName = extras.getString("LessonName");
    		lessonFileName = extras.getString("LessonFileName");
        	englishWordList  = extras.getStringArrayList("EnglishData"); 
        	foreignWordList  = extras.getStringArrayList("ForeignData");   
        	
        	if  ( extras.getString("TestType").equals("ForeignMultipleChoice") ) 
        	{
        		bEnglishTest = false;
        	}
        }
        
        setContentView(R.layout.multiple_choice_view);
        
        // The score shows correct answers out of the number of words in the lesson.
        m_iNumberOfWords=englishWordList.size();	
        
    	// Four placeholders give the list its four rows so setupTestForQuestion can set them by
    	// index; they are replaced before the first question is shown.
    	possibleAnswerList = new ArrayList<String>();
    
    	possibleAnswerList.add("word1");
    	possibleAnswerList.add("word2");
    	possibleAnswerList.add("word3");
    	possibleAnswerList.add("word4");

        m_TestManager = new TestManager(englishWordList,foreignWordList);

        if ( bEnglishTest == false )
        {
        	m_TestManager.init(TestManager.eTestType.eMultipleChoiceForeignQuestion);
        }
        else
        {
        	m_TestManager.init(TestManager.eTestType.eMultipleChoiceEnglishQuestion);
        }

        // The adapter must exist before setupTestForQuestion, which notifies it.
        CreateAndSetListAdapter();
        
        resetTest();
        setupTestForQuestion();
        setTitle(lessonName);
		     
    	setTitleColor(Color.rgb(0, 255, 255));
    	
    	// Answer sounds are assets named by index, e.g. answer 3 plays
    	// sounds/<lessonFileName>/3.mp3.
    	LessonSoundDirectory = "sounds/" + lessonFileName + "/";
        mPlayer = new MediaPlayer();
    }    

    public void onListItemClick(ListView parent,View v,int position,long id)
    {
    	super.onListItemClick(parent,v,position,id);
    	
    	// Taps made while the sound plays or during the delay after a correct answer are ignored.
    	if ( m_bQuestionAnswered == false )
    	{
			if ( m_iCorrectAnswerRowIndex == position )
			{
				if ( m_bIncorrectAnswerGiven == false )
				{
					m_iCorrectAnswersGiven ++;
				}

				m_bQuestionAnswered = true;
				cellStatus[position]=eCellStatus.eCellStatusAnsweredCorrectly;
				showScore();
				m_ListAdapter.notifyDataSetChanged();
				
		    	// The sound is chosen by TestManager's current answer index, not by the tapped row
		    	// position.
		    	int iIndex = m_TestManager.GetCurrentAnswer();
		    	
				PlayMp3(iIndex);
				// The poll starts even if PlayMp3 returned without playing; isPlaying is then
				// false and the next question follows after the normal delay.
				startIsPlayingTimer();
			}
			else
			{
				m_bIncorrectAnswerGiven = true;
				cellStatus[position]=eCellStatus.eCellStatusAnsweredIncorrectly;
				m_ListAdapter.notifyDataSetChanged();
			}
		}
    }
    
	public void resetTest()
	{
		m_iCorrectAnswersGiven = 0;
    	// onCreate calls this before the first setupTestForQuestion.
    	m_TestManager.initTest();
	}

    public void setupTestForQuestion()
    {
    	// Must run first, because the row index and answer strings read below come from the
    	// question chosen here.
    	m_TestManager.setQuestionAndAnswer();
    	
    	showQuestion();
    	showScore();
    	
    	// Row index 0 to 3, compared with the tapped position in onListItemClick.
    	m_iCorrectAnswerRowIndex=m_TestManager.GetCorrectAnswerRowIndex();	
    	
    	m_bIncorrectAnswerGiven=false;
    	m_bQuestionAnswered=false;
    	cellStatus[0]=eCellStatus.eCellStatusUnanswered;
    	cellStatus[1]=eCellStatus.eCellStatusUnanswered;
    	cellStatus[2]=eCellStatus.eCellStatusUnanswered;
    	cellStatus[3]=eCellStatus.eCellStatusUnanswered;

    	possibleAnswerList.set(0, m_TestManager.GetPossibleAnswerAsString1());
    	possibleAnswerList.set(1, m_TestManager.GetPossibleAnswerAsString2());
    	possibleAnswerList.set(2, m_TestManager.GetPossibleAnswerAsString3());
    	possibleAnswerList.set(3, m_TestManager.GetPossibleAnswerAsString4());

    	m_ListAdapter.notifyDataSetChanged();
    }
	
    public void showQuestion()
    {
		String questionStr = m_TestManager.GetQuestionAsString();
		
		TextView tv = (TextView)findViewById(R.id.multiple_choice_question_text);
		
		tv.setText(questionStr);
    }
    
    public void showScore()
    {
		String scoreStr = String.format("%d / %d",m_iCorrectAnswersGiven,m_iNumberOfWords);
		
		TextView tv = (TextView)findViewById(R.id.multiple_choice_score_text);
		
		tv.setText(scoreStr);
    }

    @Override
    protected void onPause() 
    {
        super.onPause();
        
        // Removing the pending poll and next-question callbacks keeps them from using the player
        // released below; onResume restarts the poll when needed.
        m_TimerHandler.removeCallbacks(IsSoundPlaying);
        m_TimerHandler.removeCallbacks(NextQuestion);
        
        mPlayer.stop();
        mPlayer.release();
		// A null player tells onResume to create a new one.
		mPlayer = null;
    }

    @Override
    protected void onResume() 
    {
        super.onResume();
      	
        if ( mPlayer == null )
        {
        	mPlayer = new MediaPlayer();
        }

        // go on to the next question if a pause stopped its timer
        if ( m_bQuestionAnswered == true && m_bTestComplete == false )
        {
        	startIsPlayingTimer();
        }
    }    

	/**
	 * Failing to open or prepare the asset returns quietly, leaving the player idle so the poll
	 * moves straight on.
	 */
	public void PlayMp3(int position)
	{
		if ( mPlayer != null )
		{
			// reset returns the player to idle, so a new data source can be set after an earlier
			// sound.
			mPlayer.reset();
			
		    String mp3Dir;
		    mp3Dir = LessonSoundDirectory + String.format("%d.mp3",position);
		    AssetFileDescriptor afd;

		    try
		    {
		    	afd = getAssets().openFd(mp3Dir);
		    	mPlayer.setDataSource(afd.getFileDescriptor(),afd.getStartOffset(),afd.getLength());
		    	afd.close();
		    } catch (IOException e) { return; }

		    try { mPlayer.prepare(); } catch (IOException e) { return; }
		    mPlayer.start();
		}
	}    
    
	public void startIsPlayingTimer()
    {
        m_TimerHandler.removeCallbacks(IsSoundPlaying);
        m_TimerHandler.postDelayed(IsSoundPlaying,200);
    }

	/**
	 * Shown when NextQuestion finds no questions left; both buttons finish the activity.
	 */
	public void ShowSaveScoreDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		String scoreStr = String.format("Test Complete. %d / %d",m_iCorrectAnswersGiven,m_iNumberOfWords);
		
		builder.setMessage(scoreStr).setPositiveButton("Save Score", dialogClickListener)
		        .setNegativeButton("Don't save score", dialogClickListener).show();
	}
	
	DialogInterface.OnClickListener dialogClickListener = new  DialogInterface.OnClickListener() 
	{
	    @Override
	    public void onClick(DialogInterface dialog, int which) 
	    {
	        switch (which)
	        {
	        case DialogInterface.BUTTON_POSITIVE:
	            //Yes button clicked
	        	SaveScore();
	        	finish();
	            break;

	        case DialogInterface.BUTTON_NEGATIVE:
	            //No button clicked
	        	finish();
	            break;
	        }
	    }
	};
	
	/**
	 * The key joins the lesson file name and the test language, e.g. "food" gives
	 * "foodmc_score_english"; each save replaces the earlier value.
	 */
	public void SaveScore()
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);

    	String saveName;

    	if ( bEnglishTest == true )
    	{
    		saveName = lessonFileName + "mc_score_english";
    	}
    	else
    	{
    		saveName = lessonFileName + "mc_score_other";
    	}
    	
		preferences.edit().putInt(saveName, m_iCorrectAnswersGiven).commit();
	}	


}
