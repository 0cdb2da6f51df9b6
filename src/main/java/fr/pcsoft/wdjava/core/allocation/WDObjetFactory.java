package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.WDInstance;
import fr.pcsoft.wdjava.core.poo.WDInstanceDynamique;
import fr.pcsoft.wdjava.core.poo.WDObjetCopiable;
import fr.pcsoft.wdjava.core.poo.WDObjetDirect;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDChaineA;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.types.WDDuree;
import fr.pcsoft.wdjava.core.types.WDEntier1;
import fr.pcsoft.wdjava.core.types.WDEntier2;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDEntier8;
import fr.pcsoft.wdjava.core.types.WDHeure;
import fr.pcsoft.wdjava.core.types.WDMonetaire;
import fr.pcsoft.wdjava.core.types.WDNumerique;
import fr.pcsoft.wdjava.core.types.WDPoint;
import fr.pcsoft.wdjava.core.types.WDProcedure;
import fr.pcsoft.wdjava.core.types.WDRectangle;
import fr.pcsoft.wdjava.core.types.WDReel;
import fr.pcsoft.wdjava.core.types.WDUUID;
import fr.pcsoft.wdjava.core.types.WDUUID256;
import fr.pcsoft.wdjava.core.types.collection.tableau.AbstractTableau;

import java.lang.reflect.Constructor;
import java.util.HashMap;

/**
 * Usine d'allocation des objets de tous types. 
 */
public class WDObjetFactory
{

	/**
	 * Création d'un objet
	 */
	public static final int FLAG_CREATION = 	0x00000002;
	
	/**
	 * Initialisation d'un objet
	 */
	public static final int FLAG_INIT = 		0x00000001;
	
	/**
	 * Initialisation + Création
	 */
	public static final int FLAG_INIT_CREATION = FLAG_CREATION | FLAG_INIT;
	
	/**
	 * Allocation d'un objet de type défini par typeWL, avec création.
	 * @param typeWL
	 * 			Type WL de l'objet à allouer
	 * @param allocateur
	 * 			Informations concernant la manière d'allouer l'objet.
	 * @return
	 * 			Objet créé.
	 */
	public static WDObjet allocate(final int typeWL, final IWDAllocateur allocateur) 
	{
		return allocateWithFlags(typeWL, allocateur, FLAG_CREATION);
	}


	private static final String[] g_chaines = new String[]{decodeString(prepareChars("")),
			decodeString(prepareChars("")),
			decodeString(prepareChars("")),
			decodeString(prepareChars("")),
			decodeString(prepareChars("")),
			decodeString(prepareChars("")),
			decodeString(prepareChars("")),
			decodeString(prepareChars("")),
			decodeString(prepareChars("")),
			decodeString(prepareChars("")),
			decodeString(prepareChars("")),
			decodeString(prepareChars("")),
			decodeString(prepareChars(""))};
			
	/**
	 * Cache des allocateurs rapides par classe, créé au premier usage
	 */
	private static HashMap<Class<? extends WDObjet>, ObjectAllocator<WDObjet>> g_factories = null; 
	
	private static ObjectAllocator<WDObjet> getFactory(final Class<? extends WDObjet> classeWLPrincipale)
	{
		if(g_factories == null)
		{
			g_factories = new HashMap<Class<? extends WDObjet>, ObjectAllocator<WDObjet>>();
		}
		try
		{
			ObjectAllocator<WDObjet> allocator = g_factories.get(classeWLPrincipale);
			if(allocator == null)
			{
				allocator = (ObjectAllocator<WDObjet>) classeWLPrincipale.getField(g_chaines[10]).get(null);
				g_factories.put(classeWLPrincipale, allocator);
			}
			return allocator;
		}
		catch(Exception e)
		{
			return null;
		}
	}
	
