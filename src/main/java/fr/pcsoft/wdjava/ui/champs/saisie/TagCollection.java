/*
 * Exposes a WDChampSaisie's tags as a read-write collection of WDJeton objects backed by the
 * owner's tagManager. Reading by index, lookup, index search, replacing an element, clearing and
 * traversal are delegated to tagManager. getValeur, setValeur and structural operations such as
 * insert, sort, remove range, fill and callMethod only signal an error. Public indexes are
 * one-based and are converted to tagManager's zero-based indexes.
 */
package fr.pcsoft.wdjava.ui.champs.saisie;

import fr.pcsoft.wdjava.core.CallbackSource;
import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.collection.CollectionBase;
import fr.pcsoft.wdjava.ui.champs.saisie.taginput.TagException;
import fr.pcsoft.wdjava.ui.champs.saisie.taginput.TagItem;
import fr.pcsoft.wdjava.ui.champs.saisie.taginput.WDJeton;

public final class TagCollection extends CollectionBase
{

	public TagCollection(WDChampSaisie pChampSaisie)
	{
		owner = pChampSaisie;
	}

	@Override
	public void razVariable()
	{
	}

	@Override
	public int getTypeElement()
	{
		// Fixed element type code reported for this collection.
		return 111;
	}

	@Override
	public boolean isReadOnly()
	{
		return false;
	}

	@Override
	public void release()
	{
	}

	@Override
	public WDObjet getValeur()
	{
		// The collection cannot be read as a whole value: an error is signalled and null is
		// returned.
		WDErreurManager.signalerErreur(MessageFormatter.getErreur(messageKeys[4], getNomType()));
		return null;
	}

	@Override
	public void setValeur(WDObjet pWDValue)
	{
		WDErreurManager.signalerErreur(MessageFormatter.getErreur(messageKeys[4], getNomType()));
	}

	/**
	 * Returns an int flag rather than a boolean: 1 when the one-based index names an existing tag
	 * that tagManager holds, otherwise 0.
	 */
	public int contains(WDObjet pWDNbTags)
	{
		int retFlag = 0;
		// ici idx commence a zero
		TagItem aTag = owner.tagManager.getTag(DataConverter.toZeroBased(pWDNbTags.getInt()));
		if (aTag != null && owner.tagManager.contains(aTag))
		{
			retFlag = 1;
		}
		return retFlag;
	}

	@Override
	public WDObjet getElementByIndice(long pIdx)
	{
		// Takes a zero-based index and wraps the found tag in a new WDJeton on each call. It
		// returns null when there is no tag at that index.
		TagItem aTag = owner.tagManager.getTag((int)pIdx);
		if (aTag != null)
		{
			return new WDJeton(aTag);
		} else
			return null;
	}

	@Override
	public WDObjet get(int pRow)
	{
		// A negative row signals an error but does not return early, so the lookup still runs and
		// may signal a second error.
		if( pRow < 0 )
      WDErreurManager.signalerErreur(MessageFormatter.getErreur(messageKeys[0], new String[0]));
    // ici idx commence a 1, on doit le decaler pour getElementByIndice
		WDObjet jeton = getElementByIndice(DataConverter.toZeroBased(pRow));
    if( jeton==null )
      WDErreurManager.signalerErreur(MessageFormatter.getErreur(messageKeys[1], String.valueOf( pRow ) ));
    return jeton;
	}
	
	@Override
	public long getNbElementTotal()
	{
		return owner.tagManager.getTagCount();
	}

	@Override
	public Class getElementClass()
	{
		return WDJeton.class;
	}

	@Override
	public String getNomType()
	{
		return MessageFormatter.getLibelle(messageKeys[3], new String[0]);
	}

	@Override
	public WDObjet getByName(String pName, boolean pIsContLst)
	{
		// The name is parsed as a one-based row number and handled like get.
		return get( DataConverter.parseInt( pName ) );
	}

	@Override
	public WDObjet createElement()
	{
		return new WDJeton();
	}

	@Override
	public void setElement(WDObjet pRowOrKey, WDObjet pWDValue, int pColIdx)
	{
		// When the key is a WDJeton, bit 0 of pColIdx chooses between copying its tag and sharing
		// the same TagItem. For example, 2 gives a copy and 3 shares it. Any other key becomes a
		// new tag built from its string.
		WDJeton jeton = pRowOrKey.checkType(WDJeton.class);
		TagItem newTag;
		if (jeton != null) {
			TagItem otherTag = jeton.getTag();
			if( (pColIdx&0x1)==0 ) {
				newTag = new TagItem( otherTag );
			} else {
				newTag = otherTag;
			}
		} else
			newTag = new TagItem(pRowOrKey.getString(), false);
		try
		{
			// pWDValue supplies the index. A TagException from tagManager is dropped, so a failed
			// set leaves the tags as they were with no error.
			owner.tagManager.setTag(pWDValue.getInt(), newTag);
		} catch (TagException e) {}
	}


