// Stand-in for the UC channel sign-in SDK (not served by any registry): only what this library calls.
package cn.uc.gamesdk;

public interface UCCallbackListener<T> {
	void callback(int code, T msg);
}
