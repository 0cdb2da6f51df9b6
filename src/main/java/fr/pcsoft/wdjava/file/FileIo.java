package fr.pcsoft.wdjava.file;

import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.StreamUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.CoreConstants;
import fr.pcsoft.wdjava.core.DataConverter;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * Classe fournissant les fonctions d'entrées/sorties sur les fichiers.
 */
public class FileIo {

    /**
     * Chaînes utilisées par la classe.
     */
    private final static String[] messageKeys = {
            /* 0*/toXorChars(decrypt("")),
            /* 1*/toXorChars(decrypt("")),
            /* 2*/toXorChars(decrypt("")),
            /* 3*/toXorChars(decrypt("")),
            /* 4*/toXorChars(decrypt("")),
            /* 5*/toXorChars(decrypt("")),
            /* 6*/toXorChars(decrypt("")),
            /* 7*/toXorChars(decrypt("")),
            /* 8*/toXorChars(decrypt("")),
            /* 9*/toXorChars(decrypt("")),
            /*10*/toXorChars(decrypt("")),
            /*11*/toXorChars(decrypt("")),
            /*12*/toXorChars(decrypt("")),
            /*13*/toXorChars(decrypt(""))
    };

    /**
     * Tableau des fichiers ouverts.
     */
    private static Hashtable openFiles       = null;

    /**
     * Générateur d'identifiant de fichier ouvert.
     */
    private static int       nextHandleId    = 0;

    /*
     * Enregistrement de l'écouteur d'application de la classe.
     */
    static {
        AppManager.getInstance().addListener(new FileCleanupHandler());
    }

    /**
     * Méthode permettant de lire une chaine de caractères dans un fichier.
     * 
     * @param handleId
     *            <br>
     *            l'identifiant de fichier ouvert renvoyé par openFile.
     * @return le contenu de la chaine de caractères lue.
     * 
     * @throws SizedEntry
     *             en cas d'erreur de lecture.
     */
    public static String readLine(int handleId) throws SizedEntry {
        String sLine = null;
        FileHandle loFile = getHandle(handleId);
        if (loFile == null) {
            WDErreurManager.raiseError(MessageFormatter.format(messageKeys[0],String.valueOf(handleId)));
        }

        RandomAccessFile fis = loFile.getRandomAccessFile();
        try {
            // On détermine le charset associé au fichier.
            String sCharsetCourant=loFile.getCharset();
            if (!StringUtils.isEmpty(sCharsetCourant)) {

                boolean bFinLigne = false;
                int iByte=-1;

                byte[] baCr="\r".getBytes(sCharsetCourant);
                byte[] baLf="\n".getBytes(sCharsetCourant);
                ByteArrayOutputStream baos=new ByteArrayOutputStream();
                while (!bFinLigne) {
                    iByte=fis.read();
                    if (iByte==-1){
                        bFinLigne=true;
                    }else if (iByte==baCr[0]){
                        // On lit la suite du retour chariot, qui doit être suivi d'un retour à la ligne
                        long iPcourant=fis.getFilePointer();
                        int nbCaractere=baCr.length;
                        int iPos=1;
                        while (iPos<nbCaractere && fis.read()==baCr[iPos]){
                            iPos++;
                        }
                        if (iPos==nbCaractere){
                            // on vérifie que le caractère suivant soit un retour à la ligne
                            nbCaractere=baLf.length;
                            iPos=0;
                            while (iPos<nbCaractere && fis.read()==baLf[iPos]){
                                iPos++;
                            }
                            if (iPos==nbCaractere){
                                bFinLigne=true;
                            }else{
                                baos.write(iByte);
                                // on repositionne le curseur juste après l'octet lu
                                fis.seek(iPcourant);
                            }
                        }else{
                            baos.write(iByte);
                            // on repositionne le curseur juste après l'octet lu
                            fis.seek(iPcourant);
                        }
                    }else if (iByte==baLf[0]){
                        // on vérifie que les octets suivants complètent le retour à la ligne
                        long iPcourant=fis.getFilePointer();
                        int nbCaractere=baLf.length;
                        int iPos=1;
                        while (iPos<nbCaractere && fis.read()==baLf[iPos]){
                            iPos++;
                        }
                        if (iPos==nbCaractere){
                            bFinLigne=true;
                        }else{
                            baos.write(iByte);
                            // on repositionne le curseur juste après l'octet lu
                            fis.seek(iPcourant);
                        }
                    }else {
                        baos.write(iByte);
                    }
                }
                byte[] baResult=baos.toByteArray();
                if (iByte!=-1 || baResult.length>0){
                    sLine=new String(baResult, sCharsetCourant);
                }else{
                    sLine=CoreConstants.EMPTY_STRING;
                }
            }else{
                StringBuffer loSb=new StringBuffer();
                boolean bFinLigne = false;
                int iByte=-1;
                while (!bFinLigne) {
                    iByte=fis.read();
                    if (iByte==-1||iByte==10){
                        bFinLigne=true;
                    }else if (iByte==13){
                        // on verifie que le caractère suivant est un 0a
                        long iPcourant=fis.getFilePointer();
                        if (fis.read()==10){
                            bFinLigne=true;
                        }else{
                            loSb.append((char)iByte);
                            // on repositionne le curseur juste après l'octet lu
                            fis.seek(iPcourant);
                        }
                    } else {
                        char carlu=(char)iByte;
                        if (iByte>127){
                            carlu=StringUtils.toAnsiChar(iByte);
                        }
                        loSb.append(carlu);
                    }
                }
                if (iByte==-1&&loSb.length()==0){
                    sLine=CoreConstants.EMPTY_STRING;
                }else{
                    sLine=loSb.toString();
                }
            }
        } catch( Exception ex ) {
            throw new SizedEntry(MessageFormatter.format(messageKeys[5],loFile.getFileName()),ex.getMessage());
        }
        return sLine;
    }

