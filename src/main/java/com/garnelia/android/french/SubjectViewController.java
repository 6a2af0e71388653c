package com.garnelia.android.french;

import android.app.ListActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows one lesson's word pairs, one row per pair. Tapping a row plays that row's sound from the
 * lesson's asset folder.
 */
public class SubjectViewController extends ListActivity
{
	String LessonSoundDirectory;
	MediaPlayer mPlayer;
	
	// This is our string for the name of the lesson to learn. We display this in our title bar
	String lessonName;
	
	// This is our filename for the data file of the lesson; it also names the sound directory
	String lessonFileName;
	
	// This is our set of English words/phrases passed in by the caller
	ArrayList <String> englishWordList;
	
	// This is our set of Foreign words/phrases passed in by the caller. The index of this list corresponds
	// to the same index in our English word list 
	ArrayList <String> foreignWordList;
	
	// Translation direction. Default is 0, English on the left side, Foreign on the right.
	// 1 means swap the entries, 2 shows only Foreign, 3 shows only English
	int iTranslationType;
	
	// This is a flag to determine if we have one list of foreign words or two.
	boolean bTwoForeignScripts;
	boolean bUseRomanScript;

	/**
	 * Builds one row per English entry, so foreignWordList must be at least as long as
	 * englishWordList. Types 2 and 3 leave the second column blank, and any value outside 0-3
	 * falls back to the type 0 layout.
	 */
	public void CreateAndSetListAdapter()
	{
		List<Map<String, String>> groupData = new ArrayList<Map<String, String>>();
		
		int iWordCount = 0;
		for (String p : englishWordList)
		{
		    Map<String,String> group = new HashMap<String,String>();
		    
			if (iTranslationType == 0)
			{
			    group.put("key1", p);
			    group.put("key2", foreignWordList.get(iWordCount));
			}
			else
			if (iTranslationType == 1)
			{
			    group.put("key1", foreignWordList.get(iWordCount));
			    group.put("key2", p);
			}
			else
			if (iTranslationType == 2)
			{
			    group.put("key1", foreignWordList.get(iWordCount));
			    group.put("key2", "");
			}
			else
			if (iTranslationType == 3)
			{
			    group.put("key1", p);
			    group.put("key2", "");
			}
			else
			{
			    group.put("key1", p);
			    group.put("key2", foreignWordList.get(iWordCount));
			}

		    groupData.add(group);
		    
		    iWordCount++;
		}
		
		SimpleAdapter adapter = new SimpleAdapter(this, 
						                        groupData,
						                        R.layout.subject_view_list_row,
						                        new String[] {"key1", "key2"},
						                        new int[] {R.id.subject_view_row_text_1, R.id.subject_view_row_text_2});
			
		adapter.notifyDataSetChanged();
			
		setListAdapter(adapter);
	}

    /** Called when the activity is first created. */
	@Override
    public void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
 
        Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		// The caller must supply these extras, because the word count below reads englishWordList.
		if (extras != null)
		{
			lessonName = extras.getString("LessonName");
			lessonFileName = extras.getString("LessonFileName");
			bTwoForeignScripts = extras.getBoolean("TwoForeignScripts");
			bUseRomanScript = extras.getBoolean("UseRomanScript");
			englishWordList = extras.getStringArrayList("EnglishData");
			foreignWordList = extras.getStringArrayList("ForeignData");
		}
        
        setContentView(R.layout.subject_view);
        
		//set the Attributes for the Title Bar and change the title
		setTitle(lessonName);
        setTitleColor(Color.rgb(0, 255, 255));
        
		String wordsAndPhrasesStr = String.format("%d words/phrases", englishWordList.size());
		TextView tv = (TextView)findViewById(R.id.subject_view_number_of_words_phrases);
		tv.setText(wordsAndPhrasesStr);

		// For example, lessonFileName "colors" gives "sounds/colors/", and tapping row 3 plays
		// "sounds/colors/3.mp3".
		LessonSoundDirectory = "sounds/" + lessonFileName + "/";
        
        // Set Translation Type to its starting value
        {
        	iTranslationType = 0;
        	
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        
	        // The type saved by the last onPause replaces the default of 0.
	        iTranslationType = prefs.getInt("TranslationType", 0);
        }
        
        // This must run after the translation type is loaded so the rows use the saved layout.
        CreateAndSetListAdapter();
		
		mPlayer = new MediaPlayer();
    }

	@Override
	public void onListItemClick (ListView l, View v, int position, long id)
	{
		super.onListItemClick(l, v, position, id);
		
		// mPlayer is null between onPause and onResume, so taps in that window play nothing.
		if (mPlayer != null)
		{
			// Returns the player to idle so a new data source can be set, even while a sound is
			// still playing.
			mPlayer.reset();
			
			// Sound files are named by row position, so their numbering must follow the order of
			// the word lists.
			String mp3Dir = LessonSoundDirectory + String.format("%d.mp3", position);
			
			AssetFileDescriptor fileDescriptor = null;
			
			try
			{
				fileDescriptor = getAssets().openFd(mp3Dir);
				mPlayer.setDataSource(fileDescriptor.getFileDescriptor(),
										fileDescriptor.getStartOffset(),
										fileDescriptor.getLength());
	
				fileDescriptor.close();
			}
			catch (IOException e1)
			{
				// A missing or unreadable sound file plays nothing.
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
	
	@Override
    protected void onPause()
    {
    	// The activity has become inactive (but is still visible).
		super.onPause();

		// Release resources associated with our sound objects
		mPlayer.release();
		// Nulling the player lets onResume create a fresh one.
		mPlayer = null;
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Saves the translation type for the next onCreate.
		prefs.edit().putInt("TranslationType", iTranslationType).commit();
    }
	
	@Override
    protected void onResume()
    {
		// The activity is about to become visible.
		super.onResume();

		if (mPlayer == null)
		{
			mPlayer = new MediaPlayer();
		}
	}
	
}
