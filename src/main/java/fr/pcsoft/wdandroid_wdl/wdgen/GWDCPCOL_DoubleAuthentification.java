/*
 * Implements time-based six-digit codes for two-factor sign-in: a random key is generated and
 * written in base 32, a setup link is built from it, and proposed codes are checked against the
 * current time. fWD_sDoubleAuthGenereCle draws random bytes and passes them through
 * fWD__sBase32Encode. fWD_bDoubleAuthVerifieCode calls fWD_sDoubleAuthCalculeCode three times;
 * that method decodes the key with fWD__bufBase32Decode, hashes a time counter with it and
 * truncates the hash. The decoder relies on fWD__nBase32Next and fWD__bufBinVersBuffer. Both codec
 * directions read the shared globals vWD_TABLE_ENCODAGE and vWD_TABLE_PADDING, so init() must run
 * first. Every procedure opens with initExecProcGlobale on the shared ms_instance and closes with
 * finExecProcGlobale in a finally block.
 */
package fr.pcsoft.wdandroid_wdl.wdgen;

import fr.pcsoft.wdjava.api.WDAPIChaine;
import fr.pcsoft.wdjava.api.WDAPICollection;
import fr.pcsoft.wdjava.api.WDAPIDate;
import fr.pcsoft.wdjava.api.WDAPIDiversSTD;
import fr.pcsoft.wdjava.api.WDAPIEncode;
import fr.pcsoft.wdjava.api.WDAPIHash;
import fr.pcsoft.wdjava.api.WDAPIMath;
import fr.pcsoft.wdjava.api.WDAPINum;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.WDVarNonAllouee;
import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.WDCollProcAndroid;
import fr.pcsoft.wdjava.core.application.WDParametre;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDChaineA;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.collection.WDSerie;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauAssociatif;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;

import java.security.SecureRandom;

/**
 * <br>
 * <b>Traduction du collecteur (collecteur global).</b><br>
 * <br>
 */
public class GWDCPCOL_DoubleAuthentification extends WDCollProcAndroid
{
	/**
	 * Chaines encodées.
	 * <p>
	 * Nombre de chaines : 16.<br/>
	 * Le décodage s'effectue dans {@link #decryptChars(char[])} avec les
	 * masques 84,111,36,21,7.<br/>
	 * </p>
	 */
	private static final String[] ms_adrs=new String[] {decryptChars(stringToChars("")),
	decryptChars(stringToChars("")),
	decryptChars(stringToChars("")),
	decryptChars(stringToChars("")),
	decryptChars(stringToChars("")),
	decryptChars(stringToChars("")),
	decryptChars(stringToChars("")),
	decryptChars(stringToChars("")),
	decryptChars(stringToChars("")),
	decryptChars(stringToChars("")),
	decryptChars(stringToChars("")),
	decryptChars(stringToChars("")),
	decryptChars(stringToChars("")),
	decryptChars(stringToChars("")),
	decryptChars(stringToChars("")),
	decryptChars(stringToChars(""))};

	/**
	 * Alphabet shared by the encoder and the decoder: character n of this string stands for the
	 * 5-bit value n-1. It stays an unallocated reference until init() assigns it.
	 */
	public static WDObjet vWD_TABLE_ENCODAGE=WDVarNonAllouee.ref;
	/**
	 * Padding character that the encoder appends after a partial final group and that the decoder
	 * looks for at fixed positions of the last 8-character block. It is set in init().
	 */
	public static WDObjet vWD_TABLE_PADDING=WDVarNonAllouee.ref;

	/**
	 * Returns true when the proposed code matches the code for the current 30-second period, the
	 * previous one or the next one, so a clock drift of about one period either way is tolerated.
	 * Any WDException raised while computing the codes is swallowed and the result is false, so a
	 * badly formed key gives false and never an error.
	 */
	public static WDObjet fWD_bDoubleAuthVerifieCode(WDObjet e_sCodePropose_msk, WDObjet e_sCleSecrete_msk)
	{
		/* Paramètres */
		WDObjet e_sCodePropose;
		WDObjet e_sCleSecrete;

		ms_instance.initExecProcGlobale(ms_adrs[6]);
		try
		{
			// DECLARATIONS LOCALES
			WDObjet l_sCodeCourant=new WDChaineA();/* <STR> */
			WDObjet l_sCodePrecedent=new WDChaineA();/* <STR> */
			WDObjet l_sCodeSuivant=new WDChaineA();/* <STR> */

			// CORPS DU PROCEDURE GLOBALE
			e_sCodePropose=WDParametre.traiterParametre(e_sCodePropose_msk,1,false,19);
			e_sCleSecrete=WDParametre.traiterParametre(e_sCleSecrete_msk,2,false,19);
			try
			{ // <EXCEPT 1>

				/* période courante, précédente et suivante pour tolérer un décalage d'horloge */
				l_sCodeCourant.setValeur(fWD_sDoubleAuthCalculeCode(e_sCleSecrete));
				// The offsets are in seconds. -30 and +30 move the timestamp by exactly one period
				// before fWD_sDoubleAuthCalculeCode divides by 30.
				l_sCodePrecedent.setValeur(fWD_sDoubleAuthCalculeCode(e_sCleSecrete,new WDEntier4(-30)));
				l_sCodeSuivant.setValeur(fWD_sDoubleAuthCalculeCode(e_sCleSecrete,new WDEntier4(30)));
				// The three comparisons are joined by short-circuit ||, so the later ones only run
				// when the earlier ones fail. All three codes have already been computed at this
				// point.
				return new WDBooleen(e_sCodePropose.opEgal(l_sCodeCourant,0)||
						e_sCodePropose.opEgal(l_sCodePrecedent,0)||
						e_sCodePropose.opEgal(l_sCodeSuivant,0));

			} // </EXCEPT>
			catch (WDException exc)
			{
			}

			return new WDBooleen(false);
		}
		finally
		{
			finExecProcGlobale();
		}
	}

	/**
	 * Singleton that carries the collection's execution context. Every public procedure brackets
	 * its body with initExecProcGlobale and finExecProcGlobale on this instance.
	 */
	private static final GWDCPCOL_DoubleAuthentification ms_instance=new GWDCPCOL_DoubleAuthentification();

	/**
	 * Creates and registers the two global strings. It must run before any encode or decode,
	 * because until then both fields hold the unallocated reference.
	 */
	public static void init()
	{
		ms_instance.initDeclarationCollection();
		try
		{

			vWD_TABLE_ENCODAGE=new WDChaineA();
			vWD_TABLE_ENCODAGE.setValeur(ms_adrs[11]);
			// The globals are registered under names taken from the string table, so the runtime
			// can find them by name.
			ms_instance.declarerVariableGlobale(ms_adrs[10],vWD_TABLE_ENCODAGE);
			vWD_TABLE_PADDING=new WDChaineA();
			vWD_TABLE_PADDING.setValeur(""); //$NON-NLS-1$
			ms_instance.declarerVariableGlobale(ms_adrs[9],vWD_TABLE_PADDING);
		}
		finally
		{
			finDeclarationCollection();
		}

	}

