// Stand-in for the Ximalaya open SDK interface IDbDataCallBack: the result of a database task.
package com.ximalaya.ting.android.opensdk.util;

public interface IDbDataCallBack<T> {
	void onResult(T result);
}
