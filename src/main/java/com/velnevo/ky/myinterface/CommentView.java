/*
 * Receives grading options or a successful submit's response text, with any error text coming
 * through one shared method.
 */
package com.velnevo.ky.myinterface;

import com.velnevo.ky.Entity.OptionsEntity;

import java.util.List;

public interface CommentView {
	
	public void getOptions(List<OptionsEntity> list);
	
	public void commentCommitSuccess(String responseString);
	
	
	public void error(String responseString);
}
