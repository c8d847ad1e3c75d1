package top.ixmero.decide.ads;

import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtil {

    /**
     * The text of the clipboard's first item, or null when the clipboard holds none.
     */
    public static String getClipboardText(Context context) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager == null || !manager.hasPrimaryClip() || manager.getPrimaryClip().getItemCount() == 0) {
            return null;
        }
        CharSequence text = manager.getPrimaryClip().getItemAt(0).coerceToText(context);
        return text == null ? null : text.toString();
    }
}
