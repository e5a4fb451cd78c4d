/*
 * Groups application-handle registration under the existing listener registry contract, adding
 * nothing.
 */
package app;

import cip.system.ListenerRegistry2;

public interface AppHandle extends ListenerRegistry2 {
}
