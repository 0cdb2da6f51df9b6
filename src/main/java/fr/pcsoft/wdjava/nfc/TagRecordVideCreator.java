/*
 * Parcelable creator for TagRecordVide: it ignores the parcel and returns the shared INSTANCE, and
 * newArray gives a null-filled array.
 */
package fr.pcsoft.wdjava.nfc;

import android.os.Parcel;
import android.os.Parcelable;
import fr.pcsoft.wdjava.nfc.WDNFCManager.TagRecordVide;

final class TagRecordVideCreator
		implements
			Parcelable.Creator<TagRecordVide>
{
  @Override
  public TagRecordVide createFromParcel(Parcel source) {
      return TagRecordVide.INSTANCE;
  }
  
  @Override
  public TagRecordVide[] newArray(int size) {
      return new TagRecordVide[size];
  }

}