	/**
	 * Construction d'un objet par l'usine suivant les arguments d'allocation.
	 * @param typeWL
	 * 			Type WL de l'objet à allouer.
	 * @param allocateur
	 * 			Objet permettant de spécifier ce qu'on veut allouer
	 * @param flags	
	 * 			Combinaison de FLAG_INIT et FLAG_CREATION.
	 * @return
	 * 			Objet créé.
	 */
	public static WDObjet allocateWithFlags(final int typeWL, final IWDAllocateur allocateur, final int flags)
	{
		switch(typeWL) 
		{
			case 1:
				return new WDBooleen();
				
			case 2:
			case 6:
				return new WDEntier1();
				
			case 3:		
			case 7:	
				return new WDEntier2();
				
			case 4:
			case 8:
				return new WDEntier4();
				
			case 5:
			case 9:
			case 14:
				return new WDEntier8();
				
			case 12:
				return new WDReel();
				
			case 17:
			case 19:
				return new WDChaineA();
			case 28:
			case 30:
				return new WDBuffer();
			case 20:
				return createFromClassName(g_chaines[2]);
			case 138:
				return createFromClassName(g_chaines[3]);
			case 31:
				return createFromClassName(g_chaines[4]);
			case 70:
				return createFromClassName(g_chaines[6]);
				
			case 24:
				return new WDDate();
				
			case 25:
				return new WDHeure();
				
			case 26:
				return new WDDateHeure();
			
			case 27:
				return new WDDuree();
				
			case 61:
				return new WDProcedure();
	
			case 150: 
				return new WDPoint();
				
			case 151: 
				return new WDRectangle();
				
			case 154:
				return new WDUUID();
				
			case 155:
				return new WDUUID256();
				
			case 16: 
			case 81: 
				return new WDChaineU();
				
			case 10: 
				return new WDMonetaire(); 
				
			case 13: 
				return new WDNumerique();
				
			case 36:
			case 37:
			case 111:
					try 
					{
						if(allocateur == null)
						{
							return new WDInstanceDynamique();
						}
						else
						{
							if(allocateur.isDynamique())
							{
								final WDObjet objet = new WDInstanceDynamique(allocateur.getClasseWD());
								if((flags & FLAG_INIT) > 0)
								{
									((WDInstanceDynamique) objet).initialiser();	
								}
								return objet;
							}
							else
							{
								if((flags & FLAG_CREATION) > 0)
								{
									final WDObjet objet = allocateur.creerInstance();
									if(objet == null)
									{
										return new WDInstanceDynamique();
									}
									else
									{
										if(WDObjetDirect.class.isAssignableFrom(allocateur.getClasseWD()))
										{
											return objet;
										}
										else if(WDObjetDirect.class.isAssignableFrom(allocateur.getClasseWD()))
										{
											return objet;
										}
										else
										{
											if(objet instanceof WDObjetCopiable)
											{
												return new WDInstance((WDObjetCopiable)objet);
											}
										}
									}
									return objet;
								}
								else
								{
									return new WDInstance(allocateur.getClasseWD());
								}
							}
						}
					} 
					catch (final Exception e)
					{
						WDErreurManager.signalerErreur(MessageFormatter.format(g_chaines[5], new String[0]));
					}
					return null;
			}
	
			WDErreurManager.signalerErreur(MessageFormatter.format(g_chaines[7], DataConverter.getTypeName(typeWL)));
			return null;
	}
	
	/**
	 * Allocation d'un objet du type indiqué, sans l'initialiser.
	 * @param typeWL
	 * 			Type WL de l'objet à allouer.
	 * @return
	 * 			Objet créé.
	 */
	public static final WDObjet createEmpty(final int typeWL)
	{
		switch(typeWL) 
		{
			case 1:
				return new InternalBooleen();
				
			case 2:
			case 6:
				return new InternalEntier1();
				
			case 3:		
			case 7:	
				return new InternalEntier2();
				
			case 4:
			case 8:
				return new InternalEntier4();
				
			case 5:
			case 9:
			case 14:
				return new Entier8Interne();
				
			case 12:
				return new InternalReel();
				
			case 17:
			case 19:
				return new InternalChaine();
				
			case 28:
			case 30:
				return new InternalBuffer();
				
			case 13:
				return new NumeriqueInterne();
				
			case 24:
				return new DateInterne();
				
			case 25:
				return new HeureInterne();
				
			case 26:
				return new InternalDateHeure();

			case 150: 
				return new InternalPoint();

			case 151: 
				return new InternalRectangle();

			case 154:
				return new InternalUuid();

			case 155:
				return new InternalUuid256();

			case 16: 
			case 81: 
				return new ChaineUInterne();
				
			case 61:
				return new InternalProcedure();

			case 10: 
				return new MonetaireInterne();
		}
		
		DebugAssertLog.alwaysFail(g_chaines[0]);
		return null;
	}
	
