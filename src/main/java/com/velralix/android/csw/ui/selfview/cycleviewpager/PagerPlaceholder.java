/*
 * Declares an empty package-private class with no members.
 */
package com.velralix.android.csw.ui.selfview.cycleviewpager;

class PagerPlaceholder {
}
