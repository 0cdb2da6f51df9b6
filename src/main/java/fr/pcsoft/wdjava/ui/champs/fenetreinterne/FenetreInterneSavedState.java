/*
 * Carries the pager's position and the adapter's own Parcelable state through view state saving,
 * written after the base state and read back in the same order. When no class loader is given,
 * this class's loader is used and stored.
 */
package fr.pcsoft.wdjava.ui.champs.fenetreinterne;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import androidx.core.os.ParcelableCompat;
import androidx.core.os.ParcelableCompatCreatorCallbacks;

public class FenetreInterneSavedState extends View.BaseSavedState {

	private static final String[] toStringParts = {
			decrypt( toKeyChars( "" ) ), //$NON-NLS-1$
			decrypt( toKeyChars( "" ) ) //$NON-NLS-1$
	};
	
	int position;
	
	Parcelable adapterState;
	
	ClassLoader classLoader;
	
	/**
	 * The framework's loader is passed on, so the nested adapterState is unmarshalled with it.
	 */
	public static final Parcelable.Creator<FenetreInterneSavedState> CREATOR = ParcelableCompat.newCreator(new ParcelableCompatCreatorCallbacks<FenetreInterneSavedState>() {

		@Override
		public FenetreInterneSavedState createFromParcel( Parcel in, ClassLoader loader ) {
			return new FenetreInterneSavedState( in, loader );
		}

		@Override
		public FenetreInterneSavedState[] newArray( int size ) {
			return new FenetreInterneSavedState[size];
		}
	});

	FenetreInterneSavedState( Parcel in, ClassLoader loader ) {
		super( in );
		if (loader == null) {
			loader = getClass().getClassLoader();
		}
		// This order must match writeToParcel: the int position first, then the adapter
		// Parcelable; swapping them would misread the parcel.
		position = in.readInt();
		adapterState = in.readParcelable( loader );
		classLoader = loader;
	}

	/**
	 * Leaves position at 0 and adapterState and classLoader null until they are assigned.
	 */
	public FenetreInterneSavedState( Parcelable superState ) {
		super(superState);
	}

	@Override
	public void writeToParcel( Parcel out, int flags ) {
		super.writeToParcel( out, flags );
		out.writeInt( position );
		out.writeParcelable( adapterState, flags );
	}

	@Override
    public String toString() {
        // Joins the first part, the hex identity hash, the second part and the position.
        return new StringBuilder( FenetreInterneSavedState.toStringParts[0] ).append( Integer.toHexString( System.identityHashCode( this ) ) ).append(FenetreInterneSavedState.toStringParts[1]).append(position).append("").toString(); //$NON-NLS-1$
    }

	/**
	 * XORs each char with one of five constants picked by index modulo 5, then interns the string.
	 */
	private static String decrypt( char[] chars ) {
		for( int i = 0, l = chars.length; i < l; i++ ) {
			switch( i % 5 ) {
				case 0:
					chars[i] ^= 70;
					break;
				case 1:
					chars[i] ^= 21;
					break;
				case 2:
					chars[i] ^= 104;
					break;
				case 3:
					chars[i] ^= 11;
					break;
				default:
					chars[i] ^= 117;
			}
		}
		return new String( chars ).intern();
	}
	
	private static char[] toKeyChars( String pString ) {
		char[] result = pString.toCharArray();
		if( result.length == 1 ) {
			result[0] = (char)( 117 ^ result[0] );
		}
		return result;
	}
}
