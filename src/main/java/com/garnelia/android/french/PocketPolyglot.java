/*
 * Lists the lessons of a single-script French course and opens a lesson's menu when one is tapped.
 * onCreate shows the EULA, configures GlobalManager, loads subject names from assets through
 * SubjectListTableViewController, wires three buttons and builds the list. Each tap starts
 * MainMenuViewController with the lesson's name, file name, script flags and index. onResume
 * rebuilds the list and scrolls back to the last tapped lesson; the rebuild also rereads a private
 * score file into m_ScoreArray, one byte per subject.
 */
package com.garnelia.android.french;

import android.app.ListActivity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PocketPolyglot extends ListActivity
{
	GlobalManager gGlobalManager;
	SubjectListTableViewController gSubjectListTableViewController;

    /**
     * One score byte per subject index, filled from the private "PPScore" file; its 128 entries
     * match the length read and written.
     */
    byte m_ScoreArray[] = new byte[128];
	int m_iCurrentSelection=0;
	      
	/**
	 * Must run before LoadSubjectsIntoArray, because the subject file path is built from the
	 * language name set here.
	 */
	void InitManagers()
	{
		gGlobalManager = new GlobalManager();
		gSubjectListTableViewController = new SubjectListTableViewController(gGlobalManager);

	    gGlobalManager.SetLanguageName("French");
	    gGlobalManager.SetTwoForeignScripts(false);
	    gGlobalManager.SetOnlyUseOneScript(true);
	    gGlobalManager.SwapForeignScriptsOnLoad(false);
	}

    public void CreateAndSetListAdapter()
    {
    	ArrayList<String> subjectList;
    	subjectList = gSubjectListTableViewController.GetSubjectArray();
    
 	 	List<Map<String, String>> groupData = new ArrayList<Map<String, String>>();

 	 	LoadMainMenuScores();
 	 	
 	 	int iSubjectIndex=0; 	 	
 	 	
 	 	// Subjects are added in order, so list position equals subject index; the loader stops at
 	 	// 98 subjects, within the 128-entry score array.
 	 	for ( String subjectName : subjectList ) 
    	{
            Map<String, String> group = new HashMap<String, String>();
            group.put("key1", subjectName);
         
            
			// iSubjectIndex pairs the nth subject with m_ScoreArray[n].
			String ScoreStr = String.format("%d", m_ScoreArray[iSubjectIndex]);
    	                    	
 	 		group.put("key2", ScoreStr );
			groupData.add(group);
			
			iSubjectIndex++;
    	}
 	

    	SimpleAdapter adapter =new SimpleAdapter(this, groupData, R.layout.main_list_row, new String[] { "key1" }, new int[] { R.id.subject_name_text });
    	adapter.notifyDataSetChanged();
    	
    	this.setListAdapter(adapter);

    }      
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
     
		Eula.show(this);

		InitManagers();
		
		// A new activity starts at the top of the list; onResume scrolls to this position.
		m_iCurrentSelection=0;
 	        
    	AssetManager assetManager = getAssets();
    	gSubjectListTableViewController.LoadSubjectsIntoArray(assetManager);

    	setTitleColor(Color.rgb(0, 255, 255));
    	setContentView(R.layout.main);
    	
		Button AppsButton = (Button) findViewById(R.id.AppsButton);
		AppsButton.setOnClickListener(AppsButtonListener);
		
		Button EMailButton = (Button) findViewById(R.id.EmailButton);
		EMailButton.setOnClickListener(EmailButtonListener);	
		
		Button AboutButton = (Button) findViewById(R.id.AboutButton);
		AboutButton.setOnClickListener(AboutButtonListener);
    	
    	CreateAndSetListAdapter();
    }
    
    private View.OnClickListener AppsButtonListener = new View.OnClickListener() 
	{
	     public void onClick(View v) 
	     {
	          Intent myIntent = new Intent(v.getContext(), AboutAppViewController.class);
	          v.getContext().startActivity(myIntent);
	     }
	};
	
    
    /**
     * Sends a plain-text ACTION_SEND intent with subject and body, leaving the choice of app to
     * the user.
     */
    private View.OnClickListener EmailButtonListener = new View.OnClickListener() 
	{
	     public void onClick(View v) 
	     {
	    	    String strAppUrl = "Free French App for Android http://play.google.com/store/apps/details?id=com.garnelia.android.french>";
	    	    String strTitle = "Free French App";
	    		    	    
	    	    Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
	    	    emailIntent.setType("text/plain");
	    	    emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, strAppUrl);
	    	    emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, strTitle);
	    	    
	    	    PocketPolyglot.this.startActivity(emailIntent);	    	 
	    	    
	     }
  	};

	private View.OnClickListener AboutButtonListener = new View.OnClickListener() 
	{
	     public void onClick(View v) 
	     {
	          Intent myIntent = new Intent(v.getContext(), AboutViewController.class);
	          v.getContext().startActivity(myIntent);
	     }
	};

	
    private View.OnClickListener SubjectsButtonListener = new View.OnClickListener() 
	{
	     public void onClick(View v) 
	     {
	          
	     }
	};
    
    public void onListItemClick(ListView parent,View v,int position,long id)
    {
 	   super.onListItemClick(parent,v,position,id);
    		
 	   // Recorded before the lesson opens so onResume can scroll back to it on return.
 	   m_iCurrentSelection = position;
 	   	 		
 	   	Intent i = new Intent(this,MainMenuViewController.class);

		i.putExtra("LanguageName", gGlobalManager.GetLanguageName());
		i.putExtra("LessonName",gSubjectListTableViewController.GetLessonNameFromIndex(position));
		i.putExtra("LessonFileName",gSubjectListTableViewController.GetLessonFileNameFromIndex(position));
		i.putExtra("TwoForeignScripts",gGlobalManager.GetTwoForeignScripts());
		i.putExtra("OnlyUseOneScript",gGlobalManager.GetOnlyUseOneScript());
		// The list position doubles as the lesson number, since both follow the subject order.
		i.putExtra("LessonNumber", position);

		startActivity(i);
	}
    
		@Override
		protected void onResume()
		{
			super.onResume();	
		    // Rebuilding on every resume rereads the score file, so scores written while another
		    // activity was in front are picked up.
		    CreateAndSetListAdapter();

		    ListView lv = getListView();
    		lv.setSelection(m_iCurrentSelection);
	    }

		
		@Override
		protected void onPause()
		{
			super.onPause();	
		}


		/**
		 * Clears entries 0 to 98 and then overwrites from PPScore; a missing file on first run or
		 * a read error leaves zeros. A short read may fill fewer than 128 bytes, and the rest keep
		 * their cleared or earlier values.
		 */
		protected void LoadMainMenuScores()
		{
			for ( int i=0 ; i<99 ; i++ ) m_ScoreArray[i]=0;
			
			try
			{
				FileInputStream fis = this.openFileInput("PPScore");
				ObjectInputStream ois= new ObjectInputStream( fis);
			
				// ObjectInputStream first reads a stream header, so the file must be written
				// through ObjectOutputStream, as SaveMainMenuScores does.
				ois.read(m_ScoreArray, 0, 128);
                
				ois.close();				
			}
			catch(FileNotFoundException e)
			{
				// Starting from scratch
			}
			catch(IOException e){}

		}
 
		/**
		 * Writes all 128 bytes inside an object stream whose header LoadMainMenuScores expects;
		 * open and write errors are ignored.
		 */
		protected void SaveMainMenuScores()
		{
			try
			{
				FileOutputStream fos = this.openFileOutput("PPScore",MODE_PRIVATE );
				ObjectOutputStream oos = new ObjectOutputStream(fos);

				oos.write(m_ScoreArray, 0, 128);

				oos.close();
			}
			catch(FileNotFoundException e){}
			catch(IOException e){}
		}
		
		
}
