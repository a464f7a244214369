package app.bidding;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.solnovia.network.SettingsData;

import java.util.Arrays;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

public final class SettingsManager {
    public static final String PREF_MAX_BID = "max_bid";
    public static final String PREF_MAX_DEPOSIT = "max_deposit";
    public static final String PREF_MAX_TRANSFER = "max_transfer";
    public static final String PREF_MAX_WITHDRAW = "max_withdraw";
    public static final String PREF_MIN_BID = "min_bid";
    public static final String PREF_MIN_DEPOSIT = "min_deposit";
    public static final String PREF_MIN_TRANSFER = "min_transfer";
    public static final String PREF_MIN_WITHDRAW = "min_withdraw";
    public static final String PREF_SHARE_LINK = "share_link";
    public static final String PREF_WELCOME_BONUS = "welcome_bonus";
    public static final String PREF_WITHDRAW_CLOSE = "withdraw_close_time";
    public static final String PREF_WITHDRAW_OPEN = "withdraw_open_time";
    public static final String PREF_WEBSITE = "website";
    public final SharedPreferences prefs;

    public SettingsManager(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        SharedPreferences sharedPreferences = context.getSharedPreferences("app_settings_prefs", 0);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "context.getSharedPrefere\u2026ME, Context.MODE_PRIVATE)");
        this.prefs = sharedPreferences;
    }

    /**
     * Each limit falls back to its default when missing or not a plain integer. For example,
     * "100.50" or "" stores 100 as the minimum deposit.
     */
    public static final void writeSettings(SettingsManager settingsManager, SettingsData data) {
        Integer intOrNull;
        Integer intOrNull2;
        Integer intOrNull3;
        Integer intOrNull4;
        Integer intOrNull5;
        Integer intOrNull6;
        SharedPreferences.Editor edit = settingsManager.prefs.edit();
        String minDeposit = data.getMinDeposit();
        edit.putInt(PREF_MIN_DEPOSIT, (minDeposit == null || (intOrNull6 = StringsKt.toIntOrNull(minDeposit)) == null) ? 100 : intOrNull6.intValue());
        String maxDeposit2 = data.getMaxDeposit();
        edit.putInt(PREF_MAX_DEPOSIT, (maxDeposit2 == null || (intOrNull5 = StringsKt.toIntOrNull(maxDeposit2)) == null) ? 50000 : intOrNull5.intValue());
        String minWithdraw2 = data.getMinWithdraw();
        edit.putInt(PREF_MIN_WITHDRAW, (minWithdraw2 == null || (intOrNull4 = StringsKt.toIntOrNull(minWithdraw2)) == null) ? 500 : intOrNull4.intValue());
        String maxWithdraw2 = data.getMaxWithdraw();
        edit.putInt(PREF_MAX_WITHDRAW, (maxWithdraw2 == null || (intOrNull3 = StringsKt.toIntOrNull(maxWithdraw2)) == null) ? 50000 : intOrNull3.intValue());
        String minTransfer = data.getMinTransfer();
        edit.putInt(PREF_MIN_TRANSFER, (minTransfer == null || (intOrNull2 = StringsKt.toIntOrNull(minTransfer)) == null) ? 100 : intOrNull2.intValue());
        String maxTransfer2 = data.getMaxTransfer();
        edit.putInt(PREF_MAX_TRANSFER, (maxTransfer2 == null || (intOrNull = StringsKt.toIntOrNull(maxTransfer2)) == null) ? 10000 : intOrNull.intValue());
        // These min and max bid defaults must match the defaults in getMinBid and getMaxBid, or a
        // failed parse and an empty store would give different limits.
        String minBid2 = data.getMinBid();
        edit.putInt(PREF_MIN_BID, (minBid2 == null || (intOrNull = StringsKt.toIntOrNull(minBid2)) == null) ? 10 : intOrNull.intValue());
        String maxBid2 = data.getMaxBid();
        edit.putInt(PREF_MAX_BID, (maxBid2 == null || (intOrNull2 = StringsKt.toIntOrNull(maxBid2)) == null) ? 10000 : intOrNull2.intValue());
        String welcomeBonus = data.getWelcomeBonus();
        edit.putInt(PREF_WELCOME_BONUS, (welcomeBonus == null || (intOrNull = StringsKt.toIntOrNull(welcomeBonus)) == null) ? 0 : intOrNull.intValue());
        String withdrawOpenTime = data.getWithdrawOpenTime();
        // Times are stored as given, without a format check. formatTime12h returns an unparsable
        // one unchanged.
        edit.putString(PREF_WITHDRAW_OPEN, withdrawOpenTime != null ? withdrawOpenTime : "09:00");
        String withdrawCloseTime = data.getWithdrawCloseTime();
        edit.putString(PREF_WITHDRAW_CLOSE, withdrawCloseTime != null ? withdrawCloseTime : "18:00");
        String shareLink = data.getShareLink();
        edit.putString("share_link", shareLink != null ? shareLink : "");
        String website = data.getWebsite();
        edit.putString("website", website != null ? website : "");
        // commit blocks until the values are written, unlike apply. Its success flag is not
        // checked.
        edit.commit();
        Log.d("SettingsManager", "Settings written to prefs immediately");
    }

    /**
     * Converts "HH:mm" to 12-hour form: "18:05" gives "6:05 PM", "00:30" gives "12:30 AM" and
     * "12:00" gives "12:00 PM". Missing minutes count as zero, so "9" gives "9:00 AM". Parts after
     * the minutes are ignored.
     */
    public static String formatTime12h(String input) {
        try {
            List split$default = StringsKt.split(input, new String[]{":"}, false, 0);
            int parseInt = Integer.parseInt((String) split$default.get(0));
            String str = (String) CollectionsKt.getOrNull(split$default, 1);
            int parseInt2 = str != null ? Integer.parseInt(str) : 0;
            // Hours are not range-checked, so "25:00" gives "1:00 PM".
            String str2 = parseInt >= 12 ? "PM" : "AM";
            String format = String.format("%d:%02d %s", Arrays.copyOf(new Object[]{Integer.valueOf(parseInt % 12 != 0 ? parseInt % 12 : 12), Integer.valueOf(parseInt2), str2}, 3));
            Intrinsics.checkNotNullExpressionValue(format, "format(format, *args)");
            return format;
        } catch (Exception unused) {
            // A non-numeric hour or minute ends up here, and the input is returned as it was.
            return input;
        }
    }

    public final int getMaxBid() {
        return this.prefs.getInt(PREF_MAX_BID, 10000);
    }

    public final int getMinBid() {
        return this.prefs.getInt(PREF_MIN_BID, 10);
    }

    /**
     * Runs FetchSettingsJob on the IO dispatcher, and the caller suspends until it finishes.
     */
    public final Object refreshSettings(Continuation<? super Unit> continuation) {
        return BuildersKt.withContext(Dispatchers.getIO(), new FetchSettingsJob(this, null), continuation);
    }

    /**
     * Both bounds are inclusive, so the minimum and maximum themselves pass. The minimum is
     * checked first. If the stored minimum exceeds the maximum, every bid fails.
     */
    public final ValidationResult validateBid(int bid) {
        if (bid < getMinBid()) {
            return new ValidationResult("Minimum bid is ₹" + getMinBid(), false);
        }
        if (bid > getMaxBid()) {
            return new ValidationResult("Maximum bid is ₹" + getMaxBid(), false);
        }
        return new ValidationResult("Valid bid amount", true);
    }

    public static final class ValidationResult {
        public final boolean isValid;
        public final String message;

        public ValidationResult(String message, boolean isValid) {
            Intrinsics.checkNotNullParameter(message, "message");
            this.isValid = isValid;
            this.message = message;
        }

        @Override
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof ValidationResult)) {
                return false;
            }
            ValidationResult validationResult = (ValidationResult) other;
            return this.isValid == validationResult.isValid && Intrinsics.areEqual(this.message, validationResult.message);
        }

        @Override
        public final int hashCode() {
            // Uses the same two fields as equals, so equal results hash alike.
            return this.message.hashCode() + ((this.isValid ? 1 : 0) * 31);
        }

        @Override
        public final String toString() {
            return "ValidationResult(isValid=" + this.isValid + ", message=" + this.message + ')';
        }
    }
}
