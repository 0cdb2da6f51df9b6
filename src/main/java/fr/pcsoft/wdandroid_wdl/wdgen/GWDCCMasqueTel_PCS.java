/*
 * Phone-number input mask for a field. bInitMasqueTel picks a country from a fixed table and keeps
 * one or both regular expressions in the members. The field hooks then share those patterns: they
 * filter keystrokes, cap the length while typing, check the full pattern on leaving, strip
 * separators on entry and regroup digits on exit. bInitMasqueTel must therefore run before the
 * hooks, because until then no pattern is kept. Spaces, dots and hyphens are removed before every
 * check.
 */
package fr.pcsoft.wdandroid_wdl.wdgen;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.WDParametre;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.poo.WDClasse;
import fr.pcsoft.wdjava.core.poo.WDPropriete;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;

/**
 * Masque de saisie d'un numéro de téléphone (sibling de GWDCCMasqueCodePostal_PCS).
 * Le pays (code ISO2) donne le format avec indicatif international et le format national ;
 * l'option de format dit lequel est accepté : 1 avec indicatif, 2 sans indicatif, sinon les deux.
 */
class GWDCCMasqueTel_PCS extends WDClasse
{
	public WDObjet mWD_pays = new WDChaineU();
	public WDObjet mWD_nFormat = new WDEntier4();
	public WDObjet mWD_regExpAvecPrefixe = new WDChaineU();
	public WDObjet mWD_regExpSansPrefixe = new WDChaineU();

	// ISO2, format avec indicatif, format national (chiffres seuls, sans séparateur)
	private static final String[][] FORMATS_TEL = {
		{"CI", "\\+225[0-9]{10}", "[0-9]{10}"},
		{"FR", "\\+33[1-9][0-9]{8}", "0[1-9][0-9]{8}"},
		{"SN", "\\+221[0-9]{9}", "[0-9]{9}"},
		{"CM", "\\+237[0-9]{9}", "[0-9]{9}"}
	};

	/**
	 * The characters accepted while typing. The checks that use this set further restrict '+' to
	 * the first position.
	 */
	private static final String CARACTERES_SAISIE = "0123456789+ ";

	public static WDObjet fWD__getMasqueGenTelephone( final WDObjet pPays ) {
		initExecMethodeStatiqueClasse( "_getMasqueGenTelephone", "CMasqueTel_PCS" );
		try {
			// The lookup ignores case and surrounding spaces, so " ci " matches CI. An unknown
			// code leaves the returned structure's fields unset, and bInitMasqueTel reads that as
			// failure.
			final String iso2 = WDParametre.traiterParametre(pPays, 1, false, 16).getString().trim().toUpperCase();
			final GWDCSTInfoTel info = new GWDCSTInfoTel();
			for (String[] format : FORMATS_TEL) {
				if (format[0].equals(iso2)) {
					info.mWD_nomIso2.setValeur(format[0]);
					info.mWD_avecPrefixe.setValeur(format[1]);
					info.mWD_sansPrefixe.setValeur(format[2]);
					break;
				}
			}
			return info;
		}
		finally {
			finExecMethodeClasse();
		}
	}

	public WDObjet fWD_bInitMasqueTel( final WDObjet pIso2, final WDObjet pFormat ) {
		initExecMethodeClasse( "bInitMasqueTel" );
		try {
			final WDObjet sIso2 = WDParametre.traiterParametre(pIso2, 1, false, 16);
			final WDObjet nFormat = WDParametre.traiterParametre(pFormat, 2, false, 8);
			final GWDCSTInfoTel info = (GWDCSTInfoTel) fWD__getMasqueGenTelephone( sIso2 );
			// When both patterns are empty, the country was not in the table; the mask members
			// then keep their previous values and the method returns false.
			if( info.mWD_avecPrefixe.opEgal("", 0) && info.mWD_sansPrefixe.opEgal("", 0) ) {
				return new WDBooleen( false );
			}
			mWD_pays.setValeur( info.mWD_nomIso2 );
			mWD_nFormat.setValeur( nFormat );
			// Example: ("fr", 1) stores pays FR, the +33 pattern, and an empty national pattern
			// because option 1 excludes it. Option 2 empties the prefixed pattern instead, and any
			// other value keeps both.
			mWD_regExpAvecPrefixe.setValeur( nFormat.getInt() == 2 ? "" : info.mWD_avecPrefixe.getString() );
			mWD_regExpSansPrefixe.setValeur( nFormat.getInt() == 1 ? "" : info.mWD_sansPrefixe.getString() );
			return new WDBooleen( true );
		}
		finally {
			finExecMethodeClasse();
		}
	}

