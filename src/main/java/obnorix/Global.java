package obnorix;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.exception.DropboxException;
import com.dropbox.client2.session.WebAuthSession;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * The Dropbox calls and list-name conversions the screens share. Dropbox errors are printed, not
 * thrown: no screen handles them.
 */
public class Global {

    /** The file's text, or what was read before an error (empty when the file isn't there). */
    public static String getFile(DropboxAPI<WebAuthSession> mDBApi, String path){
        // Errors leave what was read in this buffer, so a missing file gives "" rather than null,
        // and callers can't tell it from an empty file.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            mDBApi.getFile(path, null, out, null);
        } catch (DropboxException e) {
            System.err.println(path + ": " + e);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    public static void putFileOverwrite(DropboxAPI<WebAuthSession> mDBApi, String path, String text){
        // The declared length counts bytes, not chars: "é" is one char but two UTF-8 bytes.
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        try {
            mDBApi.putFileOverwrite(path, new ByteArrayInputStream(bytes), bytes.length, null);
        } catch (DropboxException e) {
            System.err.println(path + ": " + e);
        }
    }

    public static void delete(DropboxAPI<WebAuthSession> mDBApi, String path){
        try {
            mDBApi.delete(path);
        } catch (DropboxException e) {
            System.err.println(path + ": " + e);
        }
    }

    /** A stored file name made readable: its underscores back into spaces. */
    public static String readFileName(String fileName){
        // This is not an exact inverse of toFileName: a name typed with an underscore comes back
        // with a space.
        return fileName.replace('_', ' ');
    }

    /** A list name as lists.txt stores it, with no whitespace: spaces into underscores. */
    public static String toFileName(String name){
        return name.replace(' ', '_');
    }
}
