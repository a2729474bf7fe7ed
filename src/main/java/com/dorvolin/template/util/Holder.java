/*
 * Declares an empty public class that declares no fields or methods.
 */
package com.dorvolin.template.util;

public class Holder {}
