/*
 * Asks the implementer to move to login, and it passes no data.
 */
package com.velnevo.ky.myinterface;

public interface JumperCallback {
	
	public void loginJumper();
}
