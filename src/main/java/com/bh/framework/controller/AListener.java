/*
 * Callback interface receiving an AEvent through its single EventActivated method.
 */
package com.bh.framework.controller;

import java.util.EventListener;

public interface AListener extends EventListener
{
	public void EventActivated(AEvent e);
}