	/**
	 * Decodes a base-32 text into a buffer. Characters are mapped to 5-bit values through a lookup
	 * built from the alphabet. Each group of 8 characters is packed into 5 bytes with shifts, and
	 * the last block is handled separately according to where its padding starts. The bytes are
	 * collected in an integer array and converted to a buffer at the end.
	 */
	public static WDObjet fWD__bufBase32Decode(WDObjet e_sTexte_msk)
	{
		/* Paramètres */
		WDObjet e_sTexte;

		ms_instance.initExecProcGlobale(ms_adrs[14]);
		try
		{
			// DECLARATIONS LOCALES
			WDObjet l_bufTampon=WDVarNonAllouee.ref;
			WDObjet l_bufResultat=new WDBuffer();/* <BUF> */
			WDObjet l_nTaille=new WDEntier4();/* <ENT4> */
			WDObjet l_binOctets=WDVarNonAllouee.ref;

			WDObjet l_nIndex=new WDEntier4();/* <ENT4> */
			WDObjet l_nTailleBloc=new WDEntier4();/* <ENT4> */
			WDObjet l_nCar1=new WDEntier4();/* <ENT4> */
			WDObjet l_nCar2=new WDEntier4();/* <ENT4> */
			WDObjet l_nCar3=new WDEntier4();/* <ENT4> */
			WDObjet l_nCar4=new WDEntier4();/* <ENT4> */
			WDObjet l_nCar5=new WDEntier4();/* <ENT4> */
			WDObjet l_nCar6=new WDEntier4();/* <ENT4> */
			WDObjet l_nCar7=new WDEntier4();/* <ENT4> */
			WDObjet l_nCar8=new WDEntier4();/* <ENT4> */
			WDObjet l_sFin1=new WDChaineA();/* <STR> */
			WDObjet l_sFin2=new WDChaineA();/* <STR> */
			WDObjet l_sFin3=new WDChaineA();/* <STR> */
			WDObjet l_sFin4=new WDChaineA();/* <STR> */
			WDObjet l_sFin5=new WDChaineA();/* <STR> */
			WDObjet l_sFin6=new WDChaineA();/* <STR> */
			WDObjet l_sFin7=new WDChaineA();/* <STR> */
			WDObjet l_sFin8=new WDChaineA();/* <STR> */

			// CORPS DU PROCEDURE GLOBALE
			e_sTexte=WDParametre.traiterParametre(e_sTexte_msk,1,true,19);
			// The bytes are collected as integers in this array, so the shifted values below may
			// exceed 255. fWD__bufBinVersBuffer masks each one with 255 when it builds the buffer.
			l_binOctets=new WDTableauSimple(1,new int[] {0},0,8);
			l_nTaille.setValeur(WDAPIChaine.taille(e_sTexte));
			l_bufTampon=new WDTableauAssociatif(0,new WDChaineU(""),16,0,8);/* caractère -> valeur */
			// The input is upper-cased, and so are the alphabet characters used as keys below, so
			// lower-case keys such as those from fWD_sDoubleAuthGenereCle decode the same way.
			e_sTexte.setValeur(WDAPIChaine.majuscule(e_sTexte));

			// Loop bound is the alphabet length. Each alphabet character becomes a key whose value
			// is its 0-based index.
			WDEntier4 l_nAux1_msk=new WDEntier4(WDAPIChaine.taille(vWD_TABLE_ENCODAGE));/* <ENT4> */
			WDObjet l_nOccurAux1_msk=new WDEntier4(1);/* <ENT4> */

			try
			{ // <FOR>
				while (l_nOccurAux1_msk.opInfEgal(l_nAux1_msk))
				{
					// Reverse lookup: the character at 1-based position n gets value n-1. For
					// example, the 3rd character maps to 2, which matches the encoder's +1 offset.
					l_bufTampon.get(WDAPIChaine.majuscule(vWD_TABLE_ENCODAGE.extraireChaine(
							l_nOccurAux1_msk.getInt()))).setValeur(l_nOccurAux1_msk.opMoins(1));
					l_nOccurAux1_msk.opInc();
				}
			}
			catch (WDException exc)
			{
				throw exc;
			}

			try
			{ // <TANTQUE 1>
				// Runs as a single pass. continue is used only to trim trailing blanks one at a
				// time, and every path after the last block ends with break.
				while (true)
				{
					/* suppression des blancs de fin */
					if (l_nTaille.opSup(1) && e_sTexte.extraireChaine(l_nTaille.getInt()).opDans(
							new WDObjet[] { WDAPIChaine.caract(10),WDAPIChaine.caract(13),
									new WDChaineU("\t"),new WDChaineU(""),new WDChaineU(" ") }))
					{
						// Shrinks the effective length past a trailing newline, carriage return,
						// tab or space, so the last-block positions below point at real
						// characters. The length never drops below 1.
						l_nTaille.opDec();
						continue;
					}
					/* blocs complets de 8 caractères, hors dernier bloc */
					l_nTailleBloc.setValeur(l_nTaille.opMoins(8));
					// The full-block loop stops 8 characters before the end, which leaves exactly
					// the final 8 characters to the padding-aware code below. Blanks between
					// characters are skipped with fWD__nBase32Next.
					l_nIndex.setValeur(fWD__nBase32Next(e_sTexte,new WDEntier4(1),l_nTailleBloc));/* position du caractere valide suivant */

					try
					{ // <TANTQUE 2>
						// Each iteration reads 8 characters, with blanks skipped before each read,
						// and appends 5 bytes.
						while (l_nIndex.opInf(l_nTailleBloc))
						{
							// Each 5-bit value is read through the lookup table, with the index
							// re-advanced by fWD__nBase32Next after every increment.
							l_nCar1.setValeur(
									l_bufTampon
											.get(e_sTexte.extraireChaine(l_nIndex.getInt())));
							l_nIndex.opInc();
							l_nIndex.setValeur(fWD__nBase32Next(e_sTexte,l_nIndex,l_nTailleBloc));
							l_nCar2.setValeur(
									l_bufTampon
											.get(e_sTexte.extraireChaine(l_nIndex.getInt())));
							l_nIndex.opInc();
							l_nIndex.setValeur(fWD__nBase32Next(e_sTexte,l_nIndex,l_nTailleBloc));
							l_nCar3.setValeur(
									l_bufTampon
											.get(e_sTexte.extraireChaine(l_nIndex.getInt())));
							l_nIndex.opInc();
							l_nIndex.setValeur(fWD__nBase32Next(e_sTexte,l_nIndex,l_nTailleBloc));
							l_nCar4.setValeur(
									l_bufTampon
											.get(e_sTexte.extraireChaine(l_nIndex.getInt())));
							l_nIndex.opInc();
							l_nIndex.setValeur(fWD__nBase32Next(e_sTexte,l_nIndex,l_nTailleBloc));
							l_nCar5.setValeur(
									l_bufTampon
											.get(e_sTexte.extraireChaine(l_nIndex.getInt())));
							l_nIndex.opInc();
							l_nIndex.setValeur(fWD__nBase32Next(e_sTexte,l_nIndex,l_nTailleBloc));
							l_nCar6.setValeur(
									l_bufTampon
											.get(e_sTexte.extraireChaine(l_nIndex.getInt())));
							l_nIndex.opInc();
							l_nIndex.setValeur(fWD__nBase32Next(e_sTexte,l_nIndex,l_nTailleBloc));
							l_nCar7.setValeur(
									l_bufTampon
											.get(e_sTexte.extraireChaine(l_nIndex.getInt())));
							l_nIndex.opInc();
							l_nIndex.setValeur(fWD__nBase32Next(e_sTexte,l_nIndex,l_nTailleBloc));
							l_nCar8.setValeur(
									l_bufTampon
											.get(e_sTexte.extraireChaine(l_nIndex.getInt())));

							// First byte = 5 bits of char 1 followed by the top 3 bits of char 2.
							// Example: values 1 and 16 give (1<<3)|(16>>2) = 8|4 = 12. The later
							// bytes splice the remaining bits the same way: 2+5+1, 4+4, 1+5+2 and
							// 3+5.
							WDAPICollection.ajoute(
									l_binOctets,
									(l_nCar1.opDecalageBinaireGauche(3).opOuBinaire(l_nCar2
											.opDecalageBinaireDroite(2))));
							WDAPICollection.ajoute(
									l_binOctets,
									(l_nCar2.opDecalageBinaireGauche(6).opOuBinaire(l_nCar3
											.opDecalageBinaireGauche(1)).opOuBinaire(l_nCar4
											.opDecalageBinaireDroite(4))));
							WDAPICollection.ajoute(
									l_binOctets,
									(l_nCar4.opDecalageBinaireGauche(4).opOuBinaire(l_nCar5
											.opDecalageBinaireDroite(1))));
							WDAPICollection.ajoute(
									l_binOctets,
									(l_nCar5.opDecalageBinaireGauche(7).opOuBinaire(l_nCar6
											.opDecalageBinaireGauche(2)).opOuBinaire(l_nCar7
											.opDecalageBinaireDroite(3))));
							WDAPICollection.ajoute(
									l_binOctets,
									(l_nCar7.opDecalageBinaireGauche(5).opOuBinaire(l_nCar8)));

							// Moves past the 8th character so the next iteration starts at the
							// next non-blank character.
							l_nIndex.opInc();
							l_nIndex.setValeur(fWD__nBase32Next(e_sTexte,l_nIndex,l_nTailleBloc));

						} // </TANTQUE 2>
					}
					catch (WDException exc)
					{
						throw exc;
					}

					/* vérification du padding du dernier bloc */
					l_sFin1.setValeur(e_sTexte.extraireChaine(l_nTaille.opMoins(7).getInt()));
					// The last block is read by fixed positions counted back from the trimmed
					// length (Fin1 = length-7 up to Fin8 = length). Blanks inside this block are
					// not skipped.
					l_sFin2.setValeur(e_sTexte.extraireChaine(l_nTaille.opMoins(6).getInt()));
					l_sFin3.setValeur(e_sTexte.extraireChaine(l_nTaille.opMoins(5).getInt()));
					l_sFin4.setValeur(e_sTexte.extraireChaine(l_nTaille.opMoins(4).getInt()));
					l_sFin5.setValeur(e_sTexte.extraireChaine(l_nTaille.opMoins(3).getInt()));
					l_sFin6.setValeur(e_sTexte.extraireChaine(l_nTaille.opMoins(2).getInt()));
					l_sFin7.setValeur(e_sTexte.extraireChaine(l_nTaille.opMoins(1).getInt()));
					l_sFin8.setValeur(e_sTexte.extraireChaine(l_nTaille.opMoins(0).getInt()));

					// Padding from the 3rd character onward means only 2 characters carry data,
					// which yields 1 byte (8 of 10 bits).
					if (l_sFin3.opEgal(vWD_TABLE_PADDING,0))
					{
						l_nCar1.setValeur(l_bufTampon.get(l_sFin1));
						l_nCar2.setValeur(l_bufTampon.get(l_sFin2));

						WDAPICollection.ajoute(
								l_binOctets,
								(l_nCar1.opDecalageBinaireGauche(3).opOuBinaire(l_nCar2
										.opDecalageBinaireDroite(2))));
						break;
					}
					// Padding from the 5th character: 4 data characters give 20 bits, of which 2
					// full bytes are kept.
					if (l_sFin5.opEgal(vWD_TABLE_PADDING,0))
					{

						l_nCar1.setValeur(l_bufTampon.get(l_sFin1));
						l_nCar2.setValeur(l_bufTampon.get(l_sFin2));
						l_nCar3.setValeur(l_bufTampon.get(l_sFin3));
						l_nCar4.setValeur(l_bufTampon.get(l_sFin4));

						WDAPICollection.ajoute(
								l_binOctets,
								(l_nCar1.opDecalageBinaireGauche(3).opOuBinaire(l_nCar2
										.opDecalageBinaireDroite(2))));
						WDAPICollection.ajoute(
								l_binOctets,
								(l_nCar2.opDecalageBinaireGauche(6).opOuBinaire(l_nCar3
										.opDecalageBinaireGauche(1)).opOuBinaire(l_nCar4
										.opDecalageBinaireDroite(4))));
						break;
					}
					// Padding from the 6th character: 5 data characters give 25 bits, of which 3
					// bytes are kept.
					if (l_sFin6.opEgal(vWD_TABLE_PADDING,0))
					{

						l_nCar1.setValeur(l_bufTampon.get(l_sFin1));
						l_nCar2.setValeur(l_bufTampon.get(l_sFin2));
						l_nCar3.setValeur(l_bufTampon.get(l_sFin3));
						l_nCar4.setValeur(l_bufTampon.get(l_sFin4));
						l_nCar5.setValeur(l_bufTampon.get(l_sFin5));

						WDAPICollection.ajoute(
								l_binOctets,
								(l_nCar1.opDecalageBinaireGauche(3).opOuBinaire(l_nCar2
										.opDecalageBinaireDroite(2))));
						WDAPICollection.ajoute(
								l_binOctets,
								(l_nCar2.opDecalageBinaireGauche(6).opOuBinaire(l_nCar3
										.opDecalageBinaireGauche(1)).opOuBinaire(l_nCar4
										.opDecalageBinaireDroite(4))));
						WDAPICollection.ajoute(
								l_binOctets,
								(l_nCar4.opDecalageBinaireGauche(4).opOuBinaire(l_nCar5
										.opDecalageBinaireDroite(1))));
						break;
					}
					// Padding only in the 8th character: 7 data characters give 35 bits, of which
					// 4 bytes are kept.
					if (l_sFin8.opEgal(vWD_TABLE_PADDING,0))
					{

						l_nCar1.setValeur(l_bufTampon.get(l_sFin1));
						l_nCar2.setValeur(l_bufTampon.get(l_sFin2));
						l_nCar3.setValeur(l_bufTampon.get(l_sFin3));
						l_nCar4.setValeur(l_bufTampon.get(l_sFin4));
						l_nCar5.setValeur(l_bufTampon.get(l_sFin5));
						l_nCar6.setValeur(l_bufTampon.get(l_sFin6));
						l_nCar7.setValeur(l_bufTampon.get(l_sFin7));

						WDAPICollection.ajoute(
								l_binOctets,
								(l_nCar1.opDecalageBinaireGauche(3).opOuBinaire(l_nCar2
										.opDecalageBinaireDroite(2))));
						WDAPICollection.ajoute(
								l_binOctets,
								(l_nCar2.opDecalageBinaireGauche(6).opOuBinaire(l_nCar3
										.opDecalageBinaireGauche(1)).opOuBinaire(l_nCar4
										.opDecalageBinaireDroite(4))));
						WDAPICollection.ajoute(
								l_binOctets,
								(l_nCar4.opDecalageBinaireGauche(4).opOuBinaire(l_nCar5
										.opDecalageBinaireDroite(1))));
						WDAPICollection.ajoute(
								l_binOctets,
								(l_nCar5.opDecalageBinaireGauche(7).opOuBinaire(l_nCar6
										.opDecalageBinaireGauche(2)).opOuBinaire(l_nCar7
										.opDecalageBinaireDroite(3))));
						break;
					}
					// No padding: the final block is a full group of 8 characters and yields 5
					// bytes, like the loop above.
					l_nCar1.setValeur(l_bufTampon.get(l_sFin1));
					l_nCar2.setValeur(l_bufTampon.get(l_sFin2));
					l_nCar3.setValeur(l_bufTampon.get(l_sFin3));
					l_nCar4.setValeur(l_bufTampon.get(l_sFin4));
					l_nCar5.setValeur(l_bufTampon.get(l_sFin5));
					l_nCar6.setValeur(l_bufTampon.get(l_sFin6));
					l_nCar7.setValeur(l_bufTampon.get(l_sFin7));
					l_nCar8.setValeur(l_bufTampon.get(l_sFin8));

					WDAPICollection.ajoute(
							l_binOctets,
							(l_nCar1.opDecalageBinaireGauche(3).opOuBinaire(l_nCar2
									.opDecalageBinaireDroite(2))));
					WDAPICollection.ajoute(
							l_binOctets,
							(l_nCar2.opDecalageBinaireGauche(6).opOuBinaire(l_nCar3
									.opDecalageBinaireGauche(1)).opOuBinaire(l_nCar4
									.opDecalageBinaireDroite(4))));
					WDAPICollection.ajoute(
							l_binOctets,
							(l_nCar4.opDecalageBinaireGauche(4).opOuBinaire(l_nCar5
									.opDecalageBinaireDroite(1))));
					WDAPICollection.ajoute(
							l_binOctets,
							(l_nCar5.opDecalageBinaireGauche(7).opOuBinaire(l_nCar6
									.opDecalageBinaireGauche(2)).opOuBinaire(l_nCar7
									.opDecalageBinaireDroite(3))));
					WDAPICollection.ajoute(
							l_binOctets,
							(l_nCar7.opDecalageBinaireGauche(5).opOuBinaire(l_nCar8)));
					break;

				} // </TANTQUE 1>
			}
			catch (WDException exc)
			{
				throw exc;
			}

			// Converts the integer array to a buffer, masking each value to 0..255.
			l_bufResultat.setValeur(fWD__bufBinVersBuffer(l_binOctets).getDonneeBinaire());
			return l_bufResultat;

		}
		finally
		{
			finExecProcGlobale();
		}

	}

