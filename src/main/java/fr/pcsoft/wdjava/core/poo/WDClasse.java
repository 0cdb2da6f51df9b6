package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.IVisitable;
import fr.pcsoft.wdjava.core.IVisiteur;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.ContexteGestionnaire;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.serialisation.ISerialisable;
import fr.pcsoft.wdjava.core.serialisation.SerialisationException;
import fr.pcsoft.wdjava.core.serialisation.objet.DeserialiseurObjet;
import fr.pcsoft.wdjava.core.serialisation.objet.SerialiseurObjet;
import fr.pcsoft.wdjava.core.serialisation.xml.DeserialiseurXML;
import fr.pcsoft.wdjava.core.serialisation.xml.SerialiseurXML;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDObjetComposite;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;
import fr.pcsoft.wdjava.core.types.collection.WDSerie;
import fr.pcsoft.wdjava.core.utils.DbgOutputStream;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.database.engine.DatabaseSession;
import fr.pcsoft.wdjava.database.engine.HfRecordContainer;
import fr.pcsoft.wdjava.ui.champs.FieldContainer;
import fr.pcsoft.wdjava.ws.StringNameSetter;
import fr.pcsoft.wdjava.xml.XMLException;
import fr.pcsoft.wdjava.xml.classic.LecteurXML;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Implémentation de base pour les classes WLanguage en Java.
 */
