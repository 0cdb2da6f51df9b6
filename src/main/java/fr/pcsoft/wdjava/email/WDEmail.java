/*
 * Maps each Email property to a rank through EmailMessagePropertyMap. Rank 0 means the message
 * does not have the property, which is then left to WDNativeObject; any other rank r is read from
 * or written to the native message at index r - 1. The rank also chooses the value type in getProp
 * and setProp: booleans, integers, string lists for the address properties, attachment objects,
 * the header collection, and strings for the rest. Engine failures are reported through
 * WDErreurManager, and failed reads return null.
 */
package fr.pcsoft.wdjava.email;

import fr.pcsoft.wdjava.api.WDAPIEmail;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.HandleAllocator;
import fr.pcsoft.wdjava.core.annotations.ApiClass;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.WDNativeObject;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJNIHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Variable de type Email : message tenu par le module email (10) du moteur natif. Ses propriétés (rangées par
 * {@link EmailMessagePropertyMap}) sont lues et écrites auprès du moteur ; les destinataires sont des listes de
 * chaînes, les pièces jointes et les entêtes des listes d'objets natifs.
 */
@ApiClass(api = WDAPIEmail.class)
public class WDEmail extends WDNativeObject
{
	public static final HandleAllocator<WDEmail> CREATOR = new WDEmailAllocator();

	private static final EWDPropriete[] PROPRIETES = {EWDPropriete.PROP_ACCUSERECEPTION,
			EWDPropriete.PROP_ADRESSEEXPEDITEUR, EWDPropriete.PROP_CATEGORIE, EWDPropriete.PROP_CONFIDENTIALITE,
			EWDPropriete.PROP_CONFIRMATIONLECTURE, EWDPropriete.PROP_DATERECEPTION, EWDPropriete.PROP_EXPEDITEUR,
			EWDPropriete.PROP_PRIORITE, EWDPropriete.PROP_MESSAGEID, EWDPropriete.PROP_ID, EWDPropriete.PROP_REFERENCE,
			EWDPropriete.PROP_MESSAGE, EWDPropriete.PROP_HTML, EWDPropriete.PROP_TEXTEBRUT, EWDPropriete.PROP_SOURCE,
			EWDPropriete.PROP_SUJET, EWDPropriete.PROP_CC, EWDPropriete.PROP_CCI, EWDPropriete.PROP_DESTINATAIRE,
			EWDPropriete.PROP_ENDEHORS, EWDPropriete.PROP_ATTACHE, EWDPropriete.PROP_ENTETE};

	public WDEmail()
	{
		super();
	}

	public WDEmail(long handle)
	{
		super(handle);
	}

	private static int rang(EWDPropriete propriete)
	{
		// Lookup by enum ordinal, so the table must hold an entry for every EWDPropriete value,
		// with 0 for those the message does not have.
		return EmailMessagePropertyMap.messagePropertyIndex[propriete.ordinal()];
	}

	@Override
	protected int getPropIndex(EWDPropriete propriete)
	{
		final int r = rang(propriete);
		if (r == 0)
			erreurPropriete(propriete);
		// For a rank of 0, erreurPropriete is called and, if it returns, the result is -1.
		return r - 1;
	}

