package com.velralix.android.csw.comm;

import android.os.Handler;

public interface CommEventListener{
	 /**
	  * Callers in this package pass a null target and zero delay.
	  */
	 int dispatch(int what, Handler target, int delayMillis, Object object);
}
