/*
 * Presents the repeated occurrences of one named XSD element inside a parent entity's SoapStruct
 * as an indexed collection. Occurrences live only in the store, matched by the element type's
 * name; the collection counts, finds and inserts them there and wraps each hit in a WDWSEntiteXSD
 * kept in a soft-reference cache indexed by position. Reading is zero-based through
 * getElementByIndice and one-based through get, which can also append at the end. Many other
 * mutators raise an error instead of touching the store.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.CallbackSource;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;
import fr.pcsoft.wdjava.ws.transport.SoapStruct;
import fr.pcsoft.wdjava.ws.transport.WsValue;
import fr.pcsoft.wdjava.ws.wsdl.WSDocument;
import fr.pcsoft.wdjava.ws.a.schema.Node2;

import java.lang.ref.SoftReference;

/**
 * Implémentation d'une collection pour l'émulation des collections Xml Soap.
 */
class WDWSElementCollection extends WDWSEntiteCollection{
	/**
	 * Key cycled by toString: character i is XORed with DECODE_TAB[i % 5].
	 */
	private final static char[] DECODE_TAB = {'E','_','U',' ','\''};
	/**
	 * Error texts are built once at class load through toCharArrayXor then toString, and are
	 * looked up by index in the raising methods below.
	 */
	private static final String [] messages = {
		toString(toCharArrayXor("")),
		toString(toCharArrayXor("")),
		toString(toCharArrayXor("")),
		toString(toCharArrayXor("")),
		toString(toCharArrayXor("")),
	} ;
	/**
	 * Parent entity; its value is the SoapStruct used as store.
	 */
	final WDWSEntiteXSD owner ;
	/**
	 * Type of each occurrence; its name is the key searched in the store and the name given to
	 * every value added to it.
	 */
	final Node2 elementType ;
	@SuppressWarnings("unchecked")
	private SoftReference<WDWSEntiteXSD>[] cache = null ;

	/**
	 * Cast at construction, so the owner's value must be a SoapStruct or a ClassCastException is
	 * thrown; release sets it to null.
	 */
	private SoapStruct store ;
	WDWSElementCollection(WDWSEntiteXSD parent, WSDocument enveloppe, Node2 colElementType, Node2 elementType){
		super(enveloppe,colElementType) ;
		this.owner = parent ;
		this.elementType = elementType ;
		store = (SoapStruct) owner.value;
	}

	@Override
	public WDObjet createVariable() {
		// Builds a standalone entity of the element type that is not added to the store.
		WDWSEntiteXSD entite = new WDWSEntiteXSD(owner.document, this.elementType) ;
		entite.initValue();
		return entite;
	}

	@Override
	public int addNew(WDObjet ...pParams) {
		// Only the first argument is used and it goes to insertElementAt; with no argument nothing
		// is added and -1 is returned.
		if (pParams.length>0) {
			return insertElementAt(pParams[0], 0);
		}
		return -1 ;
	}

	/**
	 * Recherche d'un élément dans la collection à partir de son chemin.
	 */
	@Override
	public WDObjet findElement(String sPath, boolean bAutoCreate) {
		return getElement(sPath, bAutoCreate);
	}

	@Override
	public void append(WDObjet pItem) {
		WDErreurManager.raiseError(new String[]{MessageFormatter.getMessage(messages[0]),getNomType()});
	}

	@Override
	public void fillFrom(int nOption, CallbackSource pFilter) {
		WDErreurManager.raiseError(new String[]{MessageFormatter.getMessage(messages[0]),getNomType()});
	}

	/**
	 * A non-null item must be a WDWSEntiteXSD whose node type matches the resolved element type,
	 * otherwise an error naming it is raised; a null item becomes a new default entity. Its value
	 * is initialized when absent or taken through copy(), renamed to the element name, then
	 * stored; the new count is returned.
	 */
	@Override
	public int insertElementAt(WDObjet pItem, int nIndex) {
		WDWSEntiteXSD entiteSrc ;
		if (pItem!=null) {
			// Vérifie que l'élément ajouté est du type attendu.
			entiteSrc = pItem.checkType(WDWSEntiteXSD.class) ;
			if (entiteSrc==null || (!entiteSrc.getNodeType().matches(elementType.resolve()))) {
				String sName = entiteSrc!=null?entiteSrc.getNodeName():pItem.getNomType() ;
				WDErreurManager.raiseError(MessageFormatter.getMessage(messages[4],sName,elementType.getName()));
			}
		} else
			entiteSrc = new WDWSEntiteXSD(owner.document, this.elementType);

		// On récupère le tuple associé correctement renommé.
		WsValue prop = entiteSrc.getCurrentValue();
		if (prop==null) {
			entiteSrc.initValue();
			prop = entiteSrc.getCurrentValue();
		} else
			prop = prop.copy();
		prop.setText(this.elementType.getName());
		// si elle est vide ...
		WsValue tuplePropre = null ;
		// At a count of zero, a same-named entry that findProperty still returns is asserted empty
		// and no second property is added; in every other case prop is appended.
		if (getNbElementTotal()==0) {
			tuplePropre = store.findProperty(elementType.getName(),false);
			if (tuplePropre!=null) {
				DebugAssertLog.assertTrue(tuplePropre.isEmpty(), messages[3]) ;
				tuplePropre.isEqualTo(prop);
			} else 
				store.addProperty(prop);
		} else 
			store.addProperty(prop);
		// For example, appending to a collection of 2 returns 3.
		return (int)getNbElementTotal();
	}

