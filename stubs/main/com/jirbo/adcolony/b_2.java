// Stand-in for AdColony's extras bundle builder: keeps the user id and builds the extras from it.
package com.jirbo.adcolony;

import android.os.Bundle;

public class b_2 {
    static String userId;

    public static void a(String id) {
        userId = id;
    }

    public static Bundle a() {
        Bundle extras = new Bundle();
        extras.putString("user_id", userId);
        return extras;
    }
}