	/**
	 * Computes the six-digit code for the current time shifted by the given number of seconds. The
	 * counter is the epoch time divided by 30 and written into bytes 5 to 8 of an 8-byte buffer.
	 * The counter is hashed with the base-32-decoded key, then a hash offset chosen by the hash's
	 * last hex digit selects 8 hex digits, which are reduced modulo 1,000,000.
	 */
	public static WDObjet fWD_sDoubleAuthCalculeCode(WDObjet e_sCleSecrete_msk,
			WDObjet e_nDecalage_secondes_opt_msk)
	{
		/* Paramètres */
		WDObjet e_sCleSecrete;
		WDObjet e_nDecalage_secondes_opt;

		ms_instance.initExecProcGlobale(ms_adrs[3]);
		try
		{
			// DECLARATIONS LOCALES
			WDObjet l_dhqH=new WDDateHeure();/* <DHQH> */
			WDObjet l_nEpoch=new WDEntier4();/* <ENT4> */
			WDObjet l_nIterations=new WDEntier4();/* <ENT4> */
			WDObjet l_sIterationsHexa=new WDChaineU();/* <STR> */
			WDObjet l_bufTampon=new WDBuffer();/* <BUF> */
			WDObjet l_bufCle=new WDBuffer();/* <BUF> */
			WDObjet l_sIteration=new WDChaineA();/* <STR> */
			WDObjet l_sCle=new WDChaineA();/* <STR> */
			WDObjet l_bufHash=new WDBuffer();/* <BUF> */
			WDObjet l_sHashHex=new WDChaineA();/* <STR> */
			WDObjet l_sIndex=new WDChaineA();/* <STR> */
			WDObjet l_nDigitIndex=new WDEntier4();/* <ENT4> */
			WDObjet l_nCode=new WDEntier4();/* <ENT4> */
			WDObjet l_sCodeTranscode=new WDChaineA();/* <STR> */
			WDObjet l_nDecode=new WDEntier4();/* <ENT4> */
			WDObjet l_sDecode=new WDChaineA();/* <STR> */

			// CORPS DU PROCEDURE GLOBALE
			e_sCleSecrete=WDParametre.traiterParametre(e_sCleSecrete_msk,1,false,19);
			e_nDecalage_secondes_opt=WDParametre.traiterParametre(e_nDecalage_secondes_opt_msk,2,
					false,8);

			try
			{ // <EXCEPT 1>
				/* recuperation de la date systeme */
				l_dhqH.setValeur(WDAPIDate.dateSys().opPlus(WDAPIDate.heureSys()));
				// Applying the offset before the epoch conversion lets the ±30 calls from
				// fWD_bDoubleAuthVerifieCode land in the neighbouring period.
				l_dhqH.opIncProp(EWDPropriete.PROP_SECONDE,e_nDecalage_secondes_opt);
				// Example: an epoch of 1,700,000,010 seconds gives 1,700,000,010/30 = 56,666,667
				// periods. An offset of -30 gives 56,666,666.
				l_nEpoch.setValeur(WDAPIDate.dateHeureVersEpoch(l_dhqH,0));
				/* nombre de périodes de 30 secondes */
				l_nIterations.setValeur(l_nEpoch.opDiv(30));

				// The counter's hex text is cut into four 2-digit pieces below. Digits 1-2 go into
				// byte 5, and so on up to digits 7-8 in byte 8.
				l_sIterationsHexa.setValeur(WDAPIDiversSTD.entierVersHexa(l_nIterations));
				// Bytes 1 to 4 are each filled from the same fixed string-table entry, decoded
				// from hex.
				l_bufTampon.extraireChaine(1,WDAPIDiversSTD.hexaVersBuffer(ms_adrs[1]));
				l_bufTampon.extraireChaine(2,WDAPIDiversSTD.hexaVersBuffer(ms_adrs[1]));
				l_bufTampon.extraireChaine(3,WDAPIDiversSTD.hexaVersBuffer(ms_adrs[1]));
				l_bufTampon.extraireChaine(4,WDAPIDiversSTD.hexaVersBuffer(ms_adrs[1]));
				l_bufTampon.extraireChaine(5,WDAPIDiversSTD.hexaVersBuffer(l_sIterationsHexa
						.extraireSousChaine(1,2).getString()));
				l_bufTampon.extraireChaine(6,WDAPIDiversSTD.hexaVersBuffer(l_sIterationsHexa
						.extraireSousChaine(3,4).getString()));
				l_bufTampon.extraireChaine(7,WDAPIDiversSTD.hexaVersBuffer(l_sIterationsHexa
						.extraireSousChaine(5,6).getString()));
				l_bufTampon.extraireChaine(8,WDAPIDiversSTD.hexaVersBuffer(l_sIterationsHexa
						.extraireSousChaine(7,8).getString()));
				/* le secret est en base32 - buffer */
				l_bufCle.setValeur(fWD__bufBase32Decode(e_sCleSecrete).getDonneeBinaire());

				/* hash de l'itération avec la clé */
				l_sIteration.setValeur(l_bufTampon);
				// The buffers are placed into strings because hashChaine takes strings. The
				// counter string is the data and the key string is the second argument.
				l_sCle.setValeur(l_bufCle);
				l_bufHash.setValeur(WDAPIHash.hashChaine(272,l_sIteration,l_sCle));

				// The hash is turned into hex text. Spaces and one other string-table entry are
				// then removed, so that each byte occupies exactly two characters and positions
				// can be computed from byte offsets.
				l_sHashHex.setValeur(WDAPIDiversSTD.bufferVersHexa(l_bufHash));
				l_sHashHex.setValeur(WDAPIChaine.remplace(l_sHashHex,new WDSerie(new WDObjet[] {
            		new WDChaineU(" "), //$NON-NLS-1$
            		new WDChaineU(ms_adrs[2])}),new WDChaineU(""))); //$NON-NLS-1$

				// The last hex digit of the hash chooses the offset, from 0 to 15.
				l_sIndex.setValeur(l_sHashHex.extraireChaine(WDAPIChaine.taille(l_sHashHex).getInt()));
				// A byte offset becomes a 1-based position in the hex text: offset*2+1. For
				// example, a last digit 'A' (10) gives position 21, the first digit of the 11th
				// byte.
				l_nDigitIndex.setValeur(
						WDAPIDiversSTD.hexaVersEntier(
								l_sIndex.getString()
						).opMult(2)
								.opPlus(1));
				// Value of the first selected hex digit, from 0 to 15.
				l_nCode.setValeur(WDAPIChaine.val(l_sHashHex.extraireChaine(l_nDigitIndex.getInt()),
						16));
				// Subtracting 8 from values of 8 or more clears the top bit, so the 8-digit hex
				// value formed below stays within 31 bits and is never negative. For example, 'C'
				// (12) becomes 4.
				if (l_nCode.opSupEgal(8))
					l_nCode.setValeur(l_nCode.opMoins(8));

				// The hex form of the cleared digit is cut down to its last character, so exactly
				// one digit leads the result.
				l_sCodeTranscode.setValeur(WDAPIDiversSTD.entierVersHexa(l_nCode));
				l_sCodeTranscode.setValeur(l_sCodeTranscode
						.extraireChaine(WDAPIChaine.taille(l_sCodeTranscode).getInt()));
				// Adds the next 7 hex digits, giving 8 digits (4 bytes) in all. These are then
				// parsed and taken modulo 10^6 to leave at most six decimal digits.
				l_sCodeTranscode.setValeur(l_sCodeTranscode.opPlus(l_sHashHex.extraireSousChaine(
						l_nDigitIndex.opPlus(1).getInt(),l_nDigitIndex.opPlus(7).getInt())));
				/* code à 6 chiffres */
				l_nDecode.setValeur(
						WDAPIDiversSTD.hexaVersEntier(
								l_sCodeTranscode.getString()
						).opMod(
								WDAPIMath.puissance(10.0,6.0)
						));

				// Formats the number with the format held in the string table, so the result can
				// be compared as a string by fWD_bDoubleAuthVerifieCode.
				l_sDecode.setValeur(WDAPINum.numeriqueVersChaine(l_nDecode,ms_adrs[0]));
				return l_sDecode;

			} // </EXCEPT>
			catch (WDException exc)
			{
				throw exc;
			}
		}
		finally
		{
			finExecProcGlobale();
		}
	}

