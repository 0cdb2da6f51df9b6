/*
 * Parcelable creator for TagRecordUri: reading is delegated to the record's Parcel constructor,
 * and newArray supplies typed arrays of the requested size.
 */
package fr.pcsoft.wdjava.nfc;

import android.os.Parcel;
import android.os.Parcelable;
import fr.pcsoft.wdjava.nfc.WDNFCManager.TagRecordUri;

final class TagRecordUriCreator
		implements
			Parcelable.Creator<TagRecordUri>
{
  @Override
  public TagRecordUri createFromParcel(Parcel source) {
      return new TagRecordUri(source);
  }

  @Override
  public TagRecordUri[] newArray(int size) {
      return new TagRecordUri[size];
  }
}
