/*
 * Wraps the Android TextToSpeech engine behind static calls for choosing a language, voice and
 * rate, and for speaking text or a file's contents. getEngine creates the single shared engine on
 * first use: it first checks through VoiceCheckTask that speech data is installed, then builds the
 * engine with TtsInitTask, and finally applies the stored rate and the stored voice or locale.
 * Every public speaking or configuration call goes through getEngine, so settings made earlier
 * survive a later engine creation. Utterances get increasing numeric ids, and asynchronous ones
 * are recorded in the shared utterances map.
 */
package fr.pcsoft.wdjava.voix.synthese;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;

import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ValueHolder;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;
import fr.pcsoft.wdjava.core.utils.StringTable;
import fr.pcsoft.wdjava.core.utils.LanguageUtils;
import fr.pcsoft.wdjava.core.utils.BackgroundTask;
import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.file.FileManager;
import fr.pcsoft.wdjava.file.TextEncoding;
import fr.pcsoft.wdjava.media.MediaException;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.dialogue.DialogProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

/**
 * Classe interne utilitaire gérant l'utilisation du service TTS. 
 *
 */
public class TextToSpeechManager
{
  /**
   * Error codes passed to MediaException so callers can tell the failure cases apart.
   */
  private final static int ERROR_CODE_LANGUAGE_UNAVAILABLE = 1;
  private final static int ERROR_CODE_NO_LANGUAGE = 2;
  private final static int ERROR_CODE_NOT_INSTALLED = 3;
  private final static int ERROR_CODE_VOICE_SET_FAILED = 4;
  private final static int ERROR_CODE_VOICE_NOT_FOUND = 5;

  /**
   * Decoded once when the class loads; the entries are used by index as message resource keys, as
   * an intent action and as speak parameter keys.
   */
  private static final String[] messageKeys = new String[] {
    decodeString(toDecodeBuffer("")),
    decodeString(toDecodeBuffer("")),
    decodeString(toDecodeBuffer("")),
    decodeString(toDecodeBuffer("")),
    decodeString(toDecodeBuffer("")),
    decodeString(toDecodeBuffer("")),
    decodeString(toDecodeBuffer("")),
    decodeString(toDecodeBuffer("")),
    decodeString(toDecodeBuffer("")),
    decodeString(toDecodeBuffer("")),
    decodeString(toDecodeBuffer("")),
    decodeString(toDecodeBuffer("")),
    decodeString(toDecodeBuffer("")),
    decodeString(toDecodeBuffer("")),
  };
  
  /**
   * Created lazily by getEngine; stopSpeaking and isSpeaking only read it and never trigger
   * creation.
   */
  static TextToSpeech engine = null;
  /**
   * The engine's own language, captured right after creation; findAvailableLocale uses it as the
   * last fallback.
   */
  private static Locale defaultLocale  = null;
  private static Locale currentLocale  = null;
  /**
   * Set only after a successful setVoice; when present it takes priority over currentLocale during
   * engine setup.
   */
  private static Voice       selectedVoice  = null;
  private static float      speechRate    = 1.0f;
  /**
   * Pre-incremented in speak, so the first utterance id is 1.
   */
  private static int    utteranceCounter = 0;
  
  /**
   * Keyed by the utterance id as a string; the asynchronous branch of speak stores a null task.
   */
  static HashMap<String,BackgroundTask> utterances = new HashMap<String,BackgroundTask>();
  

  private final static void setRate(int rate, TextToSpeech engine)
  {
    // Maps a 0–10 style rate onto the engine scale and clamps it to [0.1, 2]: 5 gives 1.0, 10
    // gives 2.0, 0 gives 0.1, and 20 would give 4 but is capped at 2.0.
    speechRate = Math.max(0.1f, Math.min(2.f, rate * 2.f / 10.f));
    engine.setSpeechRate(speechRate);
  }

  private final static TextToSpeech getEngine() throws MediaException
  {
    if( engine == null )
    {
      // The installation check runs before creation and throws if data is missing, so no engine is
      // built in that case.
      checkTtsInstalled();
      // Création du moteur via une tâche dédiée
      BackgroundTask token = new TtsInitTask();

      try
      {
        token.execute2();

        // If the init task leaves engine null, this setup is skipped and null is returned.
        if( engine != null )
        {
          // Dernieres operations post creation de l'instance :
          defaultLocale = engine.getLanguage();
          engine.setSpeechRate(speechRate);

          if( selectedVoice != null )
          {
            engine.setVoice(selectedVoice);
          }
          else
          {
            engine.setLanguage(currentLocale != null ? currentLocale : findAvailableLocale(engine));
          }
          // Enregistrement d'un listener auprès de l'application
          AppManager.getInstance().addApplicationListener(new TtsShutdownTask());
          engine.setOnUtteranceCompletedListener(new UtteranceCompletedListener());
        }
      }
      catch( Exception e )
      {
        // Any failure during creation or setup is reported as one MediaException that carries the
        // cause's message.
        throw new MediaException(MessageFormatter.getFormattedString(messageKeys[7]), e.getMessage());          
      }
    }
    return engine;
  }
  

