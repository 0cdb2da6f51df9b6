/*
 * Parcelable creator that rebuilds a WDNFCManager.TagNFC through its Parcel constructor and
 * allocates TagNFC arrays of the requested size.
 */
package fr.pcsoft.wdjava.nfc;

import android.os.Parcel;
import android.os.Parcelable;
import fr.pcsoft.wdjava.nfc.WDNFCManager.TagNFC;

final class TagNFCCreator
		implements
			Parcelable.Creator<TagNFC>
{
  @Override
  public TagNFC createFromParcel(Parcel source) {
      return new TagNFC(source);
  }

  @Override
  public TagNFC[] newArray(int size) {
      return new TagNFC[size];
  }
}