	/**
	 * Encodes a buffer in base 32. Every 5 bytes become 8 alphabet characters, the 1 to 4 leftover
	 * bytes become a shorter group followed by padding, and the whole result is upper-cased.
	 */
	public static WDObjet fWD__sBase32Encode(WDObjet e_bufOctets_msk)
	{
		/* Paramètres */
		WDObjet e_bufOctets;

		ms_instance.initExecProcGlobale(ms_adrs[15]);
		try
		{
			// DECLARATIONS LOCALES
			WDObjet l_nBloc8=new WDEntier4();/* <ENT4> */
			WDObjet l_nTaille=new WDEntier4();/* <ENT4> */
			WDObjet l_sResultat=new WDChaineA();/* <STR> */
			WDObjet l_nOct1=new WDEntier4();/* <ENT4> */
			WDObjet l_nOct2=new WDEntier4();/* <ENT4> */
			WDObjet l_nOct3=new WDEntier4();/* <ENT4> */
			WDObjet l_nOct4=new WDEntier4();/* <ENT4> */
			WDObjet l_nOct5=new WDEntier4();/* <ENT4> */

			// CORPS DU PROCEDURE GLOBALE
			e_bufOctets=WDParametre.traiterParametre(e_bufOctets_msk,1,true,19);
			/* octets restants hors blocs complets de 5 octets */
			l_nBloc8.setValeur(WDAPIChaine.taille(e_bufOctets).opMod(5));
			// Remainder = size mod 5 and full part = size minus the remainder. Example: 12 bytes
			// give a remainder of 2 and a full part of 10, so two full groups are followed by a
			// 2-byte tail.
			l_nTaille.setValeur(WDAPIChaine.taille(e_bufOctets).opMoins(l_nBloc8));

			// The loop steps by 5 over positions 1, 6, 11 and so on, while the position is at most
			// the full part. With a remainder of 0 the tail branches are all skipped.
			WDEntier4 l_nAux1_msk=new WDEntier4(l_nTaille);/* <ENT4> */
			WDObjet l_nOccurAux1_msk=new WDEntier4(1);/* <ENT4> */

			try
			{ // <FOR>
				while (l_nOccurAux1_msk.opInfEgal(l_nAux1_msk))
				{

					// Each byte is masked with 255 so the shifts below work on the byte value
					// 0..255.
					l_nOct1.setValeur(WDAPIChaine.asc(e_bufOctets.extraireChaine(
							l_nOccurAux1_msk.getInt())).opEtBinaire(255));
					l_nOct2.setValeur(WDAPIChaine.asc(e_bufOctets.extraireChaine(
							l_nOccurAux1_msk.opPlus(1).getInt())).opEtBinaire(255));
					l_nOct3.setValeur(WDAPIChaine.asc(e_bufOctets.extraireChaine(
							l_nOccurAux1_msk.opPlus(2).getInt())).opEtBinaire(255));
					l_nOct4.setValeur(WDAPIChaine.asc(e_bufOctets.extraireChaine(
							l_nOccurAux1_msk.opPlus(3).getInt())).opEtBinaire(255));
					l_nOct5.setValeur(WDAPIChaine.asc(e_bufOctets.extraireChaine(
							l_nOccurAux1_msk.opPlus(4).getInt())).opEtBinaire(255));

					// Each character index is a 5-bit slice masked with 31 plus 1, because string
					// positions are 1-based. Example: byte 0xFF gives 0xFF>>3 = 31, then 31+1 =
					// 32, the 32nd alphabet character.
					l_sResultat.setValeur(
							l_sResultat.opPlus(
									vWD_TABLE_ENCODAGE.extraireChaine(
											l_nOct1.opDecalageBinaireDroite(3).opEtBinaire(31)
													.opPlus(1).getInt())
							)
					);

					// Joins the low 3 bits of byte 1 with the top 2 bits of byte 2. The left shift
					// can exceed 31, and the &31 keeps only the 5 wanted bits.
					l_sResultat.setValeur(l_sResultat.opPlus(vWD_TABLE_ENCODAGE.extraireChaine(
							l_nOct1.opDecalageBinaireGauche(2)
									.opOuBinaire(
											l_nOct2.opDecalageBinaireDroite(6)
									)
									.opEtBinaire(31).opPlus(1).getInt())));

					l_sResultat.setValeur(l_sResultat.opPlus(vWD_TABLE_ENCODAGE.extraireChaine(
							l_nOct2.opDecalageBinaireDroite(1).opEtBinaire(31).opPlus(1).getInt())));

					l_sResultat.setValeur(l_sResultat.opPlus(vWD_TABLE_ENCODAGE.extraireChaine(
							l_nOct2.opDecalageBinaireGauche(4)
									.opOuBinaire(
											l_nOct3.opDecalageBinaireDroite(4)
									)
									.opEtBinaire(31).opPlus(1).getInt())));

					l_sResultat.setValeur(l_sResultat.opPlus(vWD_TABLE_ENCODAGE.extraireChaine(
							l_nOct3.opDecalageBinaireGauche(1)
									.opOuBinaire(
											l_nOct4.opDecalageBinaireDroite(7)
									)
									.opEtBinaire(31).opPlus(1).getInt())));

					l_sResultat.setValeur(l_sResultat.opPlus(vWD_TABLE_ENCODAGE.extraireChaine(
							l_nOct4.opDecalageBinaireDroite(2).opEtBinaire(31).opPlus(1).getInt())));

					l_sResultat.setValeur(l_sResultat.opPlus(vWD_TABLE_ENCODAGE.extraireChaine(
							l_nOct4.opDecalageBinaireGauche(3)
									.opOuBinaire(
											l_nOct5.opDecalageBinaireDroite(5)
									)
									.opEtBinaire(31).opPlus(1).getInt())));

					// The 8th character is the low 5 bits of byte 5, so 40 bits in total fill 8
					// characters.
					l_sResultat.setValeur(l_sResultat.opPlus(vWD_TABLE_ENCODAGE.extraireChaine(
							l_nOct5.opEtBinaire(31).opPlus(1).getInt())));

					// Moves to the next 5-byte group.
					l_nOccurAux1_msk.setValeur(l_nOccurAux1_msk.opPlus(5));

				}// </FOR>
			}
			catch (WDException exc)
			{
				throw exc;
			}

			try
			{ // <SELON 1>
				// One leftover byte: 8 bits give 2 characters (the second padded with zero bits),
				// followed by 6 paddings so the group is 8 long.
				if (l_nBloc8.opEgal(1,0))
				{
					l_nOct1.setValeur(WDAPIChaine.asc(e_bufOctets.extraireChaine(
							l_nTaille.opPlus(1).getInt())).opEtBinaire(255));
					l_sResultat.setValeur(l_sResultat.opPlus(vWD_TABLE_ENCODAGE.extraireChaine(
							l_nOct1.opDecalageBinaireDroite(3).opEtBinaire(31).opPlus(1).getInt())));
					l_sResultat.setValeur(l_sResultat.opPlus(vWD_TABLE_ENCODAGE.extraireChaine(
							l_nOct1.opDecalageBinaireGauche(2).opEtBinaire(31).opPlus(1).getInt())));
					// The padding counts are 6, 4, 3 and 1 for 1 to 4 leftover bytes, which
					// mirrors the positions checked in fWD__bufBase32Decode.
					l_sResultat.setValeur(l_sResultat.opPlus(vWD_TABLE_PADDING.opPlus(vWD_TABLE_PADDING)
							.opPlus(vWD_TABLE_PADDING).opPlus(vWD_TABLE_PADDING).opPlus(vWD_TABLE_PADDING)
							.opPlus(vWD_TABLE_PADDING)));

				}
				else if (l_nBloc8.opEgal(2,0))
				{
					// Two leftover bytes: 16 bits give 4 characters, followed by 4 paddings.
					l_nOct1.setValeur(WDAPIChaine.asc(e_bufOctets.extraireChaine(
							l_nTaille.opPlus(1).getInt())).opEtBinaire(255));
					l_nOct2.setValeur(WDAPIChaine.asc(e_bufOctets.extraireChaine(
							l_nTaille.opPlus(2).getInt())).opEtBinaire(255));

					l_sResultat.setValeur(l_sResultat.opPlus(vWD_TABLE_ENCODAGE.extraireChaine(
							l_nOct1.opDecalageBinaireDroite(3).opEtBinaire(31).opPlus(1).getInt())));
					l_sResultat.setValeur(l_sResultat.opPlus(vWD_TABLE_ENCODAGE.extraireChaine(
							l_nOct1.opDecalageBinaireGauche(2)
									.opOuBinaire(
											l_nOct2.opDecalageBinaireDroite(6)
									)
									.opEtBinaire(31).opPlus(1).getInt())));
					l_sResultat.setValeur(l_sResultat.opPlus(vWD_TABLE_ENCODAGE.extraireChaine(
							l_nOct2.opDecalageBinaireDroite(1).opEtBinaire(31).opPlus(1).getInt())));
					l_sResultat.setValeur(l_sResultat.opPlus(vWD_TABLE_ENCODAGE.extraireChaine(
							l_nOct2.opDecalageBinaireGauche(4).opEtBinaire(31).opPlus(1).getInt())));
					l_sResultat.setValeur(l_sResultat.opPlus(vWD_TABLE_PADDING.opPlus(vWD_TABLE_PADDING)
							.opPlus(vWD_TABLE_PADDING).opPlus(vWD_TABLE_PADDING)));

				}
				else if (l_nBloc8.opEgal(3,0))
				{
					// Three leftover bytes: 24 bits give 5 characters, followed by 3 paddings.
					l_nOct1.setValeur(WDAPIChaine.asc(e_bufOctets.extraireChaine(
							l_nTaille.opPlus(1).getInt())).opEtBinaire(255));
					l_nOct2.setValeur(WDAPIChaine.asc(e_bufOctets.extraireChaine(
							l_nTaille.opPlus(2).getInt())).opEtBinaire(255));
					l_nOct3.setValeur(WDAPIChaine.asc(e_bufOctets.extraireChaine(
							l_nTaille.opPlus(3).getInt())).opEtBinaire(255));

					l_sResultat.setValeur(l_sResultat.opPlus(vWD_TABLE_ENCODAGE.extraireChaine(
							l_nOct1.opDecalageBinaireDroite(3).opEtBinaire(31).opPlus(1).getInt())));
					l_sResultat.setValeur(l_sResultat.opPlus(vWD_TABLE_ENCODAGE.extraireChaine(
							l_nOct1.opDecalageBinaireGauche(2)
									.opOuBinaire(
											l_nOct2.opDecalageBinaireDroite(6)
									)
									.opEtBinaire(31).opPlus(1).getInt())));
					l_sResultat.setValeur(l_sResultat.opPlus(vWD_TABLE_ENCODAGE.extraireChaine(
							l_nOct2.opDecalageBinaireDroite(1).opEtBinaire(31).opPlus(1).getInt())));
					l_sResultat.setValeur(l_sResultat.opPlus(vWD_TABLE_ENCODAGE.extraireChaine(
							l_nOct2.opDecalageBinaireGauche(4)
									.opOuBinaire(
											l_nOct3.opDecalageBinaireDroite(4)
									)
									.opEtBinaire(31).opPlus(1).getInt())));
					l_sResultat.setValeur(l_sResultat.opPlus(vWD_TABLE_ENCODAGE.extraireChaine(
							l_nOct3.opDecalageBinaireGauche(1).opEtBinaire(31).opPlus(1).getInt())));
					l_sResultat.setValeur(l_sResultat.opPlus(vWD_TABLE_PADDING.opPlus(vWD_TABLE_PADDING)
							.opPlus(vWD_TABLE_PADDING)));

				}
				else if (l_nBloc8.opEgal(4,0))
				{
					// Four leftover bytes: 32 bits give 7 characters, followed by 1 padding.
					l_nOct1.setValeur(WDAPIChaine.asc(e_bufOctets.extraireChaine(
							l_nTaille.opPlus(1).getInt())).opEtBinaire(255));
					l_nOct2.setValeur(WDAPIChaine.asc(e_bufOctets.extraireChaine(
							l_nTaille.opPlus(2).getInt())).opEtBinaire(255));
					l_nOct3.setValeur(WDAPIChaine.asc(e_bufOctets.extraireChaine(
							l_nTaille.opPlus(3).getInt())).opEtBinaire(255));
					l_nOct4.setValeur(WDAPIChaine.asc(e_bufOctets.extraireChaine(
							l_nTaille.opPlus(4).getInt())).opEtBinaire(255));

					l_sResultat.setValeur(l_sResultat.opPlus(vWD_TABLE_ENCODAGE.extraireChaine(
							l_nOct1.opDecalageBinaireDroite(3).opEtBinaire(31).opPlus(1).getInt())));
					l_sResultat.setValeur(l_sResultat.opPlus(vWD_TABLE_ENCODAGE.extraireChaine(
							l_nOct1.opDecalageBinaireGauche(2)
									.opOuBinaire(
											l_nOct2.opDecalageBinaireDroite(6)
									)
									.opEtBinaire(31).opPlus(1).getInt())));
					l_sResultat.setValeur(l_sResultat.opPlus(vWD_TABLE_ENCODAGE.extraireChaine(
							l_nOct2.opDecalageBinaireDroite(1).opEtBinaire(31).opPlus(1).getInt())));
					l_sResultat.setValeur(l_sResultat.opPlus(vWD_TABLE_ENCODAGE.extraireChaine(
							l_nOct2.opDecalageBinaireGauche(4)
									.opOuBinaire(
											l_nOct3.opDecalageBinaireDroite(4)
									)
									.opEtBinaire(31).opPlus(1).getInt())));
					l_sResultat.setValeur(l_sResultat.opPlus(vWD_TABLE_ENCODAGE.extraireChaine(
							l_nOct3.opDecalageBinaireGauche(1)
									.opOuBinaire(
											l_nOct4.opDecalageBinaireDroite(7)
									)
									.opEtBinaire(31).opPlus(1).getInt())));
					l_sResultat.setValeur(l_sResultat.opPlus(vWD_TABLE_ENCODAGE.extraireChaine(
							l_nOct4.opDecalageBinaireDroite(2).opEtBinaire(31).opPlus(1).getInt())));
					l_sResultat.setValeur(l_sResultat.opPlus(vWD_TABLE_ENCODAGE.extraireChaine(
							l_nOct4.opDecalageBinaireGauche(3).opEtBinaire(31).opPlus(1).getInt())));
					l_sResultat.setValeur(
							l_sResultat.opPlus(vWD_TABLE_PADDING)
					);

				}
			}
			catch (WDException exc)
			{
				throw exc;
			}

			// Upper-cased, so the output does not depend on the letter case of the alphabet
			// string.
			return WDAPIChaine.majuscule(l_sResultat);

		}
		finally
		{
			finExecProcGlobale();
		}
	}

