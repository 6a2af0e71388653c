package com.garnelia.android.french;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

// Class: MainMenuSimpleAdapter
// The adapter of the lesson menu's list
public class MainMenuSimpleAdapter extends SimpleAdapter
{
	public MainMenuSimpleAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to)
	{
		super(context, data, resource, from, to);
	}
}
