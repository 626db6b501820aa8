/*
 * Stand-in for the Microsoft VM's com.ms.security.PolicyEngine: outside that VM there is no
 * permission to assert, so asserting one does nothing.
 */
package com.ms.security;

public class PolicyEngine {

    public static void assertPermission(PermissionID id) {
    }
}
