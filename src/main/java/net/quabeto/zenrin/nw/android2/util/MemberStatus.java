/*
 * Reads and writes the membership flag under the member_status key in SecureStorage, reporting a
 * stored "nokey" value as "0".
 */
package net.quabeto.zenrin.nw.android2.util;

import app.selroren.SecureStorage;

public abstract class MemberStatus {

    public static String getMemberStatus() {
        String status = SecureStorage.getValue("member_status");

        if (status.equals("nokey")) {
            status = "0";
        }

        return status;
    }

    /**
     * True only for the exact string "1"; the constant-first equals also handles a null value.
     */
    public static boolean isMember() {
        return "1".equals(SecureStorage.getValue("member_status"));
    }

    public static void setMemberStatus(String v) {
        SecureStorage.put("member_status", v);
    }

}
