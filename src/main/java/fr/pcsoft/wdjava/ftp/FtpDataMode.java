/*
 * Contract for parsing one listing line into an FtpFileEntry, with a style flag and release.
 */
package fr.pcsoft.wdjava.ftp;

public interface FtpDataMode
{
   /**
    * Parsing d'une ligne
    */
   FtpFileEntry parseLine( String dir, String line );
   
   public boolean isUnixStyle();
   
   void release();
}