	/** Pendant la frappe : seuls chiffres, espaces et un '+' en tête sont acceptés, sans dépasser la longueur du format. */
	public WDObjet fWD_valideEnSaisie( final WDObjet pContenu ) {
		initExecMethodeClasse( "valideEnSaisie" );
		try {
			final String sContenu = WDParametre.traiterParametre(pContenu, 1, false, 16).getString();
			for (int i = 0; i < sContenu.length(); i++) {
				final char c = sContenu.charAt(i);
				// A '+' anywhere but the first character is refused; for example, "06+1" fails at
				// index 2.
				if (CARACTERES_SAISIE.indexOf(c) < 0 || (c == '+' && i > 0)) {
					return new WDBooleen( false );
				}
			}
			final String sChiffres = sansSeparateur(sContenu);
			final boolean bPrefixe = sChiffres.startsWith("+");
			// Because && binds tighter than ?:, input starting with '+' is refused when the
			// prefixed pattern is empty. Non-empty input without '+' is refused when the national
			// pattern is empty.
			if (bPrefixe ? mWD_regExpAvecPrefixe.opEgal("", 0) : mWD_regExpSansPrefixe.opEgal("", 0) && sChiffres.length() > 0) {
				return new WDBooleen( false );
			}
			// While typing, only the length is checked, against the pattern's fixed length. For
			// the CI national pattern [0-9]{10}, ten digits pass and an eleventh is refused; the
			// digits are matched against the pattern only on exit.
			return new WDBooleen( sChiffres.length() <= longueurFormat(bPrefixe ? mWD_regExpAvecPrefixe.getString() : mWD_regExpSansPrefixe.getString()) );
		}
		finally {
			finExecMethodeClasse();
		}
	}

	/** À la sortie : vide, ou conforme à un des formats retenus (séparateurs ôtés). */
	public WDObjet fWD_valideEnSortie( final WDObjet pContenu ) {
		initExecMethodeClasse( "valideEnSortie" );
		try {
			final String sChiffres = sansSeparateur(WDParametre.traiterParametre(pContenu, 1, false, 16).getString());
			// An empty field is accepted whatever patterns are kept.
			if (sChiffres.isEmpty()) {
				return new WDBooleen( true );
			}
			// matches needs the whole string to fit, and either kept pattern is enough.
			return new WDBooleen( (mWD_regExpAvecPrefixe.opDiff("") && sChiffres.matches(mWD_regExpAvecPrefixe.getString()))
					|| (mWD_regExpSansPrefixe.opDiff("") && sChiffres.matches(mWD_regExpSansPrefixe.getString())) );
		}
		finally {
			finExecMethodeClasse();
		}
	}

	/** Pendant la frappe : le texte après saisie (4e paramètre) perd les caractères refusés. */
	public void fWD_formateEnSaisie( final WDObjet pAvant, final WDObjet pDebutAvant, final WDObjet pFinAvant, final WDObjet pContenu, final WDObjet pDebut, final WDObjet pFin ) {
		initExecMethodeClasse( "formateEnSaisie" );
		try {
			WDParametre.traiterParametre(pAvant, 1, false, 16);
			WDParametre.traiterParametre(pDebutAvant, 2, false, 8);
			WDParametre.traiterParametre(pFinAvant, 3, false, 8);
			final WDObjet sContenu = WDParametre.traiterParametre(pContenu, 4, false, 16);
			WDParametre.traiterParametre(pDebut, 5, false, 8);
			WDParametre.traiterParametre(pFin, 6, false, 8);
			final String s = sContenu.getString();
			final StringBuilder sb = new StringBuilder(s.length());
			for (int i = 0; i < s.length(); i++) {
				final char c = s.charAt(i);
				// A '+' is kept only while nothing has been kept yet, so "a+1+2" becomes "+12".
				if (CARACTERES_SAISIE.indexOf(c) >= 0 && (c != '+' || sb.length() == 0)) {
					sb.append(c);
				}
			}
			// The value is written back only when a character was dropped.
			if (sb.length() != s.length()) {
				sContenu.setValeur( sb.toString() );
			}
		}
		finally {
			finExecMethodeClasse();
		}
	}

	/** À l'entrée dans le champ : le numéro sans ses séparateurs, prêt à être modifié. */
	public void fWD_formateEnEntree( final WDObjet pContenu ) {
		initExecMethodeClasse( "formateEnEntree" );
		try {
			final WDObjet sContenu = WDParametre.traiterParametre(pContenu, 1, false, 16);
			// Example: "06 12.34-56" becomes "06123456".
			sContenu.setValeur( sansSeparateur(sContenu.getString()) );
		}
		finally {
			finExecMethodeClasse();
		}
	}

