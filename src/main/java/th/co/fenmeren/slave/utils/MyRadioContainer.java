/*
 * Keeps an ordered list of radios and lets only one be checked at a time. add links each radio
 * back to this container. The query methods return the first checked radio by list position, as an
 * index, the radio itself or its label text.
 */
package th.co.fenmeren.slave.utils;

import java.util.ArrayList;

public class MyRadioContainer
{
	ArrayList<MyRadio> radios = new ArrayList<MyRadio>();
	public void add(MyRadio radio)
	{
		radios.add(radio);
		radio.setContainer(this);
	}
	
	public void clearOtherRadio(MyRadio radio)
	{
		for (int i=0; i<radios.size(); i++)
		{
			MyRadio each_radio = radios.get(i);
			// Radios are compared by identity. setCheckSub is used so that unchecking a radio does
			// not call back into this method.
			if (each_radio != radio)
			{
				each_radio.setCheckSub(false );
			}
		}
		
	}
	public int getIndexCheck()
	{
		for (int i=0; i<radios.size(); i++)
		{
			MyRadio each_radio = radios.get(i);
			if (each_radio.isCheck())
			{
				return i;
			}
		}
		// Returns -1 when no radio is checked, and getRadioCheck turns that into null.
		return -1;
		
	}

	public MyRadio getRadioCheck()
	{
		int index = getIndexCheck();
		if (index != -1)
		{
			return radios.get(index);
		}
		return null;
		
	}
	
	/**
	 * Returns an empty string when nothing is checked. The checked radio must have been built with
	 * a text id, since its txt field is otherwise null.
	 */
	public String getTextCheck()
	{
		MyRadio each_radio = getRadioCheck();
		if (each_radio != null)
		{
			return each_radio.txt.getText().toString();
		}
		return "";
		
	}
	
	
}
