/*
 * Builds a version string from build settings. Four entries read through ConfigProperties are
 * joined with dots, and a suffix is appended when a boolean setting is true. getLeadingNumber
 * reads the same first entry as an int.
 */
package fr.pcsoft.wdjava.core.version;

import fr.pcsoft.wdjava.core.application.AppOption;
import fr.pcsoft.wdjava.core.application.ConfigProperties;

public final class VersionInfo
{
//el{ Constants
	private static final String labels[] = {
		decode(toKeyChars("") ),
		decode(toKeyChars("") ),
		decode(toKeyChars("") ),
		decode(toKeyChars("") ),
		decode(toKeyChars("") ),
		decode(toKeyChars("") )
	};
//ec}
//el{ Statics
//ec}
//el{ Methods
	/**
	 * Retourne la description de la version courante.
	 */
	public static String getVersion()
	{
		// The capacity is only a starting size; the builder grows as needed.
		final StringBuilder sb=new StringBuilder(8);
		// The entries are taken in the order 3, 1, 5, 4 of labels, not in array order; a missing
		// entry adds nothing but its dot remains.
		sb.append(ConfigProperties.getString(AppOption.BUILD,labels[3],""));
		sb.append('.');
		sb.append(ConfigProperties.getString(AppOption.BUILD,labels[1],""));
		sb.append('.');
		sb.append(ConfigProperties.getString(AppOption.BUILD,labels[5],""));
		sb.append('.');
		sb.append(ConfigProperties.getString(AppOption.BUILD,labels[4],""));
		if(ConfigProperties.getBoolean(AppOption.BUILD,labels[0],false))
			sb.append(labels[2]);
		final String version=sb.toString();
		return version;
	}
	
	/**
	 * Retourne, sous forme d'entier, le premier nombre de la version.
	 * 
	 * @return Le premier nombre de la version.
	 */
	public static int getLeadingNumber()
	{
		// Reads the same entry as the first part of getVersion, defaulting to 0 when absent.
		final int value=ConfigProperties.getInt(AppOption.BUILD,labels[3],0);
		return value;
	}
	
	/**
	 * XORs each char in place with a key that repeats every five positions, then interns the
	 * result; the array passed in is overwritten.
	 */
	private static String decode(char data[]) // char ~ 16bit
	{
		for(int i=0,length=data.length;length>i;++i)
		{
			final char c=data[i];
			int mod=i%5;
			char decoded;
			if(mod==0)
				decoded=62;
			else if(mod==1)
				decoded=37;
			else if(mod==2)
				decoded=119;
			else if(mod==3)
				decoded=64;
			else
				decoded=42;
			data[i]=(char)(c^decoded);
		}
		final String s=new String(data);
		return s.intern();
	}
	
	/**
	 * A single-char input is first XORed with the key's last value; longer inputs are copied
	 * unchanged.
	 */
	private static char[] toKeyChars(String in)
	{
		final char out[];
		if(in.length()==1)
		{
			out=in.toCharArray();
			out[0]^=42;
		}
		else
			out=in.toCharArray();
		return out;
	}
//ec}
}
