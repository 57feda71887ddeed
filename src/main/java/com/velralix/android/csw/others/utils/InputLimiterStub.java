/*
 * Empty package-private class with no members.
 */
package com.velralix.android.csw.others.utils;

class InputLimiterStub {
}
