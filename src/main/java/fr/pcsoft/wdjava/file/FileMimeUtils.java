/*
 * Maps a file name or extension to a MIME type string, and tests whether a file lies under the
 * directories that ContextCompat.getExternalFilesDirs reports. A lookup enters through
 * resolveMimeType, which pulls one part of the name with FileManager.extractPart and passes it to
 * getMimeType. getMimeType asks Android's MimeTypeMap first and falls back to a long chain of
 * comparisons against a shared table of strings. That table, encodedStrings, is a static array
 * built once at class initialization by passing each literal through toDecodeChars and then
 * decrypt; getMimeType and isInExternalStorage read it only by fixed index. Empty input and an
 * unmatched extension both come back as an empty string rather than null.
 */
package fr.pcsoft.wdjava.file;

import android.webkit.MimeTypeMap;

import androidx.core.content.ContextCompat;

import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.utils.StringUtils;

import java.io.File;
import java.io.IOException;

/**
 * Every member is static, and the only static data is encodedStrings, written once at class
 * initialization and only read afterwards.
 */
public class FileMimeUtils {
   
	// Déchiffrement XOR avec une clé cyclique de 5 valeurs
	private static final String decrypt(char[] src) {
		int length = src.length;
		// A zero-length array skips the loop entirely and is returned as it came in.
		for (int i = 0; length > i; i++) {
			char c = src[i];
			int keyIndex = i % 5;
			// The nested conditional gives keyIndex 0, 1, 2 and 3 a constant each, and sends every
			// other value to the innermost fallback. Since keyIndex is i % 5 with non-negative i,
			// that fallback is reached only for keyIndex 4.
			src[i] = (char) (c ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 20 : 82 : 9 : 27 : 114));
		}
		// intern() returns the JVM's canonical instance for this text, so equal decoded entries
		// share one String object; getMimeType still compares with equals, so its results do not
		// depend on this.
		return new String(src).intern();
	}

	/**
	 * toCharArray gives a fresh array, so decrypt's in-place writes never reach the literal
	 * itself. Only a one-character string gets an extra XOR with 0x14 before decrypt runs; decrypt
	 * then applies its own position-0 constant on top of it, while longer strings pass through
	 * unchanged.
	 */
	private static char[] toDecodeChars(String src) {
		char[] chars = src.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x14;
		}
		return chars;
	}

	/**
	 * Accepts an extension with or without its leading prefix character. The platform table is
	 * consulted first and the hand-written chain only when it has no answer, so a platform mapping
	 * always wins over any entry below.
	 */
	public static final String getMimeType( String szPath ) {
		// Input that StringUtils.isNullOrEmpty rejects yields the empty string, the same value as
		// an unmatched extension, so callers cannot tell the two cases apart.
		if( StringUtils.isNullOrEmpty( szPath ) )
			return "";
		// toLowerCase() uses the default locale. Both the platform lookup and every table
		// comparison below see this lowercased text, so mixed-case input is treated like its
		// lowercase form.
		String szExt = szPath.toLowerCase();
		String szExtWithDot = szExt;
		// Two forms are kept: szExt without its first character for MimeTypeMap, and szExtWithDot
		// with the prefix for the table. substring(1) needs at least one character, which the
		// empty check above guarantees.
		if (szExt.startsWith("")) {
			szExt = szExt.substring(1);
		} else {
			// Input that lacks the prefix gets it prepended here, so szExtWithDot has the prefixed
			// form on both paths while szExt keeps the bare form.
			szExtWithDot = "" + szExt;
		}
		// getSingleton() returns the process-wide map, and getMimeTypeFromExtension returns null
		// for an extension the platform does not know, which is what sends control on to the
		// table.
		String szType = MimeTypeMap.getSingleton().getMimeTypeFromExtension( szExt );
		// A non-null platform answer is returned as it is, without consulting the table, even when
		// the table also has an entry for the same input.
		if( null != szType ) {
			return szType;
		}
      
		// Type inconnu d'Android : correspondance manuelle par extension
		if( szExtWithDot.equals( encodedStrings[331] ) ) {
			// The chain is tested top to bottom and the first equal entry returns, so where one
			// entry is compared in several branches the earliest one decides. Every comparison and
			// every result is an index into encodedStrings, so these numbers must stay in step
			// with the order of that array.
			return encodedStrings[169];
		} else if( szExtWithDot.equals( encodedStrings[ 261 ] ) || szExtWithDot.equals( encodedStrings[ 243 ] ) || szExtWithDot.equals( encodedStrings[ 89 ] ) ) {

			// Three different inputs share one result here. Several branches group inputs this
			// way, so sending another input to an existing type means adding an equals test to
			// that group's condition.
			return encodedStrings[ 82 ];
		} else if( szExtWithDot.equals( encodedStrings[137] ) ) {
			return encodedStrings[47];
		} else if( szExtWithDot.equals( encodedStrings[104] ) ) {

			return encodedStrings[252];
		} else if( szExtWithDot.equals( encodedStrings[282] ) ) {
			return encodedStrings[281];
		} else if( szExtWithDot.equals( encodedStrings[152] ) || szExtWithDot.equals( encodedStrings[282] ) ) {
			return encodedStrings[184];
		} else if( szExtWithDot.equals( encodedStrings[255] ) || szExtWithDot.equals( encodedStrings[219] ) ) {
			return encodedStrings[142];
		} else if( szExtWithDot.equals(encodedStrings[127]) ) {
			return encodedStrings[71];
		} else if( szExtWithDot.equals(encodedStrings[128]) ) {
			return encodedStrings[5];
		} else if( szExtWithDot.equals(encodedStrings[185]) || szExtWithDot.equals(encodedStrings[91]) ) {
			return encodedStrings[257];
		} else if( szExtWithDot.equals(encodedStrings[223]) || szExtWithDot.equals(encodedStrings[296]) || szExtWithDot.equals(encodedStrings[79]) || szExtWithDot.equals(encodedStrings[212]) ) {
			// Any of four inputs reaches this result. Each || short-circuits at the first match,
			// so the order inside the condition changes only how many comparisons run, not the
			// outcome.
			return encodedStrings[160];
		} else if( szExtWithDot.equals(encodedStrings[262]) || szExtWithDot.equals(encodedStrings[269]) ) {

			return encodedStrings[67];
		} else if( szExtWithDot.equals(encodedStrings[173]) || szExtWithDot.equals(encodedStrings[81]) ) {
			return encodedStrings[280];
		} else if( szExtWithDot.equals(encodedStrings[182]) ) {

			return encodedStrings[51];
		} else if( szExtWithDot.equals(encodedStrings[119]) ) {

			return encodedStrings[122];
		} else if( szExtWithDot.equals(encodedStrings[121]) ) {
			return encodedStrings[161];
		} else if( szExtWithDot.equals(encodedStrings[138]) ) {

			return encodedStrings[333];
		} else if( szExtWithDot.equals(encodedStrings[298]) ) {

			return encodedStrings[329];
		} else if( szExtWithDot.equals(encodedStrings[316]) ) {

			return encodedStrings[275];
		} else if( szExtWithDot.equals(encodedStrings[147]) ) {
			return encodedStrings[276];
		} else if( szExtWithDot.equals(encodedStrings[53]) ) {

			return encodedStrings[195];
		} else if( szExtWithDot.equals(encodedStrings[158]) ) {
			return encodedStrings[268];
		} else if( szExtWithDot.equals(encodedStrings[73]) || szExtWithDot.equals(encodedStrings[310]) ) {

			return encodedStrings[23];
		} else if( szExtWithDot.equals(encodedStrings[95]) ) {
			// encodedStrings[5] is also returned by an earlier branch, so two distinct inputs
			// reach the same type through separate branches rather than one combined condition.
			return encodedStrings[5];
		} else if( szExtWithDot.equals(encodedStrings[253]) ) {

			return encodedStrings[325];
		} else if( szExtWithDot.equals(encodedStrings[205]) ) {

			return encodedStrings[286];
		} else if( szExtWithDot.equals(encodedStrings[239]) ) {

			return encodedStrings[305];
		} else if( szExtWithDot.equals(encodedStrings[273]) ) {

			return encodedStrings[207];
		} else if( szExtWithDot.equals(encodedStrings[231]) ) {

			return encodedStrings[224];
		} else if( szExtWithDot.equals(encodedStrings[27]) || szExtWithDot.equals(encodedStrings[74]) ) {
			return encodedStrings[232];
		} else if( szExtWithDot.equals(encodedStrings[140]) ) {
			return encodedStrings[166];
		} else if( szExtWithDot.equals(encodedStrings[83]) ) {

			return encodedStrings[323];
		} else if( szExtWithDot.equals(encodedStrings[289]) || szExtWithDot.equals(encodedStrings[299]) || szExtWithDot.equals(encodedStrings[192]) || szExtWithDot.equals(encodedStrings[101]) ) {
			return encodedStrings[198];
		} else if( szExtWithDot.equals(encodedStrings[254]) ) {
			return encodedStrings[151];
		} else if( szExtWithDot.equals(encodedStrings[97]) ) {

			return encodedStrings[300];
		} else if( szExtWithDot.equals(encodedStrings[218]) ) {

			return encodedStrings[162];
		} else if( szExtWithDot.equals(encodedStrings[315]) || szExtWithDot.equals(encodedStrings[60]) ) {

			return encodedStrings[177];
		} else if( szExtWithDot.equals(encodedStrings[99]) || szExtWithDot.equals(encodedStrings[126]) ) {

			return encodedStrings[199];
		} else if( szExtWithDot.equals(encodedStrings[72]) ) {

			return encodedStrings[248];
		} else if( szExtWithDot.equals(encodedStrings[215]) ) {
			return encodedStrings[284];
		} else if( szExtWithDot.equals(encodedStrings[88]) ) {
			return encodedStrings[151];
		} else if( szExtWithDot.equals(encodedStrings[216]) ) {
			return encodedStrings[22];
		} else if( szExtWithDot.equals(encodedStrings[328]) || szExtWithDot.equals(encodedStrings[267]) ) {
			return encodedStrings[123];
		} else if( szExtWithDot.equals(encodedStrings[179]) ) {
			return encodedStrings[31];
		} else if( szExtWithDot.equals(encodedStrings[56]) ) {
			return encodedStrings[190];
		} else if( szExtWithDot.equals(encodedStrings[172]) ) {
			return encodedStrings[240];
		} else if( szExtWithDot.equals(encodedStrings[203]) ) {
			return encodedStrings[249];
		} else if( szExtWithDot.equals(encodedStrings[222]) ) {
			return encodedStrings[112];
		} else if( szExtWithDot.equals(encodedStrings[263]) ) {
			return encodedStrings[191];
		} else if( szExtWithDot.equals(encodedStrings[260]) ) {
			return encodedStrings[245];
		} else if( szExtWithDot.equals(encodedStrings[337]) ) {
			return encodedStrings[10];
		} else if( szExtWithDot.equals(encodedStrings[15]) ) {
			return encodedStrings[26];
		} else if( szExtWithDot.equals(encodedStrings[90]) ) {
			return encodedStrings[233];
		} else if( szExtWithDot.equals(encodedStrings[304]) || szExtWithDot.equals(encodedStrings[11]) || szExtWithDot.equals(encodedStrings[246]) || szExtWithDot.equals(encodedStrings[100]) || szExtWithDot.equals(encodedStrings[41]) || szExtWithDot.equals(encodedStrings[320]) ) {

			// Six inputs map to encodedStrings[308]; this and the next branch are the two
			// six-input groups in the chain.
			return encodedStrings[308];
		} else if( szExtWithDot.equals(encodedStrings[313]) || szExtWithDot.equals(encodedStrings[180]) || szExtWithDot.equals(encodedStrings[143]) || szExtWithDot.equals(encodedStrings[77]) || szExtWithDot.equals(encodedStrings[334]) || szExtWithDot.equals(encodedStrings[278])  ) {

			return encodedStrings[66];
		} else if( szExtWithDot.equals(encodedStrings[259]) ) {
			return encodedStrings[327];
		} else if( szExtWithDot.equals(encodedStrings[303]) || szExtWithDot.equals(encodedStrings[214]) || szExtWithDot.equals(encodedStrings[244])) {

			return encodedStrings[258];
		} else if( szExtWithDot.equals(encodedStrings[309]) ) {

			return encodedStrings[20];
		} else if( szExtWithDot.equals(encodedStrings[132]) ) {

			return encodedStrings[34];
		} else if( szExtWithDot.equals(encodedStrings[318]) || szExtWithDot.equals(encodedStrings[193]) ) {

			return encodedStrings[311];
		} else if( szExtWithDot.equals(encodedStrings[58]) ) {

			return encodedStrings[225];
		} else if( szExtWithDot.equals(encodedStrings[230]) ) {

			return encodedStrings[336];
		} else if( szExtWithDot.equals(encodedStrings[271]) ) {

			return encodedStrings[287];
		} else if( szExtWithDot.equals(encodedStrings[335]) || szExtWithDot.equals(encodedStrings[156]) || szExtWithDot.equals(encodedStrings[6])|| szExtWithDot.equals(encodedStrings[14]) ) {

			// encodedStrings[177] is also the result of the earlier two-input branch, so six
			// inputs in all lead to it through two separate branches.
			return encodedStrings[177];
		} else if( szExtWithDot.equals(encodedStrings[285]) ) {

			return encodedStrings[171];
		} else if( szExtWithDot.equals(encodedStrings[170]) ) {

			return encodedStrings[157];
		} else if( szExtWithDot.equals(encodedStrings[279]) ) {

			return encodedStrings[92];
		} else if( szExtWithDot.equals(encodedStrings[64]) ) {

			return encodedStrings[194];
		} else if( szExtWithDot.equals(encodedStrings[154]) ) {
			return encodedStrings[202];
		} else if( szExtWithDot.equals(encodedStrings[43]) ) {
			return encodedStrings[9];
		} else if( szExtWithDot.equals(encodedStrings[290]) ) {

			return encodedStrings[19];
		} else if( szExtWithDot.equals(encodedStrings[209]) ) {
			return encodedStrings[235];
		} else if( szExtWithDot.equals(encodedStrings[13]) || szExtWithDot.equals(encodedStrings[213]) || szExtWithDot.equals(encodedStrings[272]) ) {

			// Three inputs share encodedStrings[178]; a new input added to this condition takes
			// effect only if no earlier branch already matches it.
			return encodedStrings[178];
		} else if( szExtWithDot.equals(encodedStrings[110]) ) {

			return encodedStrings[149];
		} else if( szExtWithDot.equals(encodedStrings[136]) ) {

			return encodedStrings[39];
		} else if( szExtWithDot.equals(encodedStrings[200]) ) {

			return encodedStrings[107];
		} else if( szExtWithDot.equals(encodedStrings[111]) ) {

			return encodedStrings[17];
		} else if( szExtWithDot.equals(encodedStrings[86]) ) {

			return encodedStrings[46];
		} else if( szExtWithDot.equals(encodedStrings[86]) ) {

			return encodedStrings[80];
		} else if( szExtWithDot.equals(encodedStrings[120]) ) {
			return encodedStrings[117];
		} else if( szExtWithDot.equals(encodedStrings[87]) ) {

			return encodedStrings[42];
		} else if( szExtWithDot.equals(encodedStrings[54]) ) {
			return encodedStrings[324];
		} else if( szExtWithDot.equals(encodedStrings[220]) ) {

			return encodedStrings[283];
		} else if( szExtWithDot.equals(encodedStrings[228]) || szExtWithDot.equals(encodedStrings[32]) || szExtWithDot.equals(encodedStrings[206]) || szExtWithDot.equals(encodedStrings[238]) ) {

			return encodedStrings[265];
		} else if( szExtWithDot.equals(encodedStrings[69]) ) {
			return encodedStrings[144];
		} else if( szExtWithDot.equals(encodedStrings[291]) ) {

			return encodedStrings[270];
		} else if( szExtWithDot.equals(encodedStrings[153]) ) {

			return encodedStrings[108];
		} else if( szExtWithDot.equals(encodedStrings[271]) ) {

			return encodedStrings[36];
		} else if( szExtWithDot.equals(encodedStrings[167]) || szExtWithDot.equals(encodedStrings[264]) || szExtWithDot.equals(encodedStrings[77]) ) {

			return encodedStrings[247];
		} else if( szExtWithDot.equals(encodedStrings[135]) ) {
			return encodedStrings[76];
		} else if( szExtWithDot.equals(encodedStrings[68]) ) {
			// Gives the same result, encodedStrings[76], as the branch just above, so those two
			// inputs behave as one group even though they are tested separately.
			return encodedStrings[76];
		} else if( szExtWithDot.equals(encodedStrings[332]) || szExtWithDot.equals(encodedStrings[196]) ) {

			return encodedStrings[109];
		} else if( szExtWithDot.equals(encodedStrings[57]) ) {

			return encodedStrings[277];
		} else if( szExtWithDot.equals(encodedStrings[274]) ) {
			return encodedStrings[295];
		} else if( szExtWithDot.equals(encodedStrings[130]) ) {

			return encodedStrings[50];
		} else if( szExtWithDot.equals(encodedStrings[251]) ) {
			return encodedStrings[40];
		} else if( szExtWithDot.equals(encodedStrings[44]) ) {

			return encodedStrings[94];
		} else if( szExtWithDot.equals(encodedStrings[288]) ) {

			return encodedStrings[30];
		} else if( szExtWithDot.equals(encodedStrings[113]) ) {

			return encodedStrings[188];
		} else if( szExtWithDot.equals(encodedStrings[164]) || szExtWithDot.equals(encodedStrings[226]) ) {

			return encodedStrings[78];
		} else if( szExtWithDot.equals(encodedStrings[293]) ) {

			return encodedStrings[28];
		} else if( szExtWithDot.equals(encodedStrings[25]) ) {

			return encodedStrings[294];
		} else if( szExtWithDot.equals(encodedStrings[70]) ) {

			return encodedStrings[163];
		} else if( szExtWithDot.equals(encodedStrings[16]) || szExtWithDot.equals(encodedStrings[93])) {

			return encodedStrings[176];
		} else if( szExtWithDot.equals(encodedStrings[4])) {

			return encodedStrings[292];
		} else if( szExtWithDot.equals(encodedStrings[174]) ) {

			return encodedStrings[165];
		} else if( szExtWithDot.equals(encodedStrings[237]) ) {

			return encodedStrings[241];
		} else if( szExtWithDot.equals(encodedStrings[75]) || szExtWithDot.equals(encodedStrings[131]) || szExtWithDot.equals(encodedStrings[8]) ) {

			return encodedStrings[201];
		} else if( szExtWithDot.equals(encodedStrings[183]) ) {

			return encodedStrings[297];
		} else if( szExtWithDot.equals(encodedStrings[18]) ) {

			return encodedStrings[62];
		} else if( szExtWithDot.equals(encodedStrings[98]) ) {

			return encodedStrings[124];
		} else if( szExtWithDot.equals(encodedStrings[98]) ) {
			return encodedStrings[217];
		} else if( szExtWithDot.equals(encodedStrings[256]) ) {

			return encodedStrings[145];
		} else if( szExtWithDot.equals(encodedStrings[253]) ) {

			return encodedStrings[139];
		} else if( szExtWithDot.equals(encodedStrings[2]) ) {

			return encodedStrings[139];
		} else if( szExtWithDot.equals(encodedStrings[37]) ) {
			return encodedStrings[23];
		} else if( szExtWithDot.equals(encodedStrings[208]) || szExtWithDot.equals(encodedStrings[229]) || szExtWithDot.equals(encodedStrings[63])  ) {

			return encodedStrings[317];
		} else if( szExtWithDot.equals(encodedStrings[266]) ) {

			return encodedStrings[85];
		} else if( szExtWithDot.equals(encodedStrings[55]) ) {

			// Same result as the branch directly above, encodedStrings[85], reached from a
			// different input.
			return encodedStrings[85];
		} else if( szExtWithDot.equals(encodedStrings[312]) ) {

			return encodedStrings[118];
		} else if( szExtWithDot.equals(encodedStrings[312]) ) {

			return encodedStrings[146];
		} else if( szExtWithDot.equals(encodedStrings[148]) ) {

			return encodedStrings[181];
		} else if( szExtWithDot.equals(encodedStrings[197]) ) {
			return encodedStrings[141];
		} else if( szExtWithDot.equals(encodedStrings[150]) ) {
			return encodedStrings[7];
		} else if( szExtWithDot.equals(encodedStrings[35]) ) {
			return encodedStrings[134];
		} else if( szExtWithDot.equals(encodedStrings[326]) ) {

			return encodedStrings[302];
		} else if( szExtWithDot.equals(encodedStrings[319]) ) {

			return encodedStrings[48];
		} else if( szExtWithDot.equals(encodedStrings[186]) ) {

			return encodedStrings[168];
		} else if( szExtWithDot.equals(encodedStrings[33]) ) {

			return encodedStrings[204];
		} else if( szExtWithDot.equals(encodedStrings[189]) || szExtWithDot.equals(encodedStrings[125]) ) {

			return encodedStrings[155];
		} else if( szExtWithDot.equals(encodedStrings[210]) || szExtWithDot.equals(encodedStrings[314]) || szExtWithDot.equals(encodedStrings[227]) ) {

			return encodedStrings[242];
		} else if( szExtWithDot.equals(encodedStrings[115]) ) {
			return encodedStrings[175];
		} else if( szExtWithDot.equals(encodedStrings[250]) ) {
			// Same result as the branch just above, encodedStrings[175], for a second input.
			return encodedStrings[175];
		} else if( szExtWithDot.equals(encodedStrings[21]) ) {

			return encodedStrings[3];
		} else if( szExtWithDot.equals(encodedStrings[106]) ) {
			// From here a run of single-input branches all return encodedStrings[71], the result
			// also given by the earlier branch comparing encodedStrings[127]; together they act as
			// one group of inputs for that type.
			return encodedStrings[71];
		} else if( szExtWithDot.equals(encodedStrings[38]) ) {
			return encodedStrings[71];
		} else if( szExtWithDot.equals(encodedStrings[0]) ) {
			return encodedStrings[71];
		} else if( szExtWithDot.equals(encodedStrings[221]) ) {
			return encodedStrings[71];
		} else if( szExtWithDot.equals(encodedStrings[65]) ) {
			return encodedStrings[71];
		} else if( szExtWithDot.equals(encodedStrings[236]) ) {
			return encodedStrings[71];
		} else if( szExtWithDot.equals(encodedStrings[301]) ) {
			return encodedStrings[71];
		} else if( szExtWithDot.equals(encodedStrings[1])) {
			return encodedStrings[71];
		} else if( szExtWithDot.equals(encodedStrings[127]) ) {
			return encodedStrings[71];
		} else if( szExtWithDot.equals(encodedStrings[105]) ) {

			return encodedStrings[330];
		} else if( szExtWithDot.equals(encodedStrings[72]) ) {

			return encodedStrings[12];
		} else if( szExtWithDot.equals(encodedStrings[133]) || szExtWithDot.equals(encodedStrings[187]) ) {

			return encodedStrings[234];
		} else if( szExtWithDot.equals(encodedStrings[61]) ) {

			return encodedStrings[96];
		} else if( szExtWithDot.equals(encodedStrings[59]) ) {

			return encodedStrings[49];
		} else if( szExtWithDot.equals(encodedStrings[52]) ) {

			return encodedStrings[129];
		} else if( szExtWithDot.equals(encodedStrings[211]) ) {
			return encodedStrings[321];
		} else if( szExtWithDot.equals(encodedStrings[114]) ) {
			return encodedStrings[102];
		} else if( szExtWithDot.equals(encodedStrings[182]) ) {
			return encodedStrings[306];
		} else if( szExtWithDot.equals(encodedStrings[116]) ) {
			return encodedStrings[338];
		} else if( szExtWithDot.equals(encodedStrings[159]) ) {
			return encodedStrings[29];
		} else if( szExtWithDot.equals(encodedStrings[103]) ) {
			return encodedStrings[322];
		} else if( szExtWithDot.equals(encodedStrings[84]) ) {
			return encodedStrings[307];
		} else if( szExtWithDot.equals(encodedStrings[45]) ) {
			return encodedStrings[24];
		} else if( szExtWithDot.equals(encodedStrings[115]) ) {
			// When no branch matches, control falls through to the final empty-string return, the
			// same value given for empty input and distinct from null.
			return encodedStrings[24];
		} 
     
		// Extension inconnue
		return "";
	}

   
   /**
    * Pulls one part of the given name with FileManager.extractPart, using selector 8, and passes
    * it unchanged to getMimeType, so an empty part also yields an empty result.
    */
   public static final String resolveMimeType( String szNomFichier ) {
      return getMimeType( FileManager.extractPart( szNomFichier, 8));
   }

   public static final String resolveMimeType( File file ) {
      // Delegates with file.getPath(), so a null file throws NullPointerException before any
      // lookup, and a relative path is passed on as written rather than resolved.
      return resolveMimeType( file.getPath() );
   }

   
   public static final boolean isSharedFile( File fichier ) {
	   return false;
   }

   
   /**
    * Indique si le chemin canonique du fichier se trouve dans l'un des répertoires
    * de fichiers externes de l'application.
    */
   public static final boolean isInExternalStorage( File file ) {
      // Starts false and is set only when a matching directory is found, so it stays false when
      // the directory array is empty or every entry is null or does not match.
      boolean bInternalFile = false;
      String szPath;
      try {
         // getCanonicalPath resolves relative segments and symbolic links through the file system,
         // so a file reached through a link is tested by its real location. The call may touch the
         // disk and can throw IOException.
         szPath = file.getCanonicalPath();
      }
      catch( IOException e ) {
         // On failure the error is logged with the prefix from encodedStrings[339] plus the raw
         // path, and the method returns false instead of propagating the exception.
         DebugAssertLog.logError( encodedStrings[339] + file.getPath(), e);

         return false;
      }
      // getExternalFilesDirs returns one entry per external storage volume for the context
      // AppManager supplies, with null for a volume that is not currently available. A null type
      // asks for the top-level files directory of each volume.
      File externalPaths[] = ContextCompat.getExternalFilesDirs( AppManager.getInstance().getContext(), null );
      for( int i = 0; i < externalPaths.length; i++ ) {
         File externalPath = externalPaths[i];
         // The null check skips unavailable volumes. The test is a case-insensitive prefix match
         // of the canonical path against each directory's getPath; for example
         // /storage/x/files/a.txt matches the directory /storage/x/files, and the loop stops at
         // the first hit.
         if( externalPath != null && szPath.toLowerCase().startsWith( externalPath.getPath().toLowerCase() ) ) {
            bInternalFile = true;
            break;
         }
      }
      // true means the canonical path starts with one of the reported directories; false also
      // covers the case where canonicalization failed above.
      return bInternalFile;
   }
   
	/**
	 * Built once during class initialization, before any static method runs, by passing each
	 * literal through toDecodeChars and then decrypt. Entries are read only by position, from
	 * getMimeType's chain and the log message in isInExternalStorage, so inserting, removing or
	 * reordering entries silently changes which strings those indices pick.
	 */
	private static final String[] encodedStrings = {
		decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")),
		decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")),
		decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")),
		decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")),
		decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")),
		decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")),
		decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")),
		decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")),
		decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")),
		decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")),
		decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")),
		decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")),
		decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")),
		decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")),
		decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")),
		decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")),
		decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")),
		decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")),
		decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")),
		decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")),
		decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")),
		decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")),
		decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")),
		decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")),
		decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")),
		decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")),
		decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")),
		decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")),
		decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")),
		decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")),
		decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")),
		decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")),
		decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")),
		decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars("")), decrypt(toDecodeChars(""))
	};
}
