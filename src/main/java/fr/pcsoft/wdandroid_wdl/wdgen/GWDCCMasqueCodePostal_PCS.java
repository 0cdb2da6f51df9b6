/*
 * Configures and applies a text-entry mask selected by a key, then validates and reformats content
 * against it. fWD_bInitMasqueCP passes the key to the static fWD__getMasqueGenCodePostal. That
 * method builds a fixed table of GWDCSTInfoCP rows and returns the first row whose key matches.
 * fWD_bInitMasqueCP then copies that row's input pattern, output pattern, error id and option into
 * the instance fields. The other public methods only read those fields: two match text against the
 * patterns, two uppercase content and, for four keys, insert a separator, and fWD_valideEnSortie
 * decides whether a failed check blocks. fWD_bInitMasqueCP must run first, and every method wraps
 * its body in a start/end call pair inside try/finally.
 */
package fr.pcsoft.wdandroid_wdl.wdgen;

import fr.pcsoft.wdjava.api.WDAPIAssert;
import fr.pcsoft.wdjava.api.WDAPIChaine;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;
import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.WDParametre;
import fr.pcsoft.wdjava.core.application.WDProcedureInterne;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.debug.WDAssert;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.parcours.WDParcoursFactory;
import fr.pcsoft.wdjava.core.poo.WDClasse;
import fr.pcsoft.wdjava.core.poo.WDPropriete;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.collection.WDSerie;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;

/**
 * Each instance holds one configuration at a time in its six public fields, and each call to
 * fWD_bInitMasqueCP overwrites them. To hold two configurations at once, use two instances.
 * Besides the direct field access, the base class can reach the same six objects by name or by
 * index through getMembreByName and getMembreByIndex further down.
 */
class GWDCCMasqueCodePostal_PCS extends WDClasse
{
	/**
	 * Holds the key from the last fWD_bInitMasqueCP call. It is written before the lookup, so it
	 * keeps the new key even when that call returns false. fWD_formateEnSortie compares it with
	 * four table keys to choose where a separator goes.
	 */
	public WDObjet mWD_pays = new WDChaineU();
	/**
	 * Copied from the matched row's mWD_regExpSaisie by fWD_bInitMasqueCP. fWD_valideEnSaisie
	 * matches content against it during entry.
	 */
	public WDObjet mWD_regExpOKEnSaisie = new WDChaineU();
	/**
	 * Copied from the matched row's mWD_regExpSortie. fWD_verifieSiSaisieValide reads it, and so
	 * does the separator procedure in fWD_formateEnSortie, which changes nothing in text that
	 * fails to match it.
	 */
	public WDObjet mWD_regExpOKEnSortie = new WDChaineU();
	/**
	 * fWD_bInitMasqueCP is the only writer in this class, and it only ever writes true, when the
	 * row option equals 1. Both formatting methods read it to decide whether to uppercase.
	 */
	public WDObjet mWD_bMajuculeEnSaisie = new WDBooleen();
	/**
	 * Takes the second argument of fWD_bInitMasqueCP. fWD_valideEnSortie reads it, and only after
	 * validation has failed, to choose between returning false and letting the content through.
	 */
	public WDObjet mWD_bBloqueLaSortie = new WDBooleen();
	/**
	 * Takes the matched row's mWD_IdsErreur. When assertions are active, the lookup loop requires
	 * every row to carry a non-zero id.
	 */
	public WDObjet mWD_idsErreurEnSortie = new WDEntier4();

