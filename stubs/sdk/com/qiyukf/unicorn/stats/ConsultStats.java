// Stand-in for the customer-service SDK's record of who answered: the name and avatar of each
// staff or group account, and the sender names of service messages.
package com.qiyukf.unicorn.stats;

import java.util.HashMap;
import java.util.Map;

public class ConsultStats {

    private final Map<String, String[]> records = new HashMap<>();

    public void record(String account, String name, String avatar) {
        records.put(account, new String[]{name, avatar});
    }

    /**
     * The sender of the account's group choice.
     */
    public static String getGroupAccount(String account) {
        return account + "#group";
    }

    /**
     * The sender of service messages that name no staff.
     */
    public static String getDefaultAccount(String account) {
        return "客服";
    }
}