	/**
	 * Code for the present period, with a zero-second offset.
	 */
	public static WDObjet fWD_sDoubleAuthCalculeCode(WDObjet e_sCleSecrete_msk)
	{
		return fWD_sDoubleAuthCalculeCode(e_sCleSecrete_msk,new WDEntier4(0));
	}

	/**
	 * Builds a new secret key: random bytes written in base 32 and lower-cased. Any WDException
	 * gives an empty string.
	 */
	public static WDObjet fWD_sDoubleAuthGenereCle(WDObjet e_sIdentifiant_msk)
	{
		/* Paramètres */
		WDObjet e_sIdentifiant;

		ms_instance.initExecProcGlobale(ms_adrs[12]);
		try
		{
			// DECLARATIONS LOCALES
			WDObjet l_sCle=new WDChaineA();/* <STR> */
			WDObjet l_nTaille=new WDEntier4();/* <ENT4> */
			WDObjet l_bufOctets=new WDBuffer();/* <BUF> */

			// CORPS DU PROCEDURE GLOBALE
			e_sIdentifiant=WDParametre.traiterParametre(e_sIdentifiant_msk,1,false,19);

			try
			{ // <EXCEPT 1>
				// 10 bytes encode to exactly 16 characters (two full 5-byte groups) with no
				// padding, so keeping the first 16 characters keeps the whole key.
				l_nTaille.setValeur(16);
				/* clé aléatoire de 10 octets (80 bits), encodée en base 32 */
				l_bufOctets.setValeur(WDAPIDiversSTD.hexaVersBuffer(octetsAleatoiresHexa(10)));

				// Lower-casing does not affect decoding, because fWD__bufBase32Decode upper-cases
				// its input.
				l_sCle.setValeur(WDAPIChaine.minuscule(fWD__sBase32Encode(l_bufOctets)
						.extraireDebutChaine(l_nTaille.getInt())));

				return l_sCle;

			} // </EXCEPT>
			catch (WDException exc)
			{
			}

			return new WDChaineU("");
		}
		finally
		{
			finExecProcGlobale();
		}
	}