public abstract class WDClasse extends WDObjetComposite implements Persistant,
		ISerialisable {
	/**
	 * Ten strings decoded once when the class loads; other methods pick entries by index, as
	 * message formats for errors and serialisation exceptions, as the opening and closing XML
	 * text, as a reader search pattern and as a field name suffix.
	 */
	private final static String[] chaines;
	static {
		chaines = new String[] {
				decodeChars(prepareChars("")),
				decodeChars(prepareChars("")),
				decodeChars(prepareChars("")),
				decodeChars(prepareChars("")),
				decodeChars(prepareChars("")),
				decodeChars(prepareChars("")),
				decodeChars(prepareChars("")),
				decodeChars(prepareChars("")),
				decodeChars(prepareChars("")),
				decodeChars(prepareChars(""))
		};
	}
	/**
	 * Created on first use by getMembreCourant; each thread gets its own descriptor, which every
	 * getMembreByIndex or getMembreAssocieByIndex call refills, so a caller must read the fields
	 * it needs before another scan on the same thread overwrites them.
	 */
	private static ThreadLocal<Membre> accesseurMembreCourant = null;
	/**
	 * Session owned by this instance: created in the constructor unless the context mode is 1,
	 * then released and set back to null by release.
	 */
	private DatabaseSession contexteHF = null;

	/**
	 * Descriptor for one member at a time, filled by getMembreByIndex or getMembreAssocieByIndex;
	 * it carries the member's names, its value object and the flags that the visitors, lookups and
	 * serialisers read.
	 */
	public static class Membre implements
			IVisitable<Membre> {

		static final int TYPE_SIMPLE = 0;

		static final int TYPE_LISTE = 1;

		static final int TYPE_TABLEAU = 2;

		/**
		 * Java-side member name, returned by getMemberNameFromMapping when the mapping matches.
		 */
		public String m_strNomMembre = "";

		/**
		 * Name used as the key when values come from a StringNameSetter or a collection, and as
		 * the default XML element name.
		 */
		public String m_strNomMembreWL = null;

		/**
		 * Value object of the member; assignments, copies and deserialisation write through it.
		 */
		public WDObjet m_refMembre = null;

		/**
		 * Static members are skipped by visitMembers, getMemberNameFromMapping and XML reading.
		 */
		public boolean m_bStatique = false;

		public boolean m_bSerialisable = true;

		/**
		 * When not empty, XML reading matches the element name against this instead of
		 * m_strNomMembreWL.
		 */
		public String m_strNomSerialisation = null;

		/**
		 * Label compared by getMemberNameFromMapping; an empty mapping never matches.
		 */
		public String m_strMapping = null;

		public int m_nOptCopie = 0;

		public int m_nOptCopieEltTableau = 0;

		public boolean m_bAssocie = false;

		@Override
		public void accepter(IVisiteur<Membre> coVisiteur) {
			coVisiteur.visiter(this);
		}
	}

	/**
	 * Field containers added by ajouterPresentation; null until the first one is added and reset
	 * to null by release.
	 */
	private ArrayList<FieldContainer> presentations = null;

	/**
	 * Fills infoMembre with the member at index and returns true, or returns false past the last
	 * member; every scan in this class calls it with indexes 0, 1, 2… and stops at the first
	 * false, so the base version makes every scan empty.
	 */
	protected boolean getMembreByIndex(int index,
			Membre infoMembre) {
		return false;
	}
	/**
	 * Same contract as getMembreByIndex for associated members, to which getElement,
	 * invoquerMethodeExt and ajouterPresentation delegate.
	 */
	protected boolean getMembreAssocieByIndex(int index, Membre infoMembre){
		return false;
	}

	/**
	 * A null result means "not found" to getElement, which then tries the next source.
	 */
	protected WDPropriete getProprieteByName(String strNomPropriete) {
		return null;
	}

	protected WDPropriete getProprieteByIndex(int numIndex) {
		return null;
	}

	protected WDObjet getMembreByName(String strName) {
		return null;
	}

	/**
	 * Each fin* hook ends the call most recently opened on the current call context by one of the
	 * init* hooks below, so the two must be called in pairs.
	 */
	protected void finExecDestructeurClasse() {
		 {
			WDAppelContexte.getContexte().finAppel();
		}
	}

	protected static void finAffectationValeurPropriete() {
		 {
			WDAppelContexte.getContexte().finAppel();
		}
	}

	protected static void finDeclarationClasse() {
		 {
			WDAppelContexte.getContexte().finAppel();
		}
	}

	protected static void finRecuperationValeurPropriete() {
		 {
			WDAppelContexte.getContexte().finAppel();
		}
	}

	protected void finExecConstructeurClasse() {
		 {
			WDAppelContexte.getContexte().finAppel();
		}
	}

	protected static void finExecMethodeClasse() {
		 {
			WDAppelContexte.getContexte().finAppel();
		}
	}

	@Override
	public int getSizeOf() {
		// One-element array used as a mutable total that VisiteurTaille can update during the
		// scan; it is read back once the scan is over.
		final int[] nTaille = new int[1];
		visitMembers(new VisiteurTaille(this, nTaille));
		return nTaille[0];
	}

	@Override
	public void dbgWriteInfoType(DbgOutputStream coDBGOutputStream) throws IOException {
		super.dbgWriteInfoType(coDBGOutputStream);
		coDBGOutputStream.ecrireChaine(this.getNomType(), 0);
	}

	public List<FieldContainer> getPresentations() {
		return this.presentations;
	}

	@Override
	public int getTypeVar() {
		// affecterValeur compares this code between source and target before a member-by-member
		// copy.
		return 37;
	}

	@Override
	public WDObjet getValeur() {
		return this;
	}

	protected void destructeur() {

	}

	@Override
	protected void finalize() throws Throwable {

	}

	@Override
	public WDObjet inferCopie() {
		// A copy is a WDInstance wrapping a clone, so the original's members are not shared with
		// it.
		return new WDInstance((WDObjetCopiable) getClone());
	}

	@Override
	public void opCopie(WDObjet matrice) {
		// A source of exactly the same Java class (seen as a WDClasse or directly) is copied with
		// the deep flag off; any other source turns it on, which lets affecterValeur copy members
		// between different classes.
		WDClasse refClas = matrice.checkType(WDClasse.class);
		boolean bWLCopie = true;
		if ((refClas != null) && (refClas.getClass() == getClass())
				|| (refClas == null) && (matrice.getClass() == getClass())) {
			bWLCopie = false;
		}
		affecterValeur(matrice, bWLCopie);
	}

	@Override
	public WDObjet getClone() {
		// The superclass gives a new object, then VisiteurClone transfers each non-static member
		// into it.
		WDObjet results = super.getClone();
		visitMembers(new VisiteurClone(this, results));
		return results;
	}

	@Override
	public boolean isEvaluable() {
		return false;
	}

	@Override
	public WDObjet inferRef() {
		return new WDInstance(this);
	}

	@Override
	public String getName() {
		return ReflectUtils.getObjectClassName(this);
	}

	@Override
	public String getNomType() {
		return ReflectUtils.getObjectClassName(this);
	}

	@Override
	public void setValeur(WDObjet coDonneeSource) {
		// With the flag off, only a source of the same class and type code is copied member by
		// member; other sources go on to the series, name-setter and collection branches.
		affecterValeur(coDonneeSource, false);
	}

	/**
	 * Permet d'affecter la valeur d'un objet sur un autre (en utilisant le
	 * mapping ou les noms de membres).
	 * 
	 * @param coDonneeSource
	 *            l'objet source.
	 * @param bCopieProfonde
	 *            mode de copie transmis au visiteur d'affectation.
	 */
	private void affecterValeur(final WDObjet coDonneeSource,
			boolean bCopieProfonde) {
		// The member visitor runs when the source is a WDClasse and either the deep flag is set or
		// both type codes and class names agree; for example, setValeur with an object of a
		// different class skips this branch.
		WDClasse refClas = coDonneeSource
				.checkType(WDClasse.class);
		if ((refClas != null)
				&& !(!bCopieProfonde
						&& ((refClas.getTypeVar() != getTypeVar()) || !getClass()
								.getName().equals(refClas.getClass().getName())))) {
			refClas.visitMembers(new VisiteurAffectation(this, bCopieProfonde));
		} else if (coDonneeSource.isSerie()) {
			final WDSerie elementList = (WDSerie) coDonneeSource;
			final WDObjet[] tbRefObjets = elementList.getElements();
			int nLength = tbRefObjets.length;
			for (int i = 0; i < nLength; i++) {
				Membre infoMembre = getMembreCourant();
				if (this.getMembreByIndex(i, infoMembre)) {
					if (infoMembre.m_refMembre != null) {
						infoMembre.m_refMembre.setValeur(tbRefObjets[i]);
					}
				} else {
					break;
				}
			}
		} else if (coDonneeSource instanceof StringNameSetter) {
			int nIndice = 0;
			Membre infoMembre = getMembreCourant();
			while (true) {
				if (this.getMembreByIndex(nIndice++, infoMembre)) {
					if (infoMembre.m_refMembre != null) {
						final StringNameSetter refValeur = ((StringNameSetter) coDonneeSource)
								.setNom(infoMembre.m_strNomMembreWL);
						if (refValeur != null) {
							infoMembre.m_refMembre.setValeur((WDObjet) refValeur);
						}
					}
				} else {
					break;
				}
			}
		} else {
			// Collections are looked up by member name without raising an error; a missing key
			// leaves the member unchanged, and a found value is copied with opCopie.
			final IWDCollection coMap = coDonneeSource
					.checkType(IWDCollection.class);
			if (coMap != null) {
				int nIndice = 0;
				Membre infoMembre = getMembreCourant();
				while (true) {
					if (this.getMembreByIndex(nIndice++, infoMembre)) {
						if (infoMembre.m_refMembre != null) {
							final WDObjet refValeurMapping = coMap.findElement(
									infoMembre.m_strNomMembreWL, false);
							if (refValeurMapping != null) {
								infoMembre.m_refMembre.opCopie(refValeurMapping);
							}
						}
					} else {
						break;
					}
				}
			} else {
				// Any other kind of source raises an error.
				WDErreurManager.declencherErreur(
						MessageFormatter.formaterMessage(chaines[9], new String[] {}));
			}
		}
	}

	@Override
	public void razVariable() {
		visitMembers(new VisiteurRaz(this));
	}

	@Override
	public boolean opInstanceOf(Class RefClass) {
		return RefClass.isInstance(this);
	}

	@Override
	public void binderFichier(HfRecordContainer coFichier,
			boolean bBinderObjetRec) {
		visitMembers(new VisiteurBinderFichier(this, coFichier,
				bBinderObjetRec));
	}

	@Override
	public WDObjet getElement(String strNomElement, final boolean bError) {
		// The name is normalised once, then tried against properties, members, the property
		// accessor and finally each associated member in index order; the first non-null result
		// wins.
		strNomElement = StringUtils.normaliser(strNomElement, 20, 0);
		WDPropriete refPropriete = getProprieteByName(strNomElement);
		WDObjet refProp = refPropriete;
		if (refProp == null) {
			refProp = getMembreByName(strNomElement);
		}
		if (refProp == null) {
			refProp = getPropertyAccessor(strNomElement);
		}
		Membre infoMembre = getMembreCourant();
		int nIndice = 0;
		if (refProp == null) {
			do {
				if (getMembreAssocieByIndex(nIndice++, infoMembre)) {
					// Associated members are asked with bError false, so only this object can
					// raise the not-found error.
					refProp = infoMembre.m_refMembre.getElement(strNomElement, false);
				} else {
					break;
				}
			} while (refProp == null);
		}
		if ((refProp == null) && bError) {
			WDErreurManager.declencherErreur(MessageFormatter.formaterMessage(chaines[0],
					ReflectUtils.getObjectClassName(this), strNomElement));
		}
		return refProp;
	}

	@Override
	public WDObjet getElement(String strNomElement) {
		return getElement(strNomElement, true);
	}

	@Override
	public boolean hasProperty(String strProp) {
		// Unlike getElement, it looks only at properties and normalises the name through
		// lowercasing and normaliserNom.
		return (getProprieteParNom(strProp) != null);
	}

	private WDPropriete getProprieteParNom(String strProp) {
		return getProprieteByName(StringUtils.normaliserNom(strProp.toLowerCase()));
	}

	private WDObjet getMembreParNom(String strNom) {
		return getMembreByName(StringUtils.normaliserNom(strNom.toLowerCase()));
	}

	@Override
	public WDObjet get(String strNom) {
		// get and getMembre behave like getElement with errors on, so a missing name raises an
		// error.
		return getElement(strNom, true);
	}

	@Override
	public WDObjet getMembre(String strNom) {
		return getElement(strNom, true);
	}

	@Override
	public WDObjet getProp(EWDPropriete nID) {
		// The class property is the simple Java class name passed through stripBasePrefix; every
		// other property is left to the superclass.
		if (nID == EWDPropriete.PROP_CLASSE) {
				return new WDChaine(
						ReflectUtils.stripBasePrefix(getClass().getSimpleName()));
			}
		return super.getProp(nID);
	}

	@Override
	public String getMemberNameFromMapping(String strLibelle) {
		// Returns the Java name of the first non-static member whose non-empty mapping compares
		// equal to the label, or an empty string when none does.
		String results = "";
		final Membre infoMembre = getMembreCourant();
			int nIndice = 0;
			while (getMembreByIndex(nIndice++, infoMembre)) {
				if (!infoMembre.m_bStatique) {
					if (!StringUtils.estVide(infoMembre.m_strMapping) && StringUtils.comparer(infoMembre.m_strMapping, strLibelle, 20) == 0) {
						return infoMembre.m_strNomMembre;
					}
				}
			}
		return results;
	}

	@Override
	public void serialize(SerialiseurObjet coSerializer) throws SerialisationException {
		// Objects whose class has a script-level parent are refused with a SerialisationException
		// before anything is written.
		if (ReflectUtils.getWDSuperclass(this.getClass()) != null) {
			final String strMessage = MessageFormatter.formaterMessage(chaines[4],
					new String[] {});
			throw new SerialisationException(strMessage);
		}
		coSerializer.debutObjet();
		// A failure inside the visitor arrives as an IllegalStateException whose cause is a
		// SerialisationException; it is rethrown as a SerialisationException with the same
		// message, while any other IllegalStateException passes through unchanged.
		try {
			visitMembers(new SerialiseurMembres(this, coSerializer));
		} catch (IllegalStateException e) {
			if (e.getCause() instanceof SerialisationException) {
				throw new SerialisationException(e.getCause().getMessage());
			} else {
				throw e;
			}
		}
		coSerializer.finObjet();
	}

	@Override
	public void deserialize(DeserialiseurObjet coDeserializer)
			throws SerialisationException {
		try {
			// Same unwrapping as in serialize, so callers see only SerialisationException for read
			// failures.
			visitMembers(new DeserialiseurMembres(this, coDeserializer));
		} catch (IllegalStateException e) {
			if (e.getCause() instanceof SerialisationException) {
				throw new SerialisationException(e.getCause().getMessage());
			} else {
				throw e;
			}
		}
	}

	@Override
	public String membresVersChaine(final String strSeparateurMembres) {
		final StringBuffer results = new StringBuffer();
		// Counter and buffer shared with the visitor, which writes the members into results using
		// the separator.
		final int[] nIndice = new int[1];
		visitMembers(new VisiteurMembresChaine(this, nIndice, results,
				strSeparateurMembres));
		return results.toString();
	}

	@Override
	public void chaineVersMembre(String[] taTab) {
		// Strings are assigned to members by position; once the members run out, the remaining
		// strings are joined and added with opPlus. With 3 members and 5 strings, the first 3 are
		// set and strings 4 and 5 are added as one value.
		int nLength = taTab.length;
		for (int i = 0; i < nLength; i++) {
			Membre infoMembre = getMembreCourant();
			if (this.getMembreByIndex(i, infoMembre)) {
				infoMembre.m_refMembre.setValeur(taTab[i]);
			} else {
				// Les valeurs restantes sont concaténées dans le dernier membre lu
				if (infoMembre != null) {
					StringBuffer strValeur = new StringBuffer(taTab[i++]);
					for (; i < taTab.length; i++) {
						strValeur.append(taTab[i]);
					}
					infoMembre.m_refMembre.opPlus(strValeur.toString());
				}
				break;
			}
		}
	}

	/**
	 * The init* hooks open an entry on the current call context with the method or property name,
	 * the instance and a class name; the static and global forms pass a null instance and take the
	 * class name from the caller.
	 */
	protected void initAffectationValeurPropriete(String strNomPropriete) {
		WDAppelContexte.getContexte().debutAffectationPropriete(strNomPropriete, this,
				ReflectUtils.getSimpleClassName(this.getClass()));
	}

	protected static void initAffectationValeurProprieteGlobale(String strNomPropriete,
			String strNomClasse) {
		WDAppelContexte.getContexte().debutAffectationPropriete(strNomPropriete, null, strNomClasse);
	}

	protected void initExecConstructeurClasse() {
		 {
			WDAppelContexte.getContexte()
					.debutConstructeur(ReflectUtils.getObjectClassName(this), this);
		}
	}

	protected static void initExecMethodeStatiqueClasse(final String strNomMethode,
			final String strNomClasse) {
		 {
			WDAppelContexte.getContexte().debutExecMethode(strNomMethode, null, strNomClasse);
		}
	}

	protected void initExecMethodeClasse(final String strNomMethode) {
		 {
			WDAppelContexte.getContexte().debutExecMethode(strNomMethode, this,
					ReflectUtils.getSimpleClassName(this.getClass()));
		}
	}

	protected static void initRecuperationValeurProprieteGlobale(
			String strNomPropriete, String strNomClasse) {
		 {
			WDAppelContexte.getContexte().debutRecuperationPropriete(strNomPropriete, null, strNomClasse);
		}
	}

	protected void initRecuperationValeurPropriete(String strNomPropriete) {
		 {
			WDAppelContexte.getContexte().debutRecuperationPropriete(strNomPropriete, this,
					ReflectUtils.getSimpleClassName(this.getClass()));
		}
	}

	protected static void initDeclarationClasse(final String strNomClasse) {
		 {
			WDAppelContexte.getContexte().debutDeclarationClasse(strNomClasse);
		}
	}

	protected void initExecDestructeurClasse() {
		 {
			WDAppelContexte.getContexte()
					.debutDestructeur(ReflectUtils.getObjectClassName(this), this);
		}
	}

	@Override
	public final void deserialize(final DeserialiseurXML coInsDeserializer)
			throws SerialisationException {
		// Reading starts with this object's own class; parent class sections are handled inside
		// deserialiserMembresXML.
		deserialiserMembresXML(coInsDeserializer, getClass());
	}

	@Override
	public void serialize(final SerialiseurXML coInsSerializer) throws IOException {
		final Class<?> classe = this.getClass();
		// Parent class sections are written only when the class has a script-level parent.
		serialiser_XML(coInsSerializer, classe, ReflectUtils.getWDSuperclass(classe) != null);
	}

	@Override
	public void runAutoProc() {

	}

	public WDObjet getRefMembreAssocie(Class<?> cRefClass) {
		return null;
	}	

	@Override
	public WDObjet invoquerMethode(final String strNomMethode,
			final WDObjet... refParams) {
		return invoquerMethodeExt(strNomMethode, true, refParams);
	}

	public WDObjet invoquerMethodeExt(final String strNomMethode,
			final boolean bError, final WDObjet... refParams) {
		// Reflection is tried first; only a NoSuchMethodException leads to the associated members,
		// each called with errors off. The first non-null result wins, so a delegated method that
		// returns null counts as not found.
		try {
			return ReflectUtils.invokeMethod(this, strNomMethode, refParams);
		} catch (NoSuchMethodException e) {
			WDObjet results = null;
			final Membre infoMembre = getMembreCourant();
			int nIndice = 0;
			while (getMembreAssocieByIndex(nIndice++, infoMembre)) {
				results = infoMembre.m_refMembre.checkType(WDClasse.class)
						.invoquerMethodeExt(strNomMethode, false,
						refParams);
				if (results != null) {
					break;
				}
			}
			// The error is raised only by the outermost caller that asked for errors, after every
			// associated member has been tried.
			if ((results == null) && bError) {
				WDErreurManager.declencherErreur(MessageFormatter.formaterMessage(chaines[1],
						ReflectUtils.getObjectClassName(this),
						ReflectUtils.normalizeClassName(strNomMethode)));
			}
			return results;
		}
	}

	/**
	 * Visits non-static members only, in index order, with the per-thread descriptor refilled for
	 * each one.
	 */
	public void visitMembers(IVisiteur<Membre> ref) {
		final Membre infoMembre = getMembreCourant();
			int nIndice = 0;
			while (getMembreByIndex(nIndice++, infoMembre)) {
				if (!infoMembre.m_bStatique) {
					infoMembre.accepter(ref);
				}
			}
	}

	/**
	 * The container is first passed down to every associated member that is a WDClasse, then
	 * stored here; adding the same container twice stores it twice. Returning this allows chained
	 * calls.
	 */
	public WDClasse ajouterPresentation(FieldContainer coPresentation) {
		if (this.presentations == null) {
			this.presentations = new ArrayList<FieldContainer>();
		}
		final Membre infoMembre = getMembreCourant();
			int nIndice = 0;
			while (getMembreAssocieByIndex(nIndice++, infoMembre)) {
				final WDClasse refClasse = infoMembre.m_refMembre.checkType(WDClasse.class);
				if (refClasse != null) {
					refClasse.ajouterPresentation(coPresentation);
				}
			}
		this.presentations.add(coPresentation);
		return this;
	}

	public void serialiser_XML(final SerialiseurXML coInsXMLSerializer,
			final Class<?> classeCourante, boolean bSerialiserClassesParentes)
			throws IOException {
		final String strNomClasseCourante = ReflectUtils
				.getStrippedClassName(classeCourante);

		// Two nested levels: the outer one holds the opening text, the parent class section and
		// the closing text, and the inner one holds this class's members.
		coInsXMLSerializer.ouvrirNiveau();
		coInsXMLSerializer.ecrire(StringUtils.formater(
				chaines[3],
				new String[] {strNomClasseCourante,
						coInsXMLSerializer.getReference(this, false)}));
		if (bSerialiserClassesParentes) {
			final Class<?> refClasseParente = ReflectUtils
					.getWDSuperclass(classeCourante);
			if (refClasseParente != null) {
				// The parent section is written recursively inside the current class's element,
				// before this class's own members.
				serialiser_XML(coInsXMLSerializer, refClasseParente, true);
			}
		}
		coInsXMLSerializer.ouvrirNiveau();
		// The visitor cannot throw a checked exception, so it stores the IOException here; it is
		// rethrown after the scan, and then neither the closing text nor the level closings are
		// written.
		final IOException[] exceptionToThrow = new IOException[1];
		visitMembers(new VisiteurSerialisationXML(this,
				bSerialiserClassesParentes, classeCourante, coInsXMLSerializer,
				exceptionToThrow));
		if (exceptionToThrow[0] != null) {
			throw exceptionToThrow[0];
		}
		coInsXMLSerializer.fermerNiveau();
		coInsXMLSerializer.ecrire(StringUtils.formater(chaines[2], new String[] {
				strNomClasseCourante }));
		coInsXMLSerializer.fermerNiveau();
	}

	private final void deserialiserMembresXML(
			final DeserialiseurXML coDeserializer, final Class<?> classeCourante)
			throws SerialisationException {
		try {
			final LecteurXML coInsClasseDeserializer = coDeserializer
					.getLecteur();
			// The reader must be on an element named after the current class, or reading stops
			// with a SerialisationException; an element with no children returns at once.
			if (!coInsClasseDeserializer.getNom().equals(
					ReflectUtils.getStrippedClassName(classeCourante))) {
				throw new SerialisationException(
						MessageFormatter.formaterMessage(
								chaines[7],
								new String[] {}));
			}
			if (!coInsClasseDeserializer.allerPremierEnfant()) {
				return;
			}
			do {
				if (coInsClasseDeserializer.getTypeNoeud() != 1) {
					continue;
				}
				// Une erreur sur un élément est signalée sans interrompre la lecture des suivants
				try {
					String strNomElement = coInsClasseDeserializer.getNom();
					final Membre infoMembre = getMembreCourant();
					WDObjet refMembre = null;
					int nIndice = 0;
					while (getMembreByIndex(nIndice++, infoMembre)) {
						if (infoMembre.m_bStatique) {
							continue;
						}
						final boolean bTrouve;
						// An element matches a member by its serialisation name when one is set,
						// and by its script name otherwise.
						if (!StringUtils.estVide(infoMembre.m_strNomSerialisation)) {
							bTrouve = StringUtils.comparer(strNomElement,
									infoMembre.m_strNomSerialisation, 20) == 0;
						} else {
							bTrouve = StringUtils.comparer(strNomElement,
									infoMembre.m_strNomMembreWL, 20) == 0;
						}
						if (bTrouve) {
							refMembre = infoMembre.m_refMembre;
							// The element name is replaced by the member's script name, from which
							// the Java field name is built below.
							strNomElement = infoMembre.m_strNomMembreWL;
							break;
						}
					}
					// An element that matches no member is read as the parent class section when
					// its name equals the parent's stripped class name, ignoring case; any other
					// unknown element is skipped. The reader position is restored after the
					// recursive call.
					if (refMembre == null) {
						final Class<?> coClasseParente = ReflectUtils
								.getWDSuperclass(classeCourante);
						if ((coClasseParente != null)
								&& ReflectUtils.getStrippedClassName(
										coClasseParente).equalsIgnoreCase(
										strNomElement)) {
							final int nPos = coInsClasseDeserializer.getPosition();
							deserialiserMembresXML(coDeserializer,
									coClasseParente);
							coInsClasseDeserializer.setPosition(nPos, 0);
						}
						continue;
					}
					// Members that need allocation are allocated before any value is written into
					// them.
					final Allocatable refAllouable = refMembre.checkType(Allocatable.class);
					if ((refAllouable != null) && !refAllouable.isAllloue()) {
						refAllouable.allouer();
					}
					// Non-persistent members read themselves when they are ISerialisable, with the
					// reader position restored afterwards, or else take the element's text value.
					if (refMembre.checkType(Persistant.class) == null) {
						final ISerialisable refSerialisable = refMembre
								.checkType(ISerialisable.class);
						if (refSerialisable != null) {
							final int nPos = coInsClasseDeserializer.getPosition();
							refSerialisable.deserialize(coDeserializer);
							coInsClasseDeserializer.setPosition(nPos, 0);
						} else {
							refMembre
									.setValeurXMLDeserialisation(coInsClasseDeserializer
											.getValeur());
						}
						continue;
					}
					// Persistent members are stored as references: a matching child is searched
					// for, its value is resolved through the deserialiser, and an unresolved
					// reference is an error.
					final int nPos = coInsClasseDeserializer.getPosition();
					coInsClasseDeserializer.rechercher(chaines[8], false,
							2, 16, false, 1);
					if (coInsClasseDeserializer
							.trouverSuivant(null)) {
						final WDObjet refElement = coDeserializer
								.getObjetParReference(coInsClasseDeserializer
										.getValeur());
						if (refElement == null) {
							throw new SerialisationException(MessageFormatter.formaterMessage(
									chaines[7],
									new String[] {}));
						} else if (refMembre instanceof WDInstanceDynamique) {
							refMembre.setValeur(refElement);
						} else {
							// Members that are not dynamic instances are set through reflection on
							// the Java field named from the member name and a suffix, searched in
							// the current class; a missing field is skipped.
							final String strNomChamp = DataConverter.construireNom(
									strNomElement, chaines[6]);
							final Field classeMember = ReflectUtils
									.findField(classeCourante, strNomChamp,
											15);
							if (classeMember != null) {
								classeMember.set(this, refElement);
							}
						}
					}
					// Returning to the parent and restoring the saved position lets allerSuivant
					// continue with the next sibling element.
					coInsClasseDeserializer.allerParent();
					coInsClasseDeserializer.setPosition(nPos, 0);
				} catch (Exception e) {
					WDErreurManager.declencherErreurException(e);
				}
			} while (coInsClasseDeserializer.allerSuivant());
		} catch (XMLException e) {
			throw new SerialisationException(MessageFormatter.formaterMessage(chaines[7],
					new String[] {}));
		}
	}

	@Override
	public DatabaseSession getHFContext() {
		return this.contexteHF;
	}

	@Override
	public void release() {
		// Both fields are set back to null after being released, so a second call does nothing.
		if (this.contexteHF != null) {
			 {
				this.contexteHF.release();
			}
			this.contexteHF = null;
		}
		if (this.presentations != null) {
			 {
				this.presentations.clear();
				this.presentations = null;
			}
		}
	}

	public WDClasse() {
		// No session is created in mode 1; in any other mode one is created, with the flag true
		// only in mode 2.
		int nModeContexte = getModeContexteHF();
		if (nModeContexte != 1) {
			DebugAssertLog.verifier(this.contexteHF, chaines[5]);
			this.contexteHF = ContexteGestionnaire.creerContexte(DatabaseSession.class, nModeContexte == 2);
		}
	}

	/**
	 * Only single-character strings are changed, by XOR with 23; longer or empty arrays are
	 * returned as they are.
	 */
	private static char[] prepareChars(String strChars) {
		char[] tbCar = strChars.toCharArray();
		if (tbCar.length == 1) {
			tbCar[0] = (char) ((tbCar[0] ^ 23) & 0xffff);
		}
		return tbCar;
	}

	/**
	 * The thread-local holder is created on the first call.
	 */
	private static Membre getMembreCourant() {
		if (accesseurMembreCourant == null) {
			accesseurMembreCourant = new MembreThreadLocal();
		}
		return accesseurMembreCourant.get();
	}

	/**
	 * Each character is XORed with a key chosen by its position modulo 5, and the result is
	 * interned so that equal strings share one instance.
	 */
	private static String decodeChars(char[] tbCarMessages) {
		int nLength = tbCarMessages.length;
		for (int i = 0; nLength > i; i++) {
			char cCar = tbCarMessages[i];
			switch (i % 5) {
			case 0:
				cCar ^= 110;
				break;
			case 1:
				cCar ^= 91;
				break;
			case 2:
				cCar ^= 59;
				break;
			case 3:
				cCar ^= 14;
				break;
			default:
				cCar ^= 23;
				break;
			}
			tbCarMessages[i] = cCar;
		}
		String strResultat = new String(tbCarMessages);
		return strResultat.intern();
	}
}
