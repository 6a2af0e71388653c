/*
 * Runs a four-choice listening test in which each question plays a lesson sound asset and the user
 * taps the matching written answer in a list. A TestManager built from the two word lists supplies
 * each question, its four options and the correct row. This activity tracks the status icon of
 * each row, the score and whether the current question is still open. The test starts two seconds
 * after creation, and each correct tap schedules the next question after a one-second Handler
 * delay. When no questions remain, a dialog offers to store the score in shared preferences, and
 * either choice closes the activity.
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
import java.util.Timer;
import java.util.TimerTask;

public class ListenerViewController extends ListActivity 
{
	String lessonName;
	String lessonFileName;

	/**
	 * Delay in milliseconds before the next question is set up after a correct answer.
	 */
	long lListeningDelayBetweenQuestions = 1000L;
	int m_iCorrectAnswersGiven;
	int m_iNumberOfWords;
	
	boolean bTwoForeignScripts;
	boolean bUseRomanScript;

	  MediaPlayer  mPlayer;
	  
	  TestManager m_TestManager;
	  
	  ArrayList<String> englishWordList;
	  ArrayList<String> foreignWordList;
	  ArrayList<String> possibleAnswerList;

	  /**
	   * Set by any wrong tap on the current question, so a later correct tap no longer adds to the
	   * score.
	   */
	  boolean m_bIncorrectAnswerGiven;
	  /**
	   * Once true, further taps are ignored and every row is disabled until the next question.
	   */
	  boolean m_bQuestionAnswered;
	  int m_iCorrectAnswerRowIndex;
	  
	  /**
	   * Stays false until StartTest runs, so taps during the opening delay are ignored.
	   */
	  boolean m_bTestInProgress = false;
	  
	// set up sounds variables
	String LessonSoundDirectory;
	  
	public enum eCellStatus
	{
		eCellStatusAnsweredCorrectly, // have answered this question correctly
		eCellStatusAnsweredIncorrectly, // have answered this question incorrectly
		eCellStatusUnanswered  // unanswered question
	};
	  
	IconAdapter m_ListAdapter;
	
	/**
	 * Status of each answer row, indexed 0 to 3 like possibleAnswerList; the adapter reads it to
	 * choose each row's icon and whether the row is enabled.
	 */
	eCellStatus[] cellStatus = new eCellStatus[4];


	/**
	 * Binds the adapter to possibleAnswerList; the adapter must exist before setupTestForQuestion,
	 * which calls notifyDataSetChanged on it.
	 */
	public void CreateAndSetListAdapter()
	{
	    m_ListAdapter = new IconAdapter();
	    setListAdapter(m_ListAdapter);
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        m_bTestInProgress = false;
	        
		Bundle  bun = getIntent().getExtras();
		if (bun != null)
		{
			// Pull the lesson data out from the bundle
			 lessonName = bun.getString("LessonName");
			 lessonFileName = bun.getString("LessonFileName");
			 englishWordList = bun.getStringArrayList("EnglishData");
			 foreignWordList = bun.getStringArrayList("ForeignData");
		}	
		
        setContentView(R.layout.listening_test_view);

 		m_iNumberOfWords = englishWordList.size();
		
		// initialise the list of possible answers
		possibleAnswerList = new ArrayList<String>();
		// Four placeholder entries are needed because setupTestForQuestion replaces items with
		// set(), which only works on indices that already exist.
		possibleAnswerList.add("word1");
		possibleAnswerList.add("word2");
		possibleAnswerList.add("word3");
		possibleAnswerList.add("word4");

		
		// instantiate a new instance of the TestManager class
		m_TestManager = new  TestManager(englishWordList, foreignWordList);

		m_TestManager.init(TestManager.eTestType.eListeningQuestion);
		
		CreateAndSetListAdapter();
		
		// Order matters: the adapter exists first, the score is reset, and then the first question
		// fills the four rows.
		resetTest();
		
		setupTestForQuestion();
		
		setTitle(lessonName);
		setTitleColor(Color.rgb(0, 255, 255));
		
		LessonSoundDirectory = "sounds/" + lessonFileName + "/";

		mPlayer = new MediaPlayer();
 		
		// Set up the timer for delayed start 
		Timer timer = new Timer();
		// After 2000 ms the task marks the test as running and plays the first question.
		timer.schedule(new TimerTask() 
		{ 
		 	public void run()
		 	{ 
		 		StartTest();
		 		}
		 	}, 2000); 
	}

	@Override
	public void onListItemClick(ListView parent, View v, int position, long id) 
	{
		// Taps made before StartTest runs are dropped entirely.
		if(m_bTestInProgress)
		{
			super.onListItemClick(parent, v, position, id);
			if(!m_bQuestionAnswered)
			{
				// Example: if row 2 is correct and the user taps row 0 and then row 2, row 0 gets
				// a cross and row 2 a tick, and the score stays unchanged because a wrong answer
				// came first.
				if(m_iCorrectAnswerRowIndex==position)
				{
					// the correct answer has been given
					// if no wrong answer was given first, increase the number of correct answers
					if(!m_bIncorrectAnswerGiven) m_iCorrectAnswersGiven++;
			
					m_bQuestionAnswered = true;
				
					// show the green tick by the correct answer
					cellStatus[position] = eCellStatus.eCellStatusAnsweredCorrectly;
					m_ListAdapter.notifyDataSetChanged();
					// Update the score
					showScore();
					mPlayer.stop();
					startNextQuestionTimer();
				}
				else // the wrong answer has been given
				{
					// The question stays open so other rows can still be tried; isEnabled now
					// disables the tapped row.
					m_bIncorrectAnswerGiven = true;
					// show the red cross by the wrong answer
					cellStatus[position] = eCellStatus.eCellStatusAnsweredIncorrectly;
					m_ListAdapter.notifyDataSetChanged();

				}
			}		
		}
	}	
    
    /**
     * Zeroes the score and asks the test manager to restart its questions; this must run before
     * setupTestForQuestion.
     */
    public void resetTest()
    {
    	// reset the score
    	m_iCorrectAnswersGiven = 0;

    	m_TestManager.initTest();
     }
     
    public void setupTestForQuestion()
    {
    	// setup a new question
     	m_TestManager.setQuestionAndAnswer();
    	// Show the question text
		showQuestion();
		// Update the score
		showScore();
		// Read after setQuestionAndAnswer, so the index refers to the new question's options.
		m_iCorrectAnswerRowIndex = m_TestManager.GetCorrectAnswerRowIndex();
		m_bIncorrectAnswerGiven = false;
		m_bQuestionAnswered = false;
		
		// reset the status of each cell
		cellStatus[0] = eCellStatus.eCellStatusUnanswered;
		cellStatus[1] = eCellStatus.eCellStatusUnanswered;
		cellStatus[2] = eCellStatus.eCellStatusUnanswered;
		cellStatus[3] = eCellStatus.eCellStatusUnanswered;

		// The four options are copied into the list the adapter shows, and then one refresh
		// redraws the rows with empty icons.
		possibleAnswerList.set(0, m_TestManager.GetPossibleAnswerAsString1());
		possibleAnswerList.set(1, m_TestManager.GetPossibleAnswerAsString2());
		possibleAnswerList.set(2, m_TestManager.GetPossibleAnswerAsString3());
		possibleAnswerList.set(3, m_TestManager.GetPossibleAnswerAsString4());

		m_ListAdapter.notifyDataSetChanged();

    }

    public void showQuestion()
    {
    }

    public void showScore()
    {
    	// show the score     
		String scoreStr = String.format("%d / %d", m_iCorrectAnswersGiven, m_iNumberOfWords);

		TextView  pTextView = (TextView)findViewById(R.id.listening_test_score_text);
		pTextView.setText(scoreStr);
   
    }

    @Override
    protected void onPause() 
    {
        super.onPause();  // Always call the superclass method first
		// onResume creates a fresh player, and PlayMp3 skips playback while the field is null.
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

	/**
	 * Uses the same asset path as the flash cards, sounds/<lessonFileName>/<position>.mp3; any
	 * IOException ends the call with no sound.
	 */
	public void PlayMp3( int position )
	{
    	if(null!=mPlayer)
    	{
    		mPlayer.reset();
    		
    		String mp3Dir = LessonSoundDirectory + String.format("%d.mp3", position);

    		try			
    		{
    			AssetFileDescriptor afd = getAssets().openFd( mp3Dir );
    			mPlayer.setDataSource( afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength() );
    			afd.close();
    		} 
    		catch (IOException e)
    		{
    			return;
    		}

    		try  
    		{  
    			mPlayer.prepare();
    		} 
    		catch (IOException e) 
    		{            
    			return;
    		}   
            
    		mPlayer.start();
       }
	}
    
	// StartNextQuestionTimer
	// use a timer to start the next question
    private Handler m_TimerHandler = new Handler();  
      
    public void startNextQuestionTimer() 
    {
        // Removing a pending run first keeps at most one NextQuestion queued on this handler.
        m_TimerHandler.removeCallbacks(NextQuestion);
        m_TimerHandler.postDelayed(NextQuestion, lListeningDelayBetweenQuestions );
    }
    
    //  Code to Execute when Timer Kicks in  
    private Runnable NextQuestion = new Runnable() {  
        // When the test manager reports no further question, the save dialog is shown instead of a
        // setup; otherwise the new options are shown before the sound plays.
        @Override  
          public void run() 
        {  
        	//  Start new question 
        	if(!m_TestManager.nextQuestion())
        	{
        		//  if no more questions then show a dialog
				ShowSaveScoreDialog();
			}
        	else
        	{
        		// otherwise play another question
        		setupTestForQuestion();
        		playQuestion();
        	}
        }  
    };
    
    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() 
    {
        @Override
        public void onClick(DialogInterface dialog, int which) 
        {
            switch (which)
            {
	            // The score is saved before finish() so it is committed when the activity closes.
	            case DialogInterface.BUTTON_POSITIVE:
	                //Yes button clicked
	            	SaveScore();
	            	finish();
	                break;
	
	            case DialogInterface.BUTTON_NEGATIVE:
	                //No button clicked
	            	// do not save score
	            	finish();
	                break;
            }
        }
    };
    
 	public void ShowSaveScoreDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Reports the final score against the full word count.
        String scoreStr = String.format("Test Complete. %d / %d", m_iCorrectAnswersGiven, m_iNumberOfWords);

        builder.setMessage(scoreStr).setPositiveButton("Save Score", dialogClickListener)
            .setNegativeButton("Don't save score", dialogClickListener).show();
    }
    
    /**
     * Stores the score under the lesson file name followed by "mc_score_listening", so each lesson
     * keeps its own listening score; commit() writes it synchronously.
     */
    public void SaveScore()
    {
      	// use shared preferences to save the score
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		// store score
		sharedPref.edit().putInt(lessonFileName + "mc_score_listening", m_iCorrectAnswersGiven).commit();
    }
    
    /**
     * The current answer's index also serves as the sound file number passed to PlayMp3.
     */
    public void playQuestion()
    {
       	// find the answer and play it
    	int iIndex = m_TestManager.GetCurrentAnswer();
    	PlayMp3(iIndex);
    }
       
    /**
     * Called from the timer task scheduled in onCreate.
     */
    public void StartTest()
    {
     	// set the test flag into progress
     	m_bTestInProgress = true;
     	
        // start the first question
    	playQuestion();
    }
   
    public class IconAdapter extends ArrayAdapter 
    {
        IconAdapter() 
        {
            super(ListenerViewController.this, R.layout.multiple_choice_list_row,
            possibleAnswerList);
        }
        
	    /**
	     * Returning false makes the list consult isEnabled for each row.
	     */
	    @Override
	       public boolean areAllItemsEnabled() 
	    {
	         return false;
	    }

	    @Override
	    public boolean isEnabled(int position) 
	    {
	    	// A row can be tapped only while the test runs, the question is still open and that
	    	// row has not been tried.
	    	if(m_bTestInProgress && !m_bQuestionAnswered && cellStatus[position] == eCellStatus.eCellStatusUnanswered)
	    		return true;
	    	return false;
	    }
	    
	    public View getView(int position, View convertView,
                ViewGroup parent) 
       {
        	View row;
        	// Rows are inflated from listening_test_list_row on every call instead of the layout
        	// given to the constructor, and the icon is a cross, a tick or an empty image
        	// according to the row's status.
        	row = getLayoutInflater().inflate(R.layout.listening_test_list_row, parent, false);
            TextView label=(TextView)row.findViewById(R.id.listening_test_answer_text);
            label.setText(possibleAnswerList.get(position));
        	ImageView icon=(ImageView)row.findViewById(R.id.listening_test_answer_icon);
        	if(cellStatus[position]==eCellStatus.eCellStatusAnsweredIncorrectly)
        	{
                icon.setImageResource(R.drawable.cross32);
        	}
        	else if(cellStatus[position]==eCellStatus.eCellStatusAnsweredCorrectly)
        	{
           	 icon.setImageResource(R.drawable.tick32);
        	}
        	else
        	{
           	 icon.setImageResource(R.drawable.empty32);
        	}
 
            return row;
       }
   }
}
