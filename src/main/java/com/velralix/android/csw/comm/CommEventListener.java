package com.velralix.android.csw.comm;

import android.os.Handler;

public interface CommEventListener{
	 /**
	  * arg is an extra int: the SMS event kind (1 sent, 2 received) or the protocol mode;
	  * callers in this package pass 0 otherwise.
	  */
	 int dispatch(int what, Handler target, int arg, Object object);
}
