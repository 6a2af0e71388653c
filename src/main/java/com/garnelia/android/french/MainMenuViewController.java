/*
 * Shows the menu for one lesson and launches the study and test screens from it. It reads up to
 * twenty word rows from a tab-separated asset and lists six rows: subject list, flash cards, two
 * multiple-choice tests, listening and reset. The chosen screen gets the word lists as intent
 * extras. On resume, per-test scores are read from default shared preferences, keyed by the lesson
 * file name. On pause they are folded into one percentage byte per lesson, and the whole 128-byte
 * array is written to the private file "PPScore". onCreate loads the lesson data before any score
 * is averaged, because the average divides by the word count.
 */
package com.garnelia.android.french;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainMenuViewController extends ListActivity {

	
	String languageName;
	String lessonFileName;
	String lessonName;
	int m_iLessonNumber;
	
	ArrayList<String> englishWordArray;
	ArrayList<String> foreignWordArray;
	/**
	 * Filled only from lines with three or more fields.
	 */
	ArrayList<String> foreignWordArrayNonRoman;
	/**
	 * Number of rows loaded, at most 20; it is the "out of" figure and the divisor for the lesson
	 * percentage.
	 */
	int iNumberOfWords;
	
	boolean bOnlyUseOneScript;
	boolean bTwoForeignScripts;
	boolean bLessonDataLoaded;
	
	/**
	 * One percentage per lesson, indexed by m_iLessonNumber; all 128 bytes are read and written as
	 * one block.
	 */
	byte [] m_ScoreArray = new byte[128];
	// Score variables
	int	mc_score_english=0;
	int	mc_score_listening=0;
	int	mc_score_other=0;
	
	/**
	 * True selects foreignWordArray for the launched screens; the checkbox shows the opposite
	 * state.
	 */
	boolean bUseRomanScript;	
	
	
	/**
	 * The row order built here must match the positions tested in onListItemClick. key1 is the
	 * title and key2 the score line. The adapter is rebuilt on resume and after a reset so the
	 * scores shown are current.
	 */
	public void CreateAndSetListAdapter()
	{
		List<Map<String,String>> groupData = new ArrayList<Map<String,String>>();
		Map<String,String> groupSubjectList = new HashMap<String,String>();
		groupSubjectList.put("key1", "Subject List");
		groupSubjectList.put("key2", "");
		groupData.add(groupSubjectList);

		Map<String,String> groupFlashCards = new HashMap<String,String>();
		groupFlashCards.put("key1", "Flash Cards");
		groupFlashCards.put("key2", "");
		groupData.add(groupFlashCards);
		
		Map<String,String> groupMChoiceEnglish = new HashMap<String,String>();
		groupMChoiceEnglish.put("key1", "Multiple Choice. English");
		// For example, 7 right of 20 loaded words gives "Score 7 out of 20".
		groupMChoiceEnglish.put("key2", String.format("Score %d out of %d",mc_score_english, iNumberOfWords));
		groupData.add(groupMChoiceEnglish);
		
		Map<String,String> groupMChoiceOther = new HashMap<String,String>();
		String mcString = "Multiple Choice. " + languageName;
		groupMChoiceOther.put("key1", mcString);
		groupMChoiceOther.put("key2", String.format("Score %d out of %d",mc_score_other, iNumberOfWords));
		groupData.add(groupMChoiceOther);
		
		Map<String,String> groupListening = new HashMap<String,String>();
		groupListening.put("key1", "Listening");
		groupListening.put("key2", String.format("Score %d out of %d",mc_score_listening, iNumberOfWords));
		groupData.add(groupListening);
		
		Map<String,String> groupResetScore = new HashMap<String,String>();
		groupResetScore.put("key1", "Reset Score");
		groupResetScore.put("key2", "");
		groupData.add(groupResetScore);
	       
		MainMenuSimpleAdapter adapter = new MainMenuSimpleAdapter(this,
	                groupData, R.layout.main_menu_list_row,
	                new String[] {"key1","key2"}, new int[] {R.id.main_menu_test_text,R.id.main_menu_test_score});
		adapter.notifyDataSetChanged();
	    setListAdapter(adapter);
	}
	/**
	 * The asset path is the lower-cased language name, a slash, the file name and ".txt". For
	 * example, "French" and "food" give "french/food.txt".
	 */
	public void LoadLessonData()
	{
		bLessonDataLoaded = false;

		String AssetNameString;
		String tmpStringWithTabs[];
		boolean bTwoScriptsSwapOnLoad = true;
		
		AssetManager assetManager = getAssets();
		
		AssetNameString = languageName.toLowerCase() + "/" + lessonFileName + ".txt";
		iNumberOfWords = 0;
		
		
		InputStream l_InputStream = null;
		try {
			l_InputStream = assetManager.open(AssetNameString);
			BufferedReader reader = new BufferedReader(new InputStreamReader(l_InputStream,"UTF-8"));
			
			String fileLine;

			while ((fileLine = reader.readLine()) != null)
			{
				// Stops after 20 rows, matching the capacity the lists are created with in
				// onCreate.
				if(iNumberOfWords > 19)
					break;
			
				// Lines of three characters or fewer are skipped.
				if (fileLine.length()>3)
				{
					// Empty fields from doubled tabs are dropped by the loop below. For example,
					// "cat\t\tchat" splits to "cat", "" and "chat", and leaves tmpString with
					// "cat" and "chat" and tmpCount 2.
					tmpStringWithTabs = fileLine.trim().split("\\t");
					int i=0;
					int iCount = tmpStringWithTabs.length;
					int tmpCount =0;
					String[] tmpString = new String[10];
					while (i<iCount)
					{
						tmpStringWithTabs[i] = tmpStringWithTabs[i].replaceAll("\t", "");
						tmpStringWithTabs[i] = tmpStringWithTabs[i].replaceAll("\n", "");
						tmpStringWithTabs[i] = tmpStringWithTabs[i].replaceAll("\r", "");

						if(tmpStringWithTabs[i].length() > 0)
						{
							tmpString[tmpCount] = tmpStringWithTabs[i];
							tmpCount++;
						}
						i++;
					}
					// A line with one field, such as a heading, adds no word.
					if(tmpCount == 1)
					{
						continue;
					}else if(tmpCount == 2)
					{
						//English and one foreign column
						englishWordArray.add(tmpString[0]);
			
						foreignWordArray.add(tmpString[1]);
			
						iNumberOfWords++;
					}else
					{
						//English and two foreign script columns
						iNumberOfWords++;
						englishWordArray.add(tmpString[0]);
						// bTwoScriptsSwapOnLoad is always true here, so the third column goes to
						// foreignWordArray and the second to foreignWordArrayNonRoman. Any fields
						// after the third are ignored.
						if (bTwoScriptsSwapOnLoad == false)
						{
							foreignWordArray.add(tmpString[1]);
							foreignWordArrayNonRoman.add(tmpString[2]);
						}else
						{
							foreignWordArray.add(tmpString[2]);
							foreignWordArrayNonRoman.add(tmpString[1]);
						}

					}
				}
				
			}			

		}catch(IOException ioe)
		{
		}
		finally
		{
			// The stream is closed whether reading finished or not. An IOException mid-file keeps
			// the rows already read, and the count still matches them.
			if(l_InputStream != null)
			{
			try{
			l_InputStream.close();
			}catch(IOException e)
			{
			//catch and ignore	
			}
			}
		}
	}
	
	/**
	 * iTestType 0 starts the English test; any other value starts the foreign-language one.
	 */
	public void MultipleChoiceOther(int	iTestType)
	{
    		Intent i = new Intent(this, MultipleChoiceViewController.class);
    		
    		i.putExtra("LessonName", lessonName);
    		i.putExtra("LessonFileName", lessonFileName);
    		i.putExtra("EnglishData", englishWordArray);

    		// A lesson with one script always sends foreignWordArray. Otherwise the checkbox
    		// choice picks the list; the same choice is repeated in each launcher below.
    		if(bTwoForeignScripts == false)
    		{
    			i.putExtra("ForeignData", foreignWordArray); 
    		}else{
    			if(bUseRomanScript == true)
    				i.putExtra("ForeignData", foreignWordArray);
    			else
    				i.putExtra("ForeignData", foreignWordArrayNonRoman);
    		}
    		if(iTestType == 0)
    			i.putExtra("TestType", "EnglishMultipleChoice");
    		else
    			i.putExtra("TestType", "ForeignMultipleChoice");
    		
    		startActivity(i);
                
	}
	
	/**
	 * Sends the same data as the multiple-choice launcher but no test type.
	 */
	public void ListeningTest()
	{
    		Intent i = new Intent(this, ListenerViewController.class);
    		i.putExtra("LessonName", lessonName);
    		i.putExtra("LessonFileName", lessonFileName);
    		i.putExtra("EnglishData", englishWordArray);
    		if(bTwoForeignScripts == false)
    		{
    			i.putExtra("ForeignData", foreignWordArray); 
    		}else{
    			if(bUseRomanScript == true)
    				i.putExtra("ForeignData", foreignWordArray);
    			else
    				i.putExtra("ForeignData", foreignWordArrayNonRoman);
    		}
    		
    		startActivity(i);
                
	}
	
	/**
	 * Also passes the script flags so the subject screen knows which script it received.
	 */
	public void ViewSubject()
	{
		Intent i = new Intent(this, SubjectViewController.class);
		i.putExtra("LessonName", lessonName);
		i.putExtra("LessonFileName", lessonFileName);
		i.putExtra("TwoForeignScripts", bTwoForeignScripts);
		i.putExtra("UseRomanScript", bUseRomanScript);			
		i.putExtra("EnglishData", englishWordArray);
		if(bTwoForeignScripts == false)
		{
			i.putExtra("ForeignData", foreignWordArray); 
		}else{
			if(bUseRomanScript == true)
				i.putExtra("ForeignData", foreignWordArray);
			else
				i.putExtra("ForeignData", foreignWordArrayNonRoman);
		}
		
		startActivity(i);
               
	}
	
	/**
	 * Also passes the language name and both script flags.
	 */
	public void FlashCards()
	{
    		Intent i = new Intent(this, FlashCardViewController.class);
    		i.putExtra("LessonName", lessonName);
    		i.putExtra("LanguageName", languageName);    		
    		i.putExtra("LessonFileName", lessonFileName);
    		i.putExtra("TwoForeignScripts", bTwoForeignScripts);
    		i.putExtra("UseRomanScript", bUseRomanScript);			
    		i.putExtra("EnglishData", englishWordArray);

    		if(bTwoForeignScripts == false)
    		{
    			i.putExtra("ForeignData", foreignWordArray); 
    		}else{
    			if(bUseRomanScript == true)
    				i.putExtra("ForeignData", foreignWordArray);
    			else
    				i.putExtra("ForeignData", foreignWordArrayNonRoman);
    		}
    		
    		startActivity(i);
                
	}		
	 @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
			// With no extras the names stay null, the flags stay false and the lesson number stays
			// 0.
			Bundle extras = getIntent().getExtras();        
			
			englishWordArray = new ArrayList<String>(20);
			foreignWordArray = new ArrayList<String>(20);
			foreignWordArrayNonRoman = new ArrayList<String>(20);
			
			if (extras != null) {
				
				languageName = extras.getString("LanguageName");
				lessonName = extras.getString("LessonName");
				lessonFileName = extras.getString("LessonFileName");
				bOnlyUseOneScript = extras.getBoolean("OnlyUseOneScript");
				bTwoForeignScripts = extras.getBoolean("TwoForeignScripts"); 
				// A lesson without a second script is treated as single-script, which hides the
				// checkbox below.
				if(bTwoForeignScripts == false)
					bOnlyUseOneScript = true;
				m_iLessonNumber = extras.getInt("LessonNumber");
			}
			
			setContentView(R.layout.main_menu_view);			
			
			// The saved choice is only read for two-script lessons, and bOnlyUseOneScript
			// overrides it back to the roman list.
			bUseRomanScript = true;
			if(bTwoForeignScripts == true)
			{
			// Load any previous settings which we might have saved.
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
			bUseRomanScript = settings.getBoolean("UseRomanScript",true);
			}
			
			if(bOnlyUseOneScript == true)
				bUseRomanScript = true;
				
			setTitle(lessonName);
			setTitleColor(Color.rgb(0, 255, 255));


			
			CheckBox RomanScriptButton = (CheckBox)findViewById(R.id.roman_script);
			RomanScriptButton.setOnClickListener(RomanScriptButtonListener);

			String ScriptString = "Use " + languageName + " Script";
			RomanScriptButton.setText(ScriptString);
			
			// Checked means the non-roman script, so the box is set to the inverse of
			// bUseRomanScript.
			if (bTwoForeignScripts == true)
			{
				if(bUseRomanScript)
					RomanScriptButton.setChecked(false);
				else
					RomanScriptButton.setChecked(true);
			}
			
			// Hidden when there is no script to choose between.
			if(bTwoForeignScripts == false || bOnlyUseOneScript == true)
				RomanScriptButton.setVisibility(View.GONE);
			
			// Order matters: the words and the score file are loaded first. If this lesson's
			// stored percentage is 0, its three per-test scores are reset in preferences.
			// m_iLessonNumber must be below 128.
			LoadLessonData();

			LoadMainMenuScores();
			if(m_ScoreArray[m_iLessonNumber] == 0)
				ResetTestScoresForLesson();
			
			CreateAndSetListAdapter();
	    }
	 /**
	  * Positions 0 to 5 follow the row order built in CreateAndSetListAdapter.
	  */
	 @Override
	    public void onListItemClick(ListView parent, View v, int position, long id) {
	        super.onListItemClick(parent, v, position, id);
	        if (position == 0) {
	        	ViewSubject();
	        } else if (position == 1) {
	        	FlashCards();
	        } else if (position == 2) {
	        	MultipleChoiceOther(0);
	        } else if (position == 3) {
	        	MultipleChoiceOther(1);
	        } else if (position == 4) {
	        	ListeningTest();
	        } else if (position == 5) {
	        	ShowResetScoreForTestDialog();
	        }
	    }
	 /**
	  * Saves the script choice, then recomputes this lesson's percentage from the current test
	  * scores before writing the score file.
	  */
	 @Override
	    protected void onPause() {    
	    super.onPause();

	 	SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		preferences.edit().putBoolean("UseRomanScript", bUseRomanScript).commit();
		
		AdjustMainMenuScore(m_iLessonNumber);
		SaveMainMenuScores();
	    
	    }
	 protected void LoadMainMenuScores()
	    {
	    	// Only the first 99 entries are cleared before reading; a missing file leaves them at
	    	// zero.
	    	for (int i=0;i<99;i++)
	    	{
	    	m_ScoreArray[i] = 0;
	    	}
	    	
	    	try{
	    		// The file does not exist until the first pause, so FileNotFoundException is
	    		// expected on first use.
	    		FileInputStream fis = openFileInput("PPScore");
				ObjectInputStream ois = new ObjectInputStream(fis);
				    			    
			    //reads byte array from file.
			    ois.read(m_ScoreArray, 0, 128);
			    
			    ois.close();
			    

			}catch (FileNotFoundException e) {
				//File not created at this time 

			    } catch (IOException e) {

			    }
	    }
	 /**
	  * Averages the three test scores as a percentage of three times the word count. For example,
	  * 10, 5 and 15 with 20 words give 30*100/60 = 50. With no words loaded the stored entry is
	  * left unchanged.
	  */
	 public void AdjustMainMenuScore(int iLessonNumber)
		{
			int iAverageScore = mc_score_english + mc_score_listening + mc_score_other;

			if(iNumberOfWords != 0)
			{
			byte bAverageScore = (byte) ((iAverageScore * 100) / (iNumberOfWords * 3));

			m_ScoreArray[iLessonNumber] = bAverageScore;
			}
		}
	 /**
	  * Uses an ObjectOutputStream so the stream header matches the ObjectInputStream in
	  * LoadMainMenuScores. Write errors are ignored and the previous file contents are lost only
	  * if opening succeeded.
	  */
	 protected void SaveMainMenuScores()
	    {
	    	try{
	    		FileOutputStream fos = openFileOutput("PPScore",MODE_PRIVATE);
	    		ObjectOutputStream oos = new ObjectOutputStream(fos);
	    		
			    oos.write(m_ScoreArray, 0, 128);
			    
			    oos.close();

			}catch (FileNotFoundException e) {

			    } catch (IOException e) {

			    }
	    }
	 /**
	  * Scores are re-read on every resume so the rows show whatever is in preferences after
	  * returning from another screen.
	  */
	 @Override
	    protected void onResume() {    	    	
		 super.onResume();
		 
		 SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		 LoadTestScores(settings);
		 
		 CreateAndSetListAdapter();
	    }
	 /**
	  * Keys are the lesson file name plus a suffix, for example "foodmc_score_english"; a missing
	  * key reads as 0.
	  */
	 protected void LoadTestScores(SharedPreferences settings)
	    {
	    	
	    	mc_score_english = settings.getInt((lessonFileName + "mc_score_english"),0);
	    	mc_score_other = settings.getInt((lessonFileName + "mc_score_other"),0);
	    	mc_score_listening = settings.getInt((lessonFileName + "mc_score_listening"),0);
	    	
	    }

	    /**
	     * Clears both the fields and the stored values. The lesson percentage is recomputed from
	     * these zeros at the next pause.
	     */
	    protected void ResetTestScoresForLesson()
	    {
	    	mc_score_english = 0;
	    	mc_score_listening = 0;
	    	mc_score_other = 0;
	    	
	    	SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
	    	settings.edit().putInt(lessonFileName + "mc_score_english", 0 ).commit();    
	    	settings.edit().putInt(lessonFileName + "mc_score_other", 0 ).commit();    
	    	settings.edit().putInt(lessonFileName + "mc_score_listening", 0 ).commit();    
	    	    	    	
	    }
	 	           
	 /**
	  * Item id 1 is the id matched in onOptionsItemSelected; this reset skips the confirmation
	  * dialog.
	  */
	 @Override
	    public boolean onCreateOptionsMenu(Menu menu) {
	        menu.add(Menu.NONE, 1, Menu.NONE, "Reset Score");
	        return true;
	    }
	 @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	        boolean retVal = true;
	        
	    	int menuItemIndex = item.getItemId();
			switch (menuItemIndex) {
			case 1:
            ResetTestScoresForLesson();
            CreateAndSetListAdapter();
            retVal = true;
				break;
			default:
				retVal = false;

			}	        
	        
	        return retVal;
	    }
	 /**
	  * Both dialog buttons share this listener; only the positive button acts.
	  */
	 DialogInterface.OnClickListener dialogClickResetScoreListener =
		        new DialogInterface.OnClickListener() {

		        public void onClick(DialogInterface dialog, int which) {
		            switch (which){
		            case DialogInterface.BUTTON_POSITIVE:
		                ResetTestScoresForLesson();
		                CreateAndSetListAdapter();
		                //Yes button clicked
		                break;

		            case DialogInterface.BUTTON_NEGATIVE:
		                //No button clicked
		            	break;
		            }
		        }
		    };
	 /**
	  * Asks for confirmation before a reset started from the list row.
	  */
	 public void ShowResetScoreForTestDialog() 
	 {
		 AlertDialog.Builder builder = new AlertDialog.Builder(this);           

		 builder.setMessage("Are you sure?")
		        .setPositiveButton("Reset Score", dialogClickResetScoreListener)
		        .setNegativeButton("Don't reset score", dialogClickResetScoreListener)
		        .show();
	 }
	    //	Listen for our CheckBox
	    private View.OnClickListener RomanScriptButtonListener  = new View.OnClickListener() {

			// The new choice applies to the next screen launched and is saved in onPause.
			@Override
			public void onClick(View v) {
							
				CheckBox	cb = (CheckBox) v;
				if(cb.isChecked())
				{
					bUseRomanScript = false;
				}else
				{
					bUseRomanScript = true;
				}
			}
	    };


}
