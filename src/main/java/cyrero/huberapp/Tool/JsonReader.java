/*
 * Reads a whole asset file into a UTF-8 string. On any exception it prints the stack trace and
 * returns null.
 */
package cyrero.huberapp.Tool;

import android.content.Context;

import java.io.InputStream;

public class JsonReader {

    public static String readJson(Context context, String fileName) {
        String json = null;
        try {
            InputStream is = context.getAssets().open(fileName);

            // The buffer size comes from available(), and one read call fills it.
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

}
