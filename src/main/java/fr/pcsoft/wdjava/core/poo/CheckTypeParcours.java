/*
 * Traverses a collection tied to a JniCollection, and refuses to start when the loop variable
 * cannot hold the collection's element class. The constructor passes the range, step and two flags
 * to CollectionTraversal and keeps the JniCollection. initialize runs the base setup first and
 * then checks the type.
 */
package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.parcours.base.CollectionTraversal;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;

class CheckTypeParcours
		extends CollectionTraversal {

	private static final String logTag = xorString("");

	@Override
	protected void initialize() {
		super.initialize();
		// A null result from checkType means the types don't match. The raised error names the
		// loop variable's type and describes the collection's element type.
		if (loopVariable.checkType(jniCollection
				.getElementClass()) == null) {
			WDErreurManager.declencherErreur(MessageFormatter
					.getFormattedString(logTag,
							loopVariable
									.getNomType(),
							DataConverter
									.getErrorMessage(jniCollection
											.getTypeElement())));
		}
	}

	CheckTypeParcours(JniCollection arg2, IWDCollection refVar,
			WDObjet nStart, WDObjet nEnd, WDObjet pas,
			boolean in, boolean out) {
		super(refVar, nStart, nEnd, pas, in, out);
		jniCollection = arg2;
	}

	// Decodes an obfuscated string constant.
	private static String xorString(String val) {
		char[] cle = new char[] { 63, 100, 117, 3, 82 };
		char[] szRes = val.toCharArray();
		if(szRes.length == 1)
			szRes[0] ^= 82;
		for(int i = 0, n = szRes.length; n > i; i++)
			szRes[i] ^= cle[i % 5];
		return new String(szRes).intern();
	}

	final JniCollection jniCollection;
}
