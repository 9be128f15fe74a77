/*
 * Declares an empty public class with no fields or methods.
 */
package com.lorvanix.addicon;

public class PFPE_AllAsynctaskBanner {
}
