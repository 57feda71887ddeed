package com.velralix.android.csw.others.utils;

/*package*/ class PlaceholderHolder {}
