/*
 * Parcelable creator for TagRecordText: reading is delegated to the record's Parcel constructor,
 * and newArray supplies typed arrays of the requested size.
 */
package fr.pcsoft.wdjava.nfc;

import android.os.Parcel;
import android.os.Parcelable;
import fr.pcsoft.wdjava.nfc.WDNFCManager.TagRecordText;

final class TagRecordTextCreator
		implements
			Parcelable.Creator<TagRecordText>
{
  @Override
  public TagRecordText createFromParcel(Parcel source) {
      return new TagRecordText(source);
  }

  @Override
  public TagRecordText[] newArray(int size) {
      return new TagRecordText[size];
  }
}
