package com.syrorio.rts.adminapi;

/**
 * The transaction service of a server: its log settings (kept at once) and its counters.
 */
public interface AgiAdmJTS
{
    /** @return the folder of the transaction log */
    String getLogDirectory();

    /** @return the log file's largest size */
    Integer getLogFileMaxSize();

    /** @return whether the log file is allocated ahead */
    boolean getLogFilePreAlloc();

    /** @return "Database", "File" or "NativeFile" */
    String getLogType();

    /** @return minutes between recovery tries */
    Integer getRecoveryResourceRetryMinutes();

    /** @return recovery threads */
    Integer getRecoveryWorkerThreads();

    /** @return the transaction timeout */
    Integer getTransactionTimeout();

    /** @param directory the folder of the transaction log */
    void setLogDirectory(String directory);

    /** @param size the largest size */
    void setLogFileMaxSize(Integer size);

    /** @param preAlloc whether to allocate ahead */
    void setLogFilePreAlloc(Boolean preAlloc);

    /** @param type the log type */
    void setLogType(String type);

    /** @param minutes between recovery tries */
    void setRecoveryResourceRetryMinutes(Integer minutes);

    /** @param threads recovery threads */
    void setRecoveryWorkerThreads(Integer threads);

    /** @param timeout the transaction timeout */
    void setTransactionTimeout(Integer timeout);

    /** @return transactions begun */
    long getStatTransactionsTotal();

    /** @return transactions committed */
    long getStatTransactionsCommit();

    /** @return transactions rolled back */
    long getStatTransactionsRollback();

    /** @return transactions timed out */
    long getStatTransactionsTimedOut();

    /** @return foreign transactions running */
    long getStatForeignTransactionsActive();

    /** @return foreign transactions begun */
    long getStatForeignTransactionsTotal();
}