	/**
	 * Fills the link template from the string table with the identifier, key and period, then
	 * URL-encodes the result. A WDException gives an empty string.
	 */
	public static WDObjet fWD_sDoubleAuthGenereLien(WDObjet e_sIdentifiant_msk, WDObjet e_sCle_msk,
			WDObjet e_sPeriode_info_nom_opt_msk)
	{
		/* Paramètres */
		WDObjet e_sIdentifiant;
		WDObjet e_sCle;
		WDObjet e_sPeriode_info_nom_opt;

		ms_instance.initExecProcGlobale(ms_adrs[5]);
		try
		{
			// DECLARATIONS LOCALES
			WDObjet l_sLien=new WDChaineA();/* <STR> */

			// CORPS DU PROCEDURE GLOBALE
			e_sIdentifiant=WDParametre.traiterParametre(e_sIdentifiant_msk,1,true,19);
			e_sCle=WDParametre.traiterParametre(e_sCle_msk,2,true,19);
			e_sPeriode_info_nom_opt=WDParametre.traiterParametre(e_sPeriode_info_nom_opt_msk,3,
					true,19);

			try
			{ // <EXCEPT 1>
				l_sLien.setValeur(ms_adrs[4]);
				// The three values are passed in the order the template's parameters are filled:
				// identifier, key, then period.
				l_sLien.setValeur(
						WDAPIChaine.chaineConstruit(
								l_sLien,
								new String[] { e_sIdentifiant.getString(),e_sCle.getString(),e_sPeriode_info_nom_opt.getString() })
				);
				return WDAPIDiversSTD.urlEncode(l_sLien);
			} // </EXCEPT>
			catch (WDException exc)
			{
			}

			return new WDChaineU("");
		}
		finally
		{
			finExecProcGlobale();
		}
	}

