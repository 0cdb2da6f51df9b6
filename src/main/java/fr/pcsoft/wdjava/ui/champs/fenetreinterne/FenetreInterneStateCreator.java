package fr.pcsoft.wdjava.ui.champs.fenetreinterne;

import android.os.Parcel;

import androidx.core.os.ParcelableCompatCreatorCallbacks;

/**
 * Permet de recréer l'état sauvegardé depuis un Parcel.<br>
 * <p>
 *
 * @see ParcelableCompatCreatorCallbacks
 */
final class FenetreInterneStateCreator implements ParcelableCompatCreatorCallbacks<FenetreInterneSavedState>
{
   /**
    * Rebuilds a FenetreInterneSavedState with the given class loader, so that nested parcelables can be
    * resolved.
    */
   @Override
   public FenetreInterneSavedState createFromParcel(Parcel in, ClassLoader loader)
   {
      return new FenetreInterneSavedState(in, loader);
   }
   
   /**
    * Returns an empty typed array of the requested size, as the Parcelable creator contract
    * requires.
    */
   @Override
   public FenetreInterneSavedState[] newArray(int size)
   {
      return new FenetreInterneSavedState[size];
   }
}
//-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
// FIN
//-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
