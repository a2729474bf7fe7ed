/*
 * Declares an empty utility class with no fields or methods.
 */
package com.dorvolin.sdk.utils;

public class PlaceholderUtils {
}
