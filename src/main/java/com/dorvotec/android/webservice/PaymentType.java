package com.dorvotec.android.webservice;

/**
 * toString returns the human-readable description, not the constant name. Code that needs the
 * constant should use name() or valueOf on the constant name.
 */
public enum PaymentType {
  /**
   * One-off payment.
   */
  ONCE_ONLY("Single Payment"),

  /**
   * Weekly recurring payment.
   */
  WEEKLY("Weekly Recurring Payment"),

  /**
   * Monthly recurring payment.
   */
  MONTHLY("Monthly Recurring Payment");

  /** The description of this payment type. */
  private final String description;

  /**
   * Basic constructor.
   * 
   * @param description
   *          The description of this payment type.
   */
  private PaymentType(final String description) {
    this.description = description;
  }

  /**
   * Returns the description.
   * 
   * @see java.lang.Enum#toString()
   */
  public String toString() {
    // Enum.valueOf will not accept this text back.
    return description;
  }
}