	/**
	 * Rewrites the given array in place and returns it as an interned String. Each char is XORed
	 * with a value chosen by its position modulo 5, so positions 0, 5, 10 share one value,
	 * positions 1, 6, 11 share another, and so on. Because the array is changed, callers must pass
	 * an array they own. prepareChars gives it one from String.toCharArray, which returns a fresh
	 * array each call.
	 */
	private static String decodeChars(char[] c) {
		for (int i = 0, size = c.length; size > i; ++i) {
			// Compound assignment on a char narrows the int result of ^ back to char with no
			// explicit cast. XOR is its own inverse, so applying the same position-keyed value
			// twice restores the original char.
			c[i] ^= (char) (i % 5 != 0
					? i % 5 == 1 ? 57 : (i % 5 == 2 ? 27 : (i % 5 == 3 ? 97 : 117))
					: 100);
		}

		// Interning makes equal results share one String instance. Lookups elsewhere still compare
		// with equals, so they do not depend on this sharing.
		return new String(c).intern();
	}

	
	/**
	 * Copies the input into a new char array for decodeChars. A one-character input gets one extra
	 * XOR here, before the position-0 value is applied there, so a lone char ends up XORed with
	 * both values.
	 */
	private static char[] prepareChars(String chars) {
		char[] carsTable = chars.toCharArray();
		// Only a length of exactly one takes this branch. Longer inputs reach decodeChars
		// unchanged.
		if (carsTable.length == 1)
			carsTable[0] ^= 117;
		return carsTable;
	}

	
	/**
	 * Filled once, in order, when the class is initialised, and then read only by index. Indices
	 * name method contexts for the start calls, member names for getMembreByName and
	 * getMembreByIndex, table keys, and pattern prefixes. Inserting or removing an entry shifts
	 * every later index and silently changes all of those uses. An exception while an entry is
	 * built would make class initialisation fail.
	 */
	private static final String[] strings = {
		decodeChars(prepareChars(""))/*[0]*/,
		decodeChars(prepareChars(""))/*[1]*/,
		decodeChars(prepareChars(""))/*[2]*/,
		decodeChars(prepareChars(""))/*[3]*/,
		decodeChars(prepareChars(""))/*[4]*/,
		decodeChars(prepareChars(""))/*[5]*/,
		decodeChars(prepareChars(""))/*[6]*/,
		decodeChars(prepareChars(""))/*[7]*/,
		decodeChars(prepareChars(""))/*[8]*/,
		decodeChars(prepareChars(""))/*[9]*/,

		decodeChars(prepareChars(""))/*[10]*/,
		decodeChars(prepareChars(""))/*[11]*/,
		decodeChars(prepareChars(""))/*[12]*/,
		decodeChars(prepareChars(""))/*[13]*/,
		decodeChars(prepareChars(""))/*[14]*/,
		decodeChars(prepareChars(""))/*[15]*/,
		decodeChars(prepareChars(""))/*[16]*/,
		decodeChars(prepareChars(""))/*[17]*/,
		decodeChars(prepareChars(""))/*[18]*/,
		decodeChars(prepareChars(""))/*[19]*/,

		decodeChars(prepareChars(""))/*[20]*/,
		decodeChars(prepareChars(""))/*[21]*/,
		decodeChars(prepareChars(""))/*[22]*/,
		decodeChars(prepareChars(""))/*[23]*/,
		decodeChars(prepareChars(""))/*[24]*/,
		decodeChars(prepareChars(""))/*[25]*/,
		decodeChars(prepareChars(""))/*[26]*/,
		decodeChars(prepareChars(""))/*[27]*/,
		decodeChars(prepareChars(""))/*[28]*/,
		decodeChars(prepareChars(""))/*[29]*/,

		decodeChars(prepareChars(""))/*[30]*/,
		decodeChars(prepareChars(""))/*[31]*/,
		decodeChars(prepareChars(""))/*[32]*/,
		decodeChars(prepareChars(""))/*[33]*/,
		decodeChars(prepareChars(""))/*[34]*/,
		decodeChars(prepareChars(""))/*[35]*/,
		decodeChars(prepareChars(""))/*[36]*/,
		decodeChars(prepareChars(""))/*[37]*/,
		decodeChars(prepareChars(""))/*[38]*/,
		decodeChars(prepareChars(""))/*[39]*/,

		decodeChars(prepareChars(""))/*[40]*/,
		decodeChars(prepareChars(""))/*[41]*/,
		decodeChars(prepareChars(""))/*[42]*/,
		decodeChars(prepareChars(""))/*[43]*/,
		decodeChars(prepareChars(""))/*[44]*/,
		decodeChars(prepareChars(""))/*[45]*/,
		decodeChars(prepareChars(""))/*[46]*/,
		decodeChars(prepareChars(""))/*[47]*/,
		decodeChars(prepareChars(""))/*[48]*/,
		decodeChars(prepareChars(""))/*[49]*/,

		decodeChars(prepareChars(""))/*[50]*/,
		decodeChars(prepareChars(""))/*[51]*/,
		decodeChars(prepareChars(""))/*[52]*/,
		decodeChars(prepareChars(""))/*[53]*/,
		decodeChars(prepareChars(""))/*[54]*/,
		decodeChars(prepareChars(""))/*[55]*/,
		decodeChars(prepareChars(""))/*[56]*/,
		decodeChars(prepareChars(""))/*[57]*/,
		decodeChars(prepareChars(""))/*[58]*/,
		decodeChars(prepareChars(""))/*[59]*/,

		decodeChars(prepareChars(""))/*[60]*/,
		decodeChars(prepareChars(""))/*[61]*/,
		decodeChars(prepareChars(""))/*[62]*/,
		decodeChars(prepareChars(""))/*[63]*/,
		decodeChars(prepareChars(""))/*[64]*/,
		decodeChars(prepareChars(""))/*[65]*/,
		decodeChars(prepareChars(""))/*[66]*/,
		decodeChars(prepareChars(""))/*[67]*/,
		decodeChars(prepareChars(""))/*[68]*/,
		decodeChars(prepareChars(""))/*[69]*/,

		decodeChars(prepareChars(""))/*[70]*/,
		decodeChars(prepareChars(""))/*[71]*/,
		decodeChars(prepareChars(""))/*[72]*/,
		decodeChars(prepareChars(""))/*[73]*/,
		decodeChars(prepareChars(""))/*[74]*/,
		decodeChars(prepareChars(""))/*[75]*/,
		decodeChars(prepareChars(""))/*[76]*/,
		decodeChars(prepareChars(""))/*[77]*/,
		decodeChars(prepareChars(""))/*[78]*/,
		decodeChars(prepareChars(""))/*[79]*/,

		decodeChars(prepareChars(""))/*[80]*/,
		decodeChars(prepareChars(""))/*[81]*/,
		decodeChars(prepareChars(""))/*[82]*/,
		decodeChars(prepareChars(""))/*[83]*/,
		decodeChars(prepareChars(""))/*[84]*/,
		decodeChars(prepareChars(""))/*[85]*/,
		decodeChars(prepareChars(""))/*[86]*/,
		decodeChars(prepareChars(""))/*[87]*/,
		decodeChars(prepareChars(""))/*[88]*/,
		decodeChars(prepareChars(""))/*[89]*/,

		decodeChars(prepareChars(""))/*[90]*/,
		decodeChars(prepareChars(""))/*[91]*/,
		decodeChars(prepareChars(""))/*[92]*/,
		decodeChars(prepareChars(""))/*[93]*/,
		decodeChars(prepareChars(""))/*[94]*/,
		decodeChars(prepareChars(""))/*[95]*/,
		decodeChars(prepareChars(""))/*[96]*/,
		decodeChars(prepareChars(""))/*[97]*/,
		decodeChars(prepareChars(""))/*[98]*/,
		decodeChars(prepareChars(""))/*[99]*/,

		decodeChars(prepareChars(""))/*[100]*/,
		decodeChars(prepareChars(""))/*[101]*/,
		decodeChars(prepareChars(""))/*[102]*/,
		decodeChars(prepareChars(""))/*[103]*/,
		decodeChars(prepareChars(""))/*[104]*/,
		decodeChars(prepareChars(""))/*[105]*/,
		decodeChars(prepareChars(""))/*[106]*/,
		decodeChars(prepareChars(""))/*[107]*/,
		decodeChars(prepareChars(""))/*[108]*/,
		decodeChars(prepareChars(""))/*[109]*/,

		decodeChars(prepareChars(""))/*[110]*/,
		decodeChars(prepareChars(""))/*[111]*/,
		decodeChars(prepareChars(""))/*[112]*/,
		decodeChars(prepareChars(""))/*[113]*/,
		decodeChars(prepareChars(""))/*[114]*/,
		decodeChars(prepareChars(""))/*[115]*/,
		decodeChars(prepareChars(""))/*[116]*/,
		decodeChars(prepareChars(""))/*[117]*/,
		decodeChars(prepareChars(""))/*[118]*/,
		decodeChars(prepareChars(""))/*[119]*/,

		decodeChars(prepareChars(""))/*[120]*/,
		decodeChars(prepareChars(""))/*[121]*/,
		decodeChars(prepareChars(""))/*[122]*/,
		decodeChars(prepareChars(""))/*[123]*/,
		decodeChars(prepareChars(""))/*[124]*/,
		decodeChars(prepareChars(""))/*[125]*/,
		decodeChars(prepareChars(""))/*[126]*/,
		decodeChars(prepareChars(""))/*[127]*/,
		decodeChars(prepareChars(""))/*[128]*/,
		decodeChars(prepareChars(""))/*[129]*/,

		decodeChars(prepareChars(""))/*[130]*/,
		decodeChars(prepareChars(""))/*[131]*/,
		decodeChars(prepareChars(""))/*[132]*/,
		decodeChars(prepareChars(""))/*[133]*/,
		decodeChars(prepareChars(""))/*[134]*/,
		decodeChars(prepareChars(""))/*[135]*/,
		decodeChars(prepareChars(""))/*[136]*/,
		decodeChars(prepareChars(""))/*[137]*/,
		decodeChars(prepareChars(""))/*[138]*/,
		decodeChars(prepareChars(""))/*[139]*/,

		decodeChars(prepareChars(""))/*[140]*/,
		decodeChars(prepareChars(""))/*[141]*/,
		decodeChars(prepareChars(""))/*[142]*/,
		decodeChars(prepareChars(""))/*[143]*/,
		decodeChars(prepareChars(""))/*[144]*/,
		decodeChars(prepareChars(""))/*[145]*/,
		decodeChars(prepareChars(""))/*[146]*/,
		decodeChars(prepareChars(""))/*[147]*/,
		decodeChars(prepareChars(""))/*[148]*/,
		decodeChars(prepareChars(""))/*[149]*/,

		decodeChars(prepareChars(""))/*[150]*/,
		decodeChars(prepareChars(""))/*[151]*/,
		decodeChars(prepareChars(""))/*[152]*/,
		decodeChars(prepareChars(""))/*[153]*/,
		decodeChars(prepareChars(""))/*[154]*/,
		decodeChars(prepareChars(""))/*[155]*/,
		decodeChars(prepareChars(""))/*[156]*/,
		decodeChars(prepareChars(""))/*[157]*/,
		decodeChars(prepareChars(""))/*[158]*/,
		decodeChars(prepareChars(""))/*[159]*/,

		decodeChars(prepareChars(""))/*[160]*/,
		decodeChars(prepareChars(""))/*[161]*/,
		decodeChars(prepareChars(""))/*[162]*/,
		decodeChars(prepareChars(""))/*[163]*/,
		decodeChars(prepareChars(""))/*[164]*/,
		decodeChars(prepareChars(""))/*[165]*/,
		decodeChars(prepareChars(""))/*[166]*/,
		decodeChars(prepareChars(""))/*[167]*/,
		decodeChars(prepareChars(""))/*[168]*/,
		decodeChars(prepareChars(""))/*[169]*/,

		decodeChars(prepareChars(""))/*[170]*/,
		decodeChars(prepareChars(""))/*[171]*/,
		decodeChars(prepareChars(""))/*[172]*/,
		decodeChars(prepareChars(""))/*[173]*/,
		decodeChars(prepareChars(""))/*[174]*/,
		decodeChars(prepareChars(""))/*[175]*/,
		decodeChars(prepareChars(""))/*[176]*/,
		decodeChars(prepareChars(""))/*[177]*/,
		decodeChars(prepareChars(""))/*[178]*/,
		decodeChars(prepareChars(""))/*[179]*/,

		decodeChars(prepareChars(""))/*[180]*/,
		decodeChars(prepareChars(""))/*[181]*/,
		decodeChars(prepareChars(""))/*[182]*/,
		decodeChars(prepareChars(""))/*[183]*/,
		decodeChars(prepareChars(""))/*[184]*/,
		decodeChars(prepareChars(""))/*[185]*/,
		decodeChars(prepareChars(""))/*[186]*/,
		decodeChars(prepareChars(""))/*[187]*/,
		decodeChars(prepareChars(""))/*[188]*/,
		decodeChars(prepareChars(""))/*[189]*/,

		decodeChars(prepareChars(""))/*[190]*/,
		decodeChars(prepareChars(""))/*[191]*/,
		decodeChars(prepareChars(""))/*[192]*/,
		decodeChars(prepareChars(""))/*[193]*/,
		decodeChars(prepareChars(""))/*[194]*/,
		decodeChars(prepareChars(""))/*[195]*/,
		decodeChars(prepareChars(""))/*[196]*/,
		decodeChars(prepareChars(""))/*[197]*/,
		decodeChars(prepareChars(""))/*[198]*/,
		decodeChars(prepareChars(""))/*[199]*/,

		decodeChars(prepareChars(""))/*[200]*/,
		decodeChars(prepareChars(""))/*[201]*/,
		decodeChars(prepareChars(""))/*[202]*/,
		decodeChars(prepareChars(""))/*[203]*/,
		decodeChars(prepareChars(""))/*[204]*/,
		decodeChars(prepareChars(""))/*[205]*/,
		decodeChars(prepareChars(""))/*[206]*/,
		decodeChars(prepareChars(""))/*[207]*/,
		decodeChars(prepareChars(""))/*[208]*/,
		decodeChars(prepareChars(""))/*[209]*/,

		decodeChars(prepareChars(""))/*[210]*/,
		decodeChars(prepareChars(""))/*[211]*/,
		decodeChars(prepareChars(""))/*[212]*/,
		decodeChars(prepareChars(""))/*[213]*/,
		decodeChars(prepareChars(""))/*[214]*/,
		decodeChars(prepareChars(""))/*[215]*/,
		decodeChars(prepareChars(""))/*[216]*/,
		decodeChars(prepareChars(""))/*[217]*/,
		decodeChars(prepareChars(""))/*[218]*/,
		decodeChars(prepareChars(""))/*[219]*/,

		decodeChars(prepareChars(""))/*[220]*/,
		decodeChars(prepareChars(""))/*[221]*/,
		decodeChars(prepareChars(""))/*[222]*/,
		decodeChars(prepareChars(""))/*[223]*/,
		decodeChars(prepareChars(""))/*[224]*/,
		decodeChars(prepareChars(""))/*[225]*/,
		decodeChars(prepareChars(""))/*[226]*/,
		decodeChars(prepareChars(""))/*[227]*/,
		decodeChars(prepareChars(""))/*[228]*/,
		decodeChars(prepareChars(""))/*[229]*/,

		decodeChars(prepareChars(""))/*[230]*/,
		decodeChars(prepareChars(""))/*[231]*/,
		decodeChars(prepareChars(""))/*[232]*/,
		decodeChars(prepareChars(""))/*[233]*/,
		decodeChars(prepareChars(""))/*[234]*/,
		decodeChars(prepareChars(""))/*[235]*/,
		decodeChars(prepareChars(""))/*[236]*/,
		decodeChars(prepareChars(""))/*[237]*/,
		decodeChars(prepareChars(""))/*[238]*/,
		decodeChars(prepareChars(""))/*[239]*/,

		decodeChars(prepareChars(""))/*[240]*/,
		decodeChars(prepareChars(""))/*[241]*/,
		decodeChars(prepareChars(""))/*[242]*/,
		decodeChars(prepareChars(""))/*[243]*/,
		decodeChars(prepareChars(""))/*[244]*/,
		decodeChars(prepareChars(""))/*[245]*/,
		decodeChars(prepareChars(""))/*[246]*/,
		decodeChars(prepareChars(""))/*[247]*/,
		decodeChars(prepareChars(""))/*[248]*/,
		decodeChars(prepareChars(""))/*[249]*/,

		decodeChars(prepareChars(""))/*[250]*/,
		decodeChars(prepareChars(""))/*[251]*/,
		decodeChars(prepareChars(""))/*[252]*/,
		decodeChars(prepareChars(""))/*[253]*/,
		decodeChars(prepareChars(""))/*[254]*/,
		decodeChars(prepareChars(""))/*[255]*/,
		decodeChars(prepareChars(""))/*[256]*/,
		decodeChars(prepareChars(""))/*[257]*/,
		decodeChars(prepareChars(""))/*[258]*/,
		decodeChars(prepareChars(""))/*[259]*/,

		decodeChars(prepareChars(""))/*[260]*/,
		decodeChars(prepareChars(""))/*[261]*/,
		decodeChars(prepareChars(""))/*[262]*/,
		decodeChars(prepareChars(""))/*[263]*/,
		decodeChars(prepareChars(""))/*[264]*/,
		decodeChars(prepareChars(""))/*[265]*/,
		decodeChars(prepareChars(""))/*[266]*/,
		decodeChars(prepareChars(""))/*[267]*/,
		decodeChars(prepareChars(""))/*[268]*/,
		decodeChars(prepareChars(""))/*[269]*/,

		decodeChars(prepareChars(""))/*[270]*/,
		decodeChars(prepareChars(""))/*[271]*/,
		decodeChars(prepareChars(""))/*[272]*/,
		decodeChars(prepareChars(""))/*[273]*/,
		decodeChars(prepareChars(""))/*[274]*/,
		decodeChars(prepareChars(""))/*[275]*/,
		decodeChars(prepareChars(""))/*[276]*/,
		decodeChars(prepareChars(""))/*[277]*/,
		decodeChars(prepareChars(""))/*[278]*/,
		decodeChars(prepareChars(""))/*[279]*/,

		decodeChars(prepareChars(""))/*[280]*/,
		decodeChars(prepareChars(""))/*[281]*/,
		decodeChars(prepareChars(""))/*[282]*/,
		decodeChars(prepareChars(""))/*[283]*/,
		decodeChars(prepareChars(""))/*[284]*/,
		decodeChars(prepareChars(""))/*[285]*/,
		decodeChars(prepareChars(""))/*[286]*/,
		decodeChars(prepareChars(""))/*[287]*/,
		decodeChars(prepareChars(""))/*[288]*/,
		decodeChars(prepareChars(""))/*[289]*/,

		decodeChars(prepareChars(""))/*[290]*/,
		decodeChars(prepareChars(""))/*[291]*/,
		decodeChars(prepareChars(""))/*[292]*/,
		decodeChars(prepareChars(""))/*[293]*/,
		decodeChars(prepareChars(""))/*[294]*/,
		decodeChars(prepareChars(""))/*[295]*/,
		decodeChars(prepareChars(""))/*[296]*/,
		decodeChars(prepareChars(""))/*[297]*/,
		decodeChars(prepareChars(""))/*[298]*/,
		decodeChars(prepareChars(""))/*[299]*/,

		decodeChars(prepareChars(""))/*[300]*/,
		decodeChars(prepareChars(""))/*[301]*/,
		decodeChars(prepareChars(""))/*[302]*/,
		decodeChars(prepareChars(""))/*[303]*/,
		decodeChars(prepareChars(""))/*[304]*/,
		decodeChars(prepareChars(""))/*[305]*/,
		decodeChars(prepareChars(""))/*[306]*/,
		decodeChars(prepareChars(""))/*[307]*/,
		decodeChars(prepareChars(""))/*[308]*/,
		decodeChars(prepareChars(""))/*[309]*/,

		decodeChars(prepareChars(""))/*[310]*/,
		decodeChars(prepareChars(""))/*[311]*/,
		decodeChars(prepareChars(""))/*[312]*/,
		decodeChars(prepareChars(""))/*[313]*/,
		decodeChars(prepareChars(""))/*[314]*/,
		decodeChars(prepareChars(""))/*[315]*/,
		decodeChars(prepareChars(""))/*[316]*/,
		decodeChars(prepareChars(""))/*[317]*/,
		decodeChars(prepareChars(""))/*[318]*/,
		decodeChars(prepareChars(""))/*[319]*/,

		decodeChars(prepareChars(""))/*[320]*/,
		decodeChars(prepareChars(""))/*[321]*/,
		decodeChars(prepareChars(""))/*[322]*/,
		decodeChars(prepareChars(""))/*[323]*/,
		decodeChars(prepareChars(""))/*[324]*/,
		decodeChars(prepareChars(""))/*[325]*/,
		decodeChars(prepareChars(""))/*[326]*/,
		decodeChars(prepareChars(""))/*[327]*/,
		decodeChars(prepareChars(""))/*[328]*/,
		decodeChars(prepareChars(""))/*[329]*/,

		decodeChars(prepareChars(""))/*[330]*/,
		decodeChars(prepareChars(""))/*[331]*/,
		decodeChars(prepareChars(""))/*[332]*/,
		decodeChars(prepareChars(""))/*[333]*/,
		decodeChars(prepareChars(""))/*[334]*/,
		decodeChars(prepareChars(""))/*[335]*/,
		decodeChars(prepareChars(""))/*[336]*/,
		decodeChars(prepareChars(""))/*[337]*/,
		decodeChars(prepareChars(""))/*[338]*/,
		decodeChars(prepareChars(""))/*[339]*/,

		decodeChars(prepareChars(""))/*[340]*/,
		decodeChars(prepareChars(""))/*[341]*/,
		decodeChars(prepareChars(""))/*[342]*/,
		decodeChars(prepareChars(""))/*[343]*/,
		decodeChars(prepareChars(""))/*[344]*/,
		decodeChars(prepareChars(""))/*[345]*/,
		decodeChars(prepareChars(""))/*[346]*/,
		decodeChars(prepareChars(""))/*[347]*/,
		decodeChars(prepareChars(""))/*[348]*/,
		decodeChars(prepareChars(""))/*[349]*/,

		decodeChars(prepareChars(""))/*[350]*/,
		decodeChars(prepareChars(""))/*[351]*/,
		decodeChars(prepareChars(""))/*[352]*/,
		decodeChars(prepareChars(""))/*[353]*/,
		decodeChars(prepareChars(""))/*[354]*/,
		decodeChars(prepareChars(""))/*[355]*/,
		decodeChars(prepareChars(""))/*[356]*/,
		decodeChars(prepareChars(""))/*[357]*/,
		decodeChars(prepareChars(""))/*[358]*/,
		decodeChars(prepareChars(""))/*[359]*/,

		decodeChars(prepareChars(""))/*[360]*/,
		decodeChars(prepareChars(""))/*[361]*/,
		decodeChars(prepareChars(""))/*[362]*/,
		decodeChars(prepareChars(""))/*[363]*/,
		decodeChars(prepareChars(""))/*[364]*/,
		decodeChars(prepareChars(""))/*[365]*/,
		decodeChars(prepareChars(""))/*[366]*/,
		decodeChars(prepareChars(""))/*[367]*/,
		decodeChars(prepareChars(""))/*[368]*/,
		decodeChars(prepareChars(""))/*[369]*/,

		decodeChars(prepareChars(""))/*[370]*/,
		decodeChars(prepareChars(""))/*[371]*/,
		decodeChars(prepareChars(""))/*[372]*/,
		decodeChars(prepareChars(""))/*[373]*/,
		decodeChars(prepareChars(""))/*[374]*/,
		decodeChars(prepareChars(""))/*[375]*/,
		decodeChars(prepareChars(""))/*[376]*/,
		decodeChars(prepareChars(""))/*[377]*/,
		decodeChars(prepareChars(""))/*[378]*/,
		decodeChars(prepareChars(""))/*[379]*/,

		decodeChars(prepareChars(""))/*[380]*/,
		decodeChars(prepareChars(""))/*[381]*/,
		decodeChars(prepareChars(""))/*[382]*/,
		decodeChars(prepareChars(""))/*[383]*/,
		decodeChars(prepareChars(""))/*[384]*/,
		decodeChars(prepareChars(""))/*[385]*/,
		decodeChars(prepareChars(""))/*[386]*/,
		decodeChars(prepareChars(""))/*[387]*/,
		decodeChars(prepareChars(""))/*[388]*/,
		decodeChars(prepareChars(""))/*[389]*/,

		decodeChars(prepareChars(""))/*[390]*/,
		decodeChars(prepareChars(""))/*[391]*/,
		decodeChars(prepareChars(""))/*[392]*/,
		decodeChars(prepareChars(""))/*[393]*/,
		decodeChars(prepareChars(""))/*[394]*/,
		decodeChars(prepareChars(""))/*[395]*/,
		decodeChars(prepareChars(""))/*[396]*/,
		decodeChars(prepareChars(""))/*[397]*/,
		decodeChars(prepareChars(""))/*[398]*/,
		decodeChars(prepareChars(""))/*[399]*/,

		decodeChars(prepareChars(""))/*[400]*/,
		decodeChars(prepareChars(""))/*[401]*/,
		decodeChars(prepareChars(""))/*[402]*/,
		decodeChars(prepareChars(""))/*[403]*/,
		decodeChars(prepareChars(""))/*[404]*/,
		decodeChars(prepareChars(""))/*[405]*/,
		decodeChars(prepareChars(""))/*[406]*/,
		decodeChars(prepareChars(""))/*[407]*/,
		decodeChars(prepareChars(""))/*[408]*/,
		decodeChars(prepareChars(""))/*[409]*/,

		decodeChars(prepareChars(""))/*[410]*/,
		decodeChars(prepareChars(""))/*[411]*/,
		decodeChars(prepareChars(""))/*[412]*/,
		decodeChars(prepareChars(""))/*[413]*/,
		decodeChars(prepareChars(""))/*[414]*/,
		decodeChars(prepareChars(""))/*[415]*/,
		decodeChars(prepareChars(""))/*[416]*/,
		decodeChars(prepareChars(""))/*[417]*/,
		decodeChars(prepareChars(""))/*[418]*/,
		decodeChars(prepareChars(""))/*[419]*/,

		decodeChars(prepareChars(""))/*[420]*/,
		decodeChars(prepareChars(""))/*[421]*/,
		decodeChars(prepareChars(""))/*[422]*/,
		decodeChars(prepareChars(""))/*[423]*/,
		decodeChars(prepareChars(""))/*[424]*/,
		decodeChars(prepareChars(""))/*[425]*/,
		decodeChars(prepareChars(""))/*[426]*/,
		decodeChars(prepareChars(""))/*[427]*/,
		decodeChars(prepareChars(""))/*[428]*/,
		decodeChars(prepareChars(""))/*[429]*/,

		decodeChars(prepareChars(""))/*[430]*/,
		decodeChars(prepareChars(""))/*[431]*/,
		decodeChars(prepareChars(""))/*[432]*/,
		decodeChars(prepareChars(""))/*[433]*/,
		decodeChars(prepareChars(""))/*[434]*/,
		decodeChars(prepareChars(""))/*[435]*/,
		decodeChars(prepareChars(""))/*[436]*/,
		decodeChars(prepareChars(""))/*[437]*/,
		decodeChars(prepareChars(""))/*[438]*/,
		decodeChars(prepareChars(""))/*[439]*/,

		decodeChars(prepareChars(""))/*[440]*/,
		decodeChars(prepareChars(""))/*[441]*/,
		decodeChars(prepareChars(""))/*[442]*/,
		decodeChars(prepareChars(""))/*[443]*/,
		decodeChars(prepareChars(""))/*[444]*/,
		decodeChars(prepareChars(""))/*[445]*/,
		decodeChars(prepareChars(""))/*[446]*/,
		decodeChars(prepareChars(""))/*[447]*/,
		decodeChars(prepareChars(""))/*[448]*/,
		decodeChars(prepareChars(""))/*[449]*/,

		decodeChars(prepareChars(""))/*[450]*/,
		decodeChars(prepareChars(""))/*[451]*/,
		decodeChars(prepareChars(""))/*[452]*/,
		decodeChars(prepareChars(""))/*[453]*/,
		decodeChars(prepareChars(""))/*[454]*/,
		decodeChars(prepareChars(""))/*[455]*/,
		decodeChars(prepareChars(""))/*[456]*/,
		decodeChars(prepareChars(""))/*[457]*/,
		decodeChars(prepareChars(""))/*[458]*/,
		decodeChars(prepareChars(""))/*[459]*/,

		decodeChars(prepareChars(""))/*[460]*/,
		decodeChars(prepareChars(""))/*[461]*/,
		decodeChars(prepareChars(""))/*[462]*/,
		decodeChars(prepareChars(""))/*[463]*/,
		decodeChars(prepareChars(""))/*[464]*/,
		decodeChars(prepareChars(""))/*[465]*/,
		decodeChars(prepareChars(""))/*[466]*/,
		decodeChars(prepareChars(""))/*[467]*/,
		decodeChars(prepareChars(""))/*[468]*/,
		decodeChars(prepareChars(""))/*[469]*/
	};
	
	
	/**
	 * Matches the content against mWD_regExpOKEnSaisie and returns the runtime's match result as
	 * it is. Unlike fWD_verifieSiSaisieValide, there is no shortcut case, so the result depends
	 * entirely on the pattern set by the last fWD_bInitMasqueCP.
	 */
	public WDObjet fWD_valideEnSaisie( final WDObjet pContenu ) {
		// Opens the method context named by strings[2]. The finally block below closes it on
		// normal return and on exception alike, so the base class's start/end calls stay balanced.
		initExecMethodeClasse( strings[2] );
		try {
			// The argument is processed as parameter 1 before matching. getString hands the stored
			// pattern over as a plain Java String.
			return WDAPIChaine.verifieExpressionReguliere( WDParametre.traiterParametre(pContenu, 1, false, 16), mWD_regExpOKEnSaisie.getString() );
		}
		finally {
			finExecMethodeClasse();
		}
	}

