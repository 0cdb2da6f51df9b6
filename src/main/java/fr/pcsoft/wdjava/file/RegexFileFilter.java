/*
 * Accepts only files, never directories, whose whole name matches a wildcard pattern turned into a
 * regex by StringUtils.toRegex, ignoring case.
 */
package fr.pcsoft.wdjava.file;

import fr.pcsoft.wdjava.core.utils.StringUtils;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

public class RegexFileFilter implements FileFilter
{
	String	text	= "";
	Pattern	pat;
	
	@Override
	public boolean accept(File pathname)
	{
		if (pathname.isDirectory()) return false;
		return pat.matcher(pathname.getName()).matches();
	}
	
	public RegexFileFilter(String pattern)
	{
		super();
		// With DOTALL, a dot in the regex also matches line breaks in a name.
		pat = Pattern.compile(StringUtils.toRegex(pattern, true), Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
	}
}
