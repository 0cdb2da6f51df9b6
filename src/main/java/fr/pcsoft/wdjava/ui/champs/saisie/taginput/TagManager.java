/*
 * Keeps the ordered tag list and enforces its rules: a tag may not have both empty text and empty
 * value, and unless duplicates are allowed no two tags may have text that findTag treats as equal.
 * Each change is mirrored to a TagHost. Inserts ask the host to show the tag first and throw if it
 * refuses, and removals unlink the tag and tell the host. Positions are zero-based except in
 * setTag and in the removeTagAt error text, which go through DataConverter.
 */
package fr.pcsoft.wdjava.ui.champs.saisie.taginput;

import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.StringUtils;

import java.util.ArrayList;

public class TagManager
{
	/**
	 * Kept in the same order as the host's tag views, because each insert places the view at the
	 * same index.
	 */
	private ArrayList<TagItem> tags = new ArrayList<TagItem>();
	private TagHost tagListener = null;
	private boolean duplicatesAllowed = false;
	/**
	 * Four interned strings built at class load, used as message formats for the TagException
	 * texts.
	 */
	private static final String[] encodedMessages = {decodeChars(toCharBuffer("")),
													 decodeChars(toCharBuffer("")),
													 decodeChars(toCharBuffer("")),
													 decodeChars(toCharBuffer(""))};
	
	public final int insertTag(int index, TagItem pTag) throws TagException
	{
		if (StringUtils.isEmpty(pTag.getText()) && StringUtils.isEmpty(pTag.getValue()))
			throw new TagException(MessageFormatter.format(encodedMessages[2]));
		if (!duplicatesAllowed)
		{
			final TagItem aux = findTag(pTag.getText());
			if (aux!=null)
				throw new TagJetonException( aux, pTag );
		}
		// Out-of-range indexes are clamped, so -3 becomes 0 and anything past the end appends.
		if (index<0)
			index=0;
		int count = getTagCount();
		if (index>count)
			index=count;
		// The host is asked before the list changes, so a refused tag leaves the list untouched;
		// the returned value is the size minus one after the add.
		if (tagListener!=null)
		{
			pTag.setHost(this.tagListener);
			if (!tagListener.addTag(pTag, index))
				throw new TagException(MessageFormatter.format(encodedMessages[1]));
		}
		tags.add(index, pTag);
		return tags.size()-1;
	}
	
	public final boolean removeTagByText(String pText) throws TagException
	{
		// Throws when no tag has that text, so a false result can only come from removeTag failing
		// on a tag it just found.
		final TagItem tag = findTag(pText);
		if (tag!=null)
			return removeTag(tag);
		 throw new TagException(MessageFormatter.format(encodedMessages[3], pText));
	}
	

	public final void setDuplicatesAllowed(boolean pDuplicates)
	{
		duplicatesAllowed = pDuplicates;
	}

	public final int indexOfTag(TagItem pTag)
	{
		return tags.indexOf(pTag);
	}

	public final int appendTagText(String text, String data) throws TagException
	{
		return appendTag( new TagItem(text, data, false) );		
	}

	public final boolean isDuplicatesAllowed()
	{
		return duplicatesAllowed;
	}

	public final int getTagCount()
	{
		return tags.size();
	}

	public final void setListener(TagHost pListener)
	{
		tagListener = pListener;
		// Every existing tag is pointed at the new host, including when it is null.
		if (!tags.isEmpty())
		{
			for( TagItem tag : tags )
				tag.setHost(pListener);
		}
	}

	public final int insertTagText(int index, String text, String data) throws TagException
	{
		return insertTag(index, new TagItem(text, data, false) );
	}

	public final boolean removeTag(TagItem pTag)
	{
		// Returns false with no callback if ArrayList.remove finds no match. The tag's host link
		// is cleared only when it still points at this manager's host, and then the host drops the
		// view.
		if( tags.remove(pTag)) 
		{
			if (tagListener!=null)
			{
				if (pTag.getHost()==tagListener)
					pTag.setHost((TagHost) null);
				tagListener.removeTag(pTag);
			}
			return true;
		}
		return false;
	}