	/**
	 * Construction d'un objet de type spécifié à partir d'une chaine
	 * @param typeWL
	 * 			Type de l'objet à construire
	 * @param value
	 * 			Chaine à transformer en objet
	 * @return
	 * 			Objet créé. 
	 */
	public static final WDObjet createFromString(final int typeWL, final String value)
	{
		switch(typeWL) 
		{
			case 1:
				return new InternalBooleenFromString(value);
				
			case 2:
			case 6:
				return new InternalEntier1FromString(value);
				
			case 3:		
			case 7:	
				return new InternalEntier2FromString(value);
				
			case 4:
			case 8:
				return new InternalEntier4FromString(value);
				
			case 5:
			case 9:
			case 14:
				return new Entier8InterneChaine(value);
				
			case 12:
				return new InternalReelFromString(value);
				
			case 19:
			case 17:
				return new ChaineAInterne(value);
				
			case 28:
			case 30:
				return new InternalBufferFromString(value);				
				
			case 13:
				return new NumeriqueInterneChaine(value);
				
			case 24:
				return new DateInterneChaine(value);
				
			case 25:
				return new HeureInterneChaine(value);
				
			case 26:
				return new InternalDateHeureFromString(value);
				
			case 61:
				return new InternalProcedureFromString(value);
	
			case 16: 
			case 81: 
				return new ChaineUInterneTexte(value);
				
			case 10: 
				return new MonetaireInterneChaine(value); 
		}

		DebugAssertLog.alwaysFail(g_chaines[0]);
		return null;
	}
	
	/**
	 * Construction d'une instance de la classe donnée.
	 * @param classeWD
	 * 			Classe de l'instance
	 * @return
	 * 			Instanciation de la classe donnée. 
	 */
	public static WDObjet createInstanceOf(final Class<? extends WDObjet> classeWD)
	{
		final ObjectAllocator<WDObjet> factryAllocationRapide = getFactory(classeWD); 
		DebugAssertLog.assertNull(factryAllocationRapide, g_chaines[9]);
		if(factryAllocationRapide == null)
		{
			try
			{
				return classeWD.newInstance();
			} 
			catch (Exception e)
			{
				DebugAssertLog.logError(g_chaines[1]+classeWD.getName(), e);
			}
			return null;
		}
		else
		{
			return factryAllocationRapide.create();
		}
	}
	
	/**
	 * Construction d'une instance de la classe donnée.
	 * @param nomClasseWD
	 * 			Nom de la classe de l'instance
	 * @param positionDonneeVariable
	 * 			Position de la donnée dans le manager
	 * @return
	 * 			Instanciation de la classe donnée. 
	 */
	public static WDObjet createByClassName(final String nomClasseWD, final long positionDonneeVariable)
	{
		try
		{
			final Class<WDObjet> clsWD = (Class<WDObjet>) Class.forName(nomClasseWD);
			final ObjectAllocator<WDObjet> factryAllocationRapide = getFactory(clsWD); 
			DebugAssertLog.assertNull(factryAllocationRapide, g_chaines[8]);
			if(factryAllocationRapide == null)
			{
				final Class<?> wdObjetClass = Class.forName(nomClasseWD);
				final Constructor<?> constructor = wdObjetClass.getConstructor(Long.class);
				return (WDObjet) constructor.newInstance(positionDonneeVariable);
			}
			else
			{
				return ((HandleAllocator<?>) factryAllocationRapide).createByHandle(positionDonneeVariable);
			}
		} 
		catch (Exception e)
		{
			DebugAssertLog.logError(g_chaines[1]+nomClasseWD, e);
		}
		return null;
	}
	
	/**
	 * Construction d'un WDObjet de la classe dont le nom est donné.
	 * @param nomClasse
	 * @return
	 */
	@SuppressWarnings("unchecked")
	private static final WDObjet createFromClassName(final String nomClasse)
	{
		try
		{
			return createInstanceOf((Class<WDObjet>) Class.forName(nomClasse));
		}
		catch(final Exception e)
		{
			DebugAssertLog.logError(g_chaines[1]+nomClasse, e);
		}
		return null;
	}
	