  private static final void checkTtsInstalled() throws MediaException
  {
    Activity activity = ActivityProvider.getCurrentActivity();
    BackgroundTask token = new VoiceCheckTask(activity);
    try
    {
      token.execute2();
    }
    catch (Exception e)
    {
      // MediaException from the check task propagates unchanged; other exceptions are only
      // reported, and execution goes on to read the task result.
      if (e instanceof MediaException)
      {
        throw (MediaException)e;
      }
      WDErreurManager.reportException(e);
    }
    if (!(Boolean) token.getResult())
    {
      int res = DialogProvider.getInstance().showObjectDialog(MessageFormatter.getResourceFormatted(messageKeys[10]), null, new String[] {
          MessageFormatter.getResourceFormatted(messageKeys[13]), MessageFormatter.getResourceFormatted(messageKeys[12]) }, new int[] {
          1, 0 }, 0, 1,
          1, "", 0, 0);
      // A return of 1 is the first button; the install activity is then started. Whatever the
      // choice, the method ends by throwing NOT_INSTALLED.
      if (res == 1)
      {
        Intent installIntent = new Intent(messageKeys[9]);
        try
        {
          activity.startActivity(installIntent);
        }
        catch (ActivityNotFoundException e)
        {
          DebugAssertLog.logError(messageKeys[8], e);
        }
      }
      throw new MediaException(MessageFormatter.getFormattedString(messageKeys[11]), ERROR_CODE_NOT_INSTALLED);
    }
  }

  public final static void setLanguageAndRate(int language, int rate) throws MediaException
  {
    // A language of 0 means the application's current language.
    if( language == 0 )
    {
      language = LanguageUtils.resolveLanguage(AppManager.getInstance().getCurrentLanguage(), 0);
    }
    
    int langRet = 0;
    TextToSpeech engine = getEngine();
    setRate(rate, engine);
    
    Locale newLocale = LanguageUtils.toLocale(language, 0);
    
    // The engine's language is touched only when the locale changes. If it does not change,
    // langRet stays 0 and no exception is thrown.
    if( currentLocale == null || !newLocale.equals(currentLocale) )
    {
      currentLocale = newLocale;
      langRet = engine.isLanguageAvailable(currentLocale);
      if( langRet < 0 )
      {
        // When the requested locale is unsupported, the engine switches to a fallback locale, yet
        // the exception below still reports the originally requested language.
        currentLocale = findAvailableLocale(engine);
      }
    
      engine.setLanguage(currentLocale);
    }
    if( langRet < 0 )
    {
      throw new MediaException(MessageFormatter.getFormattedString(messageKeys[3],LanguageUtils.toLocale(language, 0).getDisplayName()), ERROR_CODE_LANGUAGE_UNAVAILABLE);
    }
  }
  
  public static Voice findVoiceByName(String name) throws MediaException
  {
    TextToSpeech engine = getEngine();
    Set<Voice> voices = engine.getVoices();
    
    // Linear scan with exact, case-sensitive name matching; returns null if no voice matches.
    for (Iterator<Voice> iterator = voices.iterator(); iterator.hasNext();)
    {
      Voice voice = iterator.next();
      if (voice.getName().equals(name))
      {
        return voice;
      }
    }
    return null;
  }
  
  public static WDTableauSimple getVoices2() throws MediaException
  {
    TextToSpeech engine = getEngine();
    Set<Voice> voices = engine.getVoices();
    
    ArrayList<WDVoixDeSynthese> res = new ArrayList<WDVoixDeSynthese>();
    for (Iterator<Voice> iterator = voices.iterator(); iterator.hasNext();)
    {
      Voice voice = iterator.next();
      res.add(new WDVoixDeSynthese(voice));
    }
    // Each engine Voice is wrapped in a WDVoixDeSynthese, in the set's iteration order.
    return new WDTableauSimple(res, new WDVoixDeSyntheseAllocator());
  }

  private static final Locale findAvailableLocale(TextToSpeech engine) throws MediaException
  {
    // On a pas reussi à définir la langue souhaité
    // On travail avec les parametres du moteur 
    Locale forcedLocale = LanguageUtils.toLocale(LanguageUtils.resolveLanguage(AppManager.getInstance().getCurrentLanguage(), 0), 0);
    // tentative de trouver une langue disponible. Langue de parametrage de l'appli
    if( engine.isLanguageAvailable(forcedLocale) < 0 )
    {
      // Langue par defaut de parametrage du Device
      forcedLocale = Locale.getDefault();
      int langAvailable = engine.isLanguageAvailable(forcedLocale);
      if( langAvailable < 0 )
      {
        // Langue anglaise
        forcedLocale = Locale.UK;
        if( engine.isLanguageAvailable(forcedLocale) < 0 )
        {
          // Toutes les tentatives se sont soldées par un échec. 
          // Il nous reste la derniere ressource, la locale par defaut du moteur
          forcedLocale = defaultLocale;
          // Only reached when all three candidates are unsupported; a missing engine default means
          // no usable language remains.
          if( defaultLocale == null )
          {
            // Aucune langue utilisable : on previent le developpeur.
            throw new MediaException(MessageFormatter.getFormattedString(messageKeys[2]), ERROR_CODE_NO_LANGUAGE);
          }
        }
      }
    }
    return forcedLocale;
  }

