/*
 * Process-wide mutable state: five public static strings that start empty rather than null and can
 * be read or written from anywhere.
 */
package com.garbedor.commondiseases.model;

public class UserDetails {
    public static String Title = "";
    public static String chatWith = "";
    public static String id = "";
    public static String image = "";
    public static String name = "";
}
