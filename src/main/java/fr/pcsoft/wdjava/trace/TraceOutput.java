/*
 * Routes trace messages to the device log and, optionally, to a file, driven by option bits passed
 * to configure. Static fields hold state shared by the synchronized entry points: pendingReset
 * turns on log output, keepFile turns on file output, and logFile with currentFilePath hold the
 * open file. configure decodes the options and opens the file, write sends each message to the
 * outputs that are on, and closeFile ends a section. reset clears everything and also runs when
 * the application is released.
 */
package fr.pcsoft.wdjava.trace;

import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.file.FileManager;
import fr.pcsoft.wdjava.thread.UiThreadDispatcher;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;

public class TraceOutput {
	
	/**
	 * Fixed strings, by index: 0 is the system property name for the line separator, 1 the
	 * RandomAccessFile mode, 2 and 3 the parts placed around the project name in the default file
	 * path.
	 */
	private static final String[] stringKeys = {
		xorDecode(stringToChars("")),
    	xorDecode(stringToChars("")),
    	xorDecode(stringToChars("")),
    	xorDecode(stringToChars("")),
    };

	private static String currentFilePath = null;
    private static RandomAccessFile logFile = null;
    /**
     * Starts true so messages reach the device log before any configure call.
     */
    private static boolean pendingReset = true;
    /**
     * Starts false, so there is no file output until configure turns it on.
     */
    private static boolean keepFile = false;
    private static boolean appendMode = false;
	
	static {
		// Registered at class load so releasing the application triggers reset.
		AppManager.getInstance().addListener(new LogFlushListener());
	}
	
	/**
	 * Returns true when a file is open for the path. With reset set it empties an existing file
	 * first. It fails when the path names something that is not a file, when creating a missing
	 * file fails, or when opening throws.
	 */
	private static boolean openFile(String filePath, boolean reset) {
		// Reuses the open file for an unchanged path, so repeated writeLine calls don't reopen it.
		if (logFile != null && currentFilePath.equals(filePath)) {
            return true;
        }
		
        File fichier = FileManager.getFile(filePath);
        if (fichier.exists())
        {
            if (!fichier.isFile())
            {
                return false;
            }
            if (reset)
            {
                // A non-appending FileWriter that writes an empty string truncates the file to
                // zero length; errors are ignored.
                BufferedWriter writer = null;
                try
                {
                    writer = new BufferedWriter(new FileWriter(fichier));
                    writer.write("");
                }
                catch (IOException e) {
                }
                finally
                {
                    if (writer != null) {
                        try
                        {
                            writer.close();
                        }
                        catch (IOException localIOException) {}
                    }
                }
            }
        }
        else if (fichier.getParentFile().exists())
        {
            // Creates the missing file when its directory exists; a failed or refused creation
            // aborts.
            try
            {
                if (!fichier.createNewFile())
                {
                    return false;
                }
            }
            catch (IOException localIOException1)
            {
                return false;
            }
        }
        try
        {
            logFile = new RandomAccessFile(fichier, stringKeys[1]);
            // Moves to the end so new lines are added after existing content.
            logFile.seek(logFile.length());
            // writeLine passes this same path back, so it matches the reuse check above.
            currentFilePath = fichier.getPath();
            return true;
        }
        catch (Exception localException1) {}
        return false;
	}
	
	/**
	 * Option bits: 0x2 sets appendMode, 0x8 or 0x1000 turns on log output, 0x4 turns on file
	 * output and 0x10 empties the file on open. For example, options 0x0C sets pendingReset and
	 * keepFile, then opens the default file without clearing it.
	 */
	public static synchronized void configure(int options, String filePath)
    {
		boolean append = (options & 0x2) == 2;
		appendMode = append;
		if (LogDelegate.isSuppressed()) {
			return;
        }
		
        // Any open file is closed first, so each configure starts with a fresh open.
        if (logFile != null)
        {
            try
            {
                logFile.close();
            }
            catch (IOException localIOException) {}
            logFile = null;
            currentFilePath = null;
        }
        
 		// 0x8 or 0x1000 turns on device log output; file output then depends on 0x4.
 		if ((options & 0x8) == 8 || (options & 0x1000) == 4096)
        {
            pendingReset = true;
            keepFile = (options & 0x4) == 4;
            
            LogDelegate.onEnable();
        }
        else if ((options & 0x4) == 4)
        {
            // 0x4 alone turns the device log off and keeps only file output.
            pendingReset = false;
            keepFile = true;
        }
        
		// With 0x10 the file is opened even when file output is off, which truncates it.
		boolean clear = (options & 0x10) == 16;
		if (keepFile || clear)
        {
            // A null or empty path falls back to the app home directory plus a name built from the
            // project name.
            if ((filePath == null) || (filePath.equals("")))
            {
                String appName = AppManager.getInstance().getMainProject().getNomProjet();
                String path = FileManager.normalizePath(AppManager.getInstance().getHomeDirectory().getPath());
                filePath = path + stringKeys[2] + appName + stringKeys[3];
            }
            
            // On failure, tracing falls back to device log output only.
            if (!openFile(filePath, clear))
            {
                pendingReset = true;
                keepFile = false;
            }
        }
    }
	