	/**
	 * Allocation d'un objet du type indiqué, sans allocateur, avec création.
	 * @param typeWL
	 * 			Type WL de l'objet à allouer
	 * @return
	 * 			Objet créé.
	 */
	/** Objet vide du type WLanguage (valeur par défaut du type). */
	public static WDObjet createDefault(final int typeWL)
	{
		return createEmpty(typeWL);
	}

	/** Objet vide du type WLanguage. */
	public static WDObjet creerObjet(final int typeWL)
	{
		return allocate(typeWL);
	}

	/** Objet du type WLanguage initialisé par une valeur texte. */
	public static WDObjet creerObjetInitialise(final int typeWL, final String valeur)
	{
		final WDObjet objet = allocate(typeWL);
		objet.setValeur(valeur);
		return objet;
	}

	public static WDObjet allocate(final int typeWL)
	{
		return allocateWithFlags(typeWL, null, FLAG_CREATION);
	}
	
	/**
	 * Construction d'un booléen à partir d'un booléen java
	 * @param value
	 * 			Un booléen java
	 * @return
	 * 			Un booléen
	 */
	public static final WDBooleen createBooleen(final boolean value)
	{
		return new InternalBooleenFromBoolean(value);
	}
	
	/**
	 * Construction d'un réel à partir d'une valeur.
	 * @param value
	 * 			Valeur du réel
	 * @return
	 * 			Un réel
	 */
	public static final WDReel createReel(final double value)
	{
		return new InternalReelFromDouble(value);
	}
	
	/**
	 * Construction d'un Entier4 à partir d'une valeur.
	 * @param value
	 * 			Valeur de l'entier
	 * @return
	 * 			Un entier
	 */
	public static final WDEntier4 createEntier4(final int value)
	{
		return new InternalEntier4FromInt(value);
	}
	
	/**
	 * Construction d'un Entier8 à partir d'une valeur.
	 * @param value
	 * 			Valeur de l'entier
	 * @return
	 * 			Un entier
	 */
	public static final WDEntier8 createEntier8(final long value)
	{
		return new Entier8InterneValeur(value);
	}
	
	/**
	 * Construction d'un buffer à partir d'un tableau d'octets
	 * @param octets
	 * 			tableau d'octets
	 * @return
	 * 			Buffer
	 */
	public static final WDBuffer createBuffer(final byte[] octets)
	{
		return new InternalBufferFromBytes(octets);
	}
	
	/**
	 * Construction d'une chaine interne à partir d'une chaine java
	 * @param value
	 * @return
	 */
	public static final WDChaine createChaine(final String value)
	{
		if(WDAppelContexte.getContexte().isModeChaineInterne())
		{
			return new InternalChaineFromString(value);
		}
		else
		{
			return new ChaineInterneSimple(value);
		}
	}
	
	/**
	 * Construction d'une chaine avec le même type qu'un objet et son contenu initialisé par une chaine java
	 * @param chaine
	 * 			Chaine java
	 * @param objetWL
	 * 			Objet qui donne son type à la chaine
	 * @return
	 * 			Chaine.
	 */
	public static final WDChaine createChaineLike(final String chaine, final WDObjet objetWL)
	{
		final WDChaineA chAnsi = objetWL.checkType(WDChaineA.class);
		if(chAnsi != null)
		{
			return new ChaineAInterneCodage(chaine, chAnsi.getEncoding());
		}
		else
		{
			if(objetWL.checkType(WDChaineU.class) != null)
			{
				return new ChaineUInterneChaine(chaine);
			}
			else 
			{
				return createChaine(chaine);
			}
		}
	}
	
	/**
	 * Construction d'une chaine avec le même type qu'un objet et son contenu initialisé par un tableau d'octet
	 * @param octets
	 * 			tableau d'octet
	 * @param objetWL
	 * 			Objet qui donne son type à la chaine
	 * @return
	 * 			Chaine.
	 */
	public static final WDChaine createChaineFromBytes(final byte[] octets, final WDObjet objetWL)
	{
		final WDChaineA chAnsi = objetWL.checkType(WDChaineA.class);
		if(chAnsi != null)
		{
			return new ChaineAInterneOctets(octets);
		}
		else
		{
			if(objetWL.checkType(WDChaineU.class) != null)
			{
				return new ChaineUInterneOctets(octets);
			}
			else 
			{
				return createBuffer(octets);
			}
		}
	}
	