	/**
	 * Returns the table row whose mWD_nomIso2 equals pPays. The table is rebuilt on every call, so
	 * pattern edits made to a row during one lookup never leak into the next. For a matched row
	 * with a positive mWD_nbChiffre, both pattern fields are rebuilt from a fixed prefix plus that
	 * count before return. If no row matches, a new GWDCSTInfoCP comes back instead. The method is
	 * static and touches no instance field.
	 */
	public static WDObjet fWD__getMasqueGenCodePostal( final WDObjet pPays ) {
		// Static methods use the static start call, which also takes a class-level name.
		// strings[281] is the same entry that init() passes to initDeclarationClasse.
		initExecMethodeStatiqueClasse( strings[337], strings[281] );
		try {
			// The key is processed once here and compared as-is with each row's mWD_nomIso2 in the
			// loop below.
			final WDObjet paysIso2 = WDParametre.traiterParametre(pPays, 1, false, 16);
			// Creates a one-dimensional table that starts with zero elements and grows when
			// setValeur fills it. The anonymous allocator tells the runtime how to create each
			// element: a new GWDCSTInfoCP, flagged as not dynamic, reported with type 36 and class
			// GWDCSTInfoCP.
			WDObjet codePostalTab = new WDTableauSimple( 1,new int[]{0} , 0, new IWDAllocateur()
			{
				// Returns a fresh object on each call, so every table slot gets its own
				// GWDCSTInfoCP and no two rows share state.
				public WDObjet creerInstance()
				{
					return new GWDCSTInfoCP();
				}
				public boolean isDynamique()
				{
					return false;
				}
				public int getTypeWL()
				{
					return 36;
				}
				public Class getClasseWD()
				{
					return GWDCSTInfoCP.class;
				}
			});

			// Fills the table with one element per inner series, in listed order, and that order
			// matters because the search stops at the first matching key. Rows come in two shapes.
			// One has three table strings followed by 0 and an id, sometimes with a trailing 1.
			// The other has one table string, two literal strings, a positive count and an id, and
			// never a sixth value. Several rows reuse the same pattern pair, for example
			// strings[237] with strings[255], and strings[296] with strings[128].
			codePostalTab.setValeur(new WDSerie(new WDObjet[]{
				new WDSerie(new WDObjet[]{new WDChaineU(strings[64]), new WDChaineU(""), new WDChaineU(""), new WDEntier4(5), new WDEntier4(5957)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[263]), new WDChaineU(strings[424]), new WDChaineU(strings[461]), new WDEntier4(0), new WDEntier4(5973), new WDEntier4(1)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[71]), new WDChaineU(""), new WDChaineU(""), new WDEntier4(4), new WDEntier4(5974)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[405]), new WDChaineU(""), new WDChaineU(""), new WDEntier4(4), new WDEntier4(5975)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[223]), new WDChaineU(""), new WDChaineU(""), new WDEntier4(4), new WDEntier4(5976)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[92]), new WDChaineU(""), new WDChaineU(""), new WDEntier4(4), new WDEntier4(5977)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[110]), new WDChaineU(strings[204]), new WDChaineU(strings[78]), new WDEntier4(0), new WDEntier4(5978), new WDEntier4(1)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[324]), new WDChaineU(strings[330]), new WDChaineU(strings[280]), new WDEntier4(0), new WDEntier4(5979), new WDEntier4(1)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[188]), new WDChaineU(""), new WDChaineU(""), new WDEntier4(5), new WDEntier4(5980)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[400]), new WDChaineU(""), new WDChaineU(""), new WDEntier4(5), new WDEntier4(5981)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[385]), new WDChaineU(""), new WDChaineU(""), new WDEntier4(5), new WDEntier4(5982)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[242]), new WDChaineU(strings[321]), new WDChaineU(strings[270]), new WDEntier4(0), new WDEntier4(5983), new WDEntier4(1)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[455]), new WDChaineU(strings[93]), new WDChaineU(strings[431]), new WDEntier4(0), new WDEntier4(5984)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[177]), new WDChaineU(strings[89]), new WDChaineU(strings[447]), new WDEntier4(0), new WDEntier4(5985)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[432]), new WDChaineU(strings[29]), new WDChaineU(strings[47]), new WDEntier4(0), new WDEntier4(5986), new WDEntier4(1)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[452]), new WDChaineU(""), new WDChaineU(""), new WDEntier4(6), new WDEntier4(5987)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[284]), new WDChaineU(strings[244]), new WDChaineU(strings[202]), new WDEntier4(0), new WDEntier4(10355), new WDEntier4(1)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[169]), new WDChaineU(""), new WDChaineU(""), new WDEntier4(4), new WDEntier4(10356)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[72]), new WDChaineU(""), new WDChaineU(""), new WDEntier4(5), new WDEntier4(10357)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[224]), new WDChaineU(strings[259]), new WDChaineU(strings[183]), new WDEntier4(0), new WDEntier4(10358), new WDEntier4(1)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[426]), new WDChaineU(""), new WDChaineU(""), new WDEntier4(4), new WDEntier4(10359)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[65]), new WDChaineU(""), new WDChaineU(""), new WDEntier4(4), new WDEntier4(10360)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[418]), new WDChaineU(strings[301]), new WDChaineU(strings[404]), new WDEntier4(0), new WDEntier4(10361), new WDEntier4(1)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[339]), new WDChaineU(strings[241]), new WDChaineU(strings[79]), new WDEntier4(0), new WDEntier4(10362), new WDEntier4(1)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[162]), new WDChaineU(strings[56]), new WDChaineU(strings[35]), new WDEntier4(0), new WDEntier4(10363)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[94]), new WDChaineU(strings[413]), new WDChaineU(strings[229]), new WDEntier4(0), new WDEntier4(10364), new WDEntier4(1)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[170]), new WDChaineU(strings[276]), new WDChaineU(strings[327]), new WDEntier4(0), new WDEntier4(10365)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[206]), new WDChaineU(strings[326]), new WDChaineU(strings[102]), new WDEntier4(0), new WDEntier4(10366), new WDEntier4(1)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[176]), new WDChaineU(""), new WDChaineU(""), new WDEntier4(5), new WDEntier4(10367)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[361]), new WDChaineU(strings[278]), new WDChaineU(strings[375]), new WDEntier4(0), new WDEntier4(10368), new WDEntier4(1)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[178]), new WDChaineU(""), new WDChaineU(""), new WDEntier4(4), new WDEntier4(10369)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[82]), new WDChaineU(""), new WDChaineU(""), new WDEntier4(2), new WDEntier4(10370)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[351]), new WDChaineU(""), new WDChaineU(""), new WDEntier4(4), new WDEntier4(10371)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[274]), new WDChaineU(strings[134]), new WDChaineU(strings[124]), new WDEntier4(0), new WDEntier4(10372)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[195]), new WDChaineU(strings[22]), new WDChaineU(strings[16]), new WDEntier4(0), new WDEntier4(10373), new WDEntier4(1)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[340]), new WDChaineU(strings[59]), new WDChaineU(strings[127]), new WDEntier4(0), new WDEntier4(10374)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[303]), new WDChaineU(strings[273]), new WDChaineU(strings[441]), new WDEntier4(0), new WDEntier4(10375), new WDEntier4(1)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[438]), new WDChaineU(strings[161]), new WDChaineU(strings[69]), new WDEntier4(0), new WDEntier4(10376), new WDEntier4(1)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[448]), new WDChaineU(strings[133]), new WDChaineU(strings[145]), new WDEntier4(0), new WDEntier4(10377), new WDEntier4(1)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[212]), new WDChaineU(""), new WDChaineU(""), new WDEntier4(5), new WDEntier4(10378)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[331]), new WDChaineU(""), new WDChaineU(""), new WDEntier4(6), new WDEntier4(10379)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[353]), new WDChaineU(strings[437]), new WDChaineU(strings[173]), new WDEntier4(0), new WDEntier4(10380)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[398]), new WDChaineU(strings[282]), new WDChaineU(strings[208]), new WDEntier4(0), new WDEntier4(10381)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[114]), new WDChaineU(""), new WDChaineU(""), new WDEntier4(7), new WDEntier4(10382)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[19]), new WDChaineU(""), new WDChaineU(""), new WDEntier4(6), new WDEntier4(10383)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[179]), new WDChaineU(strings[144]), new WDChaineU(strings[37]), new WDEntier4(0), new WDEntier4(10384)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[434]), new WDChaineU(strings[80]), new WDChaineU(strings[272]), new WDEntier4(0), new WDEntier4(10386)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[186]), new WDChaineU(""), new WDChaineU(""), new WDEntier4(5), new WDEntier4(10387)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[167]), new WDChaineU(""), new WDChaineU(""), new WDEntier4(4), new WDEntier4(10388)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[118]), new WDChaineU(strings[36]), new WDChaineU(strings[336]), new WDEntier4(0), new WDEntier4(10389), new WDEntier4(1)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[147]), new WDChaineU(strings[198]), new WDChaineU(strings[218]), new WDEntier4(0), new WDEntier4(10390)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[370]), new WDChaineU(strings[60]), new WDChaineU(strings[119]), new WDEntier4(0), new WDEntier4(10391)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[290]), new WDChaineU(strings[451]), new WDChaineU(strings[436]), new WDEntier4(0), new WDEntier4(10392)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[297]), new WDChaineU(strings[45]), new WDChaineU(strings[389]), new WDEntier4(0), new WDEntier4(10393), new WDEntier4(1)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[383]), new WDChaineU(""), new WDChaineU(""), new WDEntier4(5), new WDEntier4(10394)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[367]), new WDChaineU(""), new WDChaineU(""), new WDEntier4(5), new WDEntier4(10395)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[215]), new WDChaineU(""), new WDChaineU(""), new WDEntier4(6), new WDEntier4(10396)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[435]), new WDChaineU(""), new WDChaineU(""), new WDEntier4(5), new WDEntier4(10397)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[343]), new WDChaineU(strings[123]), new WDChaineU(strings[20]), new WDEntier4(0), new WDEntier4(10398)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[261]), new WDChaineU(""), new WDChaineU(""), new WDEntier4(5), new WDEntier4(10399)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[283]), new WDChaineU(""), new WDChaineU(""), new WDEntier4(4), new WDEntier4(10400)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[193]), new WDChaineU(""), new WDChaineU(""), new WDEntier4(5), new WDEntier4(10401)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[100]), new WDChaineU(strings[17]), new WDChaineU(strings[376]), new WDEntier4(0), new WDEntier4(10402), new WDEntier4(1)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[406]), new WDChaineU(strings[309]), new WDChaineU(strings[299]), new WDEntier4(0), new WDEntier4(10403)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[216]), new WDChaineU(""), new WDChaineU(""), new WDEntier4(3), new WDEntier4(10404)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[444]), new WDChaineU(""), new WDChaineU(""), new WDEntier4(4), new WDEntier4(10405)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[106]), new WDChaineU(strings[103]), new WDChaineU(strings[23]), new WDEntier4(0), new WDEntier4(10406)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[306]), new WDChaineU(strings[152]), new WDChaineU(strings[319]), new WDEntier4(0), new WDEntier4(10407), new WDEntier4(1)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[187]), new WDChaineU(strings[84]), new WDChaineU(strings[15]), new WDEntier4(0), new WDEntier4(10408), new WDEntier4(1)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[200]), new WDChaineU(strings[213]), new WDChaineU(strings[54]), new WDEntier4(0), new WDEntier4(10409), new WDEntier4(1)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[318]), new WDChaineU(strings[322]), new WDChaineU(strings[125]), new WDEntier4(0), new WDEntier4(10410)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[277]), new WDChaineU(""), new WDChaineU(""), new WDEntier4(3), new WDEntier4(10411)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[38]), new WDChaineU(strings[395]), new WDChaineU(strings[217]), new WDEntier4(0), new WDEntier4(10412)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[196]), new WDChaineU(strings[164]), new WDChaineU(strings[399]), new WDEntier4(0), new WDEntier4(10413), new WDEntier4(1)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[423]), new WDChaineU(strings[298]), new WDChaineU(strings[209]), new WDEntier4(0), new WDEntier4(10414)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[197]), new WDChaineU(strings[228]), new WDChaineU(strings[98]), new WDEntier4(0), new WDEntier4(10415)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[81]), new WDChaineU(""), new WDChaineU(""), new WDEntier4(4), new WDEntier4(10416)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[163]), new WDChaineU(strings[317]), new WDChaineU(strings[126]), new WDEntier4(0), new WDEntier4(10417)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[347]), new WDChaineU(strings[51]), new WDChaineU(strings[160]), new WDEntier4(0), new WDEntier4(10418)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[391]), new WDChaineU(strings[192]), new WDChaineU(strings[139]), new WDEntier4(0), new WDEntier4(10419), new WDEntier4(1)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[260]), new WDChaineU(strings[246]), new WDChaineU(strings[99]), new WDEntier4(0), new WDEntier4(10420)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[18]), new WDChaineU(strings[233]), new WDChaineU(strings[236]), new WDEntier4(0), new WDEntier4(10421), new WDEntier4(1)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[165]), new WDChaineU(strings[237]), new WDChaineU(strings[255]), new WDEntier4(0), new WDEntier4(10422)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[314]), new WDChaineU(strings[296]), new WDChaineU(strings[128]), new WDEntier4(0), new WDEntier4(10423)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[388]), new WDChaineU(strings[333]), new WDChaineU(strings[332]), new WDEntier4(0), new WDEntier4(10424), new WDEntier4(1)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[30]), new WDChaineU(""), new WDChaineU(""), new WDEntier4(7), new WDEntier4(10425)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[312]), new WDChaineU(strings[138]), new WDChaineU(strings[55]), new WDEntier4(0), new WDEntier4(10426), new WDEntier4(1)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[182]), new WDChaineU(strings[52]), new WDChaineU(strings[357]), new WDEntier4(0), new WDEntier4(10427)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[459]), new WDChaineU(strings[257]), new WDChaineU(strings[374]), new WDEntier4(0), new WDEntier4(10428), new WDEntier4(1)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[307]), new WDChaineU(strings[286]), new WDChaineU(strings[235]), new WDEntier4(0), new WDEntier4(10429), new WDEntier4(1)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[248]), new WDChaineU(""), new WDChaineU(""), new WDEntier4(5), new WDEntier4(10434)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[88]), new WDChaineU(""), new WDChaineU(""), new WDEntier4(3), new WDEntier4(10435)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[150]), new WDChaineU(strings[349]), new WDChaineU(strings[371]), new WDEntier4(0), new WDEntier4(10436), new WDEntier4(1)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[407]), new WDChaineU(strings[445]), new WDChaineU(strings[356]), new WDEntier4(0), new WDEntier4(10437), new WDEntier4(1)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[440]), new WDChaineU(""), new WDChaineU(""), new WDEntier4(5), new WDEntier4(10438)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[180]), new WDChaineU(strings[194]), new WDChaineU(strings[24]), new WDEntier4(0), new WDEntier4(10439)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[189]), new WDChaineU(""), new WDChaineU(""), new WDEntier4(5), new WDEntier4(10440)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[68]), new WDChaineU(""), new WDChaineU(""), new WDEntier4(6), new WDEntier4(10441)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[21]), new WDChaineU(""), new WDChaineU(""), new WDEntier4(5), new WDEntier4(10442)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[146]), new WDChaineU(""), new WDChaineU(""), new WDEntier4(5), new WDEntier4(10443)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[221]), new WDChaineU(""), new WDChaineU(""), new WDEntier4(5), new WDEntier4(10444)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[412]), new WDChaineU(strings[345]), new WDChaineU(strings[249]), new WDEntier4(0), new WDEntier4(10445), new WDEntier4(1)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[221]), new WDChaineU(""), new WDChaineU(""), new WDEntier4(6), new WDEntier4(10446)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[172]), new WDChaineU(""), new WDChaineU(""), new WDEntier4(5), new WDEntier4(10447)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[271]), new WDChaineU(strings[46]), new WDChaineU(strings[382]), new WDEntier4(0), new WDEntier4(10448)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[230]), new WDChaineU(strings[227]), new WDChaineU(strings[231]), new WDEntier4(0), new WDEntier4(10450), new WDEntier4(1)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[291]), new WDChaineU(strings[207]), new WDChaineU(strings[250]), new WDEntier4(0), new WDEntier4(10451)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[323]), new WDChaineU(""), new WDChaineU(""), new WDEntier4(5), new WDEntier4(10452)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[269]), new WDChaineU(""), new WDChaineU(""), new WDEntier4(4), new WDEntier4(10453)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[27]), new WDChaineU(""), new WDChaineU(""), new WDEntier4(4), new WDEntier4(10454)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[265]), new WDChaineU(strings[44]), new WDChaineU(strings[417]), new WDEntier4(0), new WDEntier4(10455), new WDEntier4(1)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[41]), new WDChaineU(strings[237]), new WDChaineU(strings[255]), new WDEntier4(0), new WDEntier4(10456)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[214]), new WDChaineU(strings[262]), new WDChaineU(strings[168]), new WDEntier4(0), new WDEntier4(10457), new WDEntier4(1)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[66]), new WDChaineU(""), new WDChaineU(""), new WDEntier4(5), new WDEntier4(10458)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[201]), new WDChaineU(strings[140]), new WDChaineU(strings[365]), new WDEntier4(0), new WDEntier4(10459)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[287]), new WDChaineU(strings[410]), new WDChaineU(strings[205]), new WDEntier4(0), new WDEntier4(10460)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[245]), new WDChaineU(strings[427]), new WDChaineU(strings[390]), new WDEntier4(0), new WDEntier4(10461), new WDEntier4(1)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[158]), new WDChaineU(strings[409]), new WDChaineU(strings[25]), new WDEntier4(0), new WDEntier4(10462)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[136]), new WDChaineU(strings[111]), new WDChaineU(strings[381]), new WDEntier4(0), new WDEntier4(10463)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[344]), new WDChaineU(""), new WDChaineU(""), new WDEntier4(3), new WDEntier4(10464)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[57]), new WDChaineU(strings[325]), new WDChaineU(strings[232]), new WDEntier4(0), new WDEntier4(10465)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[74]), new WDChaineU(""), new WDChaineU(""), new WDEntier4(4), new WDEntier4(10466)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[95]), new WDChaineU(""), new WDChaineU(""), new WDEntier4(5), new WDEntier4(10467)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[157]), new WDChaineU(strings[185]), new WDChaineU(strings[113]), new WDEntier4(0), new WDEntier4(10468)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[342]), new WDChaineU(""), new WDChaineU(""), new WDEntier4(5), new WDEntier4(10469)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[350]), new WDChaineU(strings[117]), new WDChaineU(strings[148]), new WDEntier4(0), new WDEntier4(10470)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[53]), new WDChaineU(strings[39]), new WDChaineU(strings[285]), new WDEntier4(0), new WDEntier4(10471)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[40]), new WDChaineU(strings[240]), new WDChaineU(strings[131]), new WDEntier4(0), new WDEntier4(10472)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[310]), new WDChaineU(strings[421]), new WDChaineU(strings[305]), new WDEntier4(0), new WDEntier4(10473), new WDEntier4(1)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[279]), new WDChaineU(strings[234]), new WDChaineU(strings[439]), new WDEntier4(0), new WDEntier4(10474), new WDEntier4(1)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[142]), new WDChaineU(strings[33]), new WDChaineU(strings[115]), new WDEntier4(0), new WDEntier4(10475), new WDEntier4(1)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[449]), new WDChaineU(""), new WDChaineU(""), new WDEntier4(5), new WDEntier4(10476)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[338]), new WDChaineU(""), new WDChaineU(""), new WDEntier4(6), new WDEntier4(10477)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[154]), new WDChaineU(""), new WDChaineU(""), new WDEntier4(5), new WDEntier4(10478)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[446]), new WDChaineU(""), new WDChaineU(""), new WDEntier4(5), new WDEntier4(10479)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[359]), new WDChaineU(""), new WDChaineU(""), new WDEntier4(4), new WDEntier4(10480)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[341]), new WDChaineU(strings[258]), new WDChaineU(strings[300]), new WDEntier4(0), new WDEntier4(10481)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[105]), new WDChaineU(strings[420]), new WDChaineU(strings[122]), new WDEntier4(0), new WDEntier4(10482)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[49]), new WDChaineU(""), new WDChaineU(""), new WDEntier4(4), new WDEntier4(10483)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[91]), new WDChaineU(strings[458]), new WDChaineU(strings[220]), new WDEntier4(0), new WDEntier4(10484)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[302]), new WDChaineU(strings[156]), new WDChaineU(strings[184]), new WDEntier4(0), new WDEntier4(10485)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[116]), new WDChaineU(strings[296]), new WDChaineU(strings[128]), new WDEntier4(0), new WDEntier4(10486)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[266]), new WDChaineU(""), new WDChaineU(""), new WDEntier4(4), new WDEntier4(10487)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[238]), new WDChaineU(strings[457]), new WDChaineU(strings[153]), new WDEntier4(0), new WDEntier4(10488)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[50]), new WDChaineU(strings[28]), new WDChaineU(strings[387]), new WDEntier4(0), new WDEntier4(10489), new WDEntier4(1)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[425]), new WDChaineU(""), new WDChaineU(""), new WDEntier4(4), new WDEntier4(10490)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[97]), new WDChaineU(strings[181]), new WDChaineU(strings[42]), new WDEntier4(0), new WDEntier4(10491)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[348]), new WDChaineU(""), new WDChaineU(""), new WDEntier4(4), new WDEntier4(10492)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[219]), new WDChaineU(""), new WDChaineU(""), new WDEntier4(5), new WDEntier4(10494)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[311]), new WDChaineU(strings[75]), new WDChaineU(strings[275]), new WDEntier4(0), new WDEntier4(10495)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[328]), new WDChaineU(""), new WDChaineU(""), new WDEntier4(5), new WDEntier4(10496)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[239]), new WDChaineU(""), new WDChaineU(""), new WDEntier4(4), new WDEntier4(10497)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[380]), new WDChaineU(""), new WDChaineU(""), new WDEntier4(5), new WDEntier4(10498)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[61]), new WDChaineU(strings[70]), new WDChaineU(strings[313]), new WDEntier4(0), new WDEntier4(10499)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[112]), new WDChaineU(strings[396]), new WDChaineU(strings[454]), new WDEntier4(0), new WDEntier4(10500)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[415]), new WDChaineU(strings[294]), new WDChaineU(strings[379]), new WDEntier4(0), new WDEntier4(10501), new WDEntier4(1)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[26]), new WDChaineU(strings[166]), new WDChaineU(strings[253]), new WDEntier4(0), new WDEntier4(10502)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[366]), new WDChaineU(strings[364]), new WDChaineU(strings[190]), new WDEntier4(0), new WDEntier4(10503)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[77]), new WDChaineU(strings[174]), new WDChaineU(strings[32]), new WDEntier4(0), new WDEntier4(10504)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[85]), new WDChaineU(strings[237]), new WDChaineU(strings[255]), new WDEntier4(0), new WDEntier4(10505)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[108]), new WDChaineU(strings[411]), new WDChaineU(strings[252]), new WDEntier4(0), new WDEntier4(10506)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[210]), new WDChaineU(strings[121]), new WDChaineU(strings[143]), new WDEntier4(0), new WDEntier4(10508)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[76]), new WDChaineU(""), new WDChaineU(""), new WDEntier4(6), new WDEntier4(10509)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[222]), new WDChaineU(""), new WDChaineU(""), new WDEntier4(6), new WDEntier4(10510)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[226]), new WDChaineU(strings[86]), new WDChaineU(strings[120]), new WDEntier4(0), new WDEntier4(10511)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[372]), new WDChaineU(""), new WDChaineU(""), new WDEntier4(5), new WDEntier4(10513)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[316]), new WDChaineU(strings[393]), new WDChaineU(strings[335]), new WDEntier4(0), new WDEntier4(10514)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[403]), new WDChaineU(strings[320]), new WDChaineU(strings[408]), new WDEntier4(0), new WDEntier4(10515), new WDEntier4(1)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[199]), new WDChaineU(strings[243]), new WDChaineU(strings[392]), new WDEntier4(0), new WDEntier4(10516), new WDEntier4(1)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[83]), new WDChaineU(strings[346]), new WDChaineU(strings[450]), new WDEntier4(0), new WDEntier4(10517)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[428]), new WDChaineU(strings[149]), new WDChaineU(strings[107]), new WDEntier4(0), new WDEntier4(10518)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[254]), new WDChaineU(strings[308]), new WDChaineU(strings[109]), new WDEntier4(0), new WDEntier4(10519)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[355]), new WDChaineU(""), new WDChaineU(""), new WDEntier4(5), new WDEntier4(10520)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[155]), new WDChaineU(strings[373]), new WDChaineU(strings[368]), new WDEntier4(0), new WDEntier4(10521), new WDEntier4(1)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[352]), new WDChaineU(""), new WDChaineU(""), new WDEntier4(5), new WDEntier4(10522)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[175]), new WDChaineU(""), new WDChaineU(""), new WDEntier4(4), new WDEntier4(10523)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[384]), new WDChaineU(strings[151]), new WDChaineU(strings[429]), new WDEntier4(0), new WDEntier4(10524), new WDEntier4(1)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[402]), new WDChaineU(strings[363]), new WDChaineU(strings[171]), new WDEntier4(0), new WDEntier4(10525), new WDEntier4(1)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[304]), new WDChaineU(strings[386]), new WDChaineU(strings[225]), new WDEntier4(0), new WDEntier4(10526), new WDEntier4(1)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[130]), new WDChaineU(""), new WDChaineU(""), new WDEntier4(5), new WDEntier4(10527)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[378]), new WDChaineU(strings[315]), new WDChaineU(strings[453]), new WDEntier4(0), new WDEntier4(10528)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[247]), new WDChaineU(strings[394]), new WDChaineU(strings[141]), new WDEntier4(0), new WDEntier4(10529)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[268]), new WDChaineU(""), new WDChaineU(""), new WDEntier4(6), new WDEntier4(10530)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[293]), new WDChaineU(""), new WDChaineU(""), new WDEntier4(6), new WDEntier4(10531)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[360]), new WDChaineU(strings[34]), new WDChaineU(strings[358]), new WDEntier4(0), new WDEntier4(10532)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[289]), new WDChaineU(strings[135]), new WDChaineU(strings[460]), new WDEntier4(0), new WDEntier4(10533)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[203]), new WDChaineU(strings[58]), new WDChaineU(strings[369]), new WDEntier4(0), new WDEntier4(10534)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[416]), new WDChaineU(strings[362]), new WDChaineU(strings[264]), new WDEntier4(0), new WDEntier4(10535)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[414]), new WDChaineU(""), new WDChaineU(""), new WDEntier4(5), new WDEntier4(10536)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[67]), new WDChaineU(strings[90]), new WDChaineU(strings[87]), new WDEntier4(0), new WDEntier4(10537)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[292]), new WDChaineU(strings[251]), new WDChaineU(strings[377]), new WDEntier4(0), new WDEntier4(10538)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[101]), new WDChaineU(""), new WDChaineU(""), new WDEntier4(5), new WDEntier4(10539)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[129]), new WDChaineU(""), new WDChaineU(""), new WDEntier4(6), new WDEntier4(10540)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[31]), new WDChaineU(strings[96]), new WDChaineU(strings[288]), new WDEntier4(0), new WDEntier4(10541)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[456]), new WDChaineU(strings[295]), new WDChaineU(strings[397]), new WDEntier4(0), new WDEntier4(10542), new WDEntier4(1)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[137]), new WDChaineU(strings[401]), new WDChaineU(strings[63]), new WDEntier4(0), new WDEntier4(10543), new WDEntier4(1)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[443]), new WDChaineU(strings[43]), new WDChaineU(strings[442]), new WDEntier4(0), new WDEntier4(10544), new WDEntier4(1)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[267]), new WDChaineU(strings[256]), new WDChaineU(strings[62]), new WDEntier4(0), new WDEntier4(10546)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[48]), new WDChaineU(strings[156]), new WDChaineU(strings[184]), new WDEntier4(0), new WDEntier4(10547)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[104]), new WDChaineU(strings[422]), new WDChaineU(strings[191]), new WDEntier4(0), new WDEntier4(10548)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[73]), new WDChaineU(strings[211]), new WDChaineU(strings[334]), new WDEntier4(0), new WDEntier4(10549), new WDEntier4(1)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[132]), new WDChaineU(strings[433]), new WDChaineU(strings[329]), new WDEntier4(0), new WDEntier4(10550)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[159]), new WDChaineU(""), new WDChaineU(""), new WDEntier4(4), new WDEntier4(10551)}),
				new WDSerie(new WDObjet[]{new WDChaineU(strings[419]), new WDChaineU(""), new WDChaineU(""), new WDEntier4(5), new WDEntier4(10552)})} ));

			//#      Je cherche le CP du pays donnée et je te donne son masque et son option 
			IWDParcours parcoursCodePostal = null;
			// The try/finally makes finParcours run whether the loop returns a match, runs out of
			// rows or throws. The null check covers a failure inside pourTout before the iterator
			// is assigned.
			try {
				// Walks codePostalTab, giving each row in turn to a GWDCSTInfoCP used as the loop
				// variable. getVariableParcours returns that variable below.
				parcoursCodePostal = WDParcoursFactory.pourTout(codePostalTab,new GWDCSTInfoCP(),null,null,null,0,2);
				// testParcours moves to the next row and reports whether one exists. After the
				// last row the loop ends and control falls through to the no-match return.
				while( parcoursCodePostal.testParcours() ) {
					// Both checks run only when assertions are active, so release behaviour never
					// depends on them. The first requires a non-zero mWD_IdsErreur on every row.
					// The second requires that any row whose mWD_option is not 0 has a
					// mWD_regExpSaisie different from the literal.
					if( WDAssert.isAssertionActive() ) {
						WDAPIAssert.dbgAssertion( parcoursCodePostal.getVariableParcours().checkType(GWDCSTInfoCP.class).mWD_IdsErreur.opDiff(0) );
					}
					if( WDAssert.isAssertionActive() ) {
						WDAPIAssert.dbgAssertion( parcoursCodePostal.getVariableParcours().checkType(GWDCSTInfoCP.class).mWD_option.opEgal(0, 0) || parcoursCodePostal.getVariableParcours().checkType(GWDCSTInfoCP.class).mWD_regExpSaisie.opDiff( "" ) );
					}
					// The first row in table order whose key equals paysIso2 ends the search. Any
					// later row with the same key is never reached.
					if( parcoursCodePostal.getVariableParcours().checkType(GWDCSTInfoCP.class).mWD_nomIso2.opEgal(paysIso2, 0)) {
						// When the count is positive, both patterns are overwritten. Each is a
						// prefix, strings[430] for the input pattern and strings[354] for the
						// output pattern, followed by the count's text and the literal. For a
						// count of 5, each pattern is its prefix followed by 5.
						if( parcoursCodePostal.getVariableParcours().checkType(GWDCSTInfoCP.class).mWD_nbChiffre.opSup( 0 ) ) {
							parcoursCodePostal.getVariableParcours().checkType(GWDCSTInfoCP.class).mWD_regExpSaisie.setValeur( new WDChaineU( strings[430] ).opPlus( parcoursCodePostal.getVariableParcours().checkType(GWDCSTInfoCP.class).mWD_nbChiffre ).opPlus( "" ) );
							parcoursCodePostal.getVariableParcours().checkType(GWDCSTInfoCP.class).mWD_regExpSortie.setValeur( new WDChaineU( strings[354] ).opPlus( parcoursCodePostal.getVariableParcours().checkType(GWDCSTInfoCP.class).mWD_nbChiffre ).opPlus( "" ) );

						}
						// Java evaluates the return expression before the finally blocks run. The
						// loop variable on the matched row is therefore taken before finParcours
						// closes the iteration, and the method context is closed after that.
						return parcoursCodePostal.getVariableParcours();
					}
				}
			}
			finally {
				if (parcoursCodePostal != null) {
					parcoursCodePostal.finParcours();
				}
			}

			// Reached only when no row's key equals paysIso2. fWD_bInitMasqueCP inspects this
			// instance's mWD_regExpSaisie to decide whether the lookup succeeded.
			return new GWDCSTInfoCP();
		}
		finally {
			// Closes the context opened by the static start call, including on the early return of
			// a matched row.
			finExecMethodeClasse();
		}
	}

	/**
	 * Handles all six arguments in position order, but only the content argument drives any
	 * action: when mWD_bMajuculeEnSaisie is true, the content is replaced by its uppercase form.
	 * The other five are processed and then ignored, which keeps the signature the runtime calls
	 * with. Nothing is returned, so any effect happens through setValeur on the processed content.
	 */
	public void fWD_formateEnSaisie( final WDObjet pPosCharError, final WDObjet pTouche, final WDObjet pControle, final WDObjet pContenu, final WDObjet pPos, final WDObjet pMode ) {
		initExecMethodeClasse( strings[469] );
		try {
			WDParametre.traiterParametre(pPosCharError, 1, false, 16);
			WDParametre.traiterParametre(pTouche, 2, false, 8);
			WDParametre.traiterParametre(pControle, 3, false, 8);
			final WDObjet sContenu = WDParametre.traiterParametre(pContenu, 4, false, 16);
			WDParametre.traiterParametre(pPos, 5, false, 8);
			WDParametre.traiterParametre(pMode, 6, false, 8);
			// The write happens only when uppercasing changes the text. For example, "ab12"
			// differs from "AB12" and is rewritten, while "AB12" is left alone with no write. If
			// the flag is false, the content is never read here.
			if( mWD_bMajuculeEnSaisie.getBoolean() && sContenu.opDiff( WDAPIChaine.majuscule(sContenu) )) {
				sContenu.setValeur( WDAPIChaine.majuscule(sContenu) );
			}
		}
		finally {
			finExecMethodeClasse();
		}
	}

	/**
	 * Prepares the content for leaving the field. It uppercases the content when the flag is set,
	 * then inserts a separator at a fixed position for four specific keys. All changes go through
	 * setValeur on the processed content object, including those made inside the local procedure,
	 * which receives that same object.
	 */
	public void fWD_formateEnSortie( final WDObjet pContenu ) {
		initExecMethodeClasse( strings[468] );
		try {
			final WDObjet sContenu = WDParametre.traiterParametre(pContenu, 1, false, 16);
			// The local procedure is an anonymous WDProcedureInterne. It reaches the enclosing
			// instance's mWD_regExpOKEnSortie through GWDCCMasqueCodePostal_PCS.this, so it always
			// sees the pattern from the last fWD_bInitMasqueCP.
			final WDProcedureInterne _RajouteEspaceSiManquant = new WDProcedureInterne() {
				// Computed once, when the anonymous class is initialised, by a similar
				// position-keyed XOR with its own five values. getNom returns it.
				private final static String nom = decryptChars(toCharArray(""));
				
				
				// This is the runtime's entry point for the procedure. It checks the argument
				// count, then dispatches to the two- or three-argument overload.
				@Override
				public void executer_void(final WDObjet ...ppParams) {
					// The count check runs before any element of ppParams is read.
					verifNbParametres(ppParams.length, 2);
					// Exactly two arguments go to the two-argument overload, which supplies a
					// one-space separator. Any other count passes the third element as the
					// separator.
					if( ppParams.length != 2 ) {
						fWD__RajouteEspaceSiManquant( ppParams[0], ppParams[1], ppParams[2] );
					}
					else {
						fWD__RajouteEspaceSiManquant( ppParams[0], ppParams[1]);
					}
				}
				
				
				@Override
				public String getNom() {
					return nom;
				}
				
				// Supplies the default separator of a single space. Both call sites in
				// fWD_formateEnSortie that omit the separator rely on it.
				public void fWD__RajouteEspaceSiManquant( final WDObjet sTxt, final WDObjet nPos ) {
					fWD__RajouteEspaceSiManquant( sTxt, nPos, new WDChaineU( " " )  );
				}
				// Inserts the separator at position nPos of sTxt, but only when sTxt matches the
				// output pattern and the separator is not already there. sTxt is used without
				// parameter processing, so setValeur writes straight into the object the caller
				// passed, which is sContenu.
				public void fWD__RajouteEspaceSiManquant( final WDObjet sTxt, final WDObjet nPos, final WDObjet sSeparateur ) {
					// Opens the procedure context. The finally block closes it, including on the
					// early return when the pattern does not match.
					initExecProcInterne();
					try {
						// nPos and sSeparateur are processed as parameters 2 and 3, matching their
						// positions in the call.
						final WDObjet nPos_c = WDParametre.traiterParametre(nPos, 2, false, 8);
						final WDObjet sSeparateur_c = WDParametre.traiterParametre(sSeparateur, 3, false, 16);
						// Text that does not match mWD_regExpOKEnSortie is left unchanged. A
						// separator is added only to text that matches before any insertion.
						if( !WDAPIChaine.verifieExpressionReguliere( sTxt ,  GWDCCMasqueCodePostal_PCS.this.mWD_regExpOKEnSortie.getString() ).getBoolean()) {
							return;
						}
						// The text is rebuilt only when the value extraireChaine gives for nPos
						// differs from the separator. This stops a separator that is already in
						// place from being added a second time.
						if( sTxt.extraireChaine(nPos_c.getInt()).opDiff( sSeparateur_c) ) {
							// Joins the first nPos characters, the separator and the text from
							// position nPos + 1 onward, so no character is dropped. For example,
							// with "ABCDEF", nPos 3 and a space, this gives "ABC" + " " + "DEF" =
							// "ABC DEF".
							sTxt.setValeur( WDAPIChaine.gauche(sTxt,nPos_c.getInt()).opPlus( sSeparateur_c ).opPlus( WDAPIChaine.milieu(sTxt,nPos_c.opPlus( 1 ).getInt() ) ) );

						}
					}
					finally {
						// Always balances initExecProcInterne, whether the method returns early,
						// completes or throws.
						finExecProcInterne();
					}
				}
				
				// Applies the same position-modulo-5 XOR scheme as decodeChars, with its own
				// values, and returns the result interned. Here the int result is cast back to
				// char explicitly.
				private static String decryptChars(char[] text) {
					for(int i = 0, size = text.length;i < size;i++) {
						text[i] = (char)(text[i]^(i%5 != 0 ? i%5 == 1 ? 10 : i%5 == 2 ? 52 : i%5 == 3 ? 83 : 127 : 117));
					}
					return new String(text).intern();
				}
				
				// Copies the string into a new array. A one-character input gets one extra XOR
				// before decryptChars applies its position-0 value.
				private static char [] toCharArray(String s)
				{
					char[] carsTable = s.toCharArray();
					if (carsTable.length == 1)
						carsTable[0] ^= 127;
					return carsTable;
				}

			};
			
			// Registers the procedure with the current call context before any of the calls below
			// use it.
			WDAppelContexte.getContexte().declarerProcedureInterne(_RajouteEspaceSiManquant);
			// Uppercasing runs before any separator insertion, so the pattern check inside the
			// procedure sees the uppercased text. Unlike the input-side method, it writes the
			// value unconditionally, without first comparing it to the current content.
			if( mWD_bMajuculeEnSaisie.getBoolean()) {
				sContenu.setValeur( WDAPIChaine.majuscule(sContenu) );
			}
			// The four tests are independent ifs, not else-ifs. Each compares mWD_pays with a
			// strings entry that also serves as a row key in the lookup table. The first two
			// insert a space after 3 and 4 characters; the last two pass an explicit separator at
			// positions 6 and 5.
			if( mWD_pays.opEgal( strings[110], 0 ) ) {
				// For example, if mWD_pays equals strings[110] and the content matches the output
				// pattern, a space is inserted after the third character, unless the check at
				// position 3 finds one already there.
				_RajouteEspaceSiManquant.executer_void( sContenu , new WDEntier4( 3 ) );
			}
			if( mWD_pays.opEgal( strings[324], 0 ) ) {
				_RajouteEspaceSiManquant.executer_void( sContenu , new WDEntier4( 4 ) );
			}
			if( mWD_pays.opEgal( strings[177], 0 ) ) {
				_RajouteEspaceSiManquant.executer_void( sContenu , new WDEntier4( 6 ), new WDChaineU( "" )  );
			}
			if( mWD_pays.opEgal( strings[432], 0 ) ) {
				_RajouteEspaceSiManquant.executer_void( sContenu , new WDEntier4( 5 ), new WDChaineU( "" )  );
			}
		}
		finally {
			// Closes the method context after the procedure calls, including when one of them
			// throws.
			finExecMethodeClasse();
		}
	}

	/**
	 * Reports whether content may leave the field. Valid content gives true. Invalid content also
	 * gives true unless mWD_bBloqueLaSortie is set, and only invalid content with blocking on
	 * gives false. This method never changes the content.
	 */
	public WDObjet fWD_valideEnSortie( final WDObjet pContenu ) {
		initExecMethodeClasse( strings[1] );
		try {
			final WDObjet sContenu = WDParametre.traiterParametre(pContenu, 1, false, 16);
			// Validity is delegated so that the entry and exit checks share one rule, including
			// its shortcut case.
			if( !fWD_verifieSiSaisieValide( sContenu).getBoolean()) {
				if( mWD_bBloqueLaSortie.getBoolean()) {
					return new WDBooleen( false );
				}
			}
			return new WDBooleen( true );
		}
		finally {
			finExecMethodeClasse();
		}
	}

	/**
	 * Checks content against the output pattern. It is used by fWD_valideEnSortie and can also be
	 * called directly.
	 */
	public WDObjet fWD_verifieSiSaisieValide( final WDObjet pContenu ) {
		initExecMethodeClasse( strings[467] );
		try {
			final WDObjet sContenu = WDParametre.traiterParametre(pContenu, 1, false, 16);
			// Returns true without running any regex when either the content or
			// mWD_regExpOKEnSortie equals the literal in the test.
			if( sContenu.opEgal( "", 0 ) || mWD_regExpOKEnSortie.opEgal("", 0) ) {
				return new WDBooleen( true );
			}
			// Otherwise the result is the runtime's regex match of the content against the output
			// pattern.
			return WDAPIChaine.verifieExpressionReguliere( sContenu ,mWD_regExpOKEnSortie.getString() );
		}
		finally {
			finExecMethodeClasse();
		}
	}

	/**
	 * Selects a row by pIso2 and copies its settings into the fields; returns false when no usable
	 * row was found. The order matters: mWD_pays and mWD_bBloqueLaSortie are written before the
	 * lookup, so on failure those two already hold the new values. The patterns, the error id and
	 * the uppercase flag keep whatever an earlier call stored.
	 */
	public WDObjet fWD_bInitMasqueCP( final WDObjet pIso2, final WDObjet pBloqueEnSortie ) {
		initExecMethodeClasse( strings[0] );
		try {
			// A local holder for the row option, read once at the end to set the uppercase flag.
			WDObjet option = new WDEntier4();
			final WDObjet sIso2 = WDParametre.traiterParametre(pIso2, 1, false, 16);
			// The second argument is processed as parameter 2 and stored as the blocking flag
			// whatever the lookup result.
			final WDObjet bBloqueEnSortie = WDParametre.traiterParametre(pBloqueEnSortie, 2, false, 1);
			mWD_pays.setValeur( sIso2 );
			mWD_bBloqueLaSortie.setValeur( bBloqueEnSortie );
			// A fresh local object takes the lookup result through setValeur. checkType then gives
			// typed access to its fields.
			WDObjet codePostal = new GWDCSTInfoCP();
			//Je recherche l'info sur le code postal 
			codePostal.setValeur( fWD__getMasqueGenCodePostal( sIso2) );
			// A mWD_regExpSaisie equal to the literal means no usable row. The method then returns
			// false before touching the patterns, the error id or the uppercase flag.
			if( codePostal.checkType(GWDCSTInfoCP.class).mWD_regExpSaisie.opEgal("", 0)) {
				return new WDBooleen( false );
			}
			// These three copies share one source row, so the input pattern, output pattern and
			// error id always come from the same table entry.
			this.mWD_regExpOKEnSaisie.setValeur( codePostal.checkType(GWDCSTInfoCP.class).mWD_regExpSaisie );
			this.mWD_regExpOKEnSortie.setValeur( codePostal.checkType(GWDCSTInfoCP.class).mWD_regExpSortie );
			this.mWD_idsErreurEnSortie.setValeur( codePostal.checkType(GWDCSTInfoCP.class).mWD_IdsErreur );
			option.setValeur( codePostal.checkType(GWDCSTInfoCP.class).mWD_option );
			// An option of 1 turns uppercasing on. No branch here writes false, so a later call
			// for a row with another option leaves the flag as it was.
			if( option.opEgal(1, 0)) {
				mWD_bMajuculeEnSaisie.setValeur(true);
			}
			return new WDBooleen( true );
		}
		finally {
			finExecMethodeClasse();
		}
	}
	/**
	 * Java runs the field initialisers after super() and before this body, so all six fields exist
	 * by the time initExecConstructeurClasse runs. The start/end pair encloses no other work.
	 */
	public GWDCCMasqueCodePostal_PCS() {
		super();
		initExecConstructeurClasse();
		finExecConstructeurClasse();
	}
	/**
	 * Returns the project singleton that this class belongs to. getEnsemble returns the same
	 * singleton.
	 */
	@Override
	public WDProjet getProjet() {
		return GWDPWDAndroid_WDL.getInstance();
	}
	
	/**
	 * Maps a member name to the field object itself, so a caller that writes through the result
	 * changes this instance. Each name is compared with String.equals, which is case-sensitive,
	 * against six table entries. For example, a name equal to strings[14] returns mWD_pays; a name
	 * matching none goes to the base class.
	 */
	@Override
	protected WDObjet getMembreByName(final String strNom) {
		if(strNom.equals( strings[14] )) {
			return mWD_pays;
		}
		if(strNom.equals( strings[465] )) {
			return mWD_regExpOKEnSaisie;
		}
		if(strNom.equals( strings[463] )) {
			return mWD_regExpOKEnSortie;
		}
		if(strNom.equals( strings[464] )) {
			return mWD_bMajuculeEnSaisie;
		}
		if(strNom.equals( strings[466] )) {
			return mWD_bBloqueLaSortie;
		}
		if(strNom.equals( strings[462] )) {
			return mWD_idsErreurEnSortie;
		}
		return super.getMembreByName(strNom);
	}
	
	/**
	 * Describes member n for the runtime's index-based member walk. Indices 0 to 5 map to the six
	 * fields in declaration order. Each case fills the same flags: instance member, serialisable,
	 * no serialisation name or mapping, copy options 0, not associated. Each case returns true to
	 * report that the member exists.
	 */
	@Override
	protected boolean getMembreByIndex(int n, final Membre pInfoMembre) {
		switch(n) {
			case 0 :
				pInfoMembre.m_refMembre = mWD_pays;
				pInfoMembre.m_strNomMembre = strings[10];
				pInfoMembre.m_bStatique = false;
				// Index 0's WL name uses the same table entry, strings[14], that getMembreByName
				// matches for mWD_pays.
				pInfoMembre.m_strNomMembreWL = strings[14];
				pInfoMembre.m_bSerialisable = true;
				pInfoMembre.m_strNomSerialisation = null;
				pInfoMembre.m_strMapping = null;
				pInfoMembre.m_nOptCopie = 0;
				pInfoMembre.m_nOptCopieEltTableau = 0;
				pInfoMembre.m_bAssocie = false;
				return true;
			case 1 :
				pInfoMembre.m_refMembre = mWD_regExpOKEnSaisie;
				pInfoMembre.m_strNomMembre = strings[4];
				pInfoMembre.m_bStatique = false;
				pInfoMembre.m_strNomMembreWL = strings[7];
				pInfoMembre.m_bSerialisable = true;
				pInfoMembre.m_strNomSerialisation = null;
				pInfoMembre.m_strMapping = null;
				pInfoMembre.m_nOptCopie = 0;
				pInfoMembre.m_nOptCopieEltTableau = 0;
				pInfoMembre.m_bAssocie = false;
				return true;
			case 2 :
				pInfoMembre.m_refMembre = mWD_regExpOKEnSortie;
				pInfoMembre.m_strNomMembre = strings[6];
				pInfoMembre.m_bStatique = false;
				pInfoMembre.m_strNomMembreWL = strings[3];
				pInfoMembre.m_bSerialisable = true;
				pInfoMembre.m_strNomSerialisation = null;
				pInfoMembre.m_strMapping = null;
				pInfoMembre.m_nOptCopie = 0;
				pInfoMembre.m_nOptCopieEltTableau = 0;
				pInfoMembre.m_bAssocie = false;
				return true;
			case 3 :
				pInfoMembre.m_refMembre = mWD_bMajuculeEnSaisie;
				pInfoMembre.m_strNomMembre = strings[13];
				pInfoMembre.m_bStatique = false;
				pInfoMembre.m_strNomMembreWL = strings[5];
				pInfoMembre.m_bSerialisable = true;
				pInfoMembre.m_strNomSerialisation = null;
				pInfoMembre.m_strMapping = null;
				pInfoMembre.m_nOptCopie = 0;
				pInfoMembre.m_nOptCopieEltTableau = 0;
				pInfoMembre.m_bAssocie = false;
				return true;
			case 4 :
				pInfoMembre.m_refMembre = mWD_bBloqueLaSortie;
				pInfoMembre.m_strNomMembre = strings[11];
				pInfoMembre.m_bStatique = false;
				pInfoMembre.m_strNomMembreWL = strings[9];
				pInfoMembre.m_bSerialisable = true;
				pInfoMembre.m_strNomSerialisation = null;
				pInfoMembre.m_strMapping = null;
				pInfoMembre.m_nOptCopie = 0;
				pInfoMembre.m_nOptCopieEltTableau = 0;
				pInfoMembre.m_bAssocie = false;
				return true;
			case 5 :
				pInfoMembre.m_refMembre = mWD_idsErreurEnSortie;
				pInfoMembre.m_strNomMembre = strings[8];
				pInfoMembre.m_bStatique = false;
				pInfoMembre.m_strNomMembreWL = strings[12];
				pInfoMembre.m_bSerialisable = true;
				pInfoMembre.m_strNomSerialisation = null;
				pInfoMembre.m_strMapping = null;
				pInfoMembre.m_nOptCopie = 0;
				pInfoMembre.m_nOptCopieEltTableau = 0;
				pInfoMembre.m_bAssocie = false;
				return true;
		}
		// Subtracting 6 numbers the base class's members after this class's own six. For example,
		// index 6 asks the base class for its index 0.
		return super.getMembreByIndex(n - 6, pInfoMembre);
	}
	
	/**
	 * This class declares no properties of its own, so index-based property access goes straight
	 * to the base class.
	 */
	@Override
	protected WDPropriete getProprieteByIndex(int n) {
		return super.getProprieteByIndex(n);
	}
	
	/**
	 * As with the index form, name-based property lookup is passed to the base class unchanged.
	 */
	@Override
	protected WDPropriete getProprieteByName(final String pStrNom) {
		return super.getProprieteByName(pStrNom);
	}
	
	/**
	 * Returns the same project singleton as getProjet.
	 */
	@Override
	public IWDEnsembleElement getEnsemble() {
		return GWDPWDAndroid_WDL.getInstance();
	}
	
	/**
	 * Returns the fixed value 1 regardless of any field.
	 */
	@Override
	public int getModeContexteHF() {
		return 1;
	}
	
	/**
	 * Declares the class to the runtime under strings[281], the same entry the static lookup
	 * passes as its class-level name.
	 */
	public static void init() {
			initDeclarationClasse( strings[281] );
			finDeclarationClasse();
	}
	
	/**
	 * Empty because the class holds no resources of its own; its six fields are plain runtime
	 * value objects.
	 */
	@Override
	protected void destructeur() {}
}
