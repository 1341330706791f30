package com.syrorio.rts.rtsutil;

import java.sql.Types;

/**
 * Facts about SQL column types.
 */
public class SQLInfo
{
    /**
     * The one-letter data type the designers use for the values of a SQL type: 'S' String,
     * 'i' int, 'l' long, 's' short, 'b' boolean, 'd' double, 'f' float, 'D' BigDecimal, 'T' Timestamp,
     * 'B' bytes, 'O' any other object.
     *
     * @param sqlType a java.sql.Types value
     * @return its letter
     */
    public static char getJavaTypeForSQLType(int sqlType)
    {
        switch (sqlType)
        {
        case Types.CHAR:
        case Types.VARCHAR:
        case Types.LONGVARCHAR:
        case Types.CLOB:
            return 'S';
        case Types.INTEGER:
            return 'i';
        case Types.BIGINT:
            return 'l';
        case Types.SMALLINT:
        case Types.TINYINT:
            return 's';
        case Types.BIT:
        case Types.BOOLEAN:
            return 'b';
        case Types.DOUBLE:
        case Types.FLOAT:
            return 'd';
        case Types.REAL:
            return 'f';
        case Types.NUMERIC:
        case Types.DECIMAL:
            return 'D';
        case Types.DATE:
        case Types.TIME:
        case Types.TIMESTAMP:
            return 'T';
        case Types.BINARY:
        case Types.VARBINARY:
        case Types.LONGVARBINARY:
        case Types.BLOB:
            return 'B';
        default:
            return 'O';
        }
    }
}