    /**
     * Ouvre un fichier dans le mode demandé.
     * 
     * @param io_poFile
     *            <br>
     *            le fichier à ouvrir.
     * @param ai_iOpenMode
     *            <br>
     *            le mode d'ouverture du fichier.
     * @return le fichier ouvert.
     */
    private static final synchronized FileHandle openHandle(File io_poFile, int ai_iOpenMode) throws IOException {
        FileHandle loHandle = new FileHandle(io_poFile, new Integer(nextHandleId++), ai_iOpenMode);
        if (openFiles == null) {
            openFiles = new Hashtable();
        }
        openFiles.put(loHandle.getId(), loHandle);
        return loHandle;
    }

    /**
     * Ouvre un fichier selon le mode d'ouverture spécifié.
     * 
     * @param as_sFilename
     *            <br>
     *            le nom du fichier à ouvrir.
     * @param ai_iOpenMode
     *            <br>
     *            le mode d'ouverture du fichier.
     * @return l'identifiant du fichier ouvert.
     * 
     * @throws SizedEntry
     *             si le fichier ne peut pas être ouvert.
     */
    public final static int openFile(String as_sFilename, int ai_iOpenMode) throws SizedEntry {
        int iRes = -1;

        // On regarde si le mode d'ouverture est en ajout de données.
        boolean bAjouter = false;
        if ((ai_iOpenMode & 0x800) == 0x800) {
            bAjouter = true;
        }
        // On regarde si le mode d'ouverture est en recréation de fichier.
        boolean bPurger = false;
        if ((ai_iOpenMode & 0x200) == 0x200) {
            bPurger = true;
        }
        // On regarde si le fichier doit être créé s'il n'existe pas.
        boolean bCreateIfNotExist = false;
        if ((ai_iOpenMode & 0x100) == 0x100) {
            bCreateIfNotExist = true;
        }
        // On détermine si le fichier à ouvrir en lecture uniquement ou pas.
        boolean bReadOnly = false;
        if ((ai_iOpenMode & 3) != 3 && (ai_iOpenMode & 1) == 1) {
            bReadOnly = true;
        }

        File loFile = FileManager.resolveFile(as_sFilename);

        // On crée ou on purge le fichier
        if (bPurger) {
            try {
                if (loFile.exists()) {
                    if (loFile.isDirectory()) {
                        throw new SizedEntry(MessageFormatter.format(messageKeys[10], loFile.getPath()));
                    }

                    if( !loFile.delete() ) {
                        throw new SizedEntry(MessageFormatter.format(messageKeys[8],loFile.toString()),MessageFormatter.format(messageKeys[11]));
                    }
                }
                if (loFile.getParentFile() != null) {
                    loFile.getParentFile().mkdirs();
                }
                loFile.createNewFile();
            } catch( IOException ex ) {
                throw new SizedEntry(MessageFormatter.format(messageKeys[8],loFile.toString()),ex.getMessage());
            }
        } else if (bCreateIfNotExist) {
            try {
                if (!loFile.exists()) {
                    if (loFile.getParentFile() != null) {
                        loFile.getParentFile().mkdirs();
                    }
                    loFile.createNewFile();
                }
            } catch( IOException ex ) {
                throw new SizedEntry(MessageFormatter.format(messageKeys[8],loFile.toString()),ex.getMessage());
            }
        } else {
            if (!loFile.exists()) {
                throw new SizedEntry(MessageFormatter.format(messageKeys[8],loFile.toString()),MessageFormatter.format(messageKeys[9]));
            }
        }

        try {
            // ouverture du fichier
            FileHandle loHandle = openHandle(loFile, (bReadOnly ? 0 : 1));

            // L'ouverture du fichier s'est correctement déroulée.
            if (loHandle != null) {
                // L'ouverture en position d'ajout
                if (bAjouter) {
                    RandomAccessFile raf = loHandle.getRandomAccessFile();
                    raf.seek(raf.length());
                }

                // Verrouillage du fichier si demandé.
                if ((ai_iOpenMode & 0x4000000) == 0x4000000) {
                    loHandle.setLocked(true);
                }

                // On renvoie la valeur de l'identifiant du fichier ouvert.
                iRes = loHandle.getId().intValue();

            }
            // L'ouverture de fichier correspondant au nom passé en paramètre à échouée.
            else {
                iRes = -1;
            }

        } catch( IOException ex ) {
            throw new SizedEntry(MessageFormatter.format(messageKeys[8],loFile.toString()),ex.getMessage());
        }

        return iRes;
    }

