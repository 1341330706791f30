package com.syrorio.rts.adminapi;

/**
 * A database that a server serves.
 */
public interface AgiAdmDatabase extends AgiAdmElement
{
    /** Reads the table definitions of the database again. */
    void synchronizeSchema();

    /** @return the table names and patterns that choose the tables the database uses */
    AgoAdmTableSubset getTableSubset();

    /** @param tableNames the table names wanted @param patterns the name patterns wanted (both empty: all tables) @param commit whether to apply the changes at once @return the changes against the current choice */
    AgoAdmTableListChanges analyzeTableListChanges(String[] tableNames, String[] patterns, boolean commit);

    /** Applies the changes that the last analyzeTableListChanges found. */
    void commitTableListChanges();
}