	public static synchronized void write(String message)
    {
		// While appendMode is set, every message is dropped.
		if (appendMode) {
            return;
        }
        
        // Index and null errors raised while writing are swallowed, so they don't reach the
        // caller.
        try
        {
	        if (pendingReset) {
	            // Log writes from other threads are posted to the UI thread through
	            // LogWriteRunnable.
	            if (!UiThreadDispatcher.isMainThread()) {
	                UiThreadDispatcher.runOnUiThread(new LogWriteRunnable(message));
	            } else {
	                LogDelegate.writeLine(message);
	            }
	        }
	        if (keepFile) {
	            writeLine(message);
	        }
        }catch(ArrayIndexOutOfBoundsException ex) {
			// Erreur ignorée
		}catch(NullPointerException ex) {
			// Erreur ignorée
		}
    }
	
	public static synchronized void closeFile()
    {
        // Runs the disable hook, on the UI thread, when log output is on.
        if (pendingReset) {
            if (!UiThreadDispatcher.isMainThread()) {
                UiThreadDispatcher.runOnUiThread(new LogFlushRunnable());
            } else {
                LogDelegate.onDisable();
            }
        }
        // Closes the file only while file output is on; keepFile and currentFilePath stay as they
        // are, so a later write reopens the same path.
        if (!keepFile) {
            return;
        }
        if (logFile == null) {
            return;
        }
        try
        {
            logFile.close();
        }
        catch (IOException localIOException) {}
        logFile = null;
    }
	
	public static synchronized void reset()
	{
		LogDelegate.onClear();
		// Returns to the initial state: log output on, file output off, file closed and path
		// forgotten.
		keepFile = false;
		pendingReset = true;
		if (logFile == null) {
            return;
        }
		try
        {
            logFile.close();
        }
        catch (IOException e) {}
 
        logFile = null;
        currentFilePath = null;
	}
	
	/** Synonymes (fonctions Trace WLanguage) : TraceDébut, TraceFin, TraceEfface, Trace. */
	public static void ouvrirSection(int options, String filePath)
	{
		// These wrappers delegate directly to the synchronized methods.
		configure(options, filePath);
	}

	public static void fermerSection()
	{
		closeFile();
	}

	public static void supprimerTout()
	{
		reset();
	}

	public static void ecrire(String message)
	{
		write(message);
	}

	private static void writeLine(String message)
    {
		// Reopens the file at currentFilePath, without truncating, if closeFile closed it.
		openFile(currentFilePath, false);
		if (logFile != null)
		{
		    try
		    {
		        // Each message ends with the line separator read from a system property;
		        // writeBytes keeps only the low byte of each char.
		        logFile.writeBytes(message + System.getProperty(TraceOutput.stringKeys[0]));
		    }
		    catch (IOException localIOException) {}
		}
    }
	
	/**
	 * XORs each char in place with a key picked by position modulo 5 (15, 120, 48, 27, then 125)
	 * and returns the interned string; for example, index 7 gives 7 % 5 = 2 and key 48.
	 */
	private static String xorDecode(char[] chars) {
		// Unmask string
    	int count = chars.length;
		for (int i = 0; count > i; i++) {
            char currentChar = chars[i];
            int k = i % 5;
            int encryptionKey = 125;
            if (k != 0) {
                if (k != 1)
                {
                    if (k != 2)
                    {
                        if (k == 3)
                        {
                            encryptionKey = 27;
                        }
                    }
                    else
                    {
                        encryptionKey = 48;
                    }
                }
                else
                {
                    encryptionKey = 120;
                }
            }
            else
            {
                encryptionKey = 15;
            }
            chars[i] = (char) (currentChar ^ encryptionKey);
        }
		return new String(chars).intern();
    }
    /**
     * Returns the chars, XORing the single char with 125 when the string is one char long.
     */
    private static char[] stringToChars(String str) {
		char[] tab = str.toCharArray();
		if (tab.length == 1) {
            int k = 0;
            tab[k] ^= 125;
        }
		return tab;
	}
}
