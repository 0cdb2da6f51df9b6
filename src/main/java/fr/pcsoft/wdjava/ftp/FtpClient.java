/*
 * Runs an FTP session over one control socket: sendCommand writes a command line through writer,
 * and readReply reads the reply into replyCode (first digit only) and replyText, which every later
 * step reads. Commands that move data first open a second socket through openDataSocket, either by
 * connecting to the address the server gives (passive) or by listening and announcing a local port
 * (active). Listing lines are parsed by the FtpDataMode picked lazily by getDataMode. connect must
 * succeed before anything else, because it creates reader and writer. Public methods catch I/O and
 * protocol failures and rethrow them as FtpCommandException, with a note added when the cause was
 * a timeout.
 */
package fr.pcsoft.wdjava.ftp;

import fr.pcsoft.wdjava.core.CallbackSource;
import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.Platform;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.exception.ExecutionListener;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDVoid;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.core.utils.StreamUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.file.FileManager;
import fr.pcsoft.wdjava.file.SizedEntry;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.regex.Pattern;


public class FtpClient
  implements FtpProtocol
  {
  
  /**
   * Size of the byte buffer used in both directions; receiveStream fills a whole buffer before
   * converting and writing it, so every block except the last is this long.
   */
  private static final int bufferSize = 64000;
  
  /**
   * Table of strings used as command names and message formats, looked up by index throughout the
   * class; each entry is produced at class load by decodeChars.
   */
  private static final     String[] messages                 = {
    decodeChars(encodeToChars("")),
    decodeChars(encodeToChars("")),
    decodeChars(encodeToChars("")),
    decodeChars(encodeToChars("")),
    decodeChars(encodeToChars("")),
    decodeChars(encodeToChars("")),
    decodeChars(encodeToChars("")),
    decodeChars(encodeToChars("")),
    decodeChars(encodeToChars("")),
    decodeChars(encodeToChars("")),
    decodeChars(encodeToChars("")),
    decodeChars(encodeToChars("")),
    decodeChars(encodeToChars("")),
    decodeChars(encodeToChars("")),
    decodeChars(encodeToChars("")),
    decodeChars(encodeToChars("")),
    decodeChars(encodeToChars("")),
    decodeChars(encodeToChars("")),
    decodeChars(encodeToChars("")),
    decodeChars(encodeToChars("")),
    decodeChars(encodeToChars("")),
    decodeChars(encodeToChars("")),
    decodeChars(encodeToChars("")),
    decodeChars(encodeToChars("")),
    decodeChars(encodeToChars("")),
    decodeChars(encodeToChars("")),
    decodeChars(encodeToChars("")),
    decodeChars(encodeToChars("")),
    decodeChars(encodeToChars("")),
    decodeChars(encodeToChars("")),
    decodeChars(encodeToChars("")),
    decodeChars(encodeToChars("")),
    decodeChars(encodeToChars("")),
    decodeChars(encodeToChars("")),
    decodeChars(encodeToChars("")),
    decodeChars(encodeToChars("")),
    decodeChars(encodeToChars("")),
    decodeChars(encodeToChars("")),
    decodeChars(encodeToChars("")),
    decodeChars(encodeToChars("")),
    decodeChars(encodeToChars("")),
    decodeChars(encodeToChars("")),
    decodeChars(encodeToChars("")),
    decodeChars(encodeToChars("")),
    decodeChars(encodeToChars("")),
    decodeChars(encodeToChars("")),
    decodeChars(encodeToChars("")),
    decodeChars(encodeToChars("")),
    decodeChars(encodeToChars("")),
    decodeChars(encodeToChars(""))
  };
  /**
   * readReply uses its expected-code argument (one of the cmd constants) as a row index here, and
   * accepts a reply only if replyCode appears in that row.
   */
  private static final     int[][]  expectedReplyCodes        = {};
  
  /**
   * Bit masks for the option argument of matchesFilter: bit 1 keeps files, bit 2 keeps
   * directories, and flagAll (3) keeps both.
   */
  public static final  byte            flagNone           = 0x00;
  public static final byte            flagFiles          = 0x01;
  public static final byte            flagDirectories    = 0x02;
  public static final byte            flagAll            = 0x03;
  /**
   * Marks "nothing yet" for replyCode and transferType; passed as the expected code to readReply,
   * it turns off the reply check.
   */
  public static final int                   noValue            = -0x01;
  /**
   * Running count reported as the second progress-callback value; beginTransfer resets it to zero
   * before each top-level transfer, so a folder transfer accumulates across all its files.
   */
  private              long            bytesTransferred   = 0x0000000000000000L;
  /**
   * replyCode keeps only the first digit of a reply, so 2 here means any 2xx completion reply.
   */
  private static final int   replyClassPositive              = 0x00000002;
  
  public static final int              typeDirectory                = 0x00000000;
  public static final int              typeFile                     = 0x00000001;
  public static final int              typeSymlink                  = 0x00000002;
  public static final int              typeSpecial                  = 0x00000003;
  public static final int              typeLink                   = 0x00000004;
  public static final int              typeOther          = 0x00000005;
  
  
  /**
   * Expected total size passed as the first progress-callback value; for folder transfers it stays
   * 0 unless the callback declares at least one parameter.
   */
  private              long            totalBytes         = 0x0000000000000000L;
  private              String                host               = emptyString;
  /**
   * Timeout in seconds, 20 by default and replaced by the constructor; it is multiplied by 1000
   * for the control read timeout, the active-mode accept timeout and the connect wait.
   */
  private              int              timeoutSeconds                   = 0x00000014;
  /**
   * Read by openDataSocket to choose between connecting to the server's data port and listening on
   * a local one.
   */
  private              boolean               passiveMode         = true;
  
  /**
   * Null until connect obtains a socket and again after close; isOpen tests it.
   */
  private              Socket               controlSocket    = null;
  private            PrintWriter   writer             = null;
  private        BufferedReader    reader           = null;
  /**
   * First digit of the last final reply line, or noValue right after clearReply.
   */
  private           int                replyCode          = noValue;
  /**
   * Every line of the last reply, each followed by a newline; openPassiveSocket replaces it with
   * the address fragment it extracts.
   */
  private              String                replyText          = emptyText;
  /**
   * Cache for getSystemTypeName: filled once from the reply text after its four leading characters
   * and reused afterwards.
   */
  private              String                currentDirectory   = null;
  /**
   * Parser for listing lines; chosen by getDataMode on first use and possibly replaced by
   * chooseDataMode after a first line is seen.
   */
  private              FtpDataMode           dataMode           = null;
  /**
   * Transfer type last sent to the server; setTransferType compares with it to avoid sending the
   * same type twice.
   */
  private              int                   transferType       = noValue;
  /**
   * Entry found by the last successful lookup; getLine, getReply, getCurrentPath,
   * getCurrentDirectory and getBytesTransferred read their answer from it instead of querying the
   * server.
   */
  private              FtpFileEntry          currentFile        = null;
  
  
  /**
   * clearReply runs first so that a write that never happens leaves replyCode at noValue rather
   * than a stale code; with no writer the method returns without sending anything.
   */
  private void sendCommand(int _nCodeRetourAttendu, String _nomCommande, final String _ftpParam)
    throws  FtpException,
            IOException
    {
    PrintWriter printFtp = null;
    
    clearReply();
    printFtp = writer;
    if(printFtp == null)
      {
      return;
    }
    
    try
      {
      if(_ftpParam != null)
        {
        // The line is the command name, a space and the parameter, followed by messages[3];
        // without a parameter the space is left out.
        printFtp.print(_nomCommande + ' ' + _ftpParam + messages[3]);
      }
      else
        {
        printFtp.print(_nomCommande + messages[3]);
      }
      printFtp.flush();
    }
    finally
      {
      // The reply is read in the finally block, so a reply is consumed after each attempt to send
      // and the next command does not read this one's reply.
      readReply(_nCodeRetourAttendu);
    }
  }
  

  
  /**
   * Copies the local file to the data socket and returns false when the progress callback cancels;
   * in ASCII mode each occurrence of lineSeparatorBytes is sent as CR then LF, any other byte is
   * sent as is.
   */
  private boolean uploadStream(FileInputStream fluxLocal, Socket socketData, WDCallback _callback)
      throws IOException,
      FtpException
    {
    BufferedInputStream bis = new BufferedInputStream(fluxLocal);
    BufferedOutputStream bos = null;
    boolean isUserCanceled = false;
    try
      {
      byte reste[] = null;
      bos = new BufferedOutputStream(new DataOutputStream(socketData.getOutputStream()));
      byte buffers[] = new byte[bufferSize];
      int l;
      int i = 0;
      // position reached in the line separator, kept from one buffer to the next
      int ti = 0;
      boolean isReturn;
      
      // Cancelling is tested after the next read, so one more buffer is read but not sent once the
      // callback has returned false.
      while((l = bis.read(buffers)) > 0 && !isUserCanceled)
        {
        if(transferType == typeAscii)
          {
          // local line separators are sent as CR LF
          for(int i2 = 0; i2 < l; i2++)
            {
            i = 0;
            isReturn = true;
            // Compares the bytes from i2 onward with the separator, stopping at the first mismatch
            // or at the end of the buffer; i counts how many bytes matched.
            while(ti < lineSeparatorBytes.length && (ti + i2 < l))
              {
              if(buffers[ti + i2] != lineSeparatorBytes[ti])
                {
                isReturn = false;
                break;
              }
              i++;
              ti++;
            }
            if(isReturn)
              {
              if(ti != lineSeparatorBytes.length)
                {
                // separator cut by the end of the buffer
                reste = new byte[i];
                for(int k = 0; k < i; k++)
                  {
                  reste[k] = buffers[i2 + k];
                }
                continue;
              }
              bos.write(carriageReturnByte);
              bos.write(lineFeed);
              // Skips the rest of the matched separator, minus one because the for loop also
              // increments; with a two-byte separator found at i2 = 5, i is 2, i2 becomes 6 and
              // the loop resumes at 7.
              i2 += (i - 1);
              reste = null;
            }
            else
              {
              if(reste != null)
                {
                bos.write(reste);
                reste = null;
              }
              bos.write(buffers[i2]);
            }
            
            ti = 0;
          }
        }
        else
          {
          bos.write(buffers, 0, l);
        }
        if(reste != null)
          {
          bos.write(reste);
        }
        
        // Counts the bytes read from the local file, not the bytes written after line-ending
        // conversion.
        bytesTransferred += l;
        if(_callback != null)
          {
          // The callback gets at most two values, total then transferred; with one parameter it
          // gets only the total, and with none an empty array.
          WDObjet[] _parametres = new WDObjet[Math.min(_callback.getParameterCount(), 2)];
          switch(_parametres.length)
            {
            case 2:
              _parametres[0] = WDCallback.fromLong(totalBytes);
              _parametres[1] = WDCallback.fromLong(bytesTransferred);
              break;
            
            case 1:
              _parametres[0] = WDCallback.fromLong(totalBytes);
              break;
          }
          WDObjet wdRetour = _callback.execute(_parametres);
          // A null return leaves the transfer running; any other value stops it when its boolean
          // is false.
          if(wdRetour != null)
            {
            isUserCanceled = !wdRetour.getBoolean();
          }
        }
      }
    }
    finally
      {
      // Closing the local stream and flushing then closing the socket output happen even when the
      // copy fails, so the server sees the end of the data.
      if(bis != null)
        {
        bis.close();
      }
      if(bos != null)
        {
        bos.flush();
        bos.close();
      }
    }
    return !isUserCanceled;
  }
  
  /**
   * Sends the cmdPwd command only on the first call and requires a 2xx reply, otherwise throws
   * with the reply text; isUnixServer reads the cached text.
   */
  private String getSystemTypeName()
    throws IOException,
    FtpException
    {
    if(currentDirectory == null)
      {
      sendCommand(cmdPwd, messages[31], null);
      if(replyCode != replyClassPositive)
        {
        throw new FtpException(replyText);
      }
      currentDirectory = replyText.substring(4);
    }
    return currentDirectory;
  }
  
  /**
   * A final reply line has three digits at indexes 0 to 2 and a space at index 3; for example "226
   * Done" ends a reply, while a line with '-' at index 3 is a continuation and is read past.
   */
  private boolean isFinalReplyLine(final String _replyString)
    {
    boolean b_IsFinalResponseLine = (_replyString != null && _replyString.length() >= 4 && _replyString.charAt(3) == ' ');
    if(b_IsFinalResponseLine)
      {
      b_IsFinalResponseLine = (Character.isDigit(_replyString.charAt(0)) &&
          Character.isDigit(_replyString.charAt(1)) &&
          Character.isDigit(_replyString.charAt(2)));
    }
    return b_IsFinalResponseLine;
  }
  
  /**
   * Lists a remote folder through a data connection, parses each line with dataMode, keeps the
   * entries accepted by matchesFilter and gives each a full path; the progress callback may stop
   * the listing early, in which case the entries collected so far are returned.
   */
  private FtpFileEntry[] listEntries(String _folderPath, final int _option, final WDCallback _callbackListing, WDObjet _wdProprieteRetour)
    throws IOException,
    FtpException
    {
    Pattern chaineFiltre = null;
    Socket socketData = null;
    BufferedReader rte = null;
    List<FtpFileEntry> rRgListeFichier = new ArrayList<FtpFileEntry>(500);
    
    _folderPath = normalizePath(_folderPath);
    // When the part FileManager.extractPart returns for code 12 holds * or ?, it becomes a
    // case-insensitive pattern and the listing is run on the part returned for code 2 instead.
    String strFiltre = FileManager.extractPart(_folderPath, 12);
    if(strFiltre.indexOf('*') != -1 || strFiltre.indexOf('?') != -1)
      {
      chaineFiltre = Pattern.compile(StringUtils.wildcardToRegex(strFiltre, true), Pattern.CASE_INSENSITIVE);
      _folderPath = normalizePath(FileManager.extractPart(_folderPath, 2));
      
    }
    
    // Resolved before the data connection is opened, because the first call sends its own command
    // on the control connection and reads that reply.
    dataMode = getDataMode();
    try
      {
      socketData = openDataSocket(cmdList, messages[29], _folderPath);
      
      rte = new BufferedReader(new InputStreamReader(socketData.getInputStream()));
      
      String lineListeFTP = rte.readLine();
      String cheminParent = null;
      FtpFileEntry fichierFTP;
      // An empty or absent first line yields an empty array, since nothing enters the loop.
      if(lineListeFTP != null && lineListeFTP.length() > 0)
        {
        // The first line decides whether the parser is swapped before any line is parsed.
        chooseDataMode(lineListeFTP);
        do
          {
          fichierFTP = dataMode.parseLine(null, lineListeFTP);
          // Lines the parser cannot read are logged and skipped instead of ending the listing.
          DebugAssertLog.assertNotNull(fichierFTP, messages[30] + lineListeFTP);
          if(fichierFTP != null)
            {
            // The path prefix is worked out once, from the first parsed entry, and reused for
            // every later entry.
            if(cheminParent == null)
              {
              // the listed path can be the entry itself: the parent folder is then used
              if(!fichierFTP.getName().equals(emptyString) && chaineFiltre == null && fichierFTP.getName().equalsIgnoreCase(strFiltre))
                {
                cheminParent = normalizePath(FileManager.extractPart(_folderPath, 2));
              }
              else
                {
                cheminParent = _folderPath;
              }
              if(!cheminParent.equals("") && !cheminParent.endsWith(""))
                {
                cheminParent += "";
              }
            }

            // Entries are filtered, then get their path and reach the callback; rejected entries
            // never reach the callback.
            if(matchesFilter(chaineFiltre, strFiltre, fichierFTP, _option))
              {
              fichierFTP.setPath(cheminParent + fichierFTP.getName());
              rRgListeFichier.add(fichierFTP);
              if(_callbackListing != null)
                {
                WDObjet wdRetour = invokeCallback(_callbackListing, fichierFTP, _wdProprieteRetour);
                // A false callback result returns the list including the current entry, and the
                // finally block still closes the data connection and reads the closing reply.
                if(!wdRetour.getBoolean())
                  {
                  FtpFileEntry[] rResultat = new FtpFileEntry[rRgListeFichier.size()];
                  int j = 0;
                  for(Iterator<FtpFileEntry> iter = rRgListeFichier.iterator(); iter.hasNext();j++)
                    {
                    rResultat[j] = iter.next();
                  }
                  return rResultat;
                }
                // The callback may have closed the session; the listing then stops with an
                // exception rather than reading further.
                if(!isOpen())
                  {
                  throw new FtpException(
                      MessageFormatter.format(messages[28]));
                }
              }
            }
          }
          lineListeFTP = rte.readLine();
        }
        while(lineListeFTP != null);
      }
    }
    finally
      {
      if(rte != null)
        {
        rte.close();
      }
      if(socketData != null)
        {
        socketData.close();
        // The closing reply of the listing is read only while the control connection is still
        // open.
        if(isOpen())
          {
          readReply(cmdList);
        }
      }
    }
    
    FtpFileEntry[] rResultat = new FtpFileEntry[rRgListeFichier.size()];
    int j = 0;
    for(Iterator<FtpFileEntry> iter = rRgListeFichier.iterator(); iter.hasNext(); j++)
      {
      rResultat[j] = iter.next();
    }
    return rResultat;
  }
  
  /**
   * Downloads one remote file and returns 0 on success, 1 when the callback cancelled, and 2 when
   * the local file cannot be opened for writing.
   */
  private int downloadFile(FtpFileEntry _fichierFTP, String _fichierLocal, WDCallback _callback)
    throws IOException,
    FtpException
    {
    boolean bResultatDownLoad = false;
    FileOutputStream streamLocal = null;
    Socket socketData = null;
    
    File lFichier = new File(_fichierLocal);
    try
      {
      try
        {
        if(lFichier.exists())
          {
          if(!lFichier.canWrite())
            {
            throw new IOException(messages[43] + _fichierLocal + messages[42]);
          }
        }
        // When the local path is a folder, the remote name is appended, but only if
        // isPlainFileName accepts it; otherwise the call returns 2.
        if(lFichier.isDirectory())
          {
          if(!isPlainFileName(_fichierFTP.getName()))
            {
            throw new IOException(messages[43] + _fichierLocal + messages[42]);
          }
          lFichier = new File(lFichier, _fichierFTP.getName());
        }
        streamLocal = new FileOutputStream(lFichier);
      }
      catch(IOException e)
        {
        return 2;
      }
      
      try
        {
        socketData = openDataSocket(cmdRetr, messages[44], _fichierFTP.getPath());
        // Recorded before the transfer so the getters reflect the file being downloaded.
        currentFile = _fichierFTP;
        bResultatDownLoad = receiveStream(streamLocal, socketData, _fichierFTP, _callback);
      }
      finally
        {
        // The closing reply is read only if a data connection was obtained.
        if(socketData != null)
          {
          readReply(cmdRetr);
        }
      }
      return bResultatDownLoad ? 0 : 1;
    }
    catch(Exception e)
      {
      // Any exception during the transfer deletes the local file so no partial copy is left.
      lFichier.delete();
    }
    finally
      {
      if(socketData != null)
        {
        socketData.close();
      }
    }
    return 0;
  }
  /**
   * Uploads one local file to a remote path and returns 0 on success, 1 when the callback
   * cancelled, and 2 when the local file cannot be opened.
   */
  private int uploadFile(File file, String remotePath, WDCallback _callback)
    throws IOException,
    FtpException
    {
    remotePath = normalizePath(remotePath);
    FileInputStream fluxLocal = null;
    Socket socketData = null;
    try
      {
      fluxLocal = new FileInputStream(file);
    }
    catch(IOException ex)
      {
      return 2;
    }
    try
      {
      socketData = openDataSocket(cmdStor, messages[49], remotePath);
      if(uploadStream(fluxLocal, socketData, _callback) == false)
        {
        return 1;
      }
    }
    finally
      {
      if(socketData != null)
        {
        // The socket is closed before the reply is read, because the server sends the completion
        // reply only after the data connection ends.
        socketData.close();
        readReply(cmdStor);
      }
    }
    return 0;
  }
  /**
   * Looks up the entry, stores it as currentFile and returns a marker built from its link and
   * directory flags, or messages[37] when nothing is found; a failure throws, with the timeout
   * note when the cause was a timeout.
   */
  @Override
  public String resolvePath(String p_chemFic)
    throws ExecutionListener
    {
    String typeFichier_msg = emptyString;
    int nReponseErreur = 0;
    try
      {
      FtpFileEntry fichierFtp = getFileEntry(p_chemFic);
      if(fichierFtp != null)
        {
        currentFile = fichierFtp;
        if(fichierFtp.isLink())
          {
          typeFichier_msg = "" + "";
        }
        if(fichierFtp.isDirectory())
          {
          typeFichier_msg += "";
        }
      }
      else
        {
        typeFichier_msg = messages[37];
      }
      // nReponseErreur follows one rule in every public method here: 1 means success, 2 means a
      // timeout, and any other value means failure with the server reply added.
      nReponseErreur = 1;
    }
    catch(SocketTimeoutException e)
      {
      nReponseErreur = 2;
    }
    catch(IOException e)
      {
    }
    catch(FtpException e)
      {
    }
    if(nReponseErreur != 1)
      {
      throw new FtpCommandException(buildErrorMessage(MessageFormatter.format(messages[0], p_chemFic),
          getReplyText(), nReponseErreur == 2));
    }
    return typeFichier_msg;
  }
  /**
   * Copies the data socket into the local file and returns false when the progress callback
   * cancels; in ASCII mode each CR LF pair is written as lineSeparatorBytes and a CR not followed
   * by LF is written as is.
   */
  private boolean receiveStream(FileOutputStream _flux, Socket _socket, FtpFileEntry _fichier, final WDCallback _callback)
    throws IOException
    {
    
    BufferedOutputStream rBuffer = new BufferedOutputStream(_flux);
    BufferedInputStream flux = null;
    boolean isUserCanceled = false;
    try
      {
      flux = new BufferedInputStream(new DataInputStream(_socket.getInputStream()));
      byte[] data = new byte[bufferSize];
      int tailleData = 0;
      boolean atDernierOctetEtaitUnCarriageReturn = false;
      // Cancelling is tested after the next read, so one more buffer may be read but is not
      // written once the callback has returned false.
      while((tailleData = flux.read(data, 0, bufferSize)) >= 0 && !isUserCanceled)
        {
        int tailleBuffer = tailleData;
        // fill the whole buffer before writing it
        while(tailleData >= 0 && tailleBuffer < bufferSize)
          {
          tailleData = flux.read(data, tailleBuffer, bufferSize - tailleBuffer);
          tailleBuffer += Math.max(0, tailleData);
        }
        bytesTransferred += tailleBuffer;
        if(transferType == typeAscii)
          {
          // CR LF received are written as the local line separator
          boolean atDernierOctetEstUnLineFeed = false;
          for(int ip = 0; ip < tailleBuffer; ip++)
            {
            atDernierOctetEstUnLineFeed = (data[ip] == lineFeed);
            
            // A CR is held back until the next byte is seen, and the flag is kept across buffers;
            // for "a CR LF b", a is written, CR is held, LF writes the separator, and b is
            // written.
            if(atDernierOctetEtaitUnCarriageReturn == true)
              {
              
              if(atDernierOctetEstUnLineFeed == true)
                {
                rBuffer.write(lineSeparatorBytes, 0, lineSeparatorBytes.length);
              }
              else
                {
                rBuffer.write(carriageReturnByte);
              }
              
              atDernierOctetEtaitUnCarriageReturn = false;
            }
            if(data[ip] == carriageReturnByte)
              {
              atDernierOctetEtaitUnCarriageReturn = true;
            }
            if(atDernierOctetEtaitUnCarriageReturn == false && atDernierOctetEstUnLineFeed == false)
              {
              rBuffer.write(data[ip]);
            }
            
          }
          
        }
        else
          {
          rBuffer.write(data, 0, tailleBuffer);
        }
        
        if(_callback != null)
          {
          WDObjet[] _parametres = new WDObjet[Math.min(_callback.getParameterCount(), 2)];
          switch(_parametres.length)
            {
            case 2:
              _parametres[0] = WDCallback.fromLong(totalBytes);
              _parametres[1] = WDCallback.fromLong(bytesTransferred);
              break;
            
            case 1:
              _parametres[0] = WDCallback.fromLong(totalBytes);
              break;
          }
          WDObjet wdRetour = _callback.execute(_parametres);
          if(wdRetour != null)
            {
            isUserCanceled = !wdRetour.getBoolean();
          }
        }
      }
      // A CR that was the very last byte received is still written out after the loop.
      if(transferType == typeAscii && atDernierOctetEtaitUnCarriageReturn)
        {
        rBuffer.write(carriageReturnByte);
      }
    }
    finally
      {
      if(flux != null)
        {
        flux.close();
      }
      // Flushing and closing the local stream run even on failure, so the bytes already received
      // reach the file.
      rBuffer.flush();
      rBuffer.close();
    }
    return isUserCanceled == false;
  }
  
  /**
   * Uploads a local file, or a whole local folder, into the remote path; a callback is looked up
   * only when the source's text is not empty.
   */
  @Override
  public void appendFile(String _cheminLocal, String _repDistant, CallbackSource _instancePrgChargement, int _modeTransfert)
  	throws FtpCommandException {
  	int nReponseErreur = 0;
  	try
      {
      int nResultatEnvoi = 0;
      File fileLocal = FileManager.getFile(_cheminLocal);
      if(fileLocal.exists() == false || fileLocal.canRead() == false)
        {
        throw new FtpCommandException(MessageFormatter.format(messages[0], _cheminLocal));
      }
      WDCallback event = null;
      if(_instancePrgChargement != null && !_instancePrgChargement.toString().equals(emptyString))
        {
        event = WDCallback.findCallbackForSource(_instancePrgChargement, -1);
      }
      if(fileLocal.isDirectory())
        {
        long nSizeTotalATransferer = 0;
        // The total size is computed only when the callback takes at least one parameter, since
        // only then is it passed on; a size error is logged and the total stays 0.
        if(event != null && event.getParameterCount() >= 1)
          {
          try
            {
            nSizeTotalATransferer = FileManager.getTotalSize(fileLocal.getPath(), true, false);
          }
          catch(SizedEntry e)
            {
            DebugAssertLog.logError(messages[11] + "", e);
          }
        }
        beginTransfer(_modeTransfert, nSizeTotalATransferer);
        String repDistant = normalizePath(_repDistant) + "" + fileLocal.getName();
        try
          {
          // Errors are ignored so an upload into a remote folder that already exists still goes
          // on.
          makeDirectory(repDistant);
        }
        catch(Exception e)
          {
        }
        nResultatEnvoi = uploadFiles(fileLocal.listFiles(), repDistant, event);
      }
      else
        {
        FtpFileEntry fichierFTP = null;
        beginTransfer(_modeTransfert, fileLocal.length());
        
        if(_repDistant.equals("") || _repDistant.equals(""))
          {
          _repDistant = _repDistant + fileLocal.getName();
        }
        else
          {
          try
            {
            // A failed lookup is ignored; the target is then used as given, as a file path.
            fichierFTP = getFileEntry(_repDistant);
          }
          catch(Exception e)
            {
          }
          if(fichierFTP != null && fichierFTP.isDirectory())
            {
            // When the target is an existing remote folder, the local file name is appended so the
            // file lands inside it.
            _repDistant = FileManager.appendSeparator(_repDistant) + fileLocal.getName();
          }
        }
        nResultatEnvoi = uploadFile(fileLocal, _repDistant, event);
      }
      // Result 1 means the callback cancelled; result 2 from an unreadable local file is not
      // turned into an error here.
      if(nResultatEnvoi == 1)
        {

        throw new FtpCommandException(MessageFormatter.format(messages[13]));
      }
      nReponseErreur = 1;
    }
    catch(SocketTimeoutException e)
      {
      nReponseErreur = 2;
    }
    catch(IOException e)
      {
    }
    catch(FtpException e)
      {
    }
    if(nReponseErreur != 1)
      {
      throw new FtpCommandException(buildErrorMessage(MessageFormatter.format(messages[12], _cheminLocal),
          getReplyText(), nReponseErreur == 2));
    }
  }
  
  
  /**
   * Builds up to six callback values in a fixed order (name, size, mode, date, time, then the
   * caller's value or 0), limited by how many parameters the callback declares; a null or void
   * result counts as true so the listing goes on.
   */
  private WDObjet invokeCallback(WDCallback _callback, FtpFileEntry f, WDObjet _proprieteRetour)
    {
    WDObjet[] rTabParams = new WDObjet[Math.min(_callback.getParameterCount(), 6)];
    if(rTabParams.length > 0)
      {
      for(int j = 1; j <= rTabParams.length; j++)
        {
        switch(j)
          {
          case 1:
            rTabParams[j - 1] = WDCallback.fromString(f.getName());
            break;
          
          case 2:
            rTabParams[j - 1] = WDCallback.fromLong(f.getSize());
            break;
          
          case 3:
            rTabParams[j - 1] = WDCallback.fromString(f.getModeString());
            break;
          
          case 4:
            rTabParams[j - 1] = WDCallback.fromString(f.getDateString());
            break;
          
          case 5:
            rTabParams[j - 1] = WDCallback.fromString(f.getTimeString());
            break;
          
          case 6:
            if(_proprieteRetour != null)
              {
              rTabParams[j - 1] = _proprieteRetour;
            }
            else
              {
              rTabParams[j - 1] = WDCallback.fromInt(0);
            }
            break;
        }
      }
    }
    WDObjet wdRetour = _callback.execute(rTabParams);
    if(wdRetour == null || (wdRetour instanceof WDVoid))
      {
      wdRetour = new WDBooleen(true);
    }
    return wdRetour;
  }
  
  /**
   * Opens the session: strips a messages[35] prefix, splits off a folder after the first '/',
   * connects, reads the greeting, logs in and changes into that folder; for "host/dir/sub" the
   * server is "host" and the folder "dir/sub".
   */
  public void connect(String _serveur, String _login, String _loginPassword, int _port)
    throws FtpCommandException
    {
    int nReponseErreur = 0;
    String chemin = null;
    
    try
      {
      if(_serveur.toLowerCase().startsWith(messages[35]))
        {
        _serveur = _serveur.substring(messages[35].length());
      }
      int nIndexDOSS;
      if((nIndexDOSS = _serveur.indexOf('/')) > 0)
        {
        chemin = _serveur.substring(nIndexDOSS + 1);
        _serveur = _serveur.substring(0, nIndexDOSS);
        
      }
      host = _serveur;
      // An empty or null login is replaced by messages[36].
      if(_login == null || _login.equals(emptyString))
        {
        _login = messages[36];
      }
      // connectWithTimeout returns null when no connection was made in time; nReponseErreur then
      // stays 0 and the error names the server, port and login.
      controlSocket = connectWithTimeout(_serveur, _port);
      if(controlSocket != null)
        {
        // Every later read on the control connection times out after the same delay, raising
        // SocketTimeoutException.
        controlSocket.setSoTimeout(timeoutSeconds * 1000);
        reader = new BufferedReader(new InputStreamReader(controlSocket.getInputStream()));
        writer = new PrintWriter(new OutputStreamWriter(controlSocket.getOutputStream()), true);
        // server greeting
        readReply(2);
        authenticate(_login, _loginPassword);
        if(StringUtils.isEmpty(chemin) == false)
          {
          changeDirectory(chemin);
        }
        nReponseErreur = 1;
      }
    }
    catch(SocketTimeoutException ste)
      {
      nReponseErreur = 2;
    }
    catch(IOException e)
      {
    }
    catch(FtpException e)
      {
    }
    if(nReponseErreur != 1)
      {
      String tabParam[] = { _serveur, String.valueOf(_port), _login };
      String resp = getReplyText();
      String sErreur = MessageFormatter.format(messages[34], tabParam);
      throw new FtpCommandException(buildErrorMessage(sErreur, resp, nReponseErreur == 2));
    }
  }
  
  /**
   * Sends cmdUser with the first argument and needs reply class 3, then cmdUserPass with the
   * second and needs class 2; both are normalised as paths first, and a timeout keeps the initial
   * value 2.
   */
  @Override
  public void putFile(String _pseudo, String _motDePasse)
    throws FtpCommandException
    {
    int nReponseErreur = 2;
    
    try
      {
      
      _pseudo = normalizePath(_pseudo);
      _motDePasse = normalizePath(_motDePasse);
      sendCommand(cmdUser, messages[26], _pseudo);
      if(replyCode != 3)
        {
        throw new FtpException(replyText);
      }
      sendCommand(cmdUserPass, messages[25], _motDePasse);
      if(replyCode == replyClassPositive)
        {
        nReponseErreur = 1;
      }
      else
        {
        nReponseErreur = 0;
      }
    }
    catch(SocketTimeoutException ste)
      {
    }
    catch(IOException e)
      {
      nReponseErreur = 0;
    }
    catch(FtpException e)
      {
      nReponseErreur = 0;
    }
    if(nReponseErreur != 1)
      {
      String tabParam[] = { _pseudo, _motDePasse };
      String sErrMess = MessageFormatter.format(messages[24], tabParam);
      throw new FtpCommandException(buildErrorMessage(sErrMess, getReplyText(), nReponseErreur == 2));
    }
  }
  
  /**
   * Sends the quit command, then closes reader, writer and socket in the finally block even if
   * quit failed, so isOpen is false afterwards; a failed quit is still reported by the exception.
   */
  @Override
  public void close()
    throws FtpCommandException
    {
    int nReponseErreur = 0;
    try
      {
      quit();
      nReponseErreur = 1;
    }
    catch(SocketTimeoutException ste)
      {
      nReponseErreur = 2;
    }
    catch(IOException e)
      {
    }
    catch(FtpException e)
      {
    }
    finally
      {
      StreamUtils.closeQuietly(reader);
      reader = null;
      StreamUtils.closeQuietly(writer);
      writer = null;
      if(controlSocket != null)
        {
        try
          {
          controlSocket.close();
        }
        catch(IOException ignore)
          {
        }
        controlSocket = null;
      }
      
    }
    if(nReponseErreur != 1)
      {
      throw new FtpCommandException(buildErrorMessage(MessageFormatter.format(messages[33], getHost()),
          getReplyText(), nReponseErreur == 2));
    }
    
  }
  
  /**
   * Downloads a remote file or folder into the local path; a remote path that cannot be found
   * fails at once without the timeout note.
   */
  @Override
  public void writeFile(String _repDistant, String _cheminLocal, CallbackSource _instancePrgDeChargement, int _modeTransfert)
  	throws FtpCommandException {
  	int nReponseErreur = 0;
  	try
      {
      int nResultatRecep = 0;
      FtpFileEntry fichierFTP = null;
      WDCallback event = null;
      try
        {
        fichierFTP = getFileEntry(_repDistant);
      }
      catch(Exception e)
        {
      }
      if(fichierFTP == null)
        {
        throw new FtpCommandException(buildErrorMessage(MessageFormatter.format(messages[0], _repDistant),
            getReplyText(), false));
      }
      if(_instancePrgDeChargement != null && !_instancePrgDeChargement.toString().equals(emptyString))
        {
        event = WDCallback.findCallbackForSource(_instancePrgDeChargement, -1);
      }
      if(fichierFTP.isDirectory())
        {
        long nSizeTotalATransferer = 0;
        if(event != null && event.getParameterCount() >= 1)
          {
          // Walking the remote tree for the total costs one listing per folder, so it is done only
          // when the callback takes at least one parameter.
          nSizeTotalATransferer = getDirectorySize(fichierFTP);
        }
        beginTransfer(_modeTransfert, nSizeTotalATransferer);
        // The remote folder name becomes a local folder name, so names rejected by isPlainFileName
        // stop the download.
        if(!isPlainFileName(fichierFTP.getName()))
          {
          throw new IOException(fichierFTP.getName());
        }
        String cheminLocal = FileManager.appendSeparator(_cheminLocal) + fichierFTP.getName();
        FileManager.createDirectory(cheminLocal);
        // Option 3 keeps both files and folders, and downloadEntries recurses into the folders.
        nResultatRecep = downloadEntries(listEntries(fichierFTP.getPath(), 3, null, null),
            cheminLocal, event);
      }
      else
        {
        beginTransfer(_modeTransfert, fichierFTP.getSize());
        nResultatRecep = downloadFile(fichierFTP, _cheminLocal, event);
      }
      // 1 means the callback cancelled and 2 means a local file could not be written.
      if(nResultatRecep == 1)
        {
        throw new FtpCommandException(MessageFormatter.format(messages[13]));
      }
      
      if(nResultatRecep == 2)
        {
        throw new FtpCommandException(MessageFormatter.format(messages[32], _cheminLocal));
      }
      
      nReponseErreur = 1;
    }
    catch(SocketTimeoutException e)
      {
      nReponseErreur = 2;
    }
    catch(SizedEntry | IOException | FtpException e)
      {
    }
    if(nReponseErreur != 1)
      {
      throw new FtpCommandException(buildErrorMessage(MessageFormatter.format(messages[12], _repDistant),
          getReplyText(), nReponseErreur == 2));
    }
  }
  
  /**
   * Reports a non-zero code through WDErreurManager and still answers: the full timestamp or the
   * date of currentFile depending on the flag, or messages[6] or messages[4] when no entry has
   * been looked up.
   */
  @Override
  public String getReply(int _nCodeRetour, boolean _b_CodeComplet)
    throws FtpCommandException
    {
    if(_nCodeRetour != 0)
      {
      WDErreurManager.report(MessageFormatter.format(messages[5], String.valueOf(_nCodeRetour)));
    }
    if(currentFile != null)
      {
      return _b_CodeComplet ? currentFile.getTimestamp() : currentFile.getDateString();
    }
    return !_b_CodeComplet ? messages[4] : messages[6];
  }
  
  /**
   * Searches for the entry by listing its parent folder and comparing names without regard to
   * case; option 2 keeps only directories in matchesFilter, so only a directory can be returned,
   * and any error gives null.
   */
  private FtpFileEntry findFileEntry(String _chemActuel)
    {
    try
      {
      String cheminSansFichier = emptyString;
      
      String nomFichierAttendu = _chemActuel;
      int n1 = _chemActuel.lastIndexOf("");
      if(n1 >= 0)
        {
        cheminSansFichier = _chemActuel.substring(0, n1 + 1);
        nomFichierAttendu = _chemActuel.substring(n1 + 1, _chemActuel.length());
      }
      FtpFileEntry[] aaListeFichier = listEntries(cheminSansFichier, 2, null, null);
      if(aaListeFichier != null)
        {
        FtpFileEntry aNewEntry;
        for(int i = 0; i < aaListeFichier.length; i++)
          {
          aNewEntry = aaListeFichier[i];
          if(aNewEntry.getName().equalsIgnoreCase(nomFichierAttendu))
            {
            return aNewEntry;
          }
        }
      }
      
    }
    catch(Exception ex)
      {
    }
    return null;
  }
  
  /**
   * When the current parser is not Unix-style and FtpPassiveMode.isEntryType accepts the first
   * line, the parser is replaced by an FtpPassiveMode for this and later listings.
   */
  private void chooseDataMode(String _premiereLigne)
    throws IOException,
    FtpException
    {
    FtpDataMode mode = getDataMode();
    if(mode.isUnixStyle() == false)
      {
      if(FtpPassiveMode.isEntryType(_premiereLigne))
        {
        dataMode = new FtpPassiveMode();
      }
    }
  }
  
  /**
   * Sends cmdSyst, requires a 2xx reply and returns the part of the reply text between the first
   * and the last delimiter position.
   */
  @Override
  public String getStatus()
    throws FtpCommandException
    {
    String tabRetourCompare = emptyString;
    int nReponseErreur = 0;
    try
      {
      sendCommand(cmdSyst, messages[21], null);
      if(replyCode != replyClassPositive)
        {
        throw new FtpException(replyText);
      }
      int d1 = replyText.indexOf("");
      int f1 = replyText.lastIndexOf("");
      
      tabRetourCompare = replyText.substring(d1 + 1, f1);
      
      nReponseErreur = 1;
    }
    catch(SocketTimeoutException ex)
      {
      nReponseErreur = 2;
    }
    catch(IOException e)
      {
    }
    catch(FtpException e)
      {
    }
    if(nReponseErreur != 1)
      {
      throw new FtpCommandException(buildErrorMessage(MessageFormatter.format(messages[20]),
          getReplyText(), nReponseErreur == 2));
    }
    return tabRetourCompare;
  }
  
  /**
   * Runs a raw command that uses a data connection: the text up to the first space is the command
   * and the rest its argument, so "NLST /pub" sends NLST with /pub; bytes given are sent,
   * otherwise the whole stream is read into _donneesRecues.
   */
  @Override
  public void writeBlock(String _commandeComplet, WDObjet _receptionnerBuffer, WDObjet _donneesRecues, int _modeTransfert, byte[] _donneesEnvoyees)
    throws FtpCommandException
    {
    int nReponseErreur;
    try
      {
      String cmd = null;
      int sep = _commandeComplet.indexOf(" ");
      if(sep != -1)
        {
        cmd = _commandeComplet.substring(sep + 1, _commandeComplet.length());
        _commandeComplet = _commandeComplet.substring(0, sep);
      }
      setTransferType(_modeTransfert);
      OutputStream fluxSortie = null;
      BufferedInputStream fluxEntree = null;
      Socket socketData = null;
      try
        {
        // noValue skips the reply check so any server command can be sent; the code is checked
        // just below instead.
        socketData = openDataSocket(noValue, _commandeComplet, cmd);
        // Classes 1 to 3 cover preliminary, completion and intermediate replies; 4 and 5 are
        // failures.
        if(getReplyCode() >= 1 && getReplyCode() <= 3)
          {
          if(_donneesEnvoyees != null)
            {
            fluxSortie = new BufferedOutputStream(socketData.getOutputStream());
            fluxSortie.write(_donneesEnvoyees, 0, _donneesEnvoyees.length);
          }
          else if(_donneesRecues != null)
            {
            fluxEntree = new BufferedInputStream(socketData.getInputStream());
            fluxSortie = new ByteArrayOutputStream(4096);
            byte[] buffer = new byte[4096];
            int lu;
            while((lu = fluxEntree.read(buffer)) != -1)
              {
              fluxSortie.write(buffer, 0, lu);
            }
            if(_donneesRecues.isChaine())
              {
              ((WDChaine) _donneesRecues).setValeur(((ByteArrayOutputStream) fluxSortie).toByteArray());
            }
            else
              {
              _donneesRecues.setValeur("");
            }
          }
          nReponseErreur = 1;
        }
        else
          {
          nReponseErreur = 0;
        }
      }
      finally
        {
        if(fluxSortie != null)
          {
          try
            {
            fluxSortie.close();
          }
          catch(IOException e)
            {
          }
        }
        if(fluxEntree != null)
          {
          try
            {
            fluxEntree.close();
          }
          catch(IOException e)
            {
          }
        }
        if(socketData != null)
          {
          try
            {
            socketData.close();
          }
          catch(IOException e)
            {
          }
        }
        // The closing reply is read after the streams and socket are closed, and its text is what
        // _receptionnerBuffer receives.
        readReply(noValue);
      }
    }
    catch(SocketTimeoutException ex)
      {
      nReponseErreur = 2;
    }
    catch(IOException | FtpException e)
      {
      nReponseErreur = 0;
    }
    if(nReponseErreur != 1)
      {
      String sErrMess = MessageFormatter.format(messages[45]);
      throw new FtpCommandException(buildErrorMessage(sErrMess, getReplyText(), nReponseErreur == 2));
    }
    _receptionnerBuffer.setValeur(getReplyText());
  }
  
  /**
   * Sends a raw command with no data connection; the argument is kept only when text follows the
   * space, so "NOOP" and "NOOP " are both sent without one. The reply text goes into
   * _receptionnerBuffer.
   */
  @Override
  public void uploadFile(String _commandeComplet, WDObjet _receptionnerBuffer)
  	throws FtpCommandException {
  	int nReponseErreur = 2;
    try
      {
      String cmd = null;
      int sep = _commandeComplet.indexOf(" ");
      if(sep != -1)
        {
        if(sep + 1 < _commandeComplet.length())
          {
          cmd = _commandeComplet.substring(sep + 1, _commandeComplet.length());
        }
        _commandeComplet = _commandeComplet.substring(0, sep);
      }
      sendCommand(noValue, _commandeComplet, cmd);
            if(getReplyCode() >= 1 && getReplyCode() <= 3)
              {
              nReponseErreur = 1;
            }
            else
              {
              nReponseErreur = 0;
            }

    }
    catch(SocketTimeoutException ex)
      {
    }
    catch(IOException e)
      {
      nReponseErreur = 0;
    }
    catch(FtpException e)
      {
      nReponseErreur = 0;
    }
    if(nReponseErreur != 1)
      {
      String sErrMess = MessageFormatter.format(messages[45]);
      throw new FtpCommandException(buildErrorMessage(sErrMess, getReplyText(), nReponseErreur == 2));
    }
    _receptionnerBuffer.setValeur(getReplyText());
  }
  
  /**
   * Reads lines, skipping empty ones, until isFinalReplyLine accepts one; all lines read go into
   * replyText and the code comes from the last one. A closed stream throws, and a code missing
   * from the expected row throws with the reply text.
   */
  private void readReply(final int _nCodeRetourAttendu)
    throws FtpException,
    IOException
    {
    boolean valide;
    StringBuffer bufReponse = new StringBuffer();
    String ligneReponse;
    do
      {
      ligneReponse = reader.readLine();
      while(ligneReponse != null && ligneReponse.length() == 0)
        {
        ligneReponse = reader.readLine();
      }
      if(ligneReponse == null)
        {
        throw new FtpException("");
      }
      bufReponse.append(ligneReponse).append('\n');
    }
    while(!isFinalReplyLine(ligneReponse));
    replyText = bufReponse.toString();
    replyCode = parseReplyCode(ligneReponse);
    if(_nCodeRetourAttendu == noValue)
      {
      return;
    }
    int[] rTabRetourErreur = expectedReplyCodes[_nCodeRetourAttendu];
    valide = false;
    for(int i = 0; i < rTabRetourErreur.length; i++)
      {
      if(replyCode == rTabRetourErreur[i])
        {
        valide = true;
        break;
      }
    }
    if(valide == false)
      {
      throw new FtpException(replyText);
    }
  }
  
  /**
   * Returns the first character as a digit, or 0 when the line is empty or starts with something
   * else; "550 No such file" gives 5.
   */
  private int parseReplyCode(String _finDonnees)
    {
    int code = 0;
    if(_finDonnees != null && _finDonnees.length() > 0)
      {
      char c = _finDonnees.charAt(0);
      if(Character.isDigit(c))
        {
        code = Integer.parseInt(String.valueOf(c));
        if(code < 1 && code >= 0)
          {
          code = 0;
        }
      }
    }
    return code;
  }
  
  /**
   * Removes a remote folder with its content: subfolders are handled first by recursion, files are
   * deleted, then cmdRemoveDir removes the folder itself; entries named empty or messages[23] are
   * skipped.
   */
  @Override
  public void setMode(String _cheminFTP)
  	throws FtpCommandException {
    int nReponseErreur;
    try
      {
      FtpFileEntry[] rRgListeFichier = listEntries(_cheminFTP, flagAll, null, null);
      if(rRgListeFichier != null && rRgListeFichier.length > 0)
        {
        FtpFileEntry fichierCourant;
        for(int i = 0, j = rRgListeFichier.length; i < j; i++)
          {
          fichierCourant = rRgListeFichier[i];
          if(fichierCourant.getName().equals(emptyString) == true || fichierCourant.getName().equals(messages[23]) == true)
            {
            continue;
          }
          if(fichierCourant.isDirectory() == true)
            {
            setMode(fichierCourant.getPath());
          }
          else
            {
            deleteFile(fichierCourant.getPath());
          }
        }
      }
      
      // Reply checks use row 7, the same row as cmdDele, since both constants are 7.
      sendCommand(cmdRemoveDir, messages[40], normalizePath(_cheminFTP));
      nReponseErreur = (replyCode == replyClassPositive) ? 1 : 0;
    }
    catch(SocketTimeoutException ste)
      {
      nReponseErreur = 2;
    }
    catch(IOException e)
      {
      nReponseErreur = 0;
    }
    catch(FtpException e)
      {
      nReponseErreur = 0;
    }
    if(nReponseErreur != 1)
      {
      throw new FtpCommandException(buildErrorMessage(MessageFormatter.format(messages[41], _cheminFTP),
          getReplyText(), nReponseErreur == 2));
    }
  }

  /**
   * Mirrors a remote listing into a local folder, recursing into folders, and stops at the first
   * non-zero result from downloadFile; names rejected by isPlainFileName are skipped.
   */
  private int downloadEntries(FtpFileEntry[] _listeFichier, String _cheminLocal, WDCallback _callback)
    throws IOException,
    FtpException
    {
    for(int i = 0; i < _listeFichier.length; i++)
      {
      FtpFileEntry fichier = _listeFichier[i];
      if(!isPlainFileName(fichier.getName()))
        {
        continue;
      }
      if(fichier.isDirectory())
        {
        String cheminLocal = FileManager.appendSeparator(_cheminLocal) + fichier.getName();
        try
          {
          // A failure to create the local folder is only logged; the downloads into it are still
          // tried.
          FileManager.createDirectory(cheminLocal);
        }
        catch(SizedEntry e)
          {
          DebugAssertLog.logError(messages[27], e);
        }
        int nCodeErreur = downloadEntries(listEntries(fichier.getPath(), flagAll, null, null), cheminLocal, _callback);
        if(nCodeErreur != 0)
          {
          return nCodeErreur;
        }
      }
      else
        {
        int nResultat = downloadFile(fichier, FileManager.appendSeparator(_cheminLocal) + fichier.getName(), _callback);
        if(nResultat != 0)
          {
          return nResultat;
        }
      }
    }
    return 0;
  }

  /**
   * Accepts a name only if it is non-empty, is not "." or "..", and holds neither '/' nor the
   * local separator, so joining it to a local folder stays one level below it.
   */
  private static boolean isPlainFileName(String _nom)
    {
    return _nom != null && _nom.length() > 0 && !_nom.equals(".") && !_nom.equals("..")
        && _nom.indexOf('/') < 0 && _nom.indexOf(File.separatorChar) < 0;
  }

  /**
   * Mirrors local files and folders into the remote path and stops at the first non-zero result
   * from uploadFile; errors creating remote folders are ignored so existing folders are reused.
   */
  private int uploadFiles(File[] _listeFichier, String _cheminDistant, WDCallback _callback)
    throws IOException,
    FtpException
    {
    for(int i = 0; i < _listeFichier.length; i++)
      {
      File f = _listeFichier[i];
      
      if(f.isDirectory())
        {
        String _chemFicDistant = normalizePath(_cheminDistant);
        _chemFicDistant += "" + f.getName();
        try
          {
          makeDirectory(_chemFicDistant);
        }
        catch(Exception e)
          {
        }
        int nCodeErreur = uploadFiles(f.listFiles(), _chemFicDistant, _callback);
        if(nCodeErreur != 0)
          {
          return nCodeErreur;
        }
      }
      else
        {
        int nResultat = uploadFile(f, normalizePath(_cheminDistant) + ""
            + f.getName(), _callback);
        if(nResultat != 0)
          {
          return nResultat;
        }
      }
    }
    return 0;
  }
  /**
   * Builds the same link/directory marker as resolvePath, but from currentFile without querying
   * the server; empty when no entry has been looked up.
   */
  @Override
  public String getCurrentPath()
    throws ExecutionListener
    {
    if(currentFile == null)
      {
      return emptyString;
    }
    String rTypeCourant = emptyString;
    if(currentFile.isLink())
      {
      rTypeCourant = "" + "";
    }
    if(currentFile.isDirectory())
      {
      rTypeCourant += "";
    }
    return rTypeCourant;
  }
  
  /**
   * Looks up the entry, stores it and returns its time string; an empty result, whether from
   * failure, a missing entry or an empty time, throws, with the timeout note only for a timeout.
   */
  @Override
  public String readRecord(String _listeFichier, int _nCodeRetour)
    throws ExecutionListener
    {
    String rResultat = emptyString;
    int nReponseErreur = 0;
    
    if(_nCodeRetour != 0)
      {
      WDErreurManager.report(MessageFormatter.format(messages[5], String.valueOf(_nCodeRetour)));
    }

    try
      {
      FtpFileEntry fichierRepDistant = getFileEntry(_listeFichier);
      if(fichierRepDistant != null)
        {
        currentFile = fichierRepDistant;
        rResultat = fichierRepDistant.getTimeString();
      }
      else
        {
        rResultat = emptyString;
      }
      nReponseErreur = 1;
    }
    catch(SocketTimeoutException e)
      {
      nReponseErreur = 2;
    }
    catch(IOException e)
      {
    }
    catch(FtpException e)
      {
    }
    if(rResultat.equals(emptyString))
      {
      throw new FtpCommandException(buildErrorMessage(MessageFormatter.format(messages[0], _listeFichier),
          getReplyText(), nReponseErreur == 2));
    }
    return rResultat;
  }
  
  /**
   * Answers from currentFile without a server query, or messages[38] when nothing has been looked
   * up.
   */
  @Override
  public String getLine(int _nCodeRetour)
    throws ExecutionListener
    {
    if(_nCodeRetour != 0)
      {
      WDErreurManager.report(MessageFormatter.format(messages[5], String.valueOf(_nCodeRetour)));
    }
    if(currentFile == null)
      {
      return messages[38];
    }
    return currentFile.getTimeString();
  }
  
  /**
   * Only drops references and releases the parser; it does not close the sockets, which close
   * does.
   */
  @Override
  public void dispose()
    {
    host = null;
    controlSocket = null;
    writer = null;
    reader = null;
    replyText = null;
    currentDirectory = null;
    if(dataMode != null)
      {
      dataMode.release();
      dataMode = null;
    }
  }
  
  /**
   * -1 stands for both "not found" and "failed", and either case throws.
   */
  @Override
  public final long getFileSize(String _chemin)
    throws FtpCommandException
    {
    long nTaille = -1L;
    int nReponseErreur = 0;
    try
      {
      FtpFileEntry fichier = getFileEntry(_chemin);
      if(fichier != null)
        {
        currentFile = fichier;
        nTaille = fichier.getSize();
      }
      else
        {
        nTaille = -1L;
      }
      nReponseErreur = 1;
    }
    catch(SocketTimeoutException e)
      {
      nReponseErreur = 2;
    }
    catch(IOException e)
      {
    }
    catch(FtpException e)
      {
    }
    if(nTaille == -1L)
      {
      throw new FtpCommandException(buildErrorMessage(MessageFormatter.format(messages[0], _chemin),
          getReplyText(), nReponseErreur == 2));
    }
    return nTaille;
  }
  
  /**
   * Returns the full timestamp or the date of the entry depending on the flag; an empty result
   * throws just like a failure.
   */
  @Override
  public String readLine(String _chemin, int _nCodeRetour, boolean _b_CodeComplet)
    throws FtpCommandException
    {
    if(_nCodeRetour != 0)
      {
      WDErreurManager.report(MessageFormatter.format(messages[5], String.valueOf(_nCodeRetour)));
    }
    String rResultat = emptyString;
    int nReponseErreur = 0;
    try
      {
      FtpFileEntry fichier = getFileEntry(_chemin);
      if(fichier != null)
        {
        currentFile = fichier;
        rResultat = _b_CodeComplet ? fichier.getTimestamp() : fichier.getDateString();
      }
      else
        {
        rResultat = emptyString;
      }
      nReponseErreur = 1;
    }
    catch(SocketTimeoutException e)
      {
      rResultat = emptyString;
      nReponseErreur = 2;
    }
    catch(IOException e)
      {
    }
    catch(FtpException e)
      {
    }
    if(rResultat.equals(emptyString))
      {
      throw new FtpCommandException(buildErrorMessage(MessageFormatter.format(messages[0], _chemin),
          getReplyText(), nReponseErreur == 2));
    }
    return rResultat;
  }
  
  /**
   * Returns true when the entry exists and false when it does not or when a protocol error occurs;
   * other I/O errors and timeouts throw.
   */
  @Override
  public boolean checkFile(String _chemin)
    throws ExecutionListener
    {
    int nReponseErreur = 0;
    try
      {
      if(getFileEntry(_chemin) != null)
        {
        return true;
      }
      nReponseErreur = 1;
    }
    catch(SocketTimeoutException e)
      {
      nReponseErreur = 2;
    }
    catch(IOException e)
      {
    }
    catch(FtpException e)
      {
      return false;
    }
    if(nReponseErreur != 1)
      {
      throw new FtpCommandException(buildErrorMessage(MessageFormatter.format(messages[0], _chemin),
          getReplyText(), nReponseErreur == 2));
    }
    return false;
  }
  
  /**
   * Applies three checks in order and stops at the first that fails: names empty or equal to
   * messages[23] are rejected, a pattern must match the whole name, then the option bits must
   * allow the kind; with option 1 a directory fails step 3.
   */
  private boolean matchesFilter(Pattern _filtre, String _strFiltre, FtpFileEntry _fichier, int _option)
    {
    boolean bValide = true;
    for(int etape = 1; bValide && etape <= 3; etape++)
      {
      switch(etape)
        {
        case 1:
          if(_fichier.getName().compareTo("") == 0 || _fichier.getName().compareTo(messages[23]) == 0)
            {
            bValide = false;
          }
          break;
        
        case 2:
          bValide = _filtre != null ? _filtre.matcher(_fichier.getName()).matches() : true;
          break;
        
        case 3:
          // bit 2 keeps the directories, bit 1 keeps the files
          bValide = ((_option & 2) == 2 && _fichier.isDirectory()) || ((_option & 1) == 1 && !_fichier.isDirectory());
          break;
      }
    }
    return bValide;
  }
  
  /**
   * Returns the name of the last looked-up entry, or an empty string; no command is sent.
   */
  @Override
  public String getCurrentDirectory()
    {
    if(currentFile == null)
      {
      return emptyString;
    }
    return currentFile.getName();
  }
  
  /**
   * With the timeout flag, messages[18] is appended after messages[3]; otherwise the server reply
   * is appended through messages[17], and only when it is not empty.
   */
  private String buildErrorMessage(String _debutMessage, final String _message, boolean _bIncludeResponse)
    {
    if(!_bIncludeResponse)
      {
      if(_message != null && _message.equals(emptyString) == false)
        {
        _debutMessage += messages[3] + MessageFormatter.format(messages[17], _message);
      }
    }
    else
      {
      _debutMessage += messages[3] + MessageFormatter.format(messages[18]);
    }
    return _debutMessage;
  }
  
  /**
   * Returns the size of the last looked-up entry, not the bytesTransferred counter.
   */
  @Override
  public long getBytesTransferred()
    throws ExecutionListener
    {
    return (currentFile == null) ? 0L : currentFile.getSize();
  }
  
  /**
   * Class 3 means a password is wanted and class 2 means already logged in; either way the
   * password command is sent and must end in class 2.
   */
  private void authenticate(String _pseudo, String _motDePasse)
    throws FtpException,
    IOException
    {
    
    sendCommand(cmdLoginUser, messages[9], _pseudo);
    
    if(replyCode != 3 && replyCode != replyClassPositive)
      {
      throw new FtpException(replyText);
    }
    sendCommand(cmdPass, messages[10], _motDePasse);
    
    if(replyCode != replyClassPositive)
      {
      throw new FtpException(replyText);
    }
    
  }
  public String getReplyText()
    {
    return replyText;
  }
  public String getHost()
    {
    return host;
  }
  
  /**
   * Compares the upper-cased cached reply of getSystemTypeName with the messages[2] prefix.
   */
  private boolean isUnixServer()
    throws IOException,
    FtpException
    {
    return getSystemTypeName().toUpperCase().startsWith(messages[2]);
  }
  
  /**
   * Socket.isConnected stays true once a connection was made, so a server that has dropped the
   * link is not detected here.
   */
  @Override
  public boolean isOpen()
    {
    return controlSocket != null && controlSocket.isConnected();
  }
  public final int getReplyCode()
    {
    return replyCode;
  }
  
  
  
  
  /**
   * Works in place: each character is XORed with the key entry at index ix mod 5, and the result
   * is interned so equal strings share one instance.
   */
  private static String decodeChars(char[] chars)
    {
    int lg = chars.length;
    for(int ix = 0; lg > ix; ix++)
            {
    	  chars[ix] = (char) (chars[ix] ^ (new char[] {5, 92, 55, 10, 121})[ix % 5]); 
          }
	    return new String(chars).intern();
    }
    /**
     * Turns the text into a char array, XORing the character with 121 when the text has exactly
     * one character.
     */
    private static char[] encodeToChars(String s) {    	
    	char[] chars = s.toCharArray(); 
    	if (chars.length == 1) chars[0] ^= 121;
    	return chars;
    }
  
  
  /**
   * Row indexes into expectedReplyCodes, passed as the expected code to sendCommand and readReply.
   */
  private static final int cmdLoginUser = 0;
  private static final int cmdPass = 1;
  private static final int cmdQuit = 3;
  private static final int cmdMkd = 4;
  private static final int cmdSyst = 5;
  private static final int cmdSite = 6;
  private static final int cmdDele = 7;
  private static final int cmdRemoveDir = 7;
  private static final int cmdUser = 8;
  private static final int cmdUserPass = 9;
  private static final int cmdPasv = 10;
  private static final int cmdPort = 11;
  private static final int cmdList = 12;
  private static final int cmdPwd = 13;
  private static final int cmdType = 14;
  private static final int cmdRetr = 15;
  private static final int cmdStor = 16;
  /**
   * Compared with transferType and with the mode argument of the public transfer methods.
   */
  private static final byte typeAscii = 1;
  private static final byte typeBinary = 0;
  private static final String emptyText = "";
  private static final String emptyString = "";
  private static final byte carriageReturnByte = 0xD;
  private static final byte lineFeed = 0xA;
  /**
   * Bytes of a system property in the application charset; uploads turn them into CR LF and
   * downloads turn CR LF into them.
   */
  private static final byte[] lineSeparatorBytes = DataConverter.stringToBytesAppCharset(System.getProperty(decodeChars(encodeToChars(""))));    
  
  /**
   * Only stores the settings; no connection is made until connect.
   */
  public FtpClient(boolean _passiveMode,int _secondesDelaisLogin)
    {
    passiveMode = _passiveMode;
    timeoutSeconds = _secondesDelaisLogin;
  }
  
  /**
   * Picks the parser on first use from the system type, FtpPassiveMode for a Unix-style server and
   * FtpActiveMode otherwise; that first call sends a command, so the session must be open.
   */
  private FtpDataMode getDataMode()
    throws IOException,
    FtpException
    {
    if(dataMode == null)
      {
      if(isUnixServer())
        {
        dataMode = new FtpPassiveMode();
        }
      else
        {
        dataMode = new FtpActiveMode();
      }
    }
    return dataMode;
  }
  
  
  /**
   * An empty argument fails without sending anything; otherwise the normalised path goes with the
   * cmdSite command and only a 2xx reply counts as success, while a timeout keeps the initial 2.
   */
  @Override
  public void changeDirectory(String _repertoire)
    throws FtpCommandException
    {
    int nReponseErreur = 2;
    try
      {
      if(!_repertoire.equals(""))
        {
        _repertoire = normalizePath(_repertoire);
        if(_repertoire.equals(""))
          {
          _repertoire = "";
        }
        sendCommand(cmdSite, messages[47], _repertoire);
        if(replyCode == replyClassPositive)
          {
          nReponseErreur = 1;
        }
        else
          {
          nReponseErreur = 0;
        }
      }
      else
        {
        nReponseErreur = 0;
      }
    }
    catch(SocketTimeoutException ex)
      {
    }
    catch(IOException e)
      {
      nReponseErreur = 0;
    }
    catch(FtpException e)
      {
      nReponseErreur = 0;
    }
    if(nReponseErreur != 1)
      {
      throw new FtpCommandException(buildErrorMessage(MessageFormatter.format(messages[46], _repertoire), getReplyText(), nReponseErreur == 2));
    }
  }
  
  /**
   * Sends the cmdDele command with the normalised path; only a 2xx reply counts as success, and a
   * timeout keeps the initial 2.
   */
  @Override
  public void deleteFile(String _chemin)
    throws FtpCommandException
    {
    int nReponseErreur = 2;
    try
      {
      _chemin = normalizePath(_chemin);
      sendCommand(cmdDele, messages[16], _chemin);
      if(replyCode == replyClassPositive)
        {
        nReponseErreur = 1;
      }
      else
        {
        nReponseErreur = 0;
      }
    }
    catch(SocketTimeoutException ex)
      {
    }
    catch(IOException e)
      {
      nReponseErreur = 0;
    }
    catch(FtpException e)
      {
      nReponseErreur = 0;
    }
    if(nReponseErreur != 1)
      {
      throw new FtpCommandException(buildErrorMessage(MessageFormatter.format(messages[15], _chemin), getReplyText(), nReponseErreur == 2));
    }
  }
  
  /**
   * Throws when the reply to the quit command is not 2xx, which close reports as a failure.
   */
  private void quit()
    throws IOException,
    FtpException
    {
    sendCommand(cmdQuit, messages[22], null);
    if(replyCode != replyClassPositive)
      {
      throw new FtpException(replyText);
    }
  }
  
  /**
   * Null becomes an empty string; otherwise two replacements and a trim are applied, and one
   * trailing character is dropped when the path ends with it and is longer than one character.
   */
  private final String normalizePath(String _chemin)
    {
    if(_chemin != null)
      {
      _chemin = StringUtils.replace(_chemin, "", "").trim();
      _chemin = StringUtils.replace(_chemin, "", "");
      if(_chemin.endsWith("") && _chemin.length() > 1)
        {
        _chemin = _chemin.substring(0, _chemin.length() - 1);
      }
    }
    else
      {
      _chemin = emptyString;
    }
    return _chemin;
  }
  
  private void clearReply()
    {
    replyCode = noValue;
    replyText = emptyText;
  }
  
  /**
   * Lists the path with the caller's option and callback and returns how many entries were kept,
   * including those kept before the callback stopped the listing; any failure throws.
   */
  @Override
  public int downloadFile(String _filePath,CallbackSource _instancePrgDeChargement,int _option,WDObjet _pointeurEltDonnees)
  	throws FtpCommandException {
    int nReponseErreur = 0;
    try
      {
      WDCallback event = null;
      if(_instancePrgDeChargement != null && !_instancePrgDeChargement.toString().equals(emptyString))
        {
        event = WDCallback.findCallbackForSource(_instancePrgDeChargement, -1);
      }
      return listEntries(_filePath, _option, event, _pointeurEltDonnees).length;
    }
    catch(SocketTimeoutException e)
      {
      nReponseErreur = 2;
    }
    catch(IOException e)
      {
    }
    catch(FtpException e)
      {
    }
    if(nReponseErreur != 1)
      {
      throw new FtpCommandException(buildErrorMessage(MessageFormatter.format(messages[0], _filePath),
          getReplyText(), nReponseErreur == 2));
    }
    return 0;
  }
  /**
   * Sends the cmdMkd command with the normalised path; only a 2xx reply counts as success, and a
   * timeout keeps the initial 2.
   */
  @Override
  public void makeDirectory(String _dossier)
    throws ExecutionListener
    {
    int nReponseErreur = 2;
    try
      {
      _dossier = normalizePath(_dossier);
      sendCommand(cmdMkd, messages[8], _dossier);
      if(replyCode == replyClassPositive)
        {
        nReponseErreur = 1;
      }
      else
        {
        nReponseErreur = 0;
      }
    }
    catch(SocketTimeoutException e)
      {
    }
    catch(IOException e)
      {
      nReponseErreur = 0;
    }
    catch(FtpException e)
      {
      nReponseErreur = 0;
    }
    if(nReponseErreur != 1)
      {
      throw new FtpCommandException(buildErrorMessage(MessageFormatter.format(messages[7], _dossier),
          getReplyText(), nReponseErreur == 2));
    }
  }
  /**
   * Adds the sizes of all files below the folder, recursing into subfolders; each level costs one
   * listing on the server.
   */
  private long getDirectorySize(FtpFileEntry _dossier)
    throws IOException,
    FtpException
    {
    DebugAssertLog.assertTrue(_dossier.isDirectory(), messages[14]);
    FtpFileEntry[] rRgListeRep = listEntries(_dossier.getPath(), flagAll, null, null);
    long nTailleTotal = 0;
    long nTailleFichier = 0;
    int nMaxCount = (rRgListeRep == null ? 0 : rRgListeRep.length);
    for(int i = 0; i < nMaxCount; i++)
      {
      FtpFileEntry rFichierEnCours = rRgListeRep[i];
      if(rFichierEnCours.isDirectory())
        {
        nTailleFichier = getDirectorySize(rFichierEnCours);
      }
      else
        {
        nTailleFichier = rFichierEnCours.getSize();
      }
      nTailleTotal += nTailleFichier;
    }
    return nTailleTotal;
  }
  
  
  
  
  /**
   * Listens on a free local port and announces it with the cmdPort command as six numbers: the
   * four parts of the control socket's local address, then the port's high and low byte; port
   * 50000 gives 195 and 80, since 195 × 256 + 80 = 50000.
   */
  private ServerSocket openPortSocket()
    throws IOException,
    FtpException
    {
    int[] port = new int[6];
    String addr = controlSocket.getLocalAddress().getHostAddress();
    // The local address is expected to split into four numeric parts.
    StringTokenizer st = new StringTokenizer(addr, "");
    for(int i = 0; i < 4; i++)
      {
      port[i] = Integer.parseInt(st.nextToken());
    }
    ServerSocket socket = new ServerSocket(0);
    int sPort = socket.getLocalPort();
    sPort = (sPort & 0xff00) >> 8;
    port[port.length - 2] = sPort;
    sPort = socket.getLocalPort();
    sPort = (sPort & 0xff);
    port[port.length - 1] = sPort;
    StringBuffer buf = new StringBuffer();
    for(int i = 0; i < port.length; i++)
      {
      buf.append(port[i]);
      if(i < port.length - 1)
        {
        buf.append("");
      }
    }
    sendCommand(cmdPort, messages[1], buf.toString());
    return socket;
  }
  
  /**
   * Sends the cmdPasv command and connects to the address in the reply: the first four numbers
   * form the host and the last two the port, so 195 and 80 give 50000; returns null when the
   * connection is not made in time.
   */
  private Socket openPassiveSocket()
    throws IOException,
    FtpException
    {
    sendCommand(cmdPasv, messages[48], null);
    String[] adresse = new String[6];
    // the address is given between parentheses in the reply
    replyText = replyText.substring(replyText.indexOf('(') + 1, replyText.indexOf(')'));
    StringTokenizer st = new StringTokenizer(replyText, "");
    for(int i = 0; i < 6; i++)
      {
      adresse[i] = st.nextToken();
    }
    return connectWithTimeout(adresse[0] + "" + adresse[1] + "" + adresse[2] + "" + adresse[3],
        (Integer.parseInt(adresse[4]) << 8) + Integer.parseInt(adresse[5]));
  }
  
  /**
   * In passive mode the data socket is connected before the command is sent; in active mode the
   * listener is announced first and accepts after the command, raising SocketTimeoutException if
   * the server never connects. The listener is closed in every case; the accepted socket stays
   * open.
   */
  private Socket openDataSocket(int _nCodeRetourAttendu, String _ftpCommand, String _ftpCommandParam)
    throws IOException,
    FtpException
    {
    ServerSocket socketServer = null;
    Socket socketData = null;
    try
      {
      if(passiveMode == true)
        {
        socketData = openPassiveSocket();
      }
      else
        {
        socketServer = openPortSocket();
        socketServer.setSoTimeout(timeoutSeconds * 1000);
      }
      sendCommand(_nCodeRetourAttendu, _ftpCommand, _ftpCommandParam);
      if(passiveMode == false)
        {
        socketData = socketServer.accept();
      }
    }
    finally
      {
      if(socketServer != null)
        {
        socketServer.close();
      }
    }
    return socketData;
  }
  
  /**
   * The connection is made by an FtpSocketThread that stores the socket in socks[0]; the daemon
   * flag keeps a hung attempt from holding the JVM open, and after the wait the result is null if
   * the thread has not stored one.
   */
  private Socket connectWithTimeout(String _serveur,int _port)
    {
    final Socket[] socks = new Socket[1];
    
    Thread t = new FtpSocketThread(this, socks, _serveur, _port);
    
    t.setDaemon(true);
    t.start();
    try
      {
      t.join(timeoutSeconds * 1000);
    }
    catch(InterruptedException ex)
      {
    }
    // On platforms other than Android the thread is stopped after the wait.
    if(DeviceUtils.getPlatform() != Platform.ANDROID)
      {
      t.stop();
    }
    return socks[0];
  }
  
  /**
   * Lists the path and parses the first line as the entry; a first line starting with messages[39]
   * is skipped for the next one. The data connection is closed and its reply read before parsing.
   */
  private FtpFileEntry getFileEntry(String _cheminDeFichierOuRepertoire)
    throws IOException,
    FtpException
    {
    _cheminDeFichierOuRepertoire = normalizePath(_cheminDeFichierOuRepertoire);
    BufferedReader rte = null;
    Socket socketData = null;
    String lineListeFTP;
    try
      {
      socketData = openDataSocket(cmdList, messages[29], _cheminDeFichierOuRepertoire);
      rte = new BufferedReader(new InputStreamReader(socketData.getInputStream()));
      
      lineListeFTP = rte.readLine();
      if(lineListeFTP != null && lineListeFTP.toLowerCase().startsWith(messages[39]))
        {
        lineListeFTP = rte.readLine();
      }
    }
    finally
      {
      if(rte != null)
        {
        rte.close();
      }
      if(socketData != null)
        {
        socketData.close();
        readReply(cmdList);
      }
      
    }
    FtpFileEntry fichierFTP;
    if(lineListeFTP != null && lineListeFTP.length() > 0)
      {
      chooseDataMode(lineListeFTP);
      fichierFTP = dataMode.parseLine(null, lineListeFTP);
      
      String resteCompression = FileManager.extractPart(_cheminDeFichierOuRepertoire, 12);
      // An entry without a name gets the last part of the requested path as its name.
      if(fichierFTP.getName().equals(""))
        {
        fichierFTP.setName(resteCompression);
      }
      else
        {
        if(!fichierFTP.getName().equalsIgnoreCase(resteCompression))
          {
          // the first line is not the entry itself: search it in the parent folder
          FtpFileEntry fichierTrouve = findFileEntry(_cheminDeFichierOuRepertoire);
          if(fichierTrouve != null)
            {
            return fichierTrouve;
        }
        }
      }
      fichierFTP.setPath(_cheminDeFichierOuRepertoire);
      return fichierFTP;
    }
    // With no line at all, a non-2xx listing reply fails; otherwise the entry is searched for in
    // the parent folder.
    if(replyCode != replyClassPositive)
      {
      throw new FtpException(emptyText);
    }
    return findFileEntry(_cheminDeFichierOuRepertoire);
  }
  
  
  
  /**
   * Resets both progress counters and sets the transfer type; the public transfer methods call it
   * before sending any data.
   */
  private void beginTransfer(int _modeTransfert, long _nTailleATransferer)
    throws IOException,
    FtpException
    {
    bytesTransferred = 0;
    totalBytes = _nTailleATransferer;
    setTransferType(_modeTransfert);
  }
  
  /**
   * The first call always sends, since transferType starts at noValue; any value other than
   * typeAscii selects binary.
   */
  private void setTransferType(int _type)
    throws IOException,
    FtpException
    {
    if(_type == transferType)
      {
      return;
    }
    if(_type == typeAscii)
      {
      sendCommand(cmdType, messages[19], "");
      transferType = typeAscii;
    }
    else
      {
      sendCommand(cmdType, messages[19], "");
      transferType = typeBinary;
    }
  }
    
}
