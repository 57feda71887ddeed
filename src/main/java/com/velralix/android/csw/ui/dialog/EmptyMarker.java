/*
 * Declares a package-private class with no fields or methods.
 */
package com.velralix.android.csw.ui.dialog;

class EmptyMarker {

}
