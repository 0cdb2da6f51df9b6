/*
 * Describes a query source: its executable stream, file names and aliases by offset, logical name,
 * original SQL text and numeric id, plus release.
 */
package fr.pcsoft.wdjava.database.hf.requete.parsing;

import java.io.IOException;
import java.io.InputStream;

public interface WdrSource {
	public InputStream getExecWDR() throws IOException;
	public String getAliasFichier( int p_offset );
	public String getNomFichier( int p_offset );
	public String getNomFichierWDR();
	public String getNomLogique();
	public String getCodeSQLOriginal();
	public int getIdWDR();
	void release();	
}
