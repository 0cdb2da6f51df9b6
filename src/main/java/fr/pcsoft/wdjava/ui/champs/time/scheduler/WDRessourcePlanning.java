/*
 * The WLangage Ressource object, wrapping one resource row (CaptionItem) of a WDChampPlanning.
 * Title, colour and font properties go through a Style. Reads use the resource's own style,
 * falling back to the planning's shared resource style. Writes first create a
 * RessourcePlanningStyle attached to the resource. Each write that changes something schedules a
 * refresh of the planning view. The object cannot be evaluated or read as a value, and assigning
 * another Ressource only shares its CaptionItem.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.WDObjetPOO;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.color.ColorUtils2;
import fr.pcsoft.wdjava.ui.color.ApplicationContext;
import fr.pcsoft.wdjava.ui.font.FontDescriptor;
import fr.pcsoft.wdjava.ui.font.FontFactory;
import fr.pcsoft.wdjava.ui.font.FontImpl;
import fr.pcsoft.wdjava.ui.style.Style;

@fr.pcsoft.wdjava.core.annotations.NomType(value = "Ressource")
public final class WDRessourcePlanning
	extends WDObjetPOO
{
	private static final String[] libelles = {
		/* 0 */ encoderChaine(decoderChaine("")),
		/* 1 */ encoderChaine(decoderChaine(""))
	};
	
	/**
	 * Définition de l'élément de la ressource.
	 */
	private CaptionItem ressource;
	/**
	 * Stays null with the no-argument constructor. The setters and the fallback style read
	 * dereference it, so those need the two-argument constructor.
	 */
	WDChampPlanning planning = null;
	
	/**
	 * The list returned by getProprietes. Each entry has a matching case in getProp.
	 */
	public final EWDPropriete[] proprietes =
	{
		EWDPropriete.PROP_TITRE,
		EWDPropriete.PROP_COULEURFOND, 
		EWDPropriete.PROP_COULEURFONDTITRE, 
		EWDPropriete.PROP_POLICEBARREE, 
		EWDPropriete.PROP_POLICEGRAS, 
		EWDPropriete.PROP_POLICEITALIQUE, 
		EWDPropriete.PROP_POLICENOM, 
		EWDPropriete.PROP_POLICESOULIGNEE, 
		EWDPropriete.PROP_POLICETAILLE};
	
	public WDRessourcePlanning()
	{
		// nothing to do
	}
	
	public WDRessourcePlanning(WDChampPlanning pchamp,CaptionItem presource)
	{
		planning = pchamp;
		ressource  = presource;
	}


	/**
	 * Renvoie le style propre à la ressource ; s'il n'existe pas, il est créé si bCreer est vrai,
	 * sinon le style des ressources du planning est renvoyé.
	 */
	private Style obtenirStyle(boolean bCreer)
	{
		// The resource's own style wins. If there is none and bCreer is true, a
		// RessourcePlanningStyle for this object is created and stored on the resource so later
		// calls find it. If bCreer is false, the planning's shared resource style is returned.
		// That style is null when setStyleRessources never ran. With no resource and bCreer true,
		// each call creates a new style that is not kept.
		Style l_i_Style = ressource != null ? ressource.getStyle() :null;
		if (l_i_Style == null)
		{
			if (bCreer)
			{
				l_i_Style = new RessourcePlanningStyle(this);
				if (ressource!=null)
					ressource.setStyle(l_i_Style);
			}
			else
			{
				l_i_Style = planning.getStyleRessource();
			}
		}
		return l_i_Style;
	}

	@Override
	public EWDPropriete[] getProprietes()
	{
		return proprietes;
	}

	public WDChaine getTitre()
	{
		// Empty string when there is no resource.
		return new WDChaine(ressource!=null ? ressource.getTitle() : "");
	}

	public void setTitre(String titre)
	{
		// With no resource nothing is written and no refresh is scheduled.
		if (ressource!=null)
		{
			ressource.setSubtitle(titre);
			planning.getView().scheduleRefresh();
		}
	}

	@Override
	public WDObjet getProp(EWDPropriete pProp)
	{
		// Each listed property maps to its getter. Anything else goes to WDObjetPOO.
		switch (pProp)
		{
			case PROP_TITRE:
				return getTitre();
			case PROP_COULEURFOND:
				return getCouleurFond();
			case PROP_COULEURFONDTITRE:
				return getCouleurFondTitre();
			case PROP_POLICENOM:
				return getPoliceNom();
			case PROP_POLICETAILLE:
				return getPoliceTaille();
			case PROP_POLICEGRAS:
				return getPoliceGras();
			case PROP_POLICEITALIQUE:
				return getPoliceItalique();
			case PROP_POLICESOULIGNEE:
				return getPoliceSoulignee();
			case PROP_POLICEBARREE:
				return getPoliceBarree();
			default:
				return super.getProp(pProp);
		}
	}

	@Override
	public void setProp(EWDPropriete pProp, WDObjet pWDObjetValeur)
	{
		switch (pProp)
		{
			case PROP_TITRE:
				setTitre(pWDObjetValeur.getString());
				break;
			case PROP_COULEURFOND:
				setCouleurFond(pWDObjetValeur.getInt());
				break;
			case PROP_COULEURFONDTITRE:
				setCouleurFondTitre(pWDObjetValeur.getInt());
				break;
			case PROP_POLICENOM:
				setPoliceNom(pWDObjetValeur.getString());
				break;
			case PROP_POLICETAILLE:
				setPoliceTaille(pWDObjetValeur.getInt());
				break;
			case PROP_POLICEGRAS:
				setPoliceGras(pWDObjetValeur.getBoolean());
				break;
			case PROP_POLICESOULIGNEE:
				setPoliceSoulignee(pWDObjetValeur.getBoolean());
				break;
			case PROP_POLICEITALIQUE:
				setPoliceItalique(pWDObjetValeur.getBoolean());
				break;
			case PROP_POLICEBARREE:
				setPoliceBarree(pWDObjetValeur.getBoolean());
				break;
			default:
				super.setProp(pProp, pWDObjetValeur);
		}
	}

	public WDEntier4 getCouleurFondTitre()
	{
		// Reads style property 12, the same index setCouleurFondTitre writes. The resolved value
		// is cast to ApplicationContext to obtain its colour.
		return new WDEntier4(((ApplicationContext) obtenirStyle(false).resolveProperty(12, true)).getColor());
	}

	@Override
	public void setProp(EWDPropriete pProp, int pIntValeur)
	{
		switch (pProp)
		{
			case PROP_COULEURFOND:
				setCouleurFond(pIntValeur);
				break;
			case PROP_COULEURFONDTITRE:
				setCouleurFondTitre(pIntValeur);
				break;
			case PROP_POLICETAILLE:
				setPoliceTaille(pIntValeur);
				break;
			default:
				super.setProp(pProp, pIntValeur);
		}
	}

	@Override
	public void setValeur(WDObjet pWDObjetValeur)
	{
		// Assigning another Ressource copies only its CaptionItem reference and keeps this
		// object's planning. Any other value is handled by the base class.
		WDRessourcePlanning l_wdressource = pWDObjetValeur.checkType(WDRessourcePlanning.class);
		if (l_wdressource != null)
			ressource = l_wdressource.ressource;
		else
			super.setValeur(pWDObjetValeur);
	}

	@Override
	public WDObjet getValeur()
	{
		// The value cannot be read: an error naming the type is reported and null is returned.
		WDErreurManager.signaler(MessageFormatter.formater(libelles[0], getNomType()));
		return null;
	}

	@Override
	public void setProp(EWDPropriete pProp, boolean pBoolValeur)
	{
		switch (pProp)
		{
			case PROP_POLICEGRAS:
				setPoliceGras(pBoolValeur);
				break;
			case PROP_POLICESOULIGNEE:
				setPoliceSoulignee(pBoolValeur);
				break;
			case PROP_POLICEITALIQUE:
				setPoliceItalique(pBoolValeur);
				break;
			case PROP_POLICEBARREE:
				setPoliceBarree(pBoolValeur);
				break;
			default:
				super.setProp(pProp, pBoolValeur);
		}
	}

	@Override
	public void setProp(EWDPropriete pProp, String pStrValeur)
	{
		switch (pProp)
		{
			case PROP_POLICENOM:
				setPoliceNom(pStrValeur);
				break;
			default:
				super.setProp(pProp, pStrValeur);
		}
	}

	public WDEntier4 getCouleurFond()
	{
		return new WDEntier4(((ApplicationContext) obtenirStyle(false).resolveProperty(3, true)).getColor());
	}
	
	public void setCouleurFond(int couleur)
	{
		// Writes always go to the resource's own style, created if needed, so the planning's
		// shared style is never changed. The refresh here is unconditional.
		obtenirStyle(true).setProperty(3, ColorUtils2.toColorObject(couleur));
		planning.getView().scheduleRefresh();
	}
	public void setCouleurFondTitre(int couleur)
	{
		obtenirStyle(true).setProperty(12, ColorUtils2.toColorObject(couleur));
		planning.getView().scheduleRefresh();
	}

	public void setPoliceNom(String nom)
	{
		Style  l_s = obtenirStyle(true);
		FontDescriptor l_policeCourante = (FontDescriptor) l_s.resolveProperty(4, true);
		// The comparison ignores case, so "arial" to "Arial" changes nothing. The current size and
		// style are kept. If no font resolves, nothing happens.
		if (l_policeCourante!=null && !nom.equalsIgnoreCase(l_policeCourante.getName()))
		{
			l_s.setProperty(4, FontFactory.getRoundedFont(nom, l_policeCourante.getSize(), l_policeCourante.getStyle()));
			planning.getView().scheduleRefresh();
		}
	}

	public WDChaine getPoliceNom()
	{
		return new WDChaine(((FontDescriptor) obtenirStyle(false).resolveProperty(4, true)).getName());
	}
	
	public WDEntier4 getPoliceTaille()
	{
		return new WDEntier4(((FontDescriptor) obtenirStyle(false).resolveProperty(4, true)).getSize());
	}

	public void setPoliceTaille(int taille)
	{
		Style  l_s = obtenirStyle(true);
		FontImpl l_policeCourante = (FontImpl) l_s.resolveProperty(4, true);
		if (l_policeCourante!=null)
		{
			// The size is given in points and converted to pixels against the planning before the
			// font is replaced. The resolved font is cast to FontImpl.
			l_s.setProperty(4,l_policeCourante.withSize(FontFactory.pointsToPixels(taille, planning)));
			planning.getView().scheduleRefresh();
		}
	}	
	
	public WDBooleen getPoliceGras()
	{
		return new WDBooleen(obtenirStyle(false).hasFlag(1));
	}

	public void setPoliceGras(boolean nGras)
	{
		// A refresh is scheduled only when setFlag returns true. Flags 1, 2, 4 and 8 pair with
		// bold, italic, underline and strike-through in the getters.
		if (obtenirStyle(true).setFlag(1 , nGras))
			planning.getView().scheduleRefresh();
	}
	public WDBooleen getPoliceItalique()
	{
		return new WDBooleen(obtenirStyle(false).hasFlag(2));
	}
	
	public void setPoliceItalique(boolean nItalique)
	{
		if (obtenirStyle(true).setFlag(2 , nItalique))
			planning.getView().scheduleRefresh();
	}
	
	public WDBooleen getPoliceSoulignee()
	{
		return new WDBooleen(obtenirStyle(false).hasFlag(4));
	}
	
	public void setPoliceSoulignee(boolean nSouligne)
	{
		if (obtenirStyle(true).setFlag(4 , nSouligne))
			planning.getView().scheduleRefresh();
	}
	
	public WDBooleen getPoliceBarree()
	{
		return new WDBooleen(obtenirStyle(false).hasFlag(8));
	}
	
	public void setPoliceBarree(boolean nBarre)
	{
		if (obtenirStyle(true).setFlag(8 , nBarre))
			planning.getView().scheduleRefresh();
	}
	
	@Override
	protected int getCodeType()
	{
		return 2055;
	}

	@Override
	public void release()
	{
		// Drops both references. razVariable below drops only the resource and keeps the planning
		// link.
		ressource = null;
		planning = null;
	}
	
	@Override
	public void razVariable()
	{
		ressource = null;
	}

	@Override
	public boolean isEvaluable()
	{
		return false;
	}

	@Override
	public String getNomType()
	{
		return MessageFormatter.getMessage(libelles[1], new String[0]);
	}

	
	public static final ObjectAllocator<WDRessourcePlanning> CREATOR = new CreateurRessourcePlanning();
	
	@Override
	public WDObjet getClone()
	{
		return (WDRessourcePlanning) super.getClone();
	}	

	/**
	 * XORs each character in place with one of five keys picked by index modulo 5, then interns
	 * the result.
	 */
	private static String encoderChaine(char format[]) {
		int len = format.length;
		for (int i = 0; i < len; i++) {
			char car = format[i];
			car = (char) (car ^ (i % 5 == 0 ? 14 : i % 5 == 1 ? 72 : i % 5 == 2 ? 6 : i % 5 == 3 ? 68 : 25));
			format[i] = car;
		}
		return new String(format).intern();
	}

	/**
	 * Only a one-character input is changed, by XOR with 0x19.
	 */
	private static char[] decoderChaine(String s) {
		char[] tmp = s.toCharArray();
		if (tmp.length == 1)
			tmp[0] = (char) (tmp[0] ^ 0x19);
		return tmp;
	}
}
