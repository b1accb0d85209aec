/*
 * Holds a saved card's last four digits, expiry and identifier, all as plain strings. toString,
 * which RecurringPayment also uses for its own text, shows the digits and expiry but leaves out
 * the identifier.
 */
package com.dorvotec.android.webservice;

public class StoredPaymentCard {
  private final String last4Digits;
  private final String expiryDate;
  private final String identifier;

  public StoredPaymentCard(final String last4Digits, final String expiryDate, final String identifier) {
    this.last4Digits = last4Digits;
    this.expiryDate = expiryDate;
    this.identifier = identifier;
  }

  public String getLast4Digits() {
    return last4Digits;
  }

  public String getExpiryDate() {
    return expiryDate;
  }

  public String getIdentifier() {
    return identifier;
  }

  @Override
  public String toString() {
    return String.format("Last 4 digits: %s / Expiry: %s", last4Digits, expiryDate);
  }
}
