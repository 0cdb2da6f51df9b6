/*
 * An application listener that deletes one WDChampEditeurHTML's working directory when it is
 * released. The path is read once at construction, so later changes to the editor's
 * workingDirectory are not seen. An empty path skips the deletion, and a RuntimeException from
 * FileManager.delete is logged instead of being thrown.
 */
package fr.pcsoft.wdjava.ui.champs.html;

import fr.pcsoft.wdjava.core.application.ApplicationListener;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.file.FileManager;

class TempFileCleanup extends ApplicationListener {
    private final String tempPath;
    final WDChampEditeurHTML editor;
    @Override
    public void onRelease() {
        super.onRelease();
        if (!StringUtils.isEmpty(tempPath)) {
            try {
                FileManager.delete(tempPath, 9);
            } catch (RuntimeException e5) {
                DebugAssertLog.logError(logTag, e5);
            }
        }
    }
    TempFileCleanup(WDChampEditeurHTML element) {
        editor=element;
        tempPath= editor.workingDirectory;
    }
    private static final String logTag=decode(toCharArray(""));

    /**
     * Uses the same in-place XOR scheme as HtmlEditorView with a different five-position key, and
     * the result is interned.
     */
    private static String decode(char[] buffer) {
        int length=buffer .length;
        for (int i=0;length>i;++i) {
            char letter=buffer [i];
            int b=0;
            switch(i%5) {
                case 0:
                    b=3;
                    break;
                case 1:
                    b=38;
                    break;
                case 2:
                    b=0x40;
                    break;
                case 3:
                    b=0x45;
                    break;
                default:
                    b=0x19;
            }
            buffer [i]=(char)(letter^b);
        }
        return (new String(buffer)).intern();
    }
    /**
     * A one-character input gets an extra XOR before decode.
     */
    private static char[] toCharArray(String in) {
        char[] buffer=in.toCharArray();
        if (buffer.length==1) {
            buffer[0]=(char)(buffer[0]^0x19);
        }
        return buffer;
    }
}
