/*
 * Receives a selection packed into a Bundle, as sent by the album list.
 */
package com.velralix.android.csw.ui.activity;

import android.os.Bundle;

public interface AlbumsCallback
{
	void onSelected(Bundle bundle);
}