  public final static void setVoice(WDVoixDeSynthese voice, int speechRate) throws MediaException
  {
    TextToSpeech engine = getEngine();
    // The rate is applied before the voice lookup, so it stays in effect even when the voice is
    // not found or cannot be set.
    setRate(speechRate, engine);
    Voice voiceToSet = findVoiceByName(voice.getIdentifier());
    if (voiceToSet != null)
    {
      if (engine.setVoice(voiceToSet) != TextToSpeech.SUCCESS)
      {
        throw new MediaException(MessageFormatter.getFormattedString(messageKeys[1]), ERROR_CODE_VOICE_SET_FAILED);
      }
      selectedVoice = voiceToSet;
    }
    else
    {
      throw new MediaException(MessageFormatter.getFormattedString(messageKeys[0]), ERROR_CODE_VOICE_NOT_FOUND);
    }
  }
    
  public final static int speak(String text, boolean waitEnd) throws MediaException
  {

    TextToSpeech engine = getEngine();
    int currentUtteranceNum = ++utteranceCounter;
    HashMap<String, String> map = new HashMap<String, String>();
    // Both parameters are passed with every utterance: a fixed value 3 and the utterance id, which
    // is how completion can be matched back to this call.
    map.put(messageKeys[5], String.valueOf(3));
    map.put(messageKeys[6], String.valueOf(currentUtteranceNum));

    int res =-1;
    // In synchronous mode SpeakTask runs with flag 1 and its Integer result replaces the engine's
    // return code. Exceptions are handed to WDErreurManager before that result is read.
    if( waitEnd )
    {
      // Mode synchrone : attente de la fin de la parole.
      
      BackgroundTask token = new SpeakTask(engine, text, map, currentUtteranceNum);
      try
      {
        token.setFlags(1);
    
        token.execute2();
      }
      catch (Exception e)
      {
        WDErreurManager.handleException(e);
      }
      res = (Integer) token.getResult();
    }
    else
    {
      // Queued behind any speech already pending rather than interrupting it; only accepted
      // utterances are recorded.
      res = engine.speak(text, TextToSpeech.QUEUE_ADD, map);
      if( res == TextToSpeech.SUCCESS )
      {
        utterances.put(String.valueOf(currentUtteranceNum), null);
      }
    }
    
    if( res != TextToSpeech.SUCCESS)
    {
      throw new MediaException(MessageFormatter.getFormattedString(messageKeys[4]));
    }
    
    // The id is returned even in asynchronous mode, before speech has finished.
    return currentUtteranceNum;
  }
  
  public final static int speakFromFile(String path, boolean waitEnd) throws MediaException
  {
    try
    {
      ValueHolder<TextEncoding> encoding = new ValueHolder<TextEncoding>();
      byte[] buffer = FileManager.readBytes(path, encoding);
      // Falls back to the charset of code page 0 when reading the file detected no encoding.
      String charset = encoding.get() != null ? encoding.get().getLabel() : StringTable.getCharsetForCodePage(0);
      return speak(DataConverter.bytesToString(buffer, charset), waitEnd);
    }
    catch (Exception e)
    {
      // Non-media failures, such as read or decoding errors, are wrapped so that callers only see
      // MediaException.
      throw e instanceof MediaException ? (MediaException)e : new MediaException(e.getMessage());
    }
  }

  public final static void stopSpeaking()
  {
    if( engine != null )
    {
      engine.stop();
    }
  }
  
  public static boolean isSpeaking()
  {
    boolean res = false;
    try
    {
      if( engine != null )
      {
        // Exceptions from the engine are logged and reported as not speaking.
        res = engine.isSpeaking();
      }
    }
    catch( Exception e )
    {
      DebugAssertLog.logException(e);
    }
    return res;    
  }
  
  
  ////// Plomberie de deobfuscation des chaines internes ////// 
  private static String decodeString(char[] v)
  {
    char key[] = { 5, 26, 77, 58 };
    int len = v.length;
    for (int i = 0; i < len; i++)
    {
      // Each character is XORed with a key chosen by its position mod 5. For example, index 7
      // gives 2 and uses key[2], while every fifth position (4, 9, …) uses 36.
      int mod = (i % 5);
      v[i] = (char) (v[i] ^ ((mod == 0) ? key[0] : ((mod == 1) ? key[1] : ((mod == 2) ? key[2] : ((mod == 3) ? key[3] : 36)))));
    }
    // Interned so equal decoded keys share one String instance.
    return new String(v).intern();
  }

  private static char[] toDecodeBuffer(String str)
  {
    char tmp[] = str.toCharArray();
    // Chaine d'un seul caractere : on applique directement la cle 0x24
    if( tmp.length == 1 )
    {
      tmp[0]  = (char) (tmp[0] ^ (0x24));  
    }
    return tmp;
  }
}