	@Override
	public WDProjet getProjet()
	{
		return GWDPWDAndroid_WDL.getInstance();
	}

	@Override
	protected String getNomCollection()
	{
		return ms_adrs[7];
	}

	@Override
	public IWDEnsembleElement getEnsemble()
	{
		return GWDPWDAndroid_WDL.getInstance();
	}

	public static final GWDCPCOL_DoubleAuthentification getInstance()
	{
		return ms_instance;
	}

	/**
	 * Returns the first position from the given position up to the end bound that is not a
	 * newline, carriage return, tab or space. If none remains, it returns end+1, which ends the
	 * decoder's block loop.
	 */
	public static WDObjet fWD__nBase32Next(WDObjet e_sTexte_msk, WDObjet e_nPosition_msk,
			WDObjet e_nFin_msk)
	{
		/* Paramètres */
		WDObjet e_sTexte;
		WDObjet e_nPosition;
		WDObjet e_nFin;

		ms_instance.initExecProcGlobale(ms_adrs[8]);
		try
		{
			// CORPS DU PROCEDURE GLOBALE
			e_sTexte=WDParametre.traiterParametre(e_sTexte_msk,1,true,19);
			e_nPosition=WDParametre.traiterParametre(e_nPosition_msk,2,true,8);
			e_nFin=WDParametre.traiterParametre(e_nFin_msk,3,true,8);

			// Stops at the bound before reading, so positions beyond the end bound are not
			// examined.
			try
			{ // <TANTQUE 1>

				/* saute les blancs jusqu'au prochain caractère utile */
				while (e_nPosition.opInfEgal(e_nFin)&&
						e_sTexte.extraireChaine(e_nPosition.getInt()).opDans(
						new WDObjet[] { WDAPIChaine.caract(10),WDAPIChaine.caract(13),
								new WDChaineU("\t"),new WDChaineU(""),new WDChaineU(" ") }))
					e_nPosition.opInc();

				// Callers store this return value instead of relying on the parameter being
				// advanced.
				return e_nPosition;

			} // </TANTQUE 1>
			catch (WDException exc)
			{
				throw exc;
			}

		}
		finally
		{
			finExecProcGlobale();
		}

	}

