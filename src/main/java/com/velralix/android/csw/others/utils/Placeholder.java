/*
 * Empty package-private class with no members and no behaviour.
 */
package com.velralix.android.csw.others.utils;

class Placeholder{
}
