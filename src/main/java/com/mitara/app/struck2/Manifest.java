/*
 * Declares the app's JPUSH_MESSAGE permission name as a string constant.
 */
package com.mitara.app.struck2;

public final class Manifest
{
    public static final class permission
    {
        public static final String JPUSH_MESSAGE = "com.mitara.app.struck2.permission.JPUSH_MESSAGE";
    }
}
