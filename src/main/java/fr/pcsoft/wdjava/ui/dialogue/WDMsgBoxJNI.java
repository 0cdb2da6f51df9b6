/*
 * Turns a message plus a bit-flag word into one of the DialogProvider dialogs and returns a
 * numeric button code. The low four bits of the flags pick the dialog kind. Each kind either calls
 * a yes/no style provider method and maps its answer to a code, or calls showObjectDialog with a
 * fixed set of labels and button values. On the main thread it uses the shared DialogProvider
 * instance; elsewhere a new console manager is built for the call.
 */
package fr.pcsoft.wdjava.ui.dialogue;

import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.thread.UiThreadDispatcher;

public class WDMsgBoxJNI
{
	/**
	 * Button result codes. Several share a value (YES and APPLY are 6, OK and ACK are 1, NO and
	 * SKIP are 4, CANCEL and CLOSE are 2), so callers cannot tell these pairs apart from the
	 * number alone.
	 */
	private static final int BUTTON_YES 		= 6;
	private static final int BUTTON_OK			= 1;
	private static final int BUTTON_NO			= 4;
	private static final int BUTTON_RETRY		= 7;
	private static final int BUTTON_ACK			= 1;
	private static final int BUTTON_CANCEL 	= 2;
	private static final int BUTTON_ABORT 		= 3;
	private static final int BUTTON_HELP			= 10;
	private static final int BUTTON_IGNORE 	= 5;
	private static final int BUTTON_SKIP 		= 4;
	private static final int BUTTON_APPLY 		= 6;
	private static final int BUTTON_CLOSE 	= 2;
	private static final int BUTTON_REPEAT 	= 5;
	private static final int BUTTON_BACK 		= 3;
	private static final int BUTTON_CONTINUE 	= 11;
	private static final int BUTTON_NONE		= 0;
	
	/**
	 * Built once when the class loads. The cases below index entries 0 to 8, and the default
	 * branch reads entry 5 through BUTTON_REPEAT.
	 */
	private static final String[] LABELS = {
		decodeChars(encodeChars("")),
		decodeChars(encodeChars("")),
		decodeChars(encodeChars("")),
		decodeChars(encodeChars("")),
		decodeChars(encodeChars("")),
		decodeChars(encodeChars("")),
		decodeChars(encodeChars("")),
		decodeChars(encodeChars("")),
		decodeChars(encodeChars(""))
	};

	public static final int afficherMsgBox(String message, String titre, long flags)
	{
		// Détermine si l'on est dans le Thread Dialogue ou non
		DialogProvider iDialog;
		if(UiThreadDispatcher.isMainThread())
		{
			iDialog = DialogProvider.getInstance();
		}// if
		else
		{
			// Off the main thread a fresh ConsoleDialogueManager is built for every call instead
			// of using getInstance.
			iDialog = new ConsoleDialogueManager();
		}// else
		
		// Analyse la demande
		int iRetour = DialogProvider.RESULT_NONE;
		// Only the low four bits count, so for example flags 0x23 selects case 3. Values 7 to 15
		// reach the default branch.
		switch ((int) (flags & 0xF))
		{
			case 0:
				iDialog.showDeferred(message, null, true);
				iRetour = BUTTON_OK;
				break;
			// A true confirmation gives 1, anything else gives 2.
			case 1:
				if(iDialog.showConfirm(message, DialogProvider.RESULT_NONE,null, true))
				{
					iRetour = BUTTON_OK;
				}// if
				else
				{
					iRetour = BUTTON_CANCEL;
				}// else
				break;
			// As in DialogProvider.showChoice, the int array holds the value of each button (3, 4,
			// 5 here), followed by the default index 0 and the cancel index 2.
			case 2:
				iRetour = iDialog.showObjectDialog(message, null,
																	 new String[] {
																		 							LABELS[1],
																		 							LABELS[4],
																		 							LABELS[6]
																	 },
																	 new int[]{ 3,
																		 							4,
																		 							5
																	 },
																	 0,
																	 2,
																	 1,
																	 "",
																	 0,
																	 0);

				break;
			// Three buttons with values 6, 7 and 2; the first is the default and the third is at
			// the cancel index.
			case 3:
				iRetour = iDialog.showObjectDialog(message, null,
						                               new String[]{
						                                              LABELS[0],
				                                                  LABELS[8],
				                                                  LABELS[7]
				                                                 },
				                               new int[]{ 6,
				                                          7,
				                                          2
				                                        },
				                               0,
				                               2,
				                               1,
				                               "",
				                               0,
				                               0);
				break;
			// Only an answer of 1 maps to 6; any other answer, including an unexpected one, yields
			// 7.
			case 4:
				int iAction = iDialog.showChoiceIndex(message, DialogProvider.RESULT_NONE,null,true);
				if(iAction == 1)
				{
					iRetour = BUTTON_YES;
				}// if
				else
				{
					iRetour = 7;
				}// else
				break;
			// Two buttons with values 4 and 2; the second, at index 1, is passed as the cancel
			// index.
			case 5:
				iRetour = iDialog.showObjectDialog(message, null,
                              new String[]{ LABELS[4],
                                            LABELS[7]
				                            },
				                            new int[]{4,
				                       	              2
				                            },
				                            0,
				                            1,
				                            1,
                              "",
                              0,
                              0);
				break;
			// Here the default is index 2 (value 11) and the cancel index is 0 (value 2), the
			// reverse of the other cases.
			case 6:
				iRetour = iDialog.showObjectDialog(message, null,
                              new String[]{ LABELS[7],
                                            LABELS[3],
                                            LABELS[2]
				                            },
				                            new int[]{2,
				                                      10,
				                       	              11
				                            },
				                            2,
				                            0,
				                            1,
                              "",
                              0,
                              0);
				break;
			default:
				// Logs a failure and returns -1 so the caller can carry on.
				DebugAssertLog.alwaysFail(LABELS[BUTTON_REPEAT]);
				iRetour = -1;// Tentative de continuation avec un code de retour inconnu
				break;
		}// switch

		return iRetour;
	}// afficherMsgBox

	/**
	 * XORs each char in place with one of five constants chosen by its index mod 5, then interns
	 * the result so equal labels share one String instance.
	 */
	private static String decodeChars(char[] tCar)
	{
		for (int i = 0, n = tCar.length; n > i; i++)
		{
			char c = tCar[i];
			switch (i % 5)
			{
			case 0:
				c ^= (char) (75);
				break;
			case 1:
				c ^= (char) (89);
				break;
			case 2:
				c ^= (char) (77);
				break;
			case 3:
				c ^= (char) (30);
				break;
			default:
				c ^= (char) (62);
			}
			tCar[i] = c;
		}
		return new String(tCar).intern();
	}// decodeChars()

	/**
	 * Copies the string to a char array. Only a one-character string has its char XORed with 62
	 * before decodeChars runs.
	 */
	private static char[] encodeChars(String chaine)
	{
		char[] table=chaine.toCharArray();
		if(table.length == 1)
		{
			table[0]^=(char)62;
		}// if
		return table;
	}// encodeChars()

}// class WDMsgBoxJNI
