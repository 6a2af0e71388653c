/*
 * Holds a language name and three script flags behind setter and getter methods. Only
 * m_bTwoScriptsSwapOnLoad has a setter alone, with no getter in the class.
 */
package com.garnelia.android.french;

// Class: GlobalManager
public class GlobalManager
{
	// instance variables
	 String m_languageName;
	boolean  m_bTwoScriptsSwapOnLoad;
	 boolean m_bTwoForeignScripts;
	 boolean m_bOnlyUseOneScript;

	public void SetLanguageName(String languageName)
	{
	    m_languageName = languageName;
	}
	
	public String GetLanguageName()
	{
	    return m_languageName;
	}
	
	public boolean GetTwoForeignScripts()
	{
	    return m_bTwoForeignScripts;
	}
	
	public boolean GetOnlyUseOneScript()
	{
	    return m_bOnlyUseOneScript;
	}
	
	public void SetOnlyUseOneScript(boolean bOnlyUseOneScript)
	{
	    m_bOnlyUseOneScript = bOnlyUseOneScript;
	}

	public void SetTwoForeignScripts(boolean TwoForeignScripts)
	{
	    m_bTwoForeignScripts = TwoForeignScripts;
	}


	/**
	 * Writes m_bTwoScriptsSwapOnLoad; nothing in this class reads the flag back.
	 */
	public void SwapForeignScriptsOnLoad(boolean bTwoScriptsSwapOnLoad)
	{
	    m_bTwoScriptsSwapOnLoad = bTwoScriptsSwapOnLoad;
	}
	
}