	/**
	 * Builds a buffer by appending each array element, masked to 0..255, as one character.
	 * Example: 268 & 255 = 12.
	 */
	public static WDObjet fWD__bufBinVersBuffer(WDObjet e_binOctets_msk)
	{
		/* Paramètres */
		WDObjet e_binOctets;

		ms_instance.initExecProcGlobale(ms_adrs[13]);
		try
		{
			// DECLARATIONS LOCALES
			WDObjet l_bufBuffer=new WDBuffer();/* <BUF> */

			// CORPS DU PROCEDURE GLOBALE
			e_binOctets=WDParametre.traiterParametreTableau(e_binOctets_msk,1,false,new int[] {0},8,null);

			// Loop bound is the element count, read from the array's occurrence property. An empty
			// array yields an empty buffer.
			WDEntier4 l_nAux1_msk=new WDEntier4(e_binOctets.getProp(EWDPropriete.PROP_OCCURRENCE));/* <ENT4> */
			WDObjet l_nOccurAux1_msk=new WDEntier4(1);/* <ENT4> */

			try
			{ // <FOR>
				while (l_nOccurAux1_msk.opInfEgal(l_nAux1_msk))
				{
					l_bufBuffer.setValeur(
							l_bufBuffer.opPlus(
									WDAPIChaine.caract(
											e_binOctets.get(l_nOccurAux1_msk).opEtBinaire(255).getInt()
									)
							)
					);
					l_nOccurAux1_msk.opInc();
				}// </FOR>
			}
			catch (WDException exc)
			{
				throw exc;
			}

			return l_bufBuffer;

		}
		finally
		{
			finExecProcGlobale();
		}
	}

	/**
	 * Counterpart of init(): opens and closes the collection's termination phase.
	 */
	public static void term()
	{
		ms_instance.initTerminaisonCollection();
		finTerminaisonCollection();
	}

	/**
	 * Draws the requested number of bytes from SecureRandom and writes each as two upper-case hex
	 * digits, so 10 bytes give a 20-character string for hexaVersBuffer.
	 */
	private static String octetsAleatoiresHexa(int nombre)
	{
		final byte[] octets=new byte[nombre];
		new SecureRandom().nextBytes(octets);
		final StringBuilder sb=new StringBuilder(nombre*2);
		// Masking with 0xFF keeps negative bytes from being formatted with sign extension, so -1
		// becomes "FF".
		for (byte b : octets)
			sb.append(String.format("%02X",b&0xFF));
		return sb.toString();
	}

	/**
	 * XORs each character in place with a 5-step key repeating by index (84, 111, 36, 21, 7), then
	 * interns the resulting string. An empty array gives an empty string.
	 */
	private static String decryptChars(final char[] chars)
	{
		final int length=chars.length;
		for (int i=0; length>i; ++i)
			chars[i]^=i%5!=0?i%5!=1?i%5!=2?i%5!=3?7:21:36:111:84;
		return new String(chars).intern();
	}

	private static char[] stringToChars(String chaine)
	{
		final char[] t=chaine.toCharArray();
		// A one-character input is XORed once more with 7 before decryptChars applies its own
		// masks. Longer inputs are passed through as they are.
		if (t.length==1) t[0]^=7;
		return t;
	}

}//Class
