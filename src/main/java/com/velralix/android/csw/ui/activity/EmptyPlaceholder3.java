/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.velralix.android.csw.ui.activity;

class EmptyPlaceholder3
{
}
