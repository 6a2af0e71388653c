/*
 * Shows the second about screen from app_view, titled "About" in cyan, with the slAppTitleLink
 * text view filled from the slappnews string resource parsed as HTML.
 */
package com.garnelia.android.french;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

public class AboutAppViewController extends Activity
{
	@Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_view);
		setTitle("About");
		setTitleColor(Color.rgb(0, 255, 255));
		
		TextView  pTextView = (TextView)findViewById(R.id.slAppTitleLink);
		// Setting the link movement method lets taps on links inside the HTML text open them.
		pTextView.setMovementMethod(LinkMovementMethod.getInstance());
		pTextView.setText(Html.fromHtml(getResources().getString(R.string.slappnews)));	
	
	}

	
}