	@Override
	public WDObjet get(int pos) {
		// get is one-based: pos 1 reads index 0. A negative pos raises an error; pos 0 gives index
		// -1, which getOrCreateElement answers with null, reaching the out-of-range error.
		if (pos<0)
			WDErreurManager.raiseError(MessageFormatter.getMessage(messages[2]));

        // Auto-creation is on, so pos equal to count + 1 appends an occurrence, e.g. get(4) on 3
        // elements creates the fourth.
        WDObjet result = getOrCreateElement(pos-1,true);
        if (result==null)
            WDErreurManager.raiseError(MessageFormatter.getMessage(messages[1], String.valueOf(pos), String.valueOf(getNbElementTotal())));
        return result ;
	}

	@Override
	public WDObjet getElementByIndice(long nPos) {
		// Zero-based and without auto-creation: an out-of-range position yields null.
		return getOrCreateElement(nPos,false);
	}
	/**
	 * Retourne l'entité à la position nPos ; si bAutoCreate est vrai et que nPos
	 * suit le dernier élément, une nouvelle entité est ajoutée en fin de collection.
	 */
	@SuppressWarnings("unchecked")
	private WDObjet getOrCreateElement(long nPos, boolean bAutoCreate) {
		// Si nous possédons l'entité dans notre liste d'élément, alors on y procède et on la retourne.
		WDWSEntiteXSD entity = null ;
		// A cache hit returns the same wrapper as before; a cleared reference empties the slot and
		// falls through to rebuilding.
		if (cache!=null && nPos>=0 && nPos<cache.length) {
		    SoftReference<WDWSEntiteXSD> reference = cache[(int)nPos];
			if (reference!=null) {
				entity = reference.get();
				if (entity!=null)
					return entity ;
				else
					cache[(int)nPos] = null ;
			}
		}
		String sName = elementType.getName();
		int nTotal = (int)getNbElementTotal();
		// Walks same-named properties in store order with indexOfProperty, counting matches until
		// the nPos-th, e.g. nPos 2 takes the third match, and wraps that stored property.
		if (nPos>=0 && nPos<nTotal) {
			// recherche de la nPos-ième occurrence dans le store.
			int nAt = store.indexOfProperty(sName, 0, false);
			int i=0 ;
			while(nAt>=0) {
				if (i==nPos) {
					entity = new WDWSEntiteXSD(owner.document, this.elementType);
					entity.value = store.getPropertyAt(nAt) ;
					break;
				}
				i++ ;
				nAt = store.indexOfProperty(sName, nAt+1, false) ;
			}
		}else if (bAutoCreate && nPos==nTotal) {
			// C'est une autoCreation;
			entity = new WDWSEntiteXSD(owner.document, this.elementType);
			// Auto-creation only at nPos == nTotal: a default value renamed to the element name is
			// appended to the store.
			entity.initValue();
			WsValue prop = entity.getCurrentValue();
			prop.setText(this.elementType.getName()) ;
			store.addProperty(prop);
		}
		if (entity!=null) {
			// On indique comme ayant été crée.
			if (cache==null)
				cache = new SoftReference[(int)getNbElementTotal()] ;
			
			// Grows the cache to nPos + 1 slots when needed, e.g. a 3-slot cache receiving
			// position 3 becomes 4 long, keeping existing slots.
			if (cache.length-1<nPos) {
				// il faut augmenter la taille de la liste.
				SoftReference<WDWSEntiteXSD>[] newCache = new SoftReference[(int)nPos+1] ;
				System.arraycopy(cache, 0, newCache, 0, cache.length);
				cache = newCache ; 
			}
			cache[(int)nPos] = new SoftReference<WDWSEntiteXSD>(entity);
			
		}
		return entity;
	}

	@Override
	public void release() {
		// With store null, getNbElementTotal then returns 0.
		super.release();
		store = null ;
		cache = null ;
	}

	@Override
	public void clear() {
		WDErreurManager.raiseError(new String[]{MessageFormatter.getMessage(messages[0]),getNomType()});
	}

	@Override
	public void setElement(WDObjet pItem, WDObjet pPathOrIndice, int nOpt) {
		WDErreurManager.raiseError(new String[]{MessageFormatter.getMessage(messages[0]),getNomType()});
	}