	/** À la sortie : un numéro valide est affiché par groupes de deux chiffres (l'indicatif reste d'un bloc). */
	public void fWD_formateEnSortie( final WDObjet pContenu ) {
		initExecMethodeClasse( "formateEnSortie" );
		try {
			final WDObjet sContenu = WDParametre.traiterParametre(pContenu, 1, false, 16);
			final String sChiffres = sansSeparateur(sContenu.getString());
			// Empty or invalid input is left exactly as typed, so only numbers that pass
			// valideEnSortie are regrouped.
			if (sChiffres.isEmpty() || !fWD_valideEnSortie( new WDChaineU(sChiffres) ).getBoolean()) {
				return;
			}
			final StringBuilder sb = new StringBuilder();
			String sNational = sChiffres;
			if (sChiffres.startsWith("+")) {
				// l'indicatif est ce qui précède le numéro national du format sans indicatif
				final int nIndicatif = sChiffres.length() - longueurNationale(sChiffres);
				sb.append(sChiffres, 0, nIndicatif);
				sNational = sChiffres.substring(nIndicatif);
			}
			// groupes de deux chiffres comptés depuis la fin
			for (int i = 0, fin = sNational.length() % 2 == 0 ? 2 : 1; i < sNational.length(); i = fin, fin += 2) {
				if (sb.length() > 0) {
					sb.append(' ');
				}
				sb.append(sNational, i, fin);
			}
			sContenu.setValeur( sb.toString() );
		}
		finally {
			finExecMethodeClasse();
		}
	}

	/**
	 * Counts the national digits as the total minus the '+' and the calling code read from the
	 * current country's prefixed pattern. When no country matches, only the '+' is subtracted.
	 */
	private int longueurNationale(String sChiffres) {
		for (String[] format : FORMATS_TEL) {
			if (format[0].equals(mWD_pays.getString())) {
				// le format avec indicatif commence par \+ suivi des chiffres de l'indicatif
				final String sIndicatif = format[1].substring(2, format[1].indexOf('['));
				return sChiffres.length() - 1 - sIndicatif.length();
			}
		}
		return sChiffres.length() - 1;
	}

	private static String sansSeparateur(String s) {
		return s.replace(" ", "").replace(".", "").replace("-", "");
	}

	// Nombre de caractères d'un format : littéraux, classes [..] et répétitions {n}
	private static int longueurFormat(String sRegExp) {
		int n = 0;
		for (int i = 0; i < sRegExp.length(); i++) {
			final char c = sRegExp.charAt(i);
			// An escape counts as one character and skips the escaped character.
			if (c == '\\') {
				i++;
				n++;
			}
			else if (c == '[') {
				i = sRegExp.indexOf(']', i);
				n++;
			}
			else if (c == '{') {
				final int fin = sRegExp.indexOf('}', i);
				// {n} repeats an element that was already counted once, hence n - 1.
				// "\+225[0-9]{10}" counts 4 + 1 + 9 = 14.
				n += Integer.parseInt(sRegExp.substring(i + 1, fin)) - 1;
				i = fin;
			}
			else {
				n++;
			}
		}
		return n;
	}

	public GWDCCMasqueTel_PCS() {
		super();
		initExecConstructeurClasse();
		finExecConstructeurClasse();
	}

	@Override
	public WDProjet getProjet() {
		return GWDPWDAndroid_WDL.getInstance();
	}

	@Override
	protected WDObjet getMembreByName(final String strNom) {
		if(strNom.equals( "pays" )) {
			return mWD_pays;
		}
		if(strNom.equals( "nFormat" )) {
			return mWD_nFormat;
		}
		if(strNom.equals( "regExpAvecPrefixe" )) {
			return mWD_regExpAvecPrefixe;
		}
		if(strNom.equals( "regExpSansPrefixe" )) {
			return mWD_regExpSansPrefixe;
		}
		return super.getMembreByName(strNom);
	}

	@Override
	protected boolean getMembreByIndex(int n, final Membre pInfoMembre) {
		// Indices 0 to 3 map to this class's members in declaration order; larger indices are
		// shifted down by 4 and handed to the superclass.
		final WDObjet[] membres = {mWD_pays, mWD_nFormat, mWD_regExpAvecPrefixe, mWD_regExpSansPrefixe};
		final String[] noms = {"pays", "nFormat", "regExpAvecPrefixe", "regExpSansPrefixe"};
		if (n >= 0 && n < membres.length) {
			pInfoMembre.m_refMembre = membres[n];
			pInfoMembre.m_strNomMembre = "mWD_" + noms[n];
			pInfoMembre.m_bStatique = false;
			pInfoMembre.m_strNomMembreWL = noms[n];
			pInfoMembre.m_bSerialisable = true;
			pInfoMembre.m_strNomSerialisation = null;
			pInfoMembre.m_strMapping = null;
			pInfoMembre.m_nOptCopie = 0;
			pInfoMembre.m_nOptCopieEltTableau = 0;
			pInfoMembre.m_bAssocie = false;
			return true;
		}
		return super.getMembreByIndex(n - membres.length, pInfoMembre);
	}

	@Override
	protected WDPropriete getProprieteByIndex(int n) {
		return super.getProprieteByIndex(n);
	}

	@Override
	protected WDPropriete getProprieteByName(final String pStrNom) {
		return super.getProprieteByName(pStrNom);
	}

	@Override
	public IWDEnsembleElement getEnsemble() {
		return GWDPWDAndroid_WDL.getInstance();
	}

	@Override
	public int getModeContexteHF() {
		return 1;
	}

	public static void init() {
		initDeclarationClasse( "CMasqueTel_PCS" );
		finDeclarationClasse();
	}

	@Override
	protected void destructeur() {}
}