    /**
     * Méthode permettant de fermer tous les fichiers ouverts.
     * 
     */
    final static void closeAll() {
        // On ferme les fichiers restés ouverts.
        if (openFiles != null) {
            synchronized( openFiles ) {
                for( Iterator iteratorFiles = openFiles.values().iterator(); iteratorFiles.hasNext(); ) {
                    FileHandle loModel = (FileHandle)iteratorFiles.next();
                    if (loModel != null) {
                        try {
                            loModel.close();
                        } catch( IOException ex ) {
                            DebugAssertLog.logError(
                                    messageKeys[4]
                                            + loModel.getFileName(),
                                    ex);
                        }
                    }
                    iteratorFiles.remove();
                }
            }
        }
    }

    /**
     * Méthode permettant d'ecrire dans un fichier en partant d'un tableau d'octets (byte[]).
     * 
     * @param iHandle
     *            <br>
     *            le numéro de handle associé au fichier à écrire.
     * @param abData
     *            <br>
     *            le tableau d'octets contenant les données à écrire dans le fichier.
     * @param iLgMax
     *            <br>
     *            le nombre d'octets à écrire au maximum (-1 pour tout le tableau).
     * @param aBufEntete
     *            <br>
     *            les octets écrits avant les données (peut être null).
     * @return le nombre d'octets de données effectivement écrits.
     * 
     * @throws SizedEntry
     *             en cas d'écriture impossible.
     */
    public final static int writeBuffer(int iHandle, byte[] abData, int iLgMax, byte[] aBufEntete) throws SizedEntry {
        int iOctetsEcrits = 0;

        FileHandle loFile = getHandle(iHandle);
        if (loFile == null) {
            WDErreurManager.raiseError(MessageFormatter.format(messageKeys[0],String.valueOf(iHandle)));
        }

        // si le tableau de données est nul ou de longueur nulle, on ne fait rien
        if (abData == null || abData.length == 0) {
            return 0;
        }

        ByteArrayInputStream ais = null;
        try {
            RandomAccessFile raf = loFile.getRandomAccessFile();
            ais = new ByteArrayInputStream(abData);

            final int BUFFER_SIZE = 4096; // 4ko
            byte[] abBufferOctets = new byte[BUFFER_SIZE];

            int nbOctetsALire = iLgMax;
            if (nbOctetsALire == -1) {
                nbOctetsALire = abData.length;
            }

            int iNbMaxOctetsALire = BUFFER_SIZE;
            if (nbOctetsALire < BUFFER_SIZE) {
                iNbMaxOctetsALire = Math.max(0, nbOctetsALire);
            }

            int iTotalOctetsLus = 0;

            if (aBufEntete != null) {
                raf.write(aBufEntete);
            }

            int iNbOctetsLus = 0;
            while ((iNbOctetsLus = ais.read(abBufferOctets, 0, iNbMaxOctetsALire)) != -1) {
                raf.write(abBufferOctets, 0, iNbOctetsLus);

                iTotalOctetsLus += iNbOctetsLus;

                // S'il reste au plus un bloc à écrire, on ajuste la taille du prochain bloc.
                if (iTotalOctetsLus + iNbMaxOctetsALire >= nbOctetsALire) {
                    iNbMaxOctetsALire = nbOctetsALire - iTotalOctetsLus;
                    if (iTotalOctetsLus < nbOctetsALire)
                        continue;
                    else
                        break;
                }
            }

            iOctetsEcrits = iTotalOctetsLus;

        } catch( IOException ex ) {
            throw new SizedEntry(MessageFormatter.format(messageKeys[1],loFile.getFileName()),ex.getMessage()); 
        }finally {
            // Et on ferme les flux donc.
            if( ais != null ) {
                try {
                    ais.close();
                } catch( IOException ex ){
                    // on ne fait rien
                }
            }
        }
        return iOctetsEcrits;
    }