	@Override
	public void removeRange(int pSource, int pDest) {
		WDErreurManager.raiseError(new String[]{MessageFormatter.getMessage(messages[0]),getNomType()});
	}

	@Override
	public long getNbElementTotal() {
		// Counts properties named after the element type.
		if (store!=null)
			return store.countProperty(this.elementType.getName(), true);
		return 0;
	}

	@Override
	public Class getElementClass() {
		return Node2.class;
	}

	@Override
	public int getTypeElement() {
		return 2009;
	}

	@Override
	public boolean isEmpty() {
		return true;
	}
	@Override
	public int addElement(WDObjet pItem) {
		WDErreurManager.raiseError(new String[]{MessageFormatter.getMessage(messages[0]),getNomType()});
		return 0;
	}
	@Override
	public void removeAll() {
		WDErreurManager.raiseError(new String[]{MessageFormatter.getMessage(messages[0]),getNomType()});
	}

	@Override
	public int insertElementsFrom(CallbackSource context,int nIndexLigneDebut,int nIndexLigneFin,WDObjet[] args){
		WDErreurManager.raiseError(MessageFormatter.getMessage(messages[0],getNomType()));
		return 0 ;
	}
	
	@Override
	public void reverse() {
		WDErreurManager.raiseError(new String[]{MessageFormatter.getMessage(messages[0]),getNomType()});
	}
	@Override
	public void setRange(int pos, int newPos) {
		WDErreurManager.raiseError(new String[]{MessageFormatter.getMessage(messages[0]),getNomType()});
	}

	@Override
	public int insertElements(int nOpt, WDObjet[] args) {
		WDErreurManager.raiseError(new String[]{MessageFormatter.getMessage(messages[0]),getNomType()});
		return 0;
	}

	@Override
	public void addInstance(WDObjet pItem, WDObjet... pModque) {
		WDErreurManager.raiseError(new String[]{MessageFormatter.getMessage(messages[0]),getNomType()});
	}

	/**
	 * Réinitialise la collection SOAP : supprime toutes les occurrences du store
	 * puis ajoute une valeur vide.
	 */
	@Override
	public void razVariable() {
		// Cached wrappers refer to properties about to be removed, so the cache is dropped first.
		this.cache = null ;
		// on détruit dans le store toutes les occurences.
		store.removeProperty(elementType.getName());
		// puis on ajoute une valeur vide.
		WsValue first = this.elementType.resolve().getType();
		first.setText(elementType.getName());
		this.store.addProperty(first);
	}
	
	// Modifie uniquement la collection
	@Override
	public void setElements(IWDCollection pElements){
		int nNb = (int)pElements.getNbElementTotal() ;
		// Positions are about to shift, so cached wrappers are discarded.
		cache = null ;
		if (nNb>0) {
			String sName = elementType.getName(); 
			int nAt = store.indexOfProperty(sName, 0, false);
			// Nothing changes unless a same-named occurrence exists: the first receives element 0
			// and elements 1 to n-1 are inserted right after it at nAt + i, e.g. nAt 4 and 3
			// elements give 5 and 6; later existing occurrences are kept and shifted.
			if (nAt>=0) {
				// on met à jour le premier.
				store.getPropertyAt(nAt).setObjet(pElements.getElementByIndice(0));
				for (int i=1;i<nNb;i++) {
					// on cré des nouveaux elts à la suite.
					WsValue prop = this.elementType.resolve().getType();
					prop.setObjet(pElements.getElementByIndice(i));
					prop.setText(sName);
					store.insertProperty(prop, nAt + i);
				}
			}
		}
	}

	@Override
	public IWDParcours createTraversal(WDObjet pFilter, WDObjet pInitNext, WDObjet pNext,
			WDObjet pEnd, boolean bMove, boolean bClean) {
		return new ElementTypeChangeAction(this, this, pFilter, pInitNext, pNext, bMove, bClean) ;
	}
	
	@Override
	public WDEntier4 getOccurrence() {
		// The occurrence count is the current total wrapped as a WDEntier4.
		return new WDEntier4(getNbElementTotal());
	}

	/**
	 * XORs each character in place with DECODE_TAB, cycling every five positions, and interns the
	 * result.
	 */
	private static String toString(char [] bytes){
		for(int i = 0 , len = bytes.length ; len>i ; i++){
			bytes[i] ^= DECODE_TAB[i%5];
		}
		return new String(bytes).intern() ;
	}
	/**
	 * A one-character input is also XORed with 39; inputs of any other length are returned
	 * unchanged.
	 */
	private static char[] toCharArrayXor(String machaine){
		char [] res = machaine.toCharArray() ;
		if (res.length==1)
			res[0]^=39;
		return res ;
	}	

}