	/**
	 * Construction d'un tableau n dimensions
	 * @param dimensions
	 * 			dimensions
	 * @param typeWL
	 * 			type WL
	 * @param allocateur
	 * 			allocateur d'éléments
	 * @return
	 * 			Tableau n dimensions
	 */
	public static final AbstractTableau createTableau(final int[] dimensions, final int typeWL, final IWDAllocateur allocateur)
	{
		try
		{
			Class<?> constrTableau = Class.forName(g_chaines[11]);
			final java.lang.reflect.Constructor<?> constructor = constrTableau.getDeclaredConstructor(int.class, int[].class, int.class, int.class, IWDAllocateur.class);
			constructor.setAccessible(true);
			return (AbstractTableau) constructor.newInstance(dimensions.length, dimensions, 0, typeWL, allocateur);
		}
		catch(final Exception e)
		{
			DebugAssertLog.logError(g_chaines[12], e);
		}
		return null;
	}
	
	/**
	 * Construction d'un objet du type spécifié à partir d'un autre objet
	 * @param typeWL
	 * 			Type WL
	 * @param handle
	 * 			Objet source
	 * @return
	 * 			Objet
	 */
	public static final WDObjet wrap(final int typeWL, final WDObjet handle)
	{
		switch(typeWL) 
		{
			case 1:
				return new InternalBooleenFromObject(handle);
				
			case 2:
			case 6:
				return new InternalEntier1FromObject(handle);
				
			case 3:		
			case 7:	
				return new InternalEntier2FromObject(handle);
				
			case 4:
			case 8:
				return new InternalEntier4FromObject(handle);
				
			case 5:
			case 9:
			case 14:
				return new Entier8InterneObjet(handle);
				
			case 154:
				return new InternalUuidFromUuid(handle.getUUID());

			case 155:
				return new InternalUuid256FromValue(handle.getUUID256());
				
			case 12:
				return new InternalReelFromObject(handle);
				
			case 19:
			case 17:
				return new ChaineAInterneObjet(handle);
				
			case 28:
			case 30:
				return new InternalBufferFromObject(handle);
				
			case 13:
				return new NumeriqueInterneObjet(handle);
				
			case 24:
				return new DateInterneObjet(handle);
				
			case 25:
				return new HeureInterneObjet(handle);
				
			case 26:
				return new InternalDateHeureFromObject(handle);
				
			case 27:
				return new InternalDureeFromObject(handle);

			case 61:
				return new InternalProcedureFromObject(handle);
				
			case 10: 
				return new InternalMonetaireFromObject(handle);
				
			case 16: 
			case 81: 
				return new ChaineUInterneObjet(handle);
		}
		
		DebugAssertLog.alwaysFail(g_chaines[0]);
		return null;
	}
	
	/**
	 * Permet de savoir si deux allocateurs sont identiques.
	 *  
	 * @param allocateur1
	 * @param allocateur2
	 * @return
	 * 			VRAI si les deux allocateurs sont identiques.
	 */
	public static final boolean sameAllocateur(final IWDAllocateur allocateur1, final IWDAllocateur allocateur2)
	{
		boolean identique = true;
		if(allocateur1 != null && allocateur2 != null)
		{
			identique = allocateur1.getTypeWL() == allocateur2.getTypeWL() &&
					allocateur1.isDynamique() == allocateur2.isDynamique() &&
					allocateur1.getClasseWD().equals(allocateur2.getClasseWD());
		}
		else
		{
			identique = allocateur1 == null && allocateur2 == null;
		}
		return identique;
	}
	
	private static String decodeString(final char[] valeurs)
	{
		final int len = valeurs.length;
		for(int i=0; i<len;i++)
		{
			final char valeur = valeurs[i];
			char code;
			switch (i % 5)
			{
				case 0:code = '+';break;
				case 1:code = '/';break;
				case 2:code = 46;break;
				case 3:code = '@';break;
				default:code = 'L';break;
			}
			
			valeurs[i] = (char)(valeur ^ code);
		}
		
		return new String(valeurs).intern();
	}
	
	private static char[] prepareChars(final String chaine)
	{
		final char[] valeurs = chaine.toCharArray();
		if(valeurs.length == 1)
		{
			valeurs[0] = (char)(valeurs[0] ^ 76);
		}
		return valeurs;
	}
	
}
