/*
 * Declares an empty public class with no fields or methods.
 */
package com.nordenix.ui;

public class BaseDialogPanel {
}
