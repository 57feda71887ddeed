/*
 * Declares an empty package-private class with no fields or methods of its own.
 */
package com.velralix.android.csw.ui.activity;

class ActivityHolder {
}