    /**
     * Méthode permettant de créer un fichier.
     * 
     * @param pathname
     *            <br>
     *            le chemin du fichier à créer.
     * @return l'identifiant du fichier créé.
     * 
     * @throws SizedEntry
     *             si le fichier ne peut pas être créé.
     */
    public final static int createFile(String pathname) throws SizedEntry {
        File loFile = FileManager.resolveFile(pathname);
        try {
            int iRet = -1;

            if (loFile.exists()) {
                BufferedWriter fluxSortie=null;   
                try{
                    fluxSortie = new BufferedWriter(new FileWriter(loFile));
                    fluxSortie.write("");
                }finally{
                    if(fluxSortie!=null){
                        fluxSortie.close();
                    }
                }
            }else{
                if (!loFile.getParentFile().exists()) {
                    throw new SizedEntry(MessageFormatter.format(messageKeys[13],loFile.toString()));
                }
                loFile.createNewFile();
            }
            FileHandle loHandle = openHandle(loFile, 1);
            // On regarde si le fichier à pu être ouvert.
            if (loHandle != null) {
                iRet = loHandle.getId().intValue();
            }
            return iRet;

        } catch( IOException ex ) {
            throw new SizedEntry(MessageFormatter.format(messageKeys[12],loFile.getPath()),ex.getMessage());
        }
    }

    /**
     * Écrit une chaine de caractères dans un fichier à partir de la position courante du pointeur de lecture dans le
     * fichier.
     * 
     * @param iHandle
     *            <br>
     *            le numéro de handle associé au fichier à écrire.
     * @param as_sData
     *            <br>
     *            la chaine de caractères à écrire dans le fichier.
     * @param iTailleMax
     *            <br>
     *            la longueur maximale à écrire.
     * @return le nombre de caractères écrits dans le fichier.
     * 
     * @throws SizedEntry
     *             en cas d'écriture impossible.
     */
    public final static int writeString(int iHandle, String as_sData, int iTailleMax) throws SizedEntry {
        int iNbEcrit = 0;
        FileHandle loFile = getHandle(iHandle);
        if (loFile == null) {
            WDErreurManager.raiseError(MessageFormatter.format(messageKeys[0],""+iHandle));
        }
        try {
            RandomAccessFile fos = loFile.getRandomAccessFile();
            if (iTailleMax >= 0) {
                as_sData = as_sData.substring(0, Math.min(iTailleMax, as_sData.length()));
            }
            fos.write(DataConverter.stringToBytesAppCharset(as_sData));
            iNbEcrit = as_sData.length();

        } catch( IOException ex ) {
            throw new SizedEntry(MessageFormatter.format(messageKeys[1],loFile.getFileName()),ex.getMessage());
        }

        return iNbEcrit;
    }

    /**
     * Écrit une chaine de caractères dans un fichier à partir de la position courante du pointeur de lecture dans le
     * fichier, suivie d'une fin de ligne.
     * 
     * @param iHandle
     *            <br>
     *            le numéro de handle associé au fichier à écrire.
     * @param as_sData
     *            <br>
     *            la chaine de caractères à écrire dans le fichier.
     * 
     * @exception SizedEntry
     *                si l'écriture échoue.
     */
    public final static void writeLine(int iHandle, String as_sData) throws SizedEntry {

        FileHandle loFile = getHandle(iHandle);
        if (loFile == null) {
            WDErreurManager.raiseError(MessageFormatter.format(messageKeys[0],""+iHandle));
        }

        try {
            loFile.getRandomAccessFile().writeBytes(as_sData + messageKeys[2]);
        } catch( IOException ex ) {
            throw new SizedEntry(MessageFormatter.format(messageKeys[1],loFile.getFileName()),ex.getMessage());
        }
    }

