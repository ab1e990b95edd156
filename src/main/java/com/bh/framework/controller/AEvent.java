/*
 * Minimal EventObject subclass carrying only its source, delivered to AListener.
 */
package com.bh.framework.controller;

import java.util.EventObject;

public class AEvent extends EventObject
{
	private static final long serialVersionUID = 1L;

	public AEvent(Object source)
	{
		super(source);
	}
}
