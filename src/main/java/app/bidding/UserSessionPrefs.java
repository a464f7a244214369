/*
 * Stores the logged-in user's details in private SharedPreferences and reads back the name and
 * mobile number; both getters return null until saveUser has run.
 */
package app.bidding;

import android.content.Context;
import android.content.SharedPreferences;

public final class UserSessionPrefs {
    public final SharedPreferences prefs;

    public UserSessionPrefs(Context context) {
        this.prefs = context.getSharedPreferences("dream_matka_prefs", Context.MODE_PRIVATE);
    }

    public final String getMobile() {
        return this.prefs.getString("user_mobile", null);
    }

    public final String getName() {
        return this.prefs.getString("user_name", null);
    }

    public final void saveUser(String name, String mobile, int userId, String balance) {
        // All five values go into one editor, so they are applied together; apply updates memory
        // at once and writes to disk in the background without reporting failure.
        SharedPreferences.Editor edit = this.prefs.edit();
        edit.putBoolean("is_logged_in", true);
        edit.putString("user_name", name);
        edit.putString("user_mobile", mobile);
        edit.putInt("user_id", userId);
        edit.putString("user_balance", balance);
        edit.apply();
    }
}
