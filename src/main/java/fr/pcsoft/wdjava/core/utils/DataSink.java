/*
 * Contract for writing primitives, strings and byte arrays, any of which may throw IOException.
 */
package fr.pcsoft.wdjava.core.utils;

import java.io.IOException;

public interface DataSink {

	void writeDouble(double pvValue) throws IOException;

	void writeInt(int pvValue) throws IOException;

	void writeLong(long pvValue) throws IOException;

	void writeBoolean(boolean pvValue) throws IOException;

	/**
	 * String and byte writes take a size limit and report a boolean result.
	 */
	boolean writeString(String pvValue, int pvTailleMax) throws IOException;

	boolean writeBytes(byte[] pvValue, int pvTailleMax) throws IOException;

	void writeByte(int pvValue) throws IOException;
}
