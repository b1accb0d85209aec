/*
 * Names three kinds of league data: table, results and fixtures.
 */
package com.dorvotec.android.tablesresultsfixtures;

public enum DataType {
    TABLE,
    RESULTS,
    FIXTURES
}
