/*
 * Parcelable creator for TagRecordInconnu: it never reads the parcel and always returns the shared
 * INSTANCE.
 */
package fr.pcsoft.wdjava.nfc;

import android.os.Parcel;
import android.os.Parcelable;
import fr.pcsoft.wdjava.nfc.WDNFCManager.TagRecordInconnu;

final class TagRecordInconnuCreator
		implements
			Parcelable.Creator<TagRecordInconnu>
{
  @Override
  public TagRecordInconnu createFromParcel(Parcel source) {
      return TagRecordInconnu.INSTANCE;
  }
  
  @Override
  public TagRecordInconnu[] newArray(int size) {
      return new TagRecordInconnu[size];
  }
}
