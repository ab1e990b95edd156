/*
 * Callback interface with one varargs Start method taking arbitrary arguments.
 */
package com.bh.framework.controller;

public interface Call
{
	public void Start(Object... args);
}
