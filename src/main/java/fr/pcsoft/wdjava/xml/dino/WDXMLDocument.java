package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.api.WDAPIXml;
import fr.pcsoft.wdjava.api.WDAPIXmlDINO;
import fr.pcsoft.wdjava.core.CallbackSource;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;
import fr.pcsoft.wdjava.core.annotations.ApiClasses;
import fr.pcsoft.wdjava.core.annotations.ModuleName;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.poo.WDObjetPOO;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;
import fr.pcsoft.wdjava.file.FileManager;
import fr.pcsoft.wdjava.file.SizedEntry;
import fr.pcsoft.wdjava.xml.WDXmlException;
import fr.pcsoft.wdjava.xml.XmlDocumentFactory;
import fr.pcsoft.wdjava.xml.XmlNodeSerializer;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Document XML manipulable comme une collection de noeuds.
 */
@ModuleName(name = "xmlDocument")
@ApiClasses(classes = {WDAPIXml.class, WDAPIXmlDINO.class})
public class WDXMLDocument
     extends
        WDObjetPOO
	implements XmlNodeHandle, IWDCollection,
	           WDXMLTextSource
{
	static final String defaultName = decodeString(toCharArray(""));

	private final static String[] strings = { decodeString(toCharArray("")),
	                                          decodeString(toCharArray("")),
	                                          decodeString(toCharArray("")),
	                                          decodeString(toCharArray("")),
	                                          decodeString(toCharArray("")),
	                                          decodeString(toCharArray("")),
	                                          decodeString(toCharArray("")),
	                                          decodeString(toCharArray("")),
	                                          decodeString(toCharArray("")),
	                                          decodeString(toCharArray("")),
	                                          decodeString(toCharArray("")) };

	// Nom par défaut de l'élément racine
	private static final String rootElementName = decodeString(toCharArray(""));

	private Document document = null;
	private WDXMLNoeud rootNode = null;
	private String encoding = null;
	private String fileName = null;

	// Propriétés gérées par les objets de ce type
	public final static EWDPropriete[] supportedProperties = new EWDPropriete[] {
	        EWDPropriete.PROP_VERSION, EWDPropriete.PROP_ENCODAGE,
	        EWDPropriete.PROP_NOEUDRACINE };

	// Index des propriétés
	public final static int VERSION_INDEX = 3;
	public final static int ENCODING_INDEX = 1;
	public final static int READONLY_INDEX = 2;

	/**
	 * ObjectAllocator de la classe WDXMLDocument.
	 */
	public static final ObjectAllocator<WDXMLDocument> CREATOR = new XmlDocumentAllocator();

	@Override
	public WDObjet get(int indice)
	{
		return getElementByIndice(indice);
	}

	@Override
	public WDObjet get(WDObjet indice)
	{
		if (indice.isNumerique()) {
			return get(indice.getInt());
		}
		return get(indice.getString());
	}

	/**
	 * Retourne la version du format XML utilisée
	 * 
	 * @return
	 */
	private WDChaine getVersion()
	{
		Document doc = getDocument();
		return new WDChaine(doc.getXmlVersion());
	}

	/**
	 * Définit la version du format XML utilisée
	 * 
	 * @param version
	 */
	private void setVersion(String version)
	{
		Document doc = getDocument();
		try {
			doc.setXmlVersion(version);
		}
		catch (DOMException e) {
			WDErreurManager.raiseError(MessageFormatter.getFormattedString(strings[3], new String[] {}));
		}
	}

	private final Document getDocument()
	{
		if (document == null)
			document = XmlDocumentFactory.newDocument();

		return document;
	}

	@Override
	public final Node getDomNode()
	{
		return getDocument();
	}

	/**
	 * Retourne l'encodage utilisé par le document<br>
	 * <br>
	 * 
	 * @return
	 */
	final String getEncoding()
	{
		if (encoding != null)
			return encoding;
		return getDocument().getXmlEncoding();
	}

	private WDChaine getEncodingValue()
	{
		return new WDChaine(getEncoding());
	}

	private void setEncoding(String enc)
	{
		this.encoding = enc;
	}

	/**
	 * Retourne une représentation textuelle des noeuds XML du document.<br>
	 * 
	 * @param ignoreMiseEnFormeDOM
	 * @throws WDXmlException
	 */
	@Override
	public String toXmlString(boolean ignoreMiseEnFormeDOM) throws WDXmlException
	{
		StringBuffer result = new StringBuffer();
		try {
			Node html = getRootNode().getDomNode().getFirstChild();

			int count = 0;

			while (html != null) {
				if (count > 0) {
					result.append(strings[5]);
					// en cas d'enfants multiples, l'option n'est appliquée qu'au premier enfant
					ignoreMiseEnFormeDOM = false;
				}
				result.append(XmlNodeSerializer.serialize(getDocument(), html, ignoreMiseEnFormeDOM, encoding));
				html = html.getNextSibling();
				count++;
			}

			return result.toString();
		}
		catch (Exception e) {
			throw new WDXmlException(MessageFormatter.getFormattedString(strings[6], new String[] {}), e.getMessage());
		}
	}

	@Override
	protected void setPropString(EWDPropriete propriete, String value)
	{
		switch (propriete) {
			case PROP_VERSION:
				setVersion(value);
				break;
			case PROP_ENCODAGE:
				setEncoding(value);
				break;
			default:
				super.setPropString(propriete, value);
				break;
		}
	}

	/**
	 * Retourne la valeur d'une propriété de l'objet.<br>
	 * Ne traite pas tous les cas de figure et appelle dans le pire des cas la méthode de l'objet parent.
	 * 
	 * @param propriete
	 *            Identifiant de la propriété demandée
	 * @return WDObjet Le contenu de la propriété.
	 */
	@Override
	public WDObjet getProp(EWDPropriete propriete)
	{
		switch (propriete) {
			case PROP_VERSION:
				return getVersion();
			case PROP_ENCODAGE:
				return getEncodingValue();
			case PROP_NOEUDRACINE:
				return getRawValue();
			default:
				return super.getProp(propriete);
		}
	}

	/**
	 * Retourne la liste des propriétés gérées par l'objet.<br>
	 * 
	 * @return
	 */
	@Override
	public EWDPropriete[] getPropertyList()
	{
		return supportedProperties;
	}

	/**
	 * Définit la valeur d'une propriété de l'objet.<br>
	 * Certaines propriétés ne sont pas gérées directement.
	 * 
	 * @param propriete
	 *            Identifiant de la propriété
	 * @param valeurAffectee
	 *            Valeur à affecter à la propriété.
	 */
	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeurAffectee)
	{
		switch (propriete) {
			case PROP_VERSION:
				setVersion(valeurAffectee.getString());
				return;
			case PROP_ENCODAGE:
				setEncoding(valeurAffectee.getString());
				return;
			case PROP_NOEUDRACINE:
				WDErreurManager.raiseError(MessageFormatter.getFormattedString(strings[4], propriete.getNom()));
				return;
		}
		super.setProp(propriete, valeurAffectee);
	}

	/**
	 * Retourne une copie de cet objet.
	 * 
	 * @return un clone du document XML
	 */
	@Override
	public WDObjet getClone()
	{
		WDXMLDocument retour = (WDXMLDocument) super.getClone();
		if (document != null) {
			retour.loadNodes(document, true);
		}
		// On oublie le fichier associé
		retour.fileName = null;
		return retour;
	}

	private final Document cloneDocument(Document doc, boolean deep)
	{
		DebugAssertLog.assertNotNull(doc, strings[1]);

		Document retour = null;
		if (doc != null) {
			try {
				retour = XmlDocumentFactory.newDocument();
				retour.setDocumentURI(doc.getDocumentURI());
				retour.setStrictErrorChecking(doc.getStrictErrorChecking());
				retour.setXmlStandalone(doc.getXmlStandalone());
				retour.setXmlVersion(doc.getXmlVersion());
				if (deep) {
					Element docEl = doc.getDocumentElement();
					if (docEl != null)
						retour.appendChild(doc.importNode(docEl, true));
				}
			}
			catch (Exception e) {
				WDErreurManager.raiseErrorDetails(e.getMessage(), MessageFormatter.getFormattedString(strings[0], new String[] {}));
			}
		}
		return retour;
	}

	private WDXMLNoeud getRootNode()
	{
		if (rootNode == null) {
			resetTree();
		}
		return rootNode;
	}

	private void resetTree()
	{
		if (rootNode != null) {
			rootNode.release();
		}
		rootNode = new WDXMLNoeud(rootElementName, this, false);
	}

	private void loadNodes(Document doc, boolean clone)
	{
		document = cloneDocument(doc, false);
		resetTree();
		Element master = doc.getDocumentElement();
		if (master != null) {
			WDXMLNoeud r = getRootNode();
			Node rn = r.getDomNode();
			if (rootElementName.equals(master.getNodeName())) {
				NodeList childs = master.getChildNodes();
				int count = childs != null ? childs.getLength() : 0;
				for (int i = 0; i < count; i++) {
					Node src = childs.item(i);
					Node toAdd = clone ? document.importNode(src, true) : document.adoptNode(src);
					rn.appendChild(toAdd);
				}
			}
			else {
				Node toAdd = clone ? document.importNode(master, true) : document.adoptNode(master);
				rn.appendChild(toAdd);
			}
		}
	}

	/**
	 * Recherche un élément à partir du noeud racine.
	 */
	@Override
	public WDObjet findElement(String nomElem, boolean deep)
	{
		return getRootNode().findElement(nomElem, deep);
	}

	/**
	 * Renvoie un élément à partir de son nom.
	 */
	@Override
	public WDObjet getElement(String nomElem, boolean deep)
	{
		return findElement(nomElem, deep);
	}

	/**
	 * Opération non supportée par ce type.
	 */
	@Override
	public void fillFrom(int filler, CallbackSource src)
	{
		WDErreurManager.raiseError(MessageFormatter.getFormattedString(strings[2], getNomType()));
	}

	/**
	 * Définit un élément de la collection (délégué au noeud racine).
	 */
	@Override
	public void setElement(WDObjet value, WDObjet indice1, int indice2)
	{
		getRootNode().setElement(value, indice1, indice2);
	}

	/**
	 * Affecte la valeur d'un autre objet. Un document XML source est copié.
	 */
	@Override
	public void setValeur(WDObjet value)
	{
		WDXMLDocument doc = value.checkType(WDXMLDocument.class);
		if (doc != null) {
			// En cas d'affectation depuis un autre document, on libère notre
			// structure
			release();
			WDXMLDocument c = (WDXMLDocument) doc.getClone();
			rootNode = c.rootNode;
			document = c.document;
			encoding = c.encoding;
		}
		else {
			super.setValeur(value);
		}
	}

	@Override
	public WDObjet getValeur()
	{
		WDErreurManager.raiseError(MessageFormatter.getFormattedString(strings[8], getNomType()));
		return null;
	}

	@Override
	public WDObjet createVariable()
	{
		return getRootNode().getCurrentElement();
	}

	/**
	 * Ajoute un élément à la collection via le noeud racine.
	 */
	@Override
	public int addElement(WDObjet objet)
	{
		WDXMLNoeud n = getRootNode();
		n.addElement(objet);
		return 1;
	}

	@Override
	public WDObjet getElement(String path)
	{
		return getElement(path, true);
	}

	@Override
	public WDObjet getElementByIndice(long indice)
	{
		return getRootNode().getElementByIndice(indice);
	}

	@Override
	public long getNbElementTotal()
	{
		return rootNode != null ? rootNode.getNbElementTotal() : 0L;
	}

	@Override
	public int getTypeElement()
	{
		return getRootNode().getTypeElement();
	}

	/**
	 * Insère un élément à une position (délégué au noeud racine).
	 **/
	@Override
	public int insertElementAt(WDObjet objet, int position)
	{
		return getRootNode().insertElementAt(objet, position);
	}

	/**
	 * Insère le premier élément fourni en position 0. Renvoie -1 si aucun élément n'est fourni.
	 */
	@Override
	public int addNew(WDObjet... objet)
	{
		if (objet.length > 0) {
			return insertElementAt(objet[0], 0);
		}
		return -1;
	}

	@Override
	public boolean isEmpty()
	{
		return true;
	}

	@Override
	public XmlNodeHandle getParent()
	{
		return null;
	}

	@Override
	public Class getElementClass()
	{
		return getRootNode().getClass();
	}

	/**
	 * Ajouter un élément à la collection.
	 */
	@Override
	public void append(WDObjet objet)
	{
		addElement(objet);
	}

	@Override
	public int insertElements(int position, WDObjet[] objetATrie)
	{
		WDErreurManager.raiseError(MessageFormatter.getFormattedString(strings[2], getNomType()));
		return 0;
	}

	/**
	 * Définit un élément à partir du premier indice fourni.
	 */
	@Override
	public void addInstance(WDObjet value, WDObjet... indices)
	{
		if (indices.length > 0)
			setElement(value, indices[0], 0);
	}

	@Override
	public void razVariable()
	{
	}

	@Override
	protected int getTypeCode()
	{
		return 2004;
	}

	@Override
	public void clear()
	{
		getRootNode().clear();
	}

	private WDObjet getRawValue()
	{
		return getRootNode().getRootElement();
	}

	@Override
	public boolean isEvaluable()
	{
		return false;
	}

	@Override
	public void release()
	{
		if (rootNode != null) {
			rootNode.release();
			rootNode = null;
		}
		document = null;
		encoding = null;
		fileName = null;
	}

	/**
	 * Enregistre le document XML dans un fichier<br>
	 * <br>
	 * 
	 * @param nomFichier
	 *            nom du fichier ; si vide, le dernier fichier associé est utilisé
	 * @throws WDXmlException
	 */
	public void loadFile(String nomFichier,boolean streamfail) throws WDXmlException
	{
		if (nomFichier == null || nomFichier.equals("")) {
			nomFichier = fileName;
			if (nomFichier == null) {
				WDErreurManager.raiseError(MessageFormatter.getFormattedString(strings[9], new String[] {}));
			}
		}
		try {
			FileManager.writeText(toXmlString(streamfail), nomFichier,encoding, true);
			fileName = nomFichier;
		}
		catch (java.io.IOException ex) {
			throw new WDXmlException(ex.getMessage());
		}
	}

	@Override
	public IWDParcours createTraversal(WDObjet url,WDObjet ns,WDObjet filter,WDObjet customFunct,boolean bRecursive,boolean withBy)
	{
		return getRootNode().createParcours(url,ns,filter,customFunct,bRecursive,withBy);
	}

	/**
	 * Rafraichit le document XML à partir d'un buffer ou d'un fichier<br>
	 * <br>
	 * 
	 * @param source
	 *            la source soit un nom de fichier, soit une chaine contenant de l'XML, soit un buffer d'octets
	 * @param type
	 *            indique comment est interprété le paramètre source : 2 = fichier, 3 = chaine, sinon buffer
	 * @throws WDXmlException
	 */
	public final void loadFrom(WDObjet source,int type) throws WDXmlException
	{
		try {
			DocumentBuilder b = XmlDocumentFactory.newDocumentBuilder();
			Document doc=null;

			switch(type) {
			case 2:
				//import depuis un fichier
				final String nomFichier = source.getString();
				try {
					doc = XmlDocumentFactory.parseFile(b,nomFichier);
					fileName = nomFichier;
				}
				catch (RuntimeException ex) {
					throw new WDXmlException(ex.getMessage());
				}
				break;
			case 3:
				//import depuis une chaine
				doc=XmlDocumentFactory.parseString(b, source.getString());
				break;
			default:
				//import depuis un binaire
				doc=XmlDocumentFactory.parseBuffer(b, source, null);
				break;
			}			
			if (doc != null) {
				loadNodes(doc, false);
				encoding=doc.getXmlEncoding();
			}
		}
		catch (WDXmlException ex) {
			throw new WDXmlException(MessageFormatter.getFormattedString(strings[7], new String[] {}), ex.getDetail());
		}
	}

	/**
	 * Opération non supportée par ce type.
	 */
	@Override
	public void reverse()
	{
		WDErreurManager.raiseError(MessageFormatter.getFormattedString(strings[2], getNomType()));
	}

	/**
	 * Opération non supportée par ce type.
	 **/
	@Override
	public void removeRange(int indice1, int indice2)
	{
		WDErreurManager.raiseError(MessageFormatter.getFormattedString(strings[2], getNomType()));
	}

	/**
	 * Opération non supportée par ce type.
	 */
	@Override
	public void setRange(int indice1, int indice2)
	{
		WDErreurManager.raiseError(MessageFormatter.getFormattedString(strings[2], getNomType()));
	}

	/**
	 * Opération non supportée par ce type.
	 */
	@Override
	public void removeAll()
	{
		WDErreurManager.raiseError(MessageFormatter.getFormattedString(strings[2], getNomType()));
	}

	@Override
	public int insertElementsFrom(CallbackSource source, int filler, int indice, WDObjet[] operationType)
	{
		WDErreurManager.raiseError(MessageFormatter.getFormattedString(strings[2], getNomType()));
		return 0;
	}

	// Déchiffrement des chaînes : XOR avec une clé cyclique de 5 valeurs
	private static String decodeString(char[] enc)
	{
		int len = enc.length;
		for (int i = 0; i < len; i++) {
			enc[i] = (char) (enc[i] ^ (i % 5 == 0 ? 0x25 : i % 5 == 1 ? 0x7d : i % 5 == 2 ? 0x2b : i % 5 == 3 ? 0x7b : 0xc));
		}
		return new String(enc).intern();
	}

	private static char[] toCharArray(String value)
	{
		final char[] retour = value.toCharArray();
		// Les chaînes de moins de deux caractères reçoivent un masque supplémentaire
		if (retour.length == 1) {
			retour[0] ^= 0xc;
		}
		return retour;
	}
	
	@Override
	public String getNomType()
	{
		return MessageFormatter.getFormattedMessage(strings[10], new String[0]);
	}
}