    /**
     * Cette méthode permet de changer le pointeur de la position de lecture dans le fichier.
     * 
     * @param iHandle
     *            <br>
     *            l'identifiant du fichier.
     * @param ai_iOrigin
     *            <br>
     *            l'origine du déplacement : 0 (début), 2 (fin) ou 1 (position courante).
     * @param ai_iOffset
     *            <br>
     *            le nombre d'octets de déplacement (positif ou négatif).
     * @return la nouvelle position du pointeur dans le fichier.
     * 
     * @throws SizedEntry
     *             en cas d'erreur.
     */
    public final static long seekTo(int iHandle, int ai_iOrigin, long ai_iOffset) throws SizedEntry {
        long iResult = -1;
        FileHandle loFile = getHandle(iHandle);
        if (loFile == null) {
            WDErreurManager.raiseError(MessageFormatter.format(messageKeys[0],String.valueOf(iHandle)));
        }

        try {
            RandomAccessFile fis = loFile.getRandomAccessFile();

            // Positionnement en début de fichier.
            if (ai_iOrigin == 0) {
                fis.seek(0);
            } else
            // Positionnement en fin de fichier.
            if (ai_iOrigin == 2) {
                fis.seek(fis.length());
            } else
            // Positionnement à la position courante.
            if (ai_iOrigin != 1) {
                // Origine inconnue : on signale l'erreur.
                WDErreurManager.raiseError(MessageFormatter.format(messageKeys[7]));
            }
            fis.seek(fis.getFilePointer() + ai_iOffset);
            // On renvoie la nouvelle position du pointeur dans le fichier.
            iResult = fis.getFilePointer();

        } catch( Exception ex ) {
            throw new SizedEntry(MessageFormatter.format(messageKeys[6],loFile.getFileName()),ex.getMessage());
        }

        return iResult;
    }

    /**
     * Écrit le contenu d'un tableau d'octets dans le fichier dont le nom est passée en paramètre, après avoir recréé
     * le fichier.
     * 
     * @param a_bData
     *            <br>
     *            le tableau d'octets à écrire du fichier
     * @param as_sFileName
     *            <br>
     *            le nom du fichier à écrire
     * @param aBufEntete
     *            <br>
     *            les octets écrits avant les données (peut être null).
     * @return true si l'écriture s'est bien passée, false dans le cas contraire
     */
    public final static boolean writeFileContent(byte[] a_bData, String as_sFileName, byte[] aBufEntete)
            throws SizedEntry {
        int iRet = -1;

        iRet = openFile(as_sFileName, 0x200);
        if (iRet >= 0) {

            try {
                writeBuffer(iRet, a_bData, -1, aBufEntete);
            } finally {
                closeFile(iRet);
            }
        } else {
            // Impossible d'ouvrir le fichier.
            return false;
        }
        return true;
    }

    /**
     * Définit la taille du fichier
     * 
     * @param iHandle
     *            le numéro de handle associé au fichier à traiter.
     * @param a_lLongueur
     *            la nouvelle taille du fichier
     * @throws SizedEntry
     *             si le nombre d'octets ne peut pas être fixé.
     */
    public final static void setFileLength(int iHandle, long a_lLongueur) throws SizedEntry {
        FileHandle loFile = getHandle(iHandle);
        if (loFile == null) {
            WDErreurManager.raiseError(MessageFormatter.format(messageKeys[0],""+iHandle));
        }

        RandomAccessFile laFile;
        try {
            laFile = loFile.getRandomAccessFile();

            // si la taille du fichier est égale à la taille initiale, on ne fait rien
            if (a_lLongueur == laFile.length()) {
                return;
            }

            laFile.setLength(a_lLongueur);
        } catch( IOException e ) {
            throw new SizedEntry(MessageFormatter.format(messageKeys[1],loFile.getFileName()),e.getMessage());
        }
    }

