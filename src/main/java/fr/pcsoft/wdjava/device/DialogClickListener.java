/*
 * Handles the buttons of a FingerprintAuth dialog: neutral reports code 3 to the owner and cancels
 * it, negative cancels the dialog, and any other button is ignored.
 */
package fr.pcsoft.wdjava.device;

import android.content.DialogInterface;

class  DialogClickListener implements DialogInterface.OnClickListener
{    
    final FingerprintAuth owner;
	@Override
	public void onClick(DialogInterface dialogInterface, int idButton) {
		switch(idButton){
		case DialogInterface.BUTTON_NEUTRAL:
			owner.notifyState(3,"");
			owner.cancel();
			break;
		case DialogInterface.BUTTON_NEGATIVE: 
			dialogInterface.cancel();
		}
	}

	DialogClickListener(FingerprintAuth _owner)
	 {
		 super();
		 owner = _owner; 	
		 
	 }
}
