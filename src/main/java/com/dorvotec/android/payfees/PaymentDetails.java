/*
 * Holds one payment's form values as an immutable object, and persists all of them except league
 * and team to SharedPreferences. save writes each field under its own key. load reads the same
 * keys back and fills gaps with defaults. clear removes the keys listed in it. Objects built by
 * load always have a null league and team, because those two are never stored.
 */
package com.dorvotec.android.payfees;

import android.content.SharedPreferences;

import com.dorvotec.android.webservice.League;
import com.dorvotec.android.webservice.PaymentType;
import com.dorvotec.android.webservice.Team;

public final class PaymentDetails {

    /**
     * Preference keys shared by save, load and clear. Renaming one would orphan values already
     * stored under the old name.
     */
    private static final String PAYMENT_EMAIL_KEY = "paymentEmail";
    private static final String PAYMENT_TYPE_KEY = "paymentType";
    private static final String PAYMENT_AMOUNT_KEY = "paymentAmount";
    private static final String PAYMENT_FORENAME_KEY = "paymentForename";
    private static final String PAYMENT_SURNAME_KEY = "paymentSurname";
    private static final String PAYMENT_ADDRESS_KEY = "paymentAddress";
    private static final String PAYMENT_TOWN_KEY = "paymentTown";
    private static final String PAYMENT_POSTCODE_KEY = "paymentPostcode";
    private static final String PAYMENT_TELEPHONE_KEY = "paymentTelephone";

    private final League league;
    private final Team team;
    private final String email;
    private final PaymentType paymentType;
    private final float amount;
    private final String forename;
    private final String surname;
    private final String address;
    private final String town;
    private final String postcode;
    private final String telephone;

    public PaymentDetails(League league, Team team, String email,
                          PaymentType paymentType, float amount, String forename, String surname,
                          String address, String town, String postcode, String telephone) {
        this.league = league;
        this.team = team;
        this.email = email;
        this.paymentType = paymentType;
        this.amount = amount;
        this.forename = forename;
        this.surname = surname;
        this.address = address;
        this.town = town;
        this.postcode = postcode;
        this.telephone = telephone;
    }

    /**
     * Used by load, which has no stored league or team to supply, so both are set to null.
     */
    public PaymentDetails(String email,
                          PaymentType paymentType, float amount, String forename, String surname,
                          String address, String town, String postcode, String telephone) {
        this(null, null, email, paymentType, amount, forename, surname, address, town, postcode,
                telephone);
    }

    /**
     * paymentType must be non-null, because its enum name is what gets stored.
     */
    public void save(SharedPreferences preferences) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PAYMENT_EMAIL_KEY, email);
        // Stored by enum name so load can rebuild it with valueOf.
        editor.putString(PAYMENT_TYPE_KEY, paymentType.name());
        editor.putFloat(PAYMENT_AMOUNT_KEY, amount);
        editor.putString(PAYMENT_FORENAME_KEY, forename);
        editor.putString(PAYMENT_SURNAME_KEY, surname);
        editor.putString(PAYMENT_ADDRESS_KEY, address);
        editor.putString(PAYMENT_TOWN_KEY, town);
        editor.putString(PAYMENT_POSTCODE_KEY, postcode);
        editor.putString(PAYMENT_TELEPHONE_KEY, telephone);
        // apply commits the edits to memory at once and writes them to disk asynchronously,
        // without reporting failure.
        editor.apply();
    }

    /**
     * Missing string keys come back as null and a missing amount as 0.
     */
    public static PaymentDetails load(SharedPreferences preferences) {
        // With no stored type, the default is ONCE_ONLY. A stored name that is not a PaymentType
        // constant makes valueOf throw IllegalArgumentException.
        PaymentType paymentType = PaymentType.valueOf(preferences.getString(PAYMENT_TYPE_KEY, PaymentType.ONCE_ONLY.name()));

        float amount;
        try {
            // If an int was stored under the amount key, getFloat throws ClassCastException. It is
            // then read with getInt and widened, so a stored 20 becomes 20.0f.
            amount = preferences.getFloat(PAYMENT_AMOUNT_KEY, 0.0f);
        } catch (ClassCastException exception) {
            amount = preferences.getInt(PAYMENT_AMOUNT_KEY, 0);
        }

        return new PaymentDetails(
                preferences.getString(PAYMENT_EMAIL_KEY, null),
                paymentType,
                amount,
                preferences.getString(PAYMENT_FORENAME_KEY, null),
                preferences.getString(PAYMENT_SURNAME_KEY, null),
                preferences.getString(PAYMENT_ADDRESS_KEY, null),
                preferences.getString(PAYMENT_TOWN_KEY, null),
                preferences.getString(PAYMENT_POSTCODE_KEY, null),
                preferences.getString(PAYMENT_TELEPHONE_KEY, null)
        );
    }

    /**
     * Leaves the preferences without the removed keys, so a later load gets nulls and a zero
     * amount for them.
     */
    public static void clear(SharedPreferences preferences) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(PAYMENT_EMAIL_KEY);
        editor.remove(PAYMENT_AMOUNT_KEY);
        editor.remove(PAYMENT_FORENAME_KEY);
        editor.remove(PAYMENT_SURNAME_KEY);
        editor.remove(PAYMENT_ADDRESS_KEY);
        editor.remove(PAYMENT_TOWN_KEY);
        editor.remove(PAYMENT_POSTCODE_KEY);
        editor.remove(PAYMENT_TELEPHONE_KEY);
        editor.apply();
    }

    public League getLeague() {
        return league;
    }

    public Team getTeam() {
        return team;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Any type other than ONCE_ONLY counts as recurring. For example, WEEKLY gives true.
     */
    public boolean isRecurring() {
        return paymentType != PaymentType.ONCE_ONLY;
    }

    public float getAmount() {
        return amount;
    }

    public String getForename() {
        return forename;
    }

    public String getSurname() {
        return surname;
    }

    public String getAddress() {
        return address;
    }

    public String getTown() {
        return town;
    }

    public String getPostcode() {
        return postcode;
    }

    public String getTelephone() {
        return telephone;
    }
}
