package fr.pcsoft.wdjava.jni;

import fr.pcsoft.wdjava.core.exception.ExecutionListener;

// Interface liee a la gestion d'une librairie JNI
public interface NativeLibrary {
	void load() throws ExecutionListener;
	void unload();
	String getPath();
}