    /**
     * Lecture du contenu d'un fichier ouvert dans un tableau d'octets.
     * 
     * @param iHandle
     *            le numéro de handle associé au fichier à lire
     * @param abData
     *            le tableau de données dans lequel écrire le contenu lu
     * @param ai_iNbOctetsLus
     *            le nombre d'octets à lire dans le fichier.
     * @return le nombre d'octets lus.
     * 
     * @throws SizedEntry
     *             si la lecture échoue
     */
    public final static long readStreamInto(int iHandle, byte[] abData, int ai_iNbOctetsLus) throws SizedEntry {
        long lNbTotalOctetsLus = -1;

        FileHandle loFile = getHandle(iHandle);
        if (loFile == null) {
            WDErreurManager.raiseError(MessageFormatter.format(messageKeys[0],String.valueOf(iHandle)));
        }

        InputStream laFlux = null;
        try {
            // Création du canal de lecture.
            laFlux = StreamUtils.openInputStream(loFile.getFileName(), null);

            lNbTotalOctetsLus = StreamUtils.copyStream(laFlux, abData, ai_iNbOctetsLus);

        } catch( IOException e ) {
            throw new SizedEntry(MessageFormatter.format(messageKeys[5],loFile.getFileName()),e.getMessage());
        } finally {
            // Et on ferme les flux donc.
            StreamUtils.closeQuietly((Closeable) laFlux);
        }
        return lNbTotalOctetsLus;
    }

    /**
     * Écrit une chaine de caractères dans un fichier, après avoir recréé le fichier. Le fichier est automatiquement
     * refermé en fin de méthode.
     * 
     * @param as_sLigneCourante
     *            <br>
     *            la chaine de caractères à écrire.
     * @param as_sFile
     *            <br>
     *            le nom du fichier.
     * 
     * @return true si l'écriture a réussi.
     * 
     * @throws SizedEntry
     *             si l'écriture échoue.
     */
    public final static boolean appendToFile(String as_sLigneCourante, String as_sFile) throws SizedEntry {
        int iRet = -1;
        iRet = openFile(as_sFile, 0x200);
        if (iRet >= 0) {
            try {
                writeString(iRet, as_sLigneCourante, -1);
            } finally {
                closeFile(iRet);
            }
        } else {
            // Impossible d'ouvrir le fichier.
            return false;
        }
        return true;
    }

    /**
     * Retire de la liste des fichiers ouverts et ferme le fichier associé à l'handle donné.
     * 
     * @param iHandle
     *            <br>
     *            le numéro de handle du fichier.
     * @return le fichier fermé, ou null si l'handle est inconnu.
     * 
     * @throws IOException
     *             en cas d'erreur de fermeture.
     */
    private final static FileHandle removeHandle(int iHandle) throws IOException {
        FileHandle loResult = null;

        // On retire le fichier de liste des fichiers ouverts.
        if (openFiles != null) {
            synchronized( openFiles ) {
                loResult = (FileHandle)openFiles.remove(new Integer(iHandle));
                if (loResult != null) {
                    loResult.close();
                }
            }
        }
        return loResult;
    }

    /**
     * Ferme le fichier associé à l'handle donné.
     * 
     * @param iHandle
     *            <br>
     *            le numéro de handle du fichier.
     * @return 0 si réussite, -1 si échec
     * 
     * @throws SizedEntry
     *             en cas d'erreur de fermeture.
     */
    public final static int closeFile(int iHandle) throws SizedEntry {
        int iResult = -1;
        try {
            if (removeHandle(iHandle) != null) {
                iResult = 0;
            }
        } catch( IOException ex ) {
            throw new SizedEntry(MessageFormatter.format(messageKeys[3],""),ex.getMessage());
        }
        return iResult;
    }

    /**
     * Méthode permettant de récupérer le fichier associé à l'handle donné.
     * 
     * @param iHandle
     *            <br>
     *            le numéro de handle du fichier.
     * @return l'handle du fichier associé à l'identifiant d'handle donné ou null si l'identifiant est non valide.
     */
    private final static FileHandle getHandle(int iHandle) {
        FileHandle loResult = null;
        if (openFiles != null) {
            synchronized( openFiles ) {
                loResult = (FileHandle)openFiles.get(new Integer(iHandle));
            }
        }
        return loResult;
    }

