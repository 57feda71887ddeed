/*
 * Declares an empty package-private class that has no fields or methods.
 */
package com.velralix.android.csw.wechat.adapter;

class EmptyPlaceholder {
}
