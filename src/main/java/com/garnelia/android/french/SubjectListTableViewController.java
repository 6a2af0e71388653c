/*
 * Reads the subject list for a language from the asset "<language in lower case>/subjects.txt"
 * into two parallel lists, display names and file names, that share one index. Callers look
 * entries up by list position. The language name comes from the shared GlobalManager, so it must
 * be set before LoadSubjectsIntoArray runs.
 */
package com.garnelia.android.french;

import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class SubjectListTableViewController 
{
	ArrayList<String> m_SubjectNames;
	ArrayList<String> m_SubjectFileNameArray;
	GlobalManager m_pGlobalManager;
	boolean m_bSubjectsLoaded;
	int m_iNumberOfSubjects;

		public SubjectListTableViewController(GlobalManager pGlobalManager)
		{
			// Initial capacities suit the 98-subject load cap; the lists still grow if needed.
			m_SubjectNames = new ArrayList<String>(99);
			m_SubjectFileNameArray = new ArrayList<String>(99); 
			
			m_pGlobalManager = pGlobalManager;
			
			m_bSubjectsLoaded = false;
		    m_iNumberOfSubjects = 0;
		}
		 
		
		public String GetLessonNameFromIndex(int iIndex)
		{
			// Indices above the subject count return "Error" rather than reaching the list.
			if ( iIndex > m_iNumberOfSubjects )
			{
				return("Error");
			}
			else
			{
				return( m_SubjectNames.get(iIndex) );				
			}
		}
		
		public String GetLessonFileNameFromIndex(int iIndex)
		{
			if ( iIndex > m_iNumberOfSubjects )
			{
				return("Error");
			}
			else
			{
				return( m_SubjectFileNameArray.get(iIndex) );				
			}
		}
		
		
		/**
		 * Returns the live list itself, which PocketPolyglot walks in index order.
		 */
		public ArrayList<String> GetSubjectArray() 
		{
			return(m_SubjectNames);
		}

		public void LoadSubjectsIntoArray(AssetManager assetManager)
  		{
			   	String tmpString[];
		    	String subjectStr;
		    	String AssetNameString;

				// load 'subjects.txt' for a read
		    	AssetNameString = m_pGlobalManager.GetLanguageName().toLowerCase() + "/" + "subjects.txt";
		    	
				{
			    	InputStream stream = null;
		    		
			    	m_iNumberOfSubjects = 0;
	
			    	{
			    		try	
			    		{
                            // The first line of the file is a header and is always skipped.
                            boolean bIgnoreLineOne=true;
                            
			    			stream = assetManager.open(AssetNameString);
			    			
				    	    BufferedReader inputReader=new BufferedReader(new InputStreamReader(stream,"UTF-8"));
	
				    	    // Reading stops after 98 subjects even if more lines remain.
				    	    while ((subjectStr=inputReader.readLine())!=null && m_iNumberOfSubjects<98 )
				    	    {
				    	    	// Lines of three characters or fewer, such as blank ones, are
				    	    	// skipped. Each kept line must hold "file name=display name":
				    	    	// "Food 1=Food" gives file name "Food1" and display name "Food".
				    	    	if ( subjectStr.length() > 3 && bIgnoreLineOne == false )
				    	    	{
				    	    		tmpString = subjectStr.split("\\=");
				    	    		
				    	    		String CleanFileName;
				    	    		CleanFileName = tmpString[0].replace(" ","");
				    	    		CleanFileName = CleanFileName.replace(".","");
				    	    		CleanFileName = CleanFileName.replace("\n","");
				    	    		
				    	    		
				    	    		m_SubjectFileNameArray.add(CleanFileName);
				    	    		m_SubjectNames.add(tmpString[1]);
				    	    		m_iNumberOfSubjects++;   		
				    	    	}
				    	    	
				    	    	if ( bIgnoreLineOne == true){ bIgnoreLineOne=false; }
				    		}
			    		
				    	    // Set only after the whole file is read; an IOException leaves it
				    	    // false.
				    	    m_bSubjectsLoaded = true;
				    	    
			    		}	
			    		catch (IOException e)
			    		{
			    			 m_bSubjectsLoaded = false;
			    		} 
			    		finally
			    		{
			    			// The stream is closed on both success and failure, and errors while
			    			// closing are ignored.
			    			if(null!=stream)
			    			{
				                try
				                {
						    		stream.close();
				                }
				                catch (IOException e)
				                {
				                }
			    			}
			    		}	    		
			    	}				    	    				
				}    
	    }
}
