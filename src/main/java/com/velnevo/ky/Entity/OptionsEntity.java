package com.velnevo.ky.Entity;

/**
 * One comment option; its id is what the comment submits.
 */
public class OptionsEntity {
	private int id;
	private String name;

	public int getId() {
		return id;
	}
	public String getName() {
		return name;
	}
}
