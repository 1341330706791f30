package com.syrorio.rts.adminapi;

import java.util.Enumeration;

/**
 * Builds, splits and checks permission expressions.
 */
public interface AgiAdmExpressionMgr
{
    /** @param users AgiAdmUser elements, or null @param groups AgiAdmGroup elements, or null @return the expression granting any of them */
    String getExpressionFromUsersAndGroups(Enumeration users, Enumeration groups);

    /** @param element the element the expression protects @param expression an expression @return its users and groups, or null when it is more than a list of them */
    Enumeration getUsersAndGroupsFromExpression(AgiAdmElement element, String expression);

    /** Throws AgoApplicationException when the expression is not valid. @param element the element it protects @param expression the expression */
    void verifySecurityExpression(AgiAdmElement element, String expression);
}
