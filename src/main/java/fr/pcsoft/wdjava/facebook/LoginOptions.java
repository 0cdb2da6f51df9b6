/*
 * Holds the options for one Facebook login: application id, secret, email and two permission
 * lists, one for reading and one for publishing. addPermission sorts each entry into one of the
 * two lists, and the rest of the class treats them as a single sequence, reading permissions
 * first. hasAllPermissions compares this sequence, plus defaultPermission, with the permissions
 * granted to an access token.
 */
package fr.pcsoft.wdjava.facebook;

import com.facebook.AccessToken;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class LoginOptions {
	
	/**
	 * Starts as an empty string, but reset() sets it to null, so code reading it must handle both.
	 */
	String appId = ""; 
	/**
	 * Stays null until the first add; getReadCount and getPublishCount count a null list as zero.
	 */
	List<String> readPermissions = null;
	List<String> publishPermissions = null;
	String appSecret = null;
	String email = null;
	
	/**
	 * Built once when the class loads; hasAllPermissions always adds it to the permissions it
	 * requires.
	 */
	private static final String defaultPermission = decode(toChars(""));
	
	public LoginOptions() {
		
	}
	
	/**
	 * Strings are shared, but each non-null permission list is copied into a new ArrayList, so
	 * edits to the copy leave the source untouched.
	 */
	public LoginOptions( LoginOptions _other ) {
		appId = _other.appId;
		appSecret = _other.appSecret;
		email = _other.email;
		
		final List<String> readPerm = _other.readPermissions;
		if( readPerm!=null ) {
			readPermissions = new ArrayList<String>(readPerm);
		}
		
		final List<String> pubPerm = _other.publishPermissions;
		if( pubPerm!=null ) {
			publishPermissions = new ArrayList<String>(pubPerm);
		}
	}
	
	/**
	 * Unlike clearPermissions, this also drops both lists and sets appId to null instead of an
	 * empty string.
	 */
	public final void reset() {
		appId = null;
		if( readPermissions!=null ) {
			readPermissions.clear();
			readPermissions = null;
		}
		if( publishPermissions!=null ) {
			publishPermissions.clear();
			publishPermissions = null;
		}
		appSecret = null;
		email = null;
	}
	
	public final int getPermissionCount(){
		return getReadCount() + getPublishCount();
	}

	public final void addPermission( String _permission ) {
		// Anything FacebookRequests does not treat as a publish permission goes to the read list
		// without any check.
		if( FacebookRequests.isPublishPermission(_permission) ) {
			addPublishPermission(_permission);
		} else {
			// on par du principe que la permission est valide
			addReadPermission(_permission);
		}
	}

	public final void addReadPermission( String _permission ) {
		// Entries are stored in lowercase and never checked for duplicates, so adding "EMAIL"
		// twice gives two "email" entries.
		_permission = _permission.toLowerCase();
		
		// Gestion de la permission en lecture
		if( readPermissions==null ){
			readPermissions = new ArrayList<String>(4);
		}
		readPermissions.add(_permission);
	}

	public final void addPublishPermission( String _permission ) {
		_permission = _permission.toLowerCase();
		
		// Gestion de la permission en publication
		if( publishPermissions==null ){
			publishPermissions = new ArrayList<String>(4);
		}
		publishPermissions.add(_permission);
	}

	public final boolean hasAllPermissions( AccessToken _token ) {
		if( _token==null ) {
			return false;
		}
		
		final Set<String> perms = _token.getPermissions();

		// The set removes duplicates, so a permission listed twice is only required once.
		Set<String> inputPerms = new HashSet<String>();
		// on recopie les permissions dans un ensemble
		final int count = getPermissionCount();
		for( int i = 0; i<count; i++ ) {
			inputPerms.add(getPermission(i));
		}

		// on ajoute systématiquement la permission de base
		inputPerms.add(defaultPermission);

		// Example: with read ["email"] and publish ["publish_actions"], the token must grant both
		// of these and defaultPermission.
		return perms.containsAll(inputPerms);
	}

	public final String getPermission( int _index ) {
		final int rc = getReadCount();
		// Example: with 2 read and 1 publish entries, index 2 becomes publish index 0, and index 3
		// falls through to null.
		if( _index<rc ) {
			// on est sur la lecture
			return readPermissions.get(_index);
		} else {
			// on est sur l'écriture
			_index -= rc;
			if( _index>=0 && _index<getPublishCount() ) {
				return publishPermissions.get(_index);
			}
		}

		return null;
	}

	public final void removePermission( int _index ){
		final int rc = getReadCount();
		// Uses the same combined indexing as getPermission, and an index past the end of both
		// lists is ignored.
		if( _index<rc ) {
			// on est sur la lecture
			readPermissions.remove(_index);
		} else {
			// on est sur l'écriture
			_index -= rc;
			if( _index>=0 && _index<getPublishCount() ) {
				publishPermissions.remove(_index);
			}
		}
	}

	public final int getReadCount() {
		return (readPermissions!=null) ? readPermissions.size() : 0;
	}

	public final boolean hasReadPermissions() {
		return getReadCount()>0;
	}

	public final int getPublishCount() {
		return (publishPermissions!=null) ? publishPermissions.size() : 0;
	}

	public final boolean hasPublishPermissions() {
		return getPublishCount()>0;
	}

	/**
	 * Keeps the list objects and every other field, so later adds reuse the same lists.
	 */
	public final void clearPermissions() {
		if( readPermissions!=null ) {
			readPermissions.clear();
		}
		if( publishPermissions!=null ) {
			publishPermissions.clear();
		}
	}

	// décode une chaîne masquée par un XOR sur une clé de cinq caractères
	private static String decode(char[] cs) {
		int length = cs.length;
		for (int i = 0; length > i; i++) {
			char ch = cs[i];
			int k = i % 5;
			cs[i] = (char) (ch ^ (k != 0 ? k != 1 ? k != 2 ? k != 3 ? 125 : 73 : 71 : 48 : 10));
		}
		return new String(cs).intern();
	}

	private static char[] toChars(String s) {
		char[] cs = s.toCharArray();
		if (cs.length == 1) {
			cs[0] ^= 0x7d;
		}
		return cs;
	}
}
