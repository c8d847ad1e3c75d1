/*
 * Holds the fixed share message that ShareUtils puts in its intent.
 */
package top.ixmero.decide.wxapi;

public class ShareConstants {
    public static final String SHARE_TEXT = "选择困难？转一下转盘，让 Decide 帮你做决定。";
}
