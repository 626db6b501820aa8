/*
 * Stand-in for the Microsoft VM's com.ms.security.PermissionID: the system permission an applet
 * asserts under Microsoft's browser. No other VM grants permissions this way.
 */
package com.ms.security;

public class PermissionID {
    public static final PermissionID SYSTEM = new PermissionID();

    private PermissionID() {
    }
}
