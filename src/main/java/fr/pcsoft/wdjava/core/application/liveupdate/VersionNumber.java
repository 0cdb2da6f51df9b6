/*
 * Parses a version string into up to four text components and orders versions component by
 * component. Components are compared as numbers when both sides are integers and as text
 * otherwise. toString formats the components through a decoded template, and equals holds exactly
 * when compareTo returns zero.
 */
package fr.pcsoft.wdjava.core.application.liveupdate;

import fr.pcsoft.wdjava.core.utils.StringUtils;

final class VersionNumber implements Comparable<VersionNumber> {
	/**
	 * Index 0 is the toString template. Index 1 is a regular expression whose matches parse
	 * removes before splitting.
	 */
	private static final String formatStrings[] = { 
		decryptChars(toCharKey("")),
		decryptChars(toCharKey(""))
	};
	private String build;
	private String major;
	private String minor;
	private String patch;

	public final String getBuild() {
		return this.build;
	}

	public final String getMajor() {
		return this.major;
	}

	public final String getMinor() {
		return this.minor;
	}

	public final String getPatch() {
		return this.patch;
	}

	@Override
	public final String toString() {
		return StringUtils.format(formatStrings[0], new String[] { 
			this.major, this.minor, this.build, this.patch });
	}

	public static VersionNumber parse(String s) throws LiveUpdateException {
		// The text is stripped, lowercased, then split; a null s throws NullPointerException
		// before the count check.
		String[] components = StringUtils.split(s.replaceAll(formatStrings[1], "").toLowerCase(), "");
		// One to four components are accepted; any other count raises LiveUpdateException with
		// code 1 and the original text.
		if (components==null || components.length<1 || components.length>4)
			throw new LiveUpdateException(LiveUpdateException.ERROR_CODE_PARAM_1,s);
			
		String major = components[0];
		// Missing trailing components become empty strings, which then compare as text.
		String build = components.length>1?components[1]:"";
		String minor = components.length>2?components[2]:"";
		String patch = components.length>3?components[3]:"";
		// The constructor takes major, minor, build, patch in that order, so the second component
		// lands in minor and the third in build.
		return new VersionNumber(major,build,minor,patch);
	}

	private VersionNumber(String major, String minor, String build, String patch) {
		this.major = major;
		this.minor = minor;
		this.build = build;
		this.patch = patch;
	}

	/**
	 * Precedence is major, then minor, then build, then patch, and the first nonzero difference
	 * decides.
	 */
	public final int compareTo(VersionNumber versionNumber) {
		int diff = compareComponent(this.major, versionNumber.major);
		if (diff == 0) {
			diff = compareComponent(this.minor, versionNumber.minor);
			if (diff == 0) {
				diff = compareComponent(this.build, versionNumber.build);
				if (diff == 0) {
					diff = compareComponent(this.patch, versionNumber.patch);
				}
			}
		}
		return diff;
	}

	// comparaison numérique si possible, sinon lexicographique
	private int compareComponent(String a, String b) {
		// Both strings must parse to get a numeric result: "10" against "9" gives 1. "10" against
		// "9a" falls back to String.compareTo and gives a negative value, because '1' sorts before
		// '9'.
		int v_a = 0;
		int v_b = 0;
		try {
			v_a = Integer.parseInt(a);
			v_b = Integer.parseInt(b);
		}
		catch (NumberFormatException e) {
			return a.compareTo(b);
		}
		return v_a - v_b;
	}

	@Override
	public final boolean equals(Object obj) {
		// An argument that is not a VersionNumber, null included, is never equal.
		if (!(obj instanceof VersionNumber))
			return false;
		return (compareTo((VersionNumber) obj) == 0);
	}

	// décode une chaîne chiffrée par XOR
	private static String decryptChars(char[] encodedChars) {
		int length = encodedChars.length;
		for (int i = 0; length > i; i++) {
			char ch = encodedChars[i];
			char key;
			switch (i % 5) {
				case 0:
					key = 99;
					break;
				case 1:
					key = 17;
					break;
				case 2:
					key = 91;
					break;
				case 3:
					key = 30;
					break;
				default:
					key = 19;
					break;
			}
			encodedChars[i] = (char) (ch ^ key);
		}
		return new String(encodedChars).intern();
	}

	private static char[] toCharKey(String encoded) {
		char[] encodedChars = encoded.toCharArray();
		if (encodedChars.length == 1) {
			encodedChars[0] ^= 19;
		}
		return encodedChars;
	}

}