	@Override
	public EWDPropriete[] getPropertyList()
	{
		return PROPRIETES;
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete)
	{
		final int r = rang(propriete);
		if (r == 0)
			return super.getProp(propriete);
		try
		{
			final int indice = r - 1;
			// The switch is on the rank, not the index: AccuséRéception has rank 1 and is read at
			// native index 0.
			switch (r)
			{
				case 1: // AccuséRéception
				case 5: // ConfirmationLecture
				case 20: // EnDehors
					return new WDBooleen(WDJNIHelper.getBooleen(nativeHandle, indice));
				case 4: // Confidentialité
				case 8: // Priorité
					return new WDEntier4(WDJNIHelper.getIntProperty(nativeHandle, indice));
				case 17: // Cc
				case 18: // Cci
				case 19: // Destinataire
				{
					List<WDObjet> adresses = new ArrayList<WDObjet>();
					// The array is built fresh from the engine's addresses on each read; editing
					// it changes the message only once it is assigned back through setProp.
					for (String adresse : WDJNIHelper.callStringArray(WDJNIHelper.MODULE_OBJET, WDJNIHelper.FONCTION_LIRE_PROPRIETE, nativeHandle, indice))
						adresses.add(new WDChaine(adresse));
					return new WDTableauSimple(adresses, 16);
				}
				case 21: // Attache
				{
					List<WDObjet> attaches = new ArrayList<WDObjet>();
					// Each attachment handle from the engine is wrapped in a new WDEmailAttache.
					for (long h : WDJNIHelper.callLongArray(WDJNIHelper.MODULE_OBJET, WDJNIHelper.FONCTION_LIRE_PROPRIETE, nativeHandle, indice))
						attaches.add(new WDEmailAttache(h));
					return new WDTableauSimple(attaches, 0);
				}
				case 22: // Entête : collection tenue par le moteur
					// Nothing is copied here: the descriptor keeps a reference to this message.
					return new WDEmailEnteteDescriptor(this);
				default:
					return new WDChaine(WDJNIHelper.getStringProperty(nativeHandle, indice));
			}
		}
		catch (WDJNIException e)
		{
			WDErreurManager.reportException(e);
			return null;
		}
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur)
	{
		final int r = rang(propriete);
		// The ranks match those of getProp, so a property is written in the same form it is read.
		switch (r)
		{
			case 0:
				super.setProp(propriete, valeur);
				break;
			case 1:
			case 5:
			case 20:
				setPropBoolean(propriete, valeur.getBoolean());
				break;
			case 4:
			case 8:
				setPropInt(propriete, valeur.getInt());
				break;
			case 17:
			case 18:
			case 19:
			{
				// Une liste d'adresses (tableau) ou une seule adresse
				final IWDCollection liste = valeur.checkType(IWDCollection.class);
				String[] adresses;
				if (liste != null)
				{
					adresses = new String[(int) liste.getNbElementTotal()];
					for (int i = 0; i < adresses.length; i++)
						adresses[i] = liste.getElementByIndice(i).getString();
				}
				else
				{
					adresses = new String[] {valeur.getString()};
				}
				try
				{
					WDJNIHelper.setProperty(nativeHandle, r - 1, adresses);
				}
				catch (WDJNIException e)
				{
					WDErreurManager.reportException(e);
				}
				break;
			}
			case 21:
			case 22:
			{
				// Liste d'objets natifs : on transmet leurs identifiants
				final IWDCollection liste = valeur.checkType(IWDCollection.class);
				// A value that is not a collection sends an empty handle list; elements that are
				// not native objects are sent as 0.
				final int nb = liste != null ? (int) liste.getNbElementTotal() : 0;
				long[] handles = new long[nb];
				for (int i = 0; i < nb; i++)
				{
					WDNativeObject o = liste.getElementByIndice(i).checkType(WDNativeObject.class);
					handles[i] = o != null ? o.getIdentifiantJNI() : 0;
				}
				try
				{
					WDJNIHelper.setProperty(nativeHandle, r - 1, handles);
				}
				catch (WDJNIException e)
				{
					WDErreurManager.reportException(e);
				}
				break;
			}
			default:
				setPropString(propriete, valeur.getString());
		}
	}

	/** Rang de la propriété dans le moteur : les collections du message (entêtes) s'y rattachent. */
	int getPropertyMemberId(EWDPropriete propriete)
	{
		// Returns the same -1 as getPropIndex for properties the message does not have.
		return getPropIndex(propriete);
	}

	@Override
	protected int getSubType()
	{
		return 0;
	}

	@Override
	protected int getNativeId()
	{
		return 111;
	}

	@Override
	protected int getTypeCode()
	{
		return 10;
	}

	@Override
	public String getNomType()
	{
		return "Email";
	}
}
