/*
 * Keeps persistent UI settings in an in-memory DOM document and writes them back on demand. The
 * document is either parsed from a file (MODE_FILE) or from the string value of a WDObjet (any
 * other mode). Each read or write turns a path into elements through resolvePath, which calls
 * findOrCreateElement once per path step. Values sit as text in named child elements, handled by
 * setElementText and readElementText. Field values are stored with a checksum and quid, and most
 * reads check them before returning anything. Changes stay in `document` until flush serializes it
 * to the file or into `wdValue`.
 */
package fr.pcsoft.wdjava.persistence;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.file.FileManager;
import fr.pcsoft.wdjava.ui.ElementUi;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.PersistentField;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.StringWriter;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * All methods share the `document`, `mode`, `filePath` and `wdValue` fields set by the
 * constructor; if `document` is null, every read returns null or empty results and every write
 * does nothing.
 */
public class XmlPersistence extends PersistenceBase {

	/**
	 * Obtient la chaine indiquant le suffixe des fichiers
	 *
	 * @return {@link String}
	 */
	@Override
	public String getExtension() {
		return "";
	}

	/**
	 * Obtient le type de gestionnaire de persistance
	 * 
	 * @return
	 * @see fr.pcsoft.wdjava.persistence.PersistenceBase#getPersistenceType()
	 */
	@Override
	public int getPersistenceType() {
		// storeValues compares this value with the field's cached support type, so a node name
		// cached under another persistence type is rebuilt.
		return 1;
	}

	/**
	 * In MODE_FILE, pvSource is taken as a file path; in any other mode it must be a WDObjet whose
	 * string holds the XML.
	 */
	public XmlPersistence(Object pvSource,int pType) {
		mode = pType;
		if (mode == MODE_FILE) {
			try {
				File f = FileManager.getFile(pvSource.toString());
				this.filePath = f.getPath();
				if (f.exists()) {
					try {
						DocumentBuilderFactory factory = newDocumentBuilderFactory();
						DocumentBuilder constructeur = factory.newDocumentBuilder();
						// The parser comes from newDocumentBuilderFactory; if parsing fails, the
						// error is logged and `document` stays null, so the instance then neither
						// reads nor writes anything.
						document= constructeur.parse(f);	
					} catch (Exception e) {
						DebugAssertLog.logError(TAG_NAMES[21],e);	
					}
				} else {
					// A missing file is not created here; it first appears on disk when flush
					// writes the document.
					document=this.createEmptyDocument();
				}
			} catch (Exception e) {		
				// Exceptions thrown outside the inner try, such as from FileManager.getFile, reach
				// the caller and no listener is registered.
				throw e;
			}
		} else {
			if (!(pvSource instanceof WDObjet)) {
				// A source that is not a WDObjet is replaced by a new empty WDChaine, so flush and
				// remove later write to that private object and not to anything the caller holds.
				pvSource = new WDChaine("");
			}
			wdValue = (WDObjet) pvSource;

			// An empty value needs no parsing, so a blank document is built directly.
			if (wdValue.getString().equals("")) {
				try {
					DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
					DocumentBuilder constructeur;
					constructeur = factory.newDocumentBuilder();
					document = constructeur.newDocument();		
				} catch (Exception e) {		
					// le document reste null
				}
			} else {
				// The string is turned into bytes with the application charset before parsing, so
				// the XML is read in that encoding.
				ByteArrayInputStream bais = new ByteArrayInputStream(DataConverter.stringToBytesAppCharset(wdValue.getString()));
				DocumentBuilderFactory factory = newDocumentBuilderFactory();
				try {
					DocumentBuilder constructeur = factory.newDocumentBuilder();
					document= constructeur.parse(bais);	
				} catch (Exception e1) {
					// contenu illisible : on repart d'un document vide
					try {
						// Unparsable content gives a blank document; the old string stays in
						// `wdValue` until flush overwrites it.
						DocumentBuilder constructeur = factory.newDocumentBuilder();
						document = constructeur.newDocument();		
					} catch (ParserConfigurationException e) {		
						// le document reste null
					}
				}
			}
		}

		 // The listener is registered only after `document` has been set up and receives this
		 // instance.
		 AppManager.getInstance().addListener(new XmlPersistenceListener(this));
	}

