package net.quabeto.zenrin.nw.android2.app.navi.xml;

/**
 * This is a plain holder, and both attributes stay null until assigned.
 */
public class SingleIcon {
    /* アイコン ID */
    public String attr_id;
    /* アイコン ファイル名 */
    public String attr_file;
}
