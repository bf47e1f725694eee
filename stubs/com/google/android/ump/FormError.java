/*
 * Stand-in for the consent SDK's FormError (see UserMessagingPlatform); the stand-in never fails.
 */
package com.google.android.ump;

public class FormError {
}
