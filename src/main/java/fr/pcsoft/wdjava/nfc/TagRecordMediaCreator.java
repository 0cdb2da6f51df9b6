/*
 * Parcelable creator for TagRecordMedia: reading is delegated to the record's Parcel constructor,
 * and newArray supplies typed arrays of the requested size.
 */
package fr.pcsoft.wdjava.nfc;

import android.os.Parcel;
import android.os.Parcelable;
import fr.pcsoft.wdjava.nfc.WDNFCManager.TagRecordMedia;

final class TagRecordMediaCreator
		implements
			Parcelable.Creator<TagRecordMedia>
{
  @Override
  public TagRecordMedia createFromParcel(Parcel source) {
      return new TagRecordMedia(source);
  }

  @Override
  public TagRecordMedia[] newArray(int size) {
      return new TagRecordMedia[size];
  }
}
