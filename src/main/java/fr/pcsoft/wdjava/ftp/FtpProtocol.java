package fr.pcsoft.wdjava.ftp;

import fr.pcsoft.wdjava.core.CallbackSource;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.exception.ExecutionListener;

public interface FtpProtocol
{
   /**
    * Fermeture de la session
    */
   void close() throws ExecutionListener;
   
   /**
    * Téléchargement d'un fichier
    */
   int downloadFile( final String path, CallbackSource host,
         final int startPos, final WDObjet offset ) throws ExecutionListener;
   
   String getLine( int index ) throws ExecutionListener;
   
   String getReply( int handle, boolean mode ) throws ExecutionListener;
   
   /**
    * Lecture d'un enregistrement
    */
   String readRecord( String path, int size ) throws ExecutionListener;
   
   /**
    * Lecture d'une ligne
    */
   String readLine( String path, final int size, boolean atBlank )
         throws ExecutionListener;
   
   /**
    * Suppression d'un fichier
    */
   void deleteFile( String path ) throws ExecutionListener;
   
   void makeDirectory( String path ) throws ExecutionListener;
   
   /**
    * Upload d'un fichier
    */
   void uploadFile( String path, final WDObjet from ) throws ExecutionListener;
   
   void writeBlock( String path, final WDObjet from, final WDObjet to,
         int opt, byte[] data ) throws ExecutionListener;
   
   /**
    * Envoi de fichier (upload)
    */
   void putFile( String host, final String path ) throws ExecutionListener;
   
   /**
    * Libère la session
    */
   void dispose();
   
   /**
    * Ecriture dans un fichier
    */
   void writeFile( String host, final String path, CallbackSource callback,
         final int position ) throws ExecutionListener;
   
   boolean isOpen();
   
   String getCurrentDirectory() throws ExecutionListener;
   
   /**
    * Mode de la session
    */
   void setMode( String mode ) throws ExecutionListener;
   
   /**
    * Concatenation d'un fichier
    */
   void appendFile( String host, final String path, CallbackSource callback,
         final int position ) throws ExecutionListener;
   
   /**
    * Récupération du chemin de la session courante
    */
   String getCurrentPath() throws ExecutionListener;
   
   /**
    * Changement de répertoire.
    */
   void changeDirectory( String path ) throws ExecutionListener;
   
   /**
    * Récupère le nb de bytes transférés sur cette session.
    */
   long getBytesTransferred() throws ExecutionListener;
   
   String resolvePath( String path ) throws ExecutionListener;
   
   /**
    * Récupération du Statut
    */
   String getStatus() throws ExecutionListener;
   
   /**
    * Vérification d'un fichier
    */
   boolean checkFile( String file ) throws ExecutionListener;
   
   /**
    * Récupération de la taille d'un fichier
    */
   long getFileSize(String fullpath) throws ExecutionListener;
}
