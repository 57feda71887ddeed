/*
 * Declares a package-private holder that keeps three TextView references.
 */
package com.velralix.android.csw.ui.adapter;

import android.widget.TextView;

 class TextTripleRowHolder {

    TextView firstView;
    TextView secondView;
    TextView thirdView;

}
