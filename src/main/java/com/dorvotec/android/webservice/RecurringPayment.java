/*
 * Describes a recurring card payment: the stored card, the amount, the date range, the next
 * payment date, and the histories of successful and failed charges, each charge held in a nested
 * Success or Failure record. All fields are set once in the constructor. The getters return the
 * same objects, lists included, so changing a returned list or Date changes this payment as well.
 * toString defers to the card's text, which gives its last four digits and expiry.
 */
package com.dorvotec.android.webservice;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public class RecurringPayment {
  private final String id;
  private final StoredPaymentCard card;
  private final BigDecimal amount;
  private final Date fromDate;
  private final Date toDate;
  private final Date nextPayment;
  private final List<Success> successes;
  private final List<Failure> failures;

  public RecurringPayment(final String id, final StoredPaymentCard card, final BigDecimal amount, final Date fromDate,
      final Date toDate, final Date nextPayment, final List<Success> successes, final List<Failure> failures) {
    this.id = id;
    this.card = card;
    this.amount = amount;
    this.fromDate = fromDate;
    this.toDate = toDate;
    this.nextPayment = nextPayment;
    this.successes = successes;
    this.failures = failures;
  }

  public String getId() {
    return id;
  }

  public StoredPaymentCard getCard() {
    return card;
  }

  public BigDecimal getAmount() {
    return amount;
  }

  public Date getFromDate() {
    return fromDate;
  }

  public Date getToDate() {
    return toDate;
  }

  public Date getNextPayment() {
    return nextPayment;
  }

  public List<Success> getSuccesses() {
    return successes;
  }

  public List<Failure> getFailures() {
    return failures;
  }

  @Override
  public String toString() {
    // No null check is made here, so a payment built with a null card throws NullPointerException
    // when turned into text.
    return card.toString();
  }

  public static final class Success {
    private final Date timestamp;
    private final BigDecimal amount;

    public Success(final Date timestamp, final BigDecimal amount) {
      this.timestamp = timestamp;
      this.amount = amount;
    }

    public Date getTimestamp() {
      return timestamp;
    }

    public BigDecimal getAmount() {
      return amount;
    }
  }

  /**
   * Same shape as Success, with an extra message string that is passed in and returned unchanged.
   */
  public static final class Failure {
    private final Date timestamp;
    private final BigDecimal amount;
    private final String message;

    public Failure(final Date timestamp, final BigDecimal amount, final String message) {
      this.timestamp = timestamp;
      this.amount = amount;
      this.message = message;
    }

    public Date getTimestamp() {
      return timestamp;
    }

    public BigDecimal getAmount() {
      return amount;
    }

    public String getMessage() {
      return message;
    }
  }
}