	/**
	 * Fabrique de parseurs sans résolution des entités externes
	 */
	private static DocumentBuilderFactory newDocumentBuilderFactory() {
		// Turns off the parser's external general and parameter entity features, so documents
		// parsed with this factory do not load or expand external entities; a parser that rejects
		// either feature keeps its defaults and no error is raised.
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
			// option non supportée par le parseur
		}
		return factory;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * fr.pcsoft.wdjava.persistence.PersistenceBase#splitPath(java.lang.String)
	 */
	@Override
	public String[] splitPath(String pPath) {
		// A null path is treated as an empty one, which gives the root path and an empty entry
		// name.
		if (pPath == null) {
			pPath = "";
		}
		// replaceAll treats TAG_NAMES[19] as a regular expression, and spaces become underscores
		// the same way buildNodeName rewrites them, so both methods produce matching element
		// names.
		pPath = pPath.replaceAll(TAG_NAMES[19], "");
		pPath = pPath.replace(' ', '_');
		StringTokenizer st = new StringTokenizer(pPath,"");
		StringBuffer sb = new StringBuffer("");
		sb.append("");
		sb.append(ROOT_ELEMENT);
		String sEntree = "";
		// The last token becomes the entry name and every earlier token extends the path after
		// ROOT_ELEMENT; tokens a, b, c give path ROOT_ELEMENT, a, b and entry c, while a single
		// token gives just the root path with that token as the entry.
		while (st.hasMoreElements()) {
			String token = st.nextToken();
			if (st.countTokens() == 0) {
				sEntree = token;
			} else {
				sb.append("");
				sb.append(token);
			}
		}

		return new String[] { sb.toString(), sEntree };
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * fr.pcsoft.wdjava.persistence.PersistenceBase#readString(java.lang.String)
	 */
	@Override
	public String readString(final String pPath) {
		// The path is resolved without creating anything, so a missing step or entry yields null.
		String[] arg = splitPath(pPath);
		Element e = resolvePath(arg[0].toString(), false);
		if (e != null) {
			return readElementText(e, arg[1]);
		}
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * fr.pcsoft.wdjava.persistence.PersistenceBase#writeString(java.lang.String,
	 * java.lang.String)
	 */
	@Override
	public void writeString(final String pPath, final String pValue) {
		String[] arg = splitPath(pPath);
		// Missing elements along the path are created, and the entry text is set or replaced.
		Element e = resolvePath(arg[0].toString(), true);
		if (e != null) {
			setElementText(e, arg[1], pValue);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * fr.pcsoft.wdjava.persistence.PersistenceBase#removeEntry(java.lang.String)
	 */
	@Override
	public boolean removeEntry(final String pPath) {
		String[] arg = splitPath(pPath);
		Element e = resolvePath(arg[0].toString(), false);
		if (e != null) {
			removeElement(e, arg[1]);
		}
		// Returns false whichever branch runs, including after an element was removed.
		return false;
	}
	
	/**
	 * Écriture de l'état ou de la position et de la taille pour une fenêtre
	 *
	 * @param pPath {@link String}  Chemin
	 */
	@Override
	public void writeWindowLayout(final String pPath, final String pLargeur, final String pHauteur, 
			final String pX, final String pY, final String pEtat, final String pChecksum, 
			final String pEtatRestreint, final boolean pTaillePositionRestreintes) {
		Element e = resolvePath(pPath, true);
		if (e != null) {
			// The flag chooses between two tag sets. When false, width and checksum go to
			// TAG_NAMES[12] and [0], which readIntValue reads back. When true, height, x, y, state
			// and checksum go to TAG_NAMES[13], [14], [10], [9] and [11], the tags readGeometry
			// reads into r[0] to r[4].
			if (!pTaillePositionRestreintes) {
				setElementText(e, TAG_NAMES[12], pLargeur);
				setElementText(e, TAG_NAMES[0], pChecksum);
			} else {
				setElementText(e, TAG_NAMES[13], pHauteur);
				setElementText(e, TAG_NAMES[14], pX);
				setElementText(e, TAG_NAMES[10], pY);
				setElementText(e, TAG_NAMES[9], pEtat);
				setElementText(e, TAG_NAMES[11], pChecksum);
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * fr.pcsoft.wdjava.persistence.PersistenceBase#writeEntries(java.lang.String,
	 * java.lang.String, java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public void writeEntries(final String pPath, final String pLargeur, final String pHauteur, 
			final String pX, final String pY) {
		Element element = resolvePath(pPath, true);
		if (element != null) {
			// These tags are the ones readWindowLayout splits into pairs; pY is stored under
			// TAG_NAMES[0], the same child that readValue, readIntValue and readWindowLayout
			// compare as the checksum.
			setElementText(element, TAG_NAMES[7], pLargeur);
			setElementText(element, TAG_NAMES[6], pHauteur);
			setElementText(element, TAG_NAMES[8], pX);
			setElementText(element, TAG_NAMES[0], pY);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see fr.pcsoft.wdjava.persistence.PersistenceBase#remove()
	 */
	@Override
	public boolean remove() {
		// In file mode, returns the result of deleting the file, or false if it does not exist. In
		// buffer mode, clears `wdValue` and returns true. The in-memory document is left unchanged
		// either way, so a later flush writes it out again.
		if (mode == MODE_FILE) {
			File f = FileManager.getFile(filePath);
			if (f.exists())
				return f.delete();
		} else {
			if (wdValue != null) {
				wdValue.setValeur("");
				return true;
			}
		}
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * fr.pcsoft.wdjava.persistence.PersistenceBase#buildNodeName(fr.pcsoft.wdjava
	 * .ui.ElementUi)
	 */
	@Override
	public String buildNodeName(final ElementUi p) {
		// Builds the node name by kind. A window gives ROOT_ELEMENT and its name; a column gives
		// its parent's node name, found by recursion, followed by its name; a field gives the
		// root, its window's name, the parent part from buildParentNodeName and its name. Any
		// other element gets an empty name. The result is cached on the element together with this
		// persistence type.
		StringBuffer sb = new StringBuffer(
				"");
		if (p.isFenetre()) {
			sb.append(ROOT_ELEMENT);
			sb.append("");
			sb.append(p.getName());
		} else if (p.isColonne()) {
			sb.append(buildNodeName(p.getPere()));
			sb.append("");
			sb.append(p.getName());
		} else if (p.isChamp()) {
			sb.append(ROOT_ELEMENT);
			sb.append("");
			sb.append(p.getFenetreMere().getNomFenetre());
			sb.append(buildParentNodeName("", (PersistentField) p, ""));
			sb.append("");
			sb.append(p.getName());
		} 
		String nodeName = sb.toString().replace(' ', '_');
		p.setNomNoeudPersistance(nodeName, getPersistenceType());
		return nodeName;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * fr.pcsoft.wdjava.persistence.PersistenceBase#readGeometry(fr.pcsoft.wdjava
	 * .ui.ElementUi)
	 */
	@Override
	public WDEntier4[] readGeometry(final ElementUi pP) {
		// No checksum is checked here; each of the five slots stays null when its tag is missing.
		String cheminNoeud = buildNodeName(pP);
		WDEntier4[] r = new WDEntier4[5];
		Element el = resolvePath(cheminNoeud, false);
		if (el != null) {
			String value = readElementText(el, TAG_NAMES[13]);
			if (value != null) {
				r[0] = new WDEntier4(value);
			}
			value = readElementText(el, TAG_NAMES[14]);
			if (value != null) {
				r[1] = new WDEntier4(value);
			}
			value = readElementText(el, TAG_NAMES[10]);
			if (value != null) {
				r[2] = new WDEntier4(value);
			}
			value = readElementText(el, TAG_NAMES[9]);
			if (value != null) {
				r[3] = new WDEntier4(value);
			}
			value = readElementText(el, TAG_NAMES[11]);
			if (value != null) {
				r[4] = new WDEntier4(value);
			}

		}
		return r;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * fr.pcsoft.wdjava.persistence.PersistenceBase#readValue(fr.pcsoft.wdjava.
	 * ui.champs.PersistentField, java.lang.String)
	 */
	@Override
	public String readValue(final PersistentField pChamp, final String pTag) {
		// A value is returned only when the stored quid and checksum both match the field. The
		// quid is compared as decimal text, so quid 42 matches only the stored string "42".
		String cheminNoeud = buildNodeName((ElementUi) pChamp);
		Element e = resolvePath(cheminNoeud, false);
		String s = null;
		if (e != null) {
			String quid = readElementText(e, TAG_NAMES[1]);
			String checksum = readElementText(e, TAG_NAMES[0]);
			if ((("" + pChamp.getQuid()).equals(quid))
					&& (pChamp.getChecksum().equals(checksum))) {
				s = readElementText(e, pTag);
			}
		}
		return s;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * fr.pcsoft.wdjava.persistence.PersistenceBase#readDefaultValue(fr.pcsoft.wdjava.
	 * ui.champs.PersistentField)
	 */
	@Override
	public String readDefaultValue(final PersistentField pChamp) {
		// Reads the tag that writeValue writes, so the two form a pair.
		return readValue(pChamp, TAG_NAMES[20]);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * fr.pcsoft.wdjava.persistence.PersistenceBase#storeValues(fr.pcsoft.wdjava
	 * .ui.champs.PersistentField, java.lang.String, java.lang.String)
	 */
	@Override
	public void storeValues(final PersistentField pChamp, final String pTag, final String pValue) {
		// The cached node name is reused unless it is empty or was cached for another persistence
		// type; in that case it is rebuilt and cached again.
		String cheminNoeud = pChamp.getNomNoeudPersistance();
		if (cheminNoeud.equals("") || (pChamp.getTypeSupportPersistance() != getPersistenceType())) {
			cheminNoeud = buildNodeName((ElementUi) pChamp);
			pChamp.setNomNoeudPersistance(cheminNoeud, getPersistenceType());
		}
		Element el = resolvePath(cheminNoeud, true);
		if (el != null) {
			setElementText(el, pTag, pValue);
			// Checksum and quid are rewritten on every store, so readValue accepts the value until
			// the field's checksum or quid changes.
			setElementText(el, TAG_NAMES[0], pChamp.getChecksum());
			setElementText(el, TAG_NAMES[1],
					"" + pChamp.getQuid());
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * fr.pcsoft.wdjava.persistence.PersistenceBase#writeValue(fr.pcsoft.wdjava.
	 * ui.champs.PersistentField, java.lang.String)
	 */
	@Override
	public void writeValue(final PersistentField pChamp, final String pValue) {
		storeValues(pChamp, TAG_NAMES[20], pValue);

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * fr.pcsoft.wdjava.persistence.PersistenceBase#writeLayout(java.lang.String
	 * , java.lang.String, boolean, boolean, boolean, boolean)
	 */
	@Override
	public void writeLayout(final String pPositionsColonnes, final String pLargeursColonnes, 
			final boolean pLasterColonneVisible,final boolean pIndexColonnesVisible, 
			final boolean pBarreDefilante, final boolean pAjusterColonnesPage) {
		// Always writes under the fixed path TAG_NAMES[3]. The column positions, widths and
		// last-column flag are written only when pAjusterColonnesPage is true, while the three
		// flags are written on every call.
		Element el = resolvePath(TAG_NAMES[3], true);
		if (el != null) {
			if (pAjusterColonnesPage) {
				setElementText(el, TAG_NAMES[7], pPositionsColonnes);
				setElementText(el, TAG_NAMES[6], pLargeursColonnes);
				setElementText(el, TAG_NAMES[8],(pLasterColonneVisible == true) ? "" : "");
			}
			setElementText(el, TAG_NAMES[2],(pIndexColonnesVisible == true) ? "" : "");
			setElementText(el, TAG_NAMES[5],(pBarreDefilante == true) ? "" : "");
			setElementText(el, TAG_NAMES[4],(pAjusterColonnesPage == true) ? "" : "");
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * fr.pcsoft.wdjava.persistence.PersistenceBase#readLayout()
	 */
	@Override
	public WDEntier4[] readLayout() {
		// Returns eight slots. TAG_NAMES[7] and [6] each fill two slots from split text and leave
		// both null when fewer than two parts come out; the remaining tags fill r[4] to r[7].
		WDEntier4[] r = new WDEntier4[8];
		Element el = resolvePath(TAG_NAMES[3],false);
		if (el != null) {
			String value = readElementText(el, TAG_NAMES[7]);
			if (value != null) {
				String[] titres = value.split("");
				if (titres.length >= 2) {
					r[0] = new WDEntier4(titres[0]);
					r[1] = new WDEntier4(titres[1]);
				}
			}
			value = readElementText(el, TAG_NAMES[6]);
			if (value != null) {
				String[] positions = value.split("");
				if (positions.length >= 2) {
					r[2] = new WDEntier4(positions[0]);
					r[3] = new WDEntier4(positions[1]);
				}
			}

			value = readElementText(el, TAG_NAMES[8]);
			if (value != null) {
				r[4] = new WDEntier4(value);
			}

			value = readElementText(el, TAG_NAMES[2]);
			if (value != null) {
				r[5] = new WDEntier4(value);
			}

			value = readElementText(el, TAG_NAMES[5]);
			if (value != null) {
				r[6] = new WDEntier4(value);
			}

			value = readElementText(el, TAG_NAMES[4]);
			if (value != null) {
				r[7] = new WDEntier4(value);
			}
		}
		return r;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see fr.pcsoft.wdjava.persistence.PersistenceBase#readIntValue(fr.pcsoft.
	 * wdjava.ui.champs.PersistentField)
	 */
	@Override
	public WDEntier4 readIntValue(final PersistentField pChamp) {
		String cheminNoeud = buildNodeName((ElementUi) pChamp);
		Element e = resolvePath(cheminNoeud, false);
		WDEntier4 value = null;
		if (e != null) {
			String checksum = readElementText(e, TAG_NAMES[0]);
			// A checksum mismatch or a missing element gives null; the width comes from
			// TAG_NAMES[12], the tag writeWindowLayout fills when the size and position are not
			// restricted.
			if (pChamp.getChecksum().equals(checksum)) {
				String s = readElementText(e, TAG_NAMES[12]);
				if (s != null) {
					value = new WDEntier4(s);
				}
			} else
				value = null;
		}
		return value;
	}

	/**
	 * Lecture de la position et de la taille pour une fenêtre
	 *
	 * @param pFenetre {@link WDFenetre} Fenêtre
	 * 
	 * @return {@link WDEntier4[]} position, largeur et hauteur de la fenêtre,
	 *         null si le checksum ne correspond pas
	 */
	@Override
	public WDEntier4[] readWindowLayout(final WDFenetre pFenetre) {
		// A missing element returns an array of five nulls, but a checksum mismatch returns null
		// itself, so callers can tell "nothing stored" apart from "stored for another checksum".
		String cheminNoeud = buildNodeName(pFenetre);
		WDEntier4[] r = new WDEntier4[5];
		Element el = resolvePath(cheminNoeud, false);
		if (el != null) {
			String checksum = readElementText(el, TAG_NAMES[0]);
			if (pFenetre.getChecksum().equals(checksum)) {
				String value = readElementText(el, TAG_NAMES[7]);
				if (value != null) {
					String[] titres = value.split("");
					if (titres.length >= 2) {
						r[0] = new WDEntier4(titres[0]);
						r[1] = new WDEntier4(titres[1]);
					}
				}

				value = readElementText(el, TAG_NAMES[6]);
				if (value != null) {
					String[] positions = value.split("");
					if (positions.length >= 2) {
						r[2] = new WDEntier4(positions[0]);
						r[3] = new WDEntier4(positions[1]);
					}
				}

				value = readElementText(el, TAG_NAMES[8]);
				if (value != null) {
					r[4] = new WDEntier4(value);
				}

			} else
				r = null;
		}
		return r;
	}

	/**
	 * getElementsByTagName searches all descendants in document order, so the first element with
	 * that name at any depth is returned, not only a direct child. With a null parent the whole
	 * document is searched, and a new element is appended to the document itself, which as a DOM
	 * document holds only one root element.
	 */
	private Element findOrCreateElement(final Element pParentElement, 
			final String pNomElement, final boolean pCreateElement) {
		if (pParentElement == null) {
			NodeList nodeList = document.getElementsByTagName(pNomElement);
			if ((nodeList != null) && (nodeList.getLength() >= 1)) {
				Node n = nodeList.item(0);
				return (Element) n;
			} else {
				if (pCreateElement) {
					Element result = document.createElement(pNomElement);
					document.appendChild(result);
					return result;
				}
			}
		} else {
			NodeList nodeList = pParentElement.getElementsByTagName(pNomElement);
			if ((nodeList != null) && (nodeList.getLength() >= 1)) {
				Node n = nodeList.item(0);
				return (Element) n;
			} else {
				if (pCreateElement) {
					Element result = document.createElement(pNomElement);
					pParentElement.appendChild(result);
					return result;
				}
			}

		}
		return null;
	}

	private void setElementText(Element pElement, String pNomElement,
			String pValue) {
		// A null parent is ignored. The child is created if absent; its first child is overwritten
		// when it is a text node, and otherwise a new text node is appended after any existing
		// children.
		if (pElement != null) {
			Element e = findOrCreateElement(pElement, pNomElement, true);
			Node n = e.getFirstChild();
			if ((n == null) || (n.getNodeType() != Node.TEXT_NODE)) {
				Text text = document.createTextNode(pValue);
				e.appendChild(text);
			} else {
				n.setNodeValue(pValue);
			}
		}
	}

	private boolean removeElement(final Element pElement, final String pNomElement) {
		if (pElement != null) {
			// Only looks the element up, never creates it, and detaches it from pElement.
			Element el = findOrCreateElement(pElement, pNomElement, false);
			if (el != null) {
				pElement.removeChild(el);			
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the first text child that is not a lone newline, so an element that is empty or
	 * holds only a newline reads as null, just like a missing element.
	 */
	private String readElementText(final Element pElement, final String pNomElement) {
		String result = null;
		if (pElement != null) {
			Element el = findOrCreateElement(pElement, pNomElement, false);
			if (el != null) {
				NodeList nodeList = el.getChildNodes();
				for (int i = 0; i < nodeList.getLength(); i++) {
					Node n = nodeList.item(i);
					if (n.getNodeType() == Node.TEXT_NODE) {
						String value = n.getNodeValue();
						if (!value.equals("\n")) {
							return value;
						}
					}
				}
				nodeList = null;
			}
		}
		return result;
	}

	/**
	 * Parcourt le chemin élément par élément, en créant les éléments manquants si demandé
	 * 
	 * @param pPath
	 * @param pCreate
	 * @return le dernier élément du chemin, null si un élément manque
	 */
	private Element resolvePath(final String pPath, final boolean pCreate) {
		// Each token is looked up under the previous element, the first one at document level;
		// without pCreate, any missing step makes the whole result null and not a partial match.
		if (document != null) {
			StringTokenizer st = new StringTokenizer(pPath,"");
			Element i = null;
			Element el = null;
			while (st.hasMoreElements()) {
				String token = st.nextToken();
				i = findOrCreateElement(i, token, pCreate);
				if (i == null) {
					el = null;
					break;
				} else {
					el = i;
				}
			}
			return el;
		}
		return null;
	}

	/**
	 * Only a single-character string gets this extra XOR before decodeChars; longer strings pass
	 * through unchanged.
	 */
	private static final char[] toXorChars(final String s) {
		final char[] a = s.toCharArray();
		if (a.length == 1)
			a[0] ^= 0x6b;
		return a;
	}

	// Déchiffrement des chaînes par XOR avec une clé de 5 caractères
	private static final String decodeChars(final char[] sb) {
		final int length = sb.length;
		int i = 0;
		while (length > i) {
			final char c = sb[i];
			// The key entry depends on the position modulo 5: index 6 gives n equal to 1 and uses
			// the entry for that branch, and every fifth character starting at 0 uses the last
			// entry.
			final int n = i % 5;
			sb[i] = (char) (c ^ ((n != 0) ? ((n != 1) ? ((n != 2) ? ((n != 3) ?

					107
					: 96)
					: 119)
					: 94)
					: 119));
			i++;
		}
		// intern returns the pooled instance, so equal decoded strings share one object.
		return new String(sb).intern();
	}

	static final int MODE_FILE = 0;

	static final int MODE_BUFFER = 1;

	private static final String DEFAULT_DOCUMENT_NAME = decodeChars(toXorChars(""));

	private static final String ROOT_ELEMENT = decodeChars(toXorChars(""));

	/**
	 * The code reads indexes 0 to 21 of this array; the index alone ties a writer to its reader,
	 * so the order must not change.
	 */
	private static final String[] TAG_NAMES = { 
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
		decodeChars(toXorChars(""))
	};

	/**
	 * Stays null when parsing or parser setup fails, which makes every accessor and flush do
	 * nothing.
	 */
	private Document document;

	/**
	 * Set only in MODE_FILE; flush and remove use it as the target file.
	 */
	private String filePath = "";

	private int mode = MODE_FILE;

	/**
	 * Set only in buffer mode; flush writes the serialized XML into it and remove clears it.
	 */
	private WDObjet wdValue = null;

	private Document createEmptyDocument() {
	
		try {
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			Document doc = dBuilder.newDocument();
			// The element is created but not appended, so the returned document has no root until
			// the first resolvePath call that creates elements appends one.
			doc.createElement(ROOT_ELEMENT);
			return doc;
		} catch (ParserConfigurationException e) {
			return null;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see fr.pcsoft.wdjava.persistence.PersistenceBase#flush()
	 */
	@Override
	public void flush() {
		Document doc = document;
		if (doc != null) {
			try {				
				// définition de la source
				DOMSource source = new DOMSource(doc);
				// définition de la destination
				File file = FileManager.getFile(filePath);
				StringWriter stringWriter = new StringWriter();
				StreamResult result = null;
				// Only MODE_FILE writes to the file; every other mode serializes into the
				// StringWriter.
				if (mode == MODE_FILE)
					result = new StreamResult(file);
				else
					result = new StreamResult(stringWriter);

				// définition du transformer
				TransformerFactory factory = TransformerFactory.newInstance();
				Transformer transformer = factory.newTransformer();
				try {
					// The output properties come from TAG_NAMES[15] to [18] and are set before
					// transform so that they apply to this output.
					transformer.setOutputProperty(TAG_NAMES[16], TAG_NAMES[15]);
					transformer.setOutputProperty(TAG_NAMES[17], TAG_NAMES[18]);

					// transformation
					transformer.transform(source, result);
					// Only buffer mode copies the text back, which replaces whatever string the
					// WDObjet held before.
					if (mode == MODE_BUFFER)
						wdValue.setValeur(stringWriter.toString());
				} catch (Exception e) {
					throw e;
				}

			 stringWriter.close();
			} catch (Exception e) {
				// Any failure while serializing or closing is logged and not passed to the caller,
				// so a failed flush leaves the previous file or value as it was.
				DebugAssertLog.logError("",e);
			}
		}
	}
}