    /**
     * Méthode permettant de lire un certain nombre d'octet dans un fichier.
     * 
     * @param iHandle
     *            <br>
     *            l'identifiant de fichier ouvert renvoyé par openFile.
     * @param ai_iNbOctetsLus
     *            <br>
     *            le nombre d'octet à lire dans le fichier.
     * @return le contenu du flux sous la forme d'un tableau d'octets lu.
     * 
     * @throws SizedEntry
     *             en cas d'erreur de lecture.
     */
    final public static byte[] readBytes(int iHandle, int ai_iNbOctetsLus) throws SizedEntry {
        ByteArrayOutputStream baos = null;
        byte[] baResult = null;
        FileHandle loFile = getHandle(iHandle);
        if (loFile == null) {
            WDErreurManager.raiseError(MessageFormatter.format(messageKeys[0],String.valueOf(iHandle)));
        }

        try {
            RandomAccessFile fis = loFile.getRandomAccessFile();

            final int BUFFER_SIZE = 4096; // 4ko
            byte[] abBufferOctets = new byte[BUFFER_SIZE];

            int iNbMaxOctetsALire = BUFFER_SIZE;

            baos = new ByteArrayOutputStream();

            // Si on souhaite lire moins que la taille d'un bloc (4Ko) on ne lit donc que cette quantité.
            if (ai_iNbOctetsLus < BUFFER_SIZE) {
                iNbMaxOctetsALire = Math.max(0, ai_iNbOctetsLus);
            }

            int iTotalOctetsLus = 0;
            int iNbOctetsLus = 0;
            while ((iNbOctetsLus = fis.read(abBufferOctets, 0, iNbMaxOctetsALire)) != -1) {
                baos.write(abBufferOctets, 0, iNbOctetsLus);

                iTotalOctetsLus += iNbOctetsLus;

                // S'il reste au plus un bloc à lire, on ajuste la taille du prochain bloc.
                if (iTotalOctetsLus + iNbMaxOctetsALire >= ai_iNbOctetsLus) {
                    iNbMaxOctetsALire = ai_iNbOctetsLus - iTotalOctetsLus;
                    if (iTotalOctetsLus < ai_iNbOctetsLus)
                        continue;
                    else
                        break;
                }
            }
            baResult = baos.toByteArray();

        } catch( IOException ex ) {
            throw new SizedEntry(MessageFormatter.format(messageKeys[5],loFile.getFileName()),ex.getMessage());
        } finally {
            // Et on ferme le flux donc.
            if (baos != null) {
                try {
                    baos.close();
                } catch( IOException ex ) {
                    // on ne fait rien
                }
            }
        }

        return baResult;
    }

    /**
     * Méthode permettant de récupérer le nom d'un fichier ouvert à partir de son identifiant.
     * 
     * @param iHandle
     *            le numéro du handle associé au fichier dont on veut récupérer le nom.
     * @return le nom du fichier (ou chaîne vide en cas d'erreur).
     */
    public final static String getFileName(int iHandle) {
        FileHandle loFile = getHandle(iHandle);
        String sResult = "";
        if (loFile != null) {
            sResult = loFile.getFileName();
        }
        return sResult;
    }

    /**
     * Décode une chaine : chaque caractère est xoré avec une clé qui dépend de sa position dans la chaine (modulo 5).
     * 
     * @param a_sChainCryptee
     *            <br>
     *            les caractères codés.
     * @return String la chaine décodée.
     */
    private static String toXorChars(char[] a_sChainCryptee) {
        int a = 0, b = a_sChainCryptee.length;

        for( ; b > a; a++ ) {
            int x = a_sChainCryptee[a];
            switch(a % 5) {
                case 0:
                    x ^= '|';
                    break;

                case 1:
                    x ^= '"';
                    break;

                case 2:
                    x ^= '$';
                    break;

                case 3:
                    x ^= '.';
                    break;

                default:
                    x ^= '9';
            }
            a_sChainCryptee[a] = (char)x;
        }
        return new String(a_sChainCryptee).intern();
    }

    /**
     * Convertit une chaine en tableau de caractères ; le premier caractère d'une chaine de moins de deux caractères
     * est xoré avec '9'.
     * 
     * @param a_sChainCryptee
     *            <br>
     *            la chaine codée.
     * @return les caractères de la chaine.
     */
    private static char[] decrypt(String a_sChainCryptee) {
        char[] loDecrypted = a_sChainCryptee.toCharArray();

        if (loDecrypted.length == 1) {
            loDecrypted[0] ^= '9';
        }

        return loDecrypted;
    }
}