	public final void clearTags()
	{
		// Walks from the last index down to 0 so that each removal does not shift the positions
		// still to be visited.
		int n = tags.size() - 1;
		do
		{
			if (n < 0)
				break;

			removeTag(tags.get(n));
			n--;
		}
		while (true);
		
		tags.clear();		
	}

	public final int appendTag( TagItem pTag ) throws TagException
	{
		return insertTag(getTagCount(), pTag);
	}

	public final TagItem getTag(int pIndex)
	{
		TagItem tag;
		// Out-of-range indexes give null rather than an exception; handleKey and setTag rely on
		// this.
		if (pIndex >= 0 && pIndex < tags.size())
			tag = tags.get(pIndex);
		else
			tag = null;
		return tag;
	}

	public final void removeTagAt( int pIndex ) throws TagException 	
	{
		boolean invalidIndex=true;
		if (pIndex>=0)
		{
			
			final int count = getTagCount();
			if (pIndex < count )
				invalidIndex = !removeTag( tags.get(pIndex) );
		}
		if (invalidIndex)
			throw new TagException(MessageFormatter.format(encodedMessages[0], String.valueOf( DataConverter.toOneBased(pIndex))));		
	}

	public final void release()
	{
		if (tags!=null)
		{
			tags.clear();
			tags=null;
		}
		tagListener=null;
	}

	public final boolean contains(TagItem pTag)
	{
		return tags.contains(pTag);
	}

	/** Position (0..n-1) du jeton de même texte que pTag ; erreur s'il n'y en a pas. */
	public final int indexOf(TagItem pTag) throws TagException
	{
		// The lookup is by text, so when duplicates are allowed the position is that of the first
		// tag with equal text, which may not be pTag itself.
		final TagItem tag = findTag(pTag.getText());
		if (tag==null)
			throw new TagException(MessageFormatter.format(encodedMessages[3], pTag.getText()));
		return tags.indexOf(tag);
	}

	/** Remplace le jeton de rang pIndice (1..n) ; en dehors, le jeton est ajouté en fin. */
	public final int setTag(int pIndice, TagItem pTag) throws TagException
	{
		final int index = DataConverter.toZeroBased(pIndice);
		final TagItem old = getTag(index);
		if (old==null)
			return appendTag(pTag);
		// A match on the tag being replaced is ignored, so a tag may be set to its own text; any
		// other match throws before anything is removed.
		if (!duplicatesAllowed)
		{
			final TagItem aux = findTag(pTag.getText());
			if (aux!=null && aux!=old)
				throw new TagJetonException( aux, pTag );
		}
		// The old tag and its view are removed first, then the new tag is inserted at the same
		// position.
		removeTag(old);
		return insertTag(index, pTag);
	}

	public final TagItem findTag(String text)
	{
		final int count = getTagCount();
		for( int n = 0; n < count; n++ )
		{
			TagItem tag = tags.get(n);
			// Returns the first tag whose text compares equal under StringUtils.compare with
			// option 20, or null if there is none.
			if( StringUtils.compare(text, tag.getText(),20)==0 )
				return tag;
		}		
		return null;
	}

	private static String decodeChars(char[] valeurs)
	{
	    final int nombreCaractere = valeurs.length; 
	    int clee;
	    
	    // Same in-place XOR as in TagInputLayout, with this class's own key for each position
	    // modulo 5, returning an interned string.
	    for (int nIndex = 0; nombreCaractere > nIndex; nIndex++) 
	    {
	        clee= nIndex % 5; 
	        switch (clee)
	        {
	            case 1 :
	            	clee =(char) 80;
		            break;
	            case 2 :
	            	clee =(char) 10;
		            break;
	            case 3 :
	            	clee =(char) 91;
		            break;
	            case 0 :
	            	clee =(char) 49;
		            break;
	            default :
	            	clee =(char) 20;
	        }
	        valeurs[nIndex] = (char) (valeurs[nIndex] ^ clee);
	    }
	    return new String( valeurs ).intern();
	}

	private static char[] toCharBuffer( String valeurs )
	{
	    final char[] tabValeur = valeurs.toCharArray();
	    // A one-char input first gets an extra XOR with the key used for position 4.
	    if (tabValeur.length == 1) 
	    {
	        int intCle = (int) 20;
	        tabValeur[0] = (char) ((int) tabValeur[0] ^ intCle);
	    }
	    return tabValeur;
	}

	
}
