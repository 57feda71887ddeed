/*
 * Declares a package-private holder that keeps a single TextView.
 */
package com.velralix.android.csw.ui.adapter;

import android.widget.TextView;

 class SingleTextHolder {

    TextView textView;

}