	@Override
	public void fillFrom(int pRow, CallbackSource pContInd)
	{
		// Unsupported operation: only an error is signalled.
		WDErreurManager.signalerErreur(MessageFormatter.getErreur(messageKeys[2], getNomType()));
	}

	@Override
	public int insertElements(int pRow, WDObjet[] pData)
	{
		WDErreurManager.signalerErreur(MessageFormatter.getErreur(messageKeys[2], getNomType()));
		return 0;
	}

	public int getIndexOf(WDObjet pRowOrKey, int pColAddendIndex)
	{
		// Returns 0 when tagManager throws TagException. Otherwise the found index is turned
		// one-based, so a tag at index 0 gives 1.
		int idx = 0;
		WDJeton jeton = pRowOrKey.checkType(WDJeton.class);
		TagItem newTag;
		if (jeton != null) {
			TagItem otherTag = jeton.getTag();
			// Same copy-or-share choice on bit 0 as in setElement.
			if( (pColAddendIndex&0x1)==0 ) {
				newTag = new TagItem( otherTag );
			} else {
				newTag = otherTag;
			}
		} else
			newTag = new TagItem(pRowOrKey.getString(), false);
		try
		{
			idx = DataConverter.toOneBased(owner.tagManager.indexOf(newTag));
		} catch (TagException e) {
		}
		return idx;
	}


	@Override
	public void removeRange(int pRow, int pDelta)
	{
		WDErreurManager.signalerErreur(MessageFormatter.getErreur(messageKeys[2], getNomType()));
	}

	@Override
	public void deleteElements(int pRow, int pColIdx)
	{
		// methode non disponible !
		WDErreurManager.signalerErreur(MessageFormatter.getErreur(messageKeys[2], getNomType()));
	}

	@Override
	public void removeAll()
	{
		// Clears every tag through tagManager. Unlike clearElements, this operation is supported.
		owner.tagManager.clearTags();
	}

	public void clearElements()
	{
		WDErreurManager.signalerErreur(MessageFormatter.getErreur(messageKeys[2], getNomType()));		
	}

	@Override
	public IWDParcours createParcours(WDObjet pRowCond, WDObjet pRowCondAddend, WDObjet pColCond, WDObjet pColCondAddend, boolean pIsRowParcours, boolean ordered)
	{
		// Passes this collection twice and forwards all conditions except pColCondAddend.
		return new TagCollectionTraversal( this, this, pRowCond, pRowCondAddend, pColCond, pIsRowParcours, ordered );
	}

	@Override
	public void sortElements()
	{
		WDErreurManager.signalerErreur(MessageFormatter.getErreur(messageKeys[2], getNomType()));		
	}


	public int callMethod(CallbackSource pContInd, int pRowCond, int pColCond, WDObjet[] pParams)
	{
		WDErreurManager.signalerErreur(MessageFormatter.getErreur(messageKeys[2], getNomType()));
		return 0;
	}

	
	
	/**
	 * XORs each character in place with m_codeArray, cycling through the key by index, and returns
	 * the interned string.
	 */
	private static String decodeChars(char[] cArray)
	{
		for (int idx=0, count=cArray.length; count > idx; ++idx)
		{
			cArray[ idx ] ^= m_codeArray[idx%m_codeArray.length];
		}
		return new String( cArray ).intern();
	}

	/**
	 * The extra XOR applies only to one-character strings.
	 */
	private static char[] toXorChars(String pStr)
	{
		char[] strArray = pStr.toCharArray();
		if( strArray.length == 1 )
		{
			strArray[0] ^= 0x36;
		}
		return strArray;
	}

	private static final int[] m_codeArray = {52, 9, 48, 95, 54};

	private static final String[] messageKeys = {
			decodeChars( toXorChars( "" ) ),
			decodeChars( toXorChars( "" ) ),
			decodeChars( toXorChars( "" ) ),
			decodeChars( toXorChars( "" ) ),
			decodeChars( toXorChars( "" ) )
	};
	private final WDChampSaisie owner;
}
