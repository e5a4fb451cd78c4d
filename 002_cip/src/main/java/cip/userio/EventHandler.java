package cip.userio;

import cip.input.userio.KeyState;

/**
 * Handles the input events of a type that InputManager does not route itself; registered with
 * InputManager.registerEventHandler for that type.
 */
public interface EventHandler
{
   void handle(int type, int value, KeyState state);
}
