package com.dorvotec.android.webservice;

/**
 * A player gender.
 */
public enum Gender {
  /**
   * Male.
   */
  MALE,

  /**
   * Female.
   */
  FEMALE,

  /**
   * Mixed.
   */
  MIXED;

  /**
   * Checks to see if this gender comprises men.
   * 
   * @return <code>true</code> if the gender includes men, otherwise <code>false</code>.
   */
  public boolean includesMen() {
    // MIXED counts as including men, so only FEMALE excludes them.
    return this != FEMALE;
  }

  /**
   * Checks to see if this gender comprises women.
   * 
   * @return <code>true</code> if the gender includes women, otherwise <code>false</code>.
   */
  public boolean includesWomen() {
    // MIXED counts as including women, so only MALE excludes them.
    return this != MALE;
  }
}
